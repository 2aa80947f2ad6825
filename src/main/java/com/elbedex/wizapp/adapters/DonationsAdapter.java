/*
 * Lists donations as rows showing an image, a title and the fund needed, and opens a detail screen
 * when a row is tapped. Each tap serialises the tapped Donation to JSON with Gson. It passes that
 * JSON to AddDonationsActivity together with a "view" mode flag and the userId from the
 * constructor. The context starts that activity and is then cast to Activity for the slide
 * transition, so it must be an Activity.
 */
package com.elbedex.wizapp.adapters;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.elbedex.SwiftSpar.R;
import com.elbedex.wizapp.activities.AddDonationsActivity;
import com.elbedex.wizapp.models.Donation;
import com.facebook.drawee.view.SimpleDraweeView;
import com.google.gson.Gson;

import java.util.List;

public class DonationsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    List<Donation> donations;
    Context context;
    /**
     * Not used when binding a row; it is only forwarded as the "userId" extra in the tap intent.
     */
    int userId;

    public DonationsAdapter(List<Donation> donations, Context context, int userId) {
        super();
        this.donations = donations;
        this.context = context;
        this.userId = userId;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.adapter_donations_list, parent, false);
        return new DonationViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
        DonationViewHolder viewHolder = (DonationViewHolder) holder;
        viewHolder.titleView.setText(donations.get(position).getDonation_title());
        viewHolder.fundView.setText(donations.get(position).getDonation_fund_needed());
        // The stored image name is always placed after the media base URL and followed by the
        // fixed "&w=100&h=100" suffix. Nothing checks for an empty name or for a value that is
        // already a full URL.
        Uri uri = Uri.parse("https://storage.example/app-media/" + donations.get(position).getDonation_image() + "&w=100&h=100");
        viewHolder.imageView.setImageURI(uri);

        viewHolder.rowLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent i = new Intent(context, AddDonationsActivity.class);
                // The whole Donation travels as one JSON string, so AddDonationsActivity must
                // parse it back with a matching model.
                i.putExtra("data", new Gson().toJson(donations.get(position)));
                i.putExtra("from", "view");
                i.putExtra("userId", userId);
                // startActivity runs before the transition override, so the slide_up and exit
                // animations apply to this launch.
                context.startActivity(i);
                ((Activity) context).overridePendingTransition(R.anim.slide_up, R.anim.exit);
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list and an empty list both report 0 rows, so binding is never attempted without
        // data.
        return donations != null && donations.size() != 0 ? donations.size() : 0;
    }


    /**
     * rlmain is the whole row and takes the tap. sdvimage is a Fresco view, so it accepts the
     * built URI directly.
     */
    public class DonationViewHolder extends RecyclerView.ViewHolder {
        RelativeLayout rowLayout;
        SimpleDraweeView imageView;
        TextView titleView;
        TextView fundView;

        public DonationViewHolder(@NonNull View itemView) {
            super(itemView);
            rowLayout = itemView.findViewById(R.id.rlmain);
            imageView = itemView.findViewById(R.id.sdvimage);
            titleView = itemView.findViewById(R.id.tvname);
            fundView = itemView.findViewById(R.id.tvmsg);
        }
    }

}
