/*
 * Shows the members held in the static AddMembersFragment.members list, with a photo, a full name
 * and a selected or unselected check icon. The adapter keeps no data of its own and reads that
 * shared list on every count and bind, so it only shows changes once it is told to rebind.
 */
package com.elbedex.wizapp.adapters;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.elbedex.SwiftSpar.R;
import com.elbedex.wizapp.fragments.AddMembersFragment;
import com.facebook.drawee.view.SimpleDraweeView;

public class MembersAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Used only to load the two checkbox drawables.
     */
    private Context context;

    public MembersAdapter(Context context) {
        this.context = context;
    }

    @Override
    public int getItemCount() {
        // A null or empty shared list gives zero rows.
        return AddMembersFragment.members == null || AddMembersFragment.members.size() == 0 ? 0 : AddMembersFragment.members.size();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {

        final MemberViewHolder viewHolder = (MemberViewHolder) holder;
        // A null or empty picture name clears the image.
        if (!TextUtils.isEmpty(AddMembersFragment.members.get(position).getUser_pic())) {
            // A picture value that contains "http" is used as a complete address. Any other value
            // is treated as a media name and gets the base URL and a 54×54 size query.
            if (AddMembersFragment.members.get(position).getUser_pic().contains("http")) {
                viewHolder.image.setImageURI(Uri.parse(AddMembersFragment.members.get(position).getUser_pic()));
            } else {
                viewHolder.image.setImageURI(Uri.parse("https://s3-us-west-2.amazonaws.com/app-media/" + AddMembersFragment.members.get(position).getUser_pic() + "&w=54&h=54"));
            }
        } else {
            viewHolder.image.setImageURI((Uri) null);
        }

        // String concatenation turns a null first or last name into the text "null".
        viewHolder.name.setText(AddMembersFragment.members.get(position).getFirst_name() + " " + AddMembersFragment.members.get(position).getLast_name());

        // Both branches set the icon, so a recycled row never keeps the previous member's
        // selection state.
        if (AddMembersFragment.members.get(position).isSelected()) {
            viewHolder.selectedIcon.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_selected_circle_checkbox));
        } else {
            viewHolder.selectedIcon.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_unselected_circle_checkbox));
        }

    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_add_members, parent, false);
        return new MemberViewHolder(v);
    }

    public class MemberViewHolder extends RecyclerView.ViewHolder {
        SimpleDraweeView image;
        TextView name;
        private ImageView selectedIcon;

        public MemberViewHolder(@NonNull View itemView) {
            super(itemView);

            image = (SimpleDraweeView) itemView.findViewById(R.id.sdv_image);
            name = (TextView) itemView.findViewById(R.id.tv_name);
            selectedIcon = (ImageView) itemView.findViewById(R.id.ivSelected);
        }
    }
}
