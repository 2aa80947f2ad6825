/*
 * Shows boost action items as rows, each paired with a user profile from a string-keyed map.
 * setData replaces the list and the map together and redraws everything, while setItemFlag updates
 * one row's online flag in place. Each row's two buttons go to the BoostMatchListener along with
 * the item, its profile and the row's position.
 */
package com.elbedex.wizapp.activities.matching.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.elbedex.wizapp.activities.matching.holders.FriendRequestViewHolder;
import com.elbedex.wizapp.binding.BoostItemBinding;
import com.elbedex.wizapp.activities.boost.model.BoostActionItem;
import com.elbedex.wizapp.models.connections.linkup.UserProfile;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

public class BoostMatchAdapter extends RecyclerView.Adapter<FriendRequestViewHolder> {
    List<BoostActionItem> items;
    BoostMatchListener listener;

    /**
     * Keys are user ids in string form: id 42 is stored under "42", which is how onBindViewHolder
     * looks them up.
     */
    LinkedHashMap<String, UserProfile> userMap = new LinkedHashMap<>();
    /**
     * At -1, getItemCount falls back to the list size.
     */
    private int selectedPosition = -1;



    public BoostMatchAdapter(BoostMatchListener listener) {
        this.items = new ArrayList<>();
        this.listener = listener;
    }

    /**
     * Returns the adapter's own map, not a copy, so entries changed through it are used the next
     * time a row binds.
     */
    public LinkedHashMap<String, UserProfile> getUserMap(){
        return userMap;
    }

    @Override
    public void onBindViewHolder(@NonNull FriendRequestViewHolder holder, int position) {

        final BoostActionItem item = items.get(position);
        final UserProfile user = userMap.get(String.valueOf(item.getUserId()));

        // A row whose user id has no entry in the map is not bound.
        if(user == null) return;

        holder.bind(item, user, new FriendRequestViewHolder.FriendActionListener() {
            @Override
            public void onAcceptClicked(View view) {
                // The position is read at click time, so it accounts for rows moved or removed
                // after this row was bound.
                listener.onPrimaryAction(view, item, user, holder.getLayoutPosition());
            }

            @Override
            public void onRejectClicked(View view) {
                listener.onSecondaryAction(view, item, user, holder.getLayoutPosition());
            }
        });

    }

    @NonNull
    @Override
    public FriendRequestViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        BoostItemBinding binding = BoostItemBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false);
        return new FriendRequestViewHolder(binding);
    }

    /**
     * Copies the entries into the adapter's own list and map, so later edits to the caller's
     * collections don't change what is shown.
     */
    public void setData(List<BoostActionItem> items, LinkedHashMap<String, UserProfile> userMap){
        this.items.clear();
        this.items.addAll(items);

        this.userMap.clear();;
        this.userMap.putAll(userMap);
        notifyDataSetChanged();
    }

    /**
     * Sets the online flag only on the first item with this user id and redraws just that row. An
     * id that is not in the list changes nothing.
     */
    public void setItemFlag(int userId, boolean status){
        for(int i = 0; i < items.size(); i++){
            if (items.get(i).getUserId() == userId) {
                items.get(i).setOnline(status);
                notifyItemChanged(i);
                break;
            }
        }

    }


    @Override
    public int getItemCount() {
        // a non-negative value overrides the list size
        return selectedPosition >= 0 ? selectedPosition : items != null ? items.size() : 0;
    }

    /**
     * Callbacks for a row's accept button (primary) and reject button (secondary).
     */
    public interface BoostMatchListener {
        void onPrimaryAction(View view, BoostActionItem item, UserProfile user, int position);
        void onSecondaryAction(View view, BoostActionItem item, UserProfile user, int position);
    }
}
