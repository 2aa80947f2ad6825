/*
 * Shows coach certificates in a RecyclerView whose layout, row count and actions depend on the
 * viewMode string given to the constructor. getItemCount caps the "userview" and "view" modes at
 * two rows, and onCreateViewHolder inflates a compact layout for those same two modes and a
 * swipeable layout for every other mode. onBindViewHolder fills each row, sets the divider and
 * spacer for the mode, and posts ContentItem events on the default EventBus when the delete or add
 * buttons are tapped. Tapping a row serializes its certificate with Gson and opens
 * ExperienceDetailFragment through the supplied FragmentManager.
 */
package com.elbedex.wizapp.adapters;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import com.elbedex.SwiftSpar.R;
import com.elbedex.wizapp.fragments.coach.ExperienceDetailFragment;
import com.elbedex.wizapp.models.CoachCertificate;
import com.elbedex.wizapp.utils.codec.AppUtils;
import com.elbedex.wizapp.utils.ContentItem;
import com.facebook.drawee.view.SimpleDraweeView;
import com.google.gson.Gson;
import com.tubb.smrv.SwipeHorizontalMenuLayout;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class CertificateAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    Context context;
    FragmentManager fragmentManager;
    List<CoachCertificate> certificates;
    /**
     * Mode values checked in this class are "userview", "view", "review", "certificate" and
     * "viewAll"; it is compared with equals on every count and bind.
     */
    String viewMode = "";

    public CertificateAdapter(Context context, String viewMode, List<CoachCertificate> certificates, FragmentManager fragmentManager){
        this.context = context;
        this.viewMode = viewMode;
        this.certificates = certificates;
        this.fragmentManager = fragmentManager;
    }

    /**
     * Keeps the caller's list reference rather than a copy, then rebinds every row.
     */
    public void setCertificates(List<CoachCertificate> certificates){
        this.certificates = certificates;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        // Example: with five certificates, "view" or "userview" returns 2, with one certificate it
        // returns 1, and any other mode returns 5.
        if(certificates == null || certificates.size() == 0){
            return 0;
        } else {
            if(viewMode.equals("userview") || viewMode.equals("view")){
                if(certificates.size() >= 2){
                    return 2;
                } else {
                    return certificates.size();
                }
            } else {
                return certificates.size();
            }
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {

        CertificateViewHolder vh = (CertificateViewHolder) holder;

        // Certificates have no time, so that view is always hidden.
        vh.time.setVisibility(View.GONE);
        // Every row shows the same bundled drawable, addressed through the "res:/" scheme with its
        // resource id.
        final Uri img = Uri.parse("res:/" + R.drawable.pic_certificate);

        // The organization name is stored encoded and passes through AppUtils.decodeText before
        // display.
        vh.name.setText(AppUtils.decodeText(certificates.get(position).getCoachCertificateOrganizationName()));

        vh.image.setImageURI(img);
        vh.org.setText(context.getString(R.string.strsports) + " : "+certificates.get(position).getActivity_name());

        // This sets a default; the "view" and "userview" blocks below run afterwards and hide the
        // divider again.
        if(viewMode.equals("review") && position == 1){
            vh.divider.setVisibility(View.GONE);
        } else {
            vh.divider.setVisibility(View.VISIBLE);
        }

        // Content management
        if(viewMode.equals("view")){
            // The "view" mode also tints the row with the coach background color.
            vh.root.setBackgroundColor(context.getResources().getColor(R.color.coach_background));
            vh.divider.setVisibility(View.GONE);
        }

        if(viewMode.equals("userview")){
            vh.divider.setVisibility(View.GONE);
        }

        // Only the editable modes get the spacer under the last row and a delete action.
        if(viewMode.equals("certificate") || viewMode.equals("review")){
            if(position == certificates.size() - 1){
                vh.space.setVisibility(View.VISIBLE);
            } else {
                vh.space.setVisibility(View.GONE);
            }

            vh.deleteButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The event carries its tag, the row position and the certificate id narrowed
                    // to int, so subscribers can remove both the list entry and the server record.
                    EventBus.getDefault().post(new ContentItem("deletecertificate", position, certificates.get(position).getCoachCertificateId().intValue()));
                }
            });
        }

        vh.addButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Unlike the delete event, this one carries only the position.
                EventBus.getDefault().post(new ContentItem("certificateItemClicked", position));
            }
        });

        // Runs after the blocks above, so in "viewAll" swiping is off (the delete menu can't be
        // revealed) and the spacer and add button stay hidden.
        if(viewMode.equals("viewAll")){
            vh.swipeMenu.setSwipeEnable(false);
            vh.space.setVisibility(View.GONE);
            vh.addButton.setVisibility(View.GONE);
        }

        vh.root.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Fragment fragment = new ExperienceDetailFragment();
                Gson gson = new Gson();
                // The whole certificate goes to the detail screen as JSON under "json", and "from"
                // marks its source as "certificate".
                String json = gson.toJson(certificates.get(position));
                Bundle bundle = new Bundle();
                bundle.putString("json", json);
                bundle.putString("from", "certificate");
                fragment.setArguments(bundle);
                // AppUtils.replaceFragment returns the transaction, which must be committed here
                // for the switch to happen.
                AppUtils.replaceFragment(fragmentManager, fragment, "", R.id.rlmainlayout, false, true, 1).commit();
            }
        });

    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        RecyclerView.ViewHolder vh;

        View root;
        // The same two modes capped in getItemCount get the compact layout; both layouts are
        // wrapped by the same holder type.
        if (viewMode.equals("userview") || viewMode.equals("view")) {
            root = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_review_coach_certificate, parent, false);
            vh = new CertificateViewHolder(root);
        } else {
            root = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_experience_swipe, parent, false);
            vh = new CertificateViewHolder(root);
        }

        return vh;
    }

    /**
     * Looks up the row views by id once per inflated row so binding doesn't repeat the searches.
     */
    public class CertificateViewHolder extends RecyclerView.ViewHolder{

        View space, divider;
        SimpleDraweeView image;
        TextView name, time, org;
        ImageButton addButton;
        TextView deleteButton;
        SwipeHorizontalMenuLayout swipeMenu;
        RelativeLayout root;

        public CertificateViewHolder(View root){
            super(root);
            space = root.findViewById(R.id.viewSpace);
            time = root.findViewById(R.id.tvtime);
            image = root.findViewById(R.id.sdvActivityImage);
            name = root.findViewById(R.id.tvname);
            divider = root.findViewById(R.id.viewDivider);
            org = root.findViewById(R.id.tvOrg);
            addButton = root.findViewById(R.id.ibAdd);
            deleteButton = root.findViewById(R.id.btDelete);
            swipeMenu = root.findViewById(R.id.sml);
            this.root = root.findViewById(R.id.rlMain);
        }

    }
}
