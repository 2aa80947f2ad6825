/*
 * Binds a list of UserProfile4 into grid cells showing picture, decoded name, age, premium badge
 * and online dot. The adapter reads and mutates the same list the caller passed in: getUsers hands
 * it back, and removeUser removes from it with an animated notification. Taps resolve the person
 * from the row's current layout position, so removals made earlier still open the right profile.
 */
package com.elbedex.wizapp.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import com.elbedex.SwiftSpar.R;
import com.elbedex.wizapp.activities.matching.likes.navigation.ProfileNavigator;
import com.elbedex.wizapp.models.UserProfile4;
import com.elbedex.wizapp.utils.codec.AppUtils;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.List;

/**
 * Grid of nearby people (or a coach's potential customers): picture, name, age, a premium badge
 * and an online dot. A tap opens the person's profile.
 */
public class MeetPeopleAdapter extends RecyclerView.Adapter<MeetPeopleAdapter.PersonViewHolder> {
    Context context;
    List<UserProfile4> users;
    FragmentManager fragmentManager;
    String from;

    public MeetPeopleAdapter(Context context, List<UserProfile4> users, FragmentManager fragmentManager, String from) {
        this.context = context;
        this.users = users;
        this.fragmentManager = fragmentManager;
        this.from = from;
    }

    public class PersonViewHolder extends RecyclerView.ViewHolder {
        SimpleDraweeView avatar;
        TextView nameText, ageText;
        ImageView premiumBadge, onlineDot;

        public PersonViewHolder(View view) {
            super(view);
            avatar = view.findViewById(R.id.sdvImage);
            nameText = view.findViewById(R.id.tvname);
            ageText = view.findViewById(R.id.tvage);
            premiumBadge = view.findViewById(R.id.ivPremium);
            onlineDot = view.findViewById(R.id.ivOnline);
        }
    }

    /**
     * Returns the adapter's own list, so changes made through it change what the grid binds.
     */
    public List<UserProfile4> getUsers() {
        return users;
    }

    public void removeUser(int position) {
        // The position must be inside the list; removal is animated instead of redrawing the whole
        // grid.
        users.remove(position);
        notifyItemRemoved(position);
    }

    @NonNull
    @Override
    public PersonViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_meet_people, parent, false);
        return new PersonViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull PersonViewHolder holder, int position) {
        UserProfile4 user = users.get(position);
        // The picture path is turned into a loadable URI before it reaches the Fresco view.
        holder.avatar.setImageURI(AppUtils.buildImageUri(user.getUserPic()));
        holder.nameText.setText(AppUtils.decodeText(user.getName()));
        // A hidden age shows a star, as on the match cards.
        holder.ageText.setText(user.getAge_visibility() == 1 && user.getAge() != null ? String.valueOf(user.getAge()) : "⭐");
        // Only a value of exactly 1 shows the badge; any other value hides it, so recycled cells
        // never keep a stale badge.
        holder.premiumBadge.setVisibility(user.getSubscription_premium() == 1 ? View.VISIBLE : View.GONE);
        holder.onlineDot.setVisibility(user.isOnline() ? View.VISIBLE : View.GONE);
        holder.itemView.setOnClickListener(v -> {
            // Reads the layout position at tap time rather than the bound position, which may be
            // stale after removeUser.
            UserProfile4 clicked = users.get(holder.getLayoutPosition());
            // A null friend value is passed as 0.
            ProfileNavigator.openProfileByIds(context, clicked.getUserId(),
                    clicked.getFriend() != null ? clicked.getFriend() : 0, 'f');
        });
    }

    @Override
    public int getItemCount() {
        // A null list shows an empty grid.
        return users != null ? users.size() : 0;
    }
}
