/*
 * Shows a pageable list of user summaries: setUsers replaces the list and redraws all rows, while
 * addUsers appends to the current list and notifies only the new range. Each row shows the decoded
 * name, a premium badge and an avatar loaded by Glide. Tapping a row opens that user's profile
 * through ProfileNavigator, except for the signed-in user, whose id is read from AppPreferences
 * once at construction.
 */
package com.elbedex.wizapp.adapters;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.elbedex.SwiftSpar.R;
import com.elbedex.wizapp.activities.matching.likes.navigation.ProfileNavigator;
import com.elbedex.wizapp.models.UserSummary;
import com.elbedex.wizapp.utils.AppPreferences;
import com.elbedex.wizapp.utils.codec.AppUtils;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.List;

public class UserListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private List<UserSummary> users;
    private Context context;
    private int currentUserId;

    public  UserListAdapter(Context context, List<UserSummary> users){
        this.context = context;
        this.users = users;
        this.currentUserId = new AppPreferences(context).getUserId();
    }

    /**
     * Appends into the existing list object, so it must be non-null and mutable. Example: 20
     * existing users plus 10 new ones notify positions 20 to 29.
     */
    public void addUsers(List<UserSummary> newUsers){
        int index = this.users.size();
        this.users.addAll(newUsers);
        this.notifyItemRangeInserted(index, newUsers.size());
    }
    public void setUsers(List<UserSummary> users) {
        this.users = users;
        this.notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        if(users == null || users.size() == 0){
            return 0;
        } else {
            return users.size();
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {

        UserViewHolder vh = (UserViewHolder) holder;
        // Trimming removes the stray space when either name part is empty; the joined name is then
        // decoded.
        vh.name.setText(AppUtils.decodeText((users.get(position).getFirst_name() + " " + users.get(position).getLast_name()).trim()));
        // Premium flag 1 shows the badge; any other value hides it, which also clears it on
        // recycled rows.
        if(users.get(position).getSubscriptionPremium() == 1){
            vh.badge.setVisibility(View.VISIBLE);
        } else {
            vh.badge.setVisibility(View.GONE);
        }
        Uri img;
        if (TextUtils.isEmpty(users.get(position).getUser_pic())){
            img = Uri.parse("res:/" + R.drawable.default_avatar);
        } else if (users.get(position).getUser_pic().contains("http")) {
            img = Uri.parse(users.get(position).getUser_pic());
        } else {
            // No size suffix is added here; Glide's override scales the image instead.
            img = Uri.parse("https://s3-us-west-2.amazonaws.com/swift-spar/" + users.get(position).getUser_pic());
        }
        // The default avatar shows while loading and on failure, and the image is sized to 70x70.
        Glide.with(context)
                .load(img)
                .placeholder(R.drawable.default_avatar)
                .error(R.drawable.default_avatar)
                .override(70, 70)
                .into(vh.avatar);
        vh.root.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Rows for the signed-in user do nothing when tapped.
                if (currentUserId != users.get(position).getUser_id()) {
                    ProfileNavigator.openProfileByIds(context, users.get(position).getUser_id(), users.get(position).getFriend(), 'f');
                }
            }
        });
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        View root = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_getusers, parent, false);
        RecyclerView.ViewHolder vh = new UserViewHolder(root);
        return vh;
    }

    /**
     * Holds the row's views, looked up once when the row is inflated.
     */
    public class UserViewHolder extends RecyclerView.ViewHolder {

        TextView name;
        CircleImageView avatar;
        RelativeLayout root;
        ImageView badge;

        public UserViewHolder(@NonNull View root) {
            super(root);
            name = root.findViewById(R.id.tv_name);
            avatar = root.findViewById(R.id.cv_image);
            this.root = root.findViewById(R.id.rl_main);
            this.badge = root.findViewById(R.id.iv_badge);
        }
    }
}
