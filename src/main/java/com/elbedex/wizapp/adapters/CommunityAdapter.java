/*
 * Shows CommunityEvent entries with an image, a decoded title and description, and a location. The
 * mode string switches behaviour: in "community" mode an entry without an image shows a
 * placeholder drawable and the location is visible, while in any other mode a missing image clears
 * the view and the location is removed. The delete area is shown only when the signed-in user id
 * from AppPreferences equals ownerId, and the same check applies to every row. No click handling
 * is wired here.
 */
package com.elbedex.wizapp.adapters;

import android.content.Context;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.elbedex.SwiftSpar.R;
import com.elbedex.wizapp.models.CommunityEvent;
import com.elbedex.wizapp.utils.AppPreferences;
import com.elbedex.wizapp.utils.codec.AppUtils;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;

import java.util.List;

public class CommunityAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;
    private List<CommunityEvent> items;
    AppPreferences session;
    /**
     * Compared by equals against "community"; the constructor must not set it to null because
     * onBindViewHolder calls equals on it.
     */
    private String mode = "";
    /**
     * Id of the user allowed to see the delete area, checked against session.getUserId() on every
     * bind.
     */
    private int ownerId;

    public CommunityAdapter(List<CommunityEvent> items, Context context, String mode, int ownerId) {
        this.items = items;
        this.context = context;
        this.mode = mode;
        this.ownerId = ownerId;
        session = new AppPreferences(context);
    }

    @Override
    public int getItemCount() {
        // A null list is treated like an empty one and gives zero rows.
        if (items != null && items.size() != 0) {
            return items.size();
        } else {
            return 0;
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int i) {

        CommunityViewHolder holder1 = (CommunityViewHolder) holder;

        // The delete area is shown to the signed-in owner of the entries and hidden from everyone
        // else.
        if (session.getUserId() != ownerId) {
            holder1.deleteLayout.setVisibility(View.GONE);
        } else {
            holder1.deleteLayout.setVisibility(View.VISIBLE);
        }

        // getCs_image must not be null. In any mode other than "community", an empty image clears
        // the view.
        if (items.get(i).getCs_image().equals("")) {
            if (mode.equals("community")) {
                // Placeholder image loaded from a drawable resource
                ImageRequest request = ImageRequestBuilder.newBuilderWithResourceId(R.drawable.placeholder_community).build();
                holder1.image.setImageURI(request.getSourceUri());
            } else {
                holder1.image.setImageURI((Uri) null);
            }
        } else {
            // The stored image value is appended to the media host and followed by fixed w and h
            // query values of 100.
            String url = "https://media.example/" + items.get(i).getCs_image() + "&w=100&h=100";
            Uri myUri = Uri.parse(url);
            holder1.image.setImageURI(myUri);
        }

        // Title and description go through AppUtils.decodeText before display, while the location
        // is shown as stored.
        holder1.nameText.setText(AppUtils.decodeText(items.get(i).getCs_title()));
        holder1.messageText.setText(AppUtils.decodeText(items.get(i).getCs_description()));

        // Location visibility is set both ways so recycled rows switch correctly when the same
        // adapter instance is bound repeatedly.
        if (!mode.equals("community")) {
            holder1.locationText.setVisibility(View.GONE);
        } else {
            holder1.locationText.setText(items.get(i).getCs_location());
            holder1.locationText.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_community, parent, false);
        RecyclerView.ViewHolder holder = new CommunityViewHolder(view);
        return holder;
    }

    public class CommunityViewHolder extends RecyclerView.ViewHolder {

        TextView nameText, messageText, locationText;
        SimpleDraweeView image;
        LinearLayout deleteLayout;

        public CommunityViewHolder(View view) {
            super(view);
            deleteLayout = view.findViewById(R.id.lldelete);
            image = view.findViewById(R.id.sdvchatimage);
            nameText = view.findViewById(R.id.tvchatname);
            messageText = view.findViewById(R.id.tvchatmsg);
            locationText = view.findViewById(R.id.tvlocation);
        }
    }
}
