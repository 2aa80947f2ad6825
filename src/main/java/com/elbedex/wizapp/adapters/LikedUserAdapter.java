/*
 * Lists users as rows of a name and a round avatar, with the user's initials covering the avatar
 * until Glide delivers the image. Tapping a row opens that user's profile screen, unless the row's
 * id matches the current user id read from AppPreferences. The list can be replaced outright with
 * setUsers, which redraws everything. It can also be extended with addUsers, which leaves the rows
 * already shown in place.
 */
package com.elbedex.wizapp.adapters;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.elbedex.SwiftSpar.R;
import com.elbedex.wizapp.activities.profile.OtherUserProfileActivity;
import com.elbedex.wizapp.models.PojoUser;
import com.elbedex.wizapp.utils.AppPreferences;
import com.elbedex.wizapp.utils.codec.AppUtils;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.List;

public class LikedUserAdapter extends RecyclerView.Adapter<LikedUserAdapter.UserViewHolder> {
    private Context context;
    private List<PojoUser> users = new ArrayList<>();
    /**
     * Preferences wrapper built from the adapter's context, read only when a row is tapped to get
     * the current user's id.
     */
    private AppPreferences session;
    public LikedUserAdapter(Context context, List<PojoUser> users) {
        this.context = context;
        this.users = users;
        session = new AppPreferences(context);
    }
    /**
     * Appends to the list already held and announces only the new range; with 10 rows and 5 new
     * users, rows 10 to 14 are inserted. The held list must be mutable and non-null, and an empty
     * argument leads to a zero-length insert.
     */
    public void addUsers(List<PojoUser> users) {
        int beforeSize = this.users.size();
        this.users.addAll(users);
        notifyItemRangeInserted(beforeSize, users.size());
    }

    public List<PojoUser> getUsers() {
        return users;
    }

    @Override
    public void onBindViewHolder(@NonNull UserViewHolder holder,final int position) {
        final PojoUser user = users.get(position);

        // First and last name are joined before decoding, and the result is trimmed, so an empty
        // last name leaves no trailing space.
        String fullName = AppUtils.decodeText(user.getFirst_name() + " " + user.getLast_name()).trim();
        holder.nameView.setText(fullName);

        String picture = user.getUser_pic();

        // Any value without "http" in it is treated as a bare file name and gets the uploads base
        // in front, while a full URL passes through as is; a null picture throws here.
        if (!picture.contains("http")) {
            picture = "https://media.example/uploads/" + picture;
        }

        // The initials are made visible on every bind because a recycled row may have hidden them
        // after an earlier successful load.
        holder.placeholderView.setText(AppUtils.getInitials(fullName));
        holder.placeholderView.setVisibility(View.VISIBLE);

        Glide.with(context).load(picture)
                .listener(new RequestListener<Drawable>() {
                    @Override
                    public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {

                        // Returning false leaves failure handling to Glide; nothing hides the
                        // initials on this path, so they stay on screen.
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                        // The initials are hidden only once an image is ready; returning false
                        // still lets Glide place the drawable into the avatar view.
                        holder.placeholderView.setVisibility(View.GONE);
                        return false;
                    }
                })
                .into(holder.avatarView);

        holder.containerLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    // A tap on one's own row does nothing. Any other row starts the profile screen
                    // with a bundle nested under the "bundle" extra, holding the source marker
                    // 'f', the user's id as "friendid" and a status of 0.
                    if(session.getUserId() == users.get(position).getId()){
                        // Don't do redirection if user tries to visit his own page.

                    }else{
                        Intent intent = new Intent(context, OtherUserProfileActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putChar("from", 'f');
                        bundle.putInt("friendid", users.get(position).getId());
                        bundle.putInt("friendstatus", 0);

                        intent.putExtra("bundle", bundle);
                        context.startActivity(intent);
                        ( (Activity) context).overridePendingTransition(R.anim.slide_in_right,R.anim.exit);
                    }
                }
                catch (Exception e){
                    // Any exception raised while starting the screen, such as a ClassCastException
                    // when the context is not an Activity, is printed and the tap is otherwise
                    // dropped.
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // There is no null check here, so the list given to the constructor or setUsers must not
        // be null.
        return users.size();
    }

    @NonNull
    @Override
    public UserViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new UserViewHolder(LayoutInflater.from(context).
                inflate(R.layout.item_liked_photo_user, parent, false));
    }

    /**
     * Replaces the list reference and redraws every row; later addUsers calls append to this new
     * list.
     */
    public void setUsers(List<PojoUser> users) {
        this.users = users;
        notifyDataSetChanged();
    }


    class UserViewHolder extends RecyclerView.ViewHolder {
        private TextView nameView;
        private CircleImageView avatarView;
        private TextView placeholderView;
        private LinearLayout containerLayout;
        public UserViewHolder(@NonNull View itemView) {
            super(itemView);
            nameView = (TextView) itemView.findViewById(R.id.tv_name);
            avatarView = (CircleImageView) itemView.findViewById(R.id.civ_avtar);
            placeholderView = (TextView) itemView.findViewById(R.id.tv_placeholder);
            containerLayout = (LinearLayout) itemView.findViewById(R.id.container);
        }
    }
}
