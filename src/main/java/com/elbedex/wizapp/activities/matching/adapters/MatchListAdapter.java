/*
 * Shows interest records as rows, each joined to a user profile and an activity looked up in an
 * InterestMetadata. setData swaps in new records and a new lookup together, then redraws the whole
 * list. removeItem drops a single row with a removal animation, either by position or by record.
 * Button taps reach the MatchItemListener with the record, its user, its activity and the row's
 * position.
 */
package com.elbedex.wizapp.activities.matching.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.elbedex.wizapp.activities.matching.holders.RequestViewHolder;
import com.elbedex.wizapp.binding.MatchItemBinding;
import com.elbedex.wizapp.models.connections.linkup.ActivityItem;
import com.elbedex.wizapp.models.connections.linkup.InterestMetadata;
import com.elbedex.wizapp.models.connections.linkup.InterestRecord;
import com.elbedex.wizapp.models.connections.linkup.UserProfile;

import java.util.ArrayList;
import java.util.List;

public class MatchListAdapter extends RecyclerView.Adapter<RequestViewHolder> {
    private List<InterestRecord> matches = new ArrayList<>();
    private MatchItemListener listener;
    /**
     * This default lookup is used until setData replaces it.
     */
    InterestMetadata lookup = new InterestMetadata();

    public MatchListAdapter(MatchItemListener listener){
        this.listener = listener;
    }

    @Override
    public void onBindViewHolder(@NonNull RequestViewHolder holder, int position) {
        InterestRecord item = matches.get(position);
        // Both maps are keyed by ids in string form. A row is bound only when both the user and
        // the activity are found.
        final UserProfile user = lookup.getUser().get(String.valueOf(item.getUserId()));
        final ActivityItem acitvity = lookup.getActivity().get(String.valueOf(item.getActivityId()));
        if(acitvity == null || user == null) return;

        holder.bind(item, user, acitvity, new RequestViewHolder.RequestActionListener() {
            @Override
            public void onAcceptClicked(View view) {
                // The position is read at click time, so it stays correct after earlier rows are
                // inserted or removed.
                listener.onTertiaryAction(view, holder.getLayoutPosition(), item, user, acitvity);
            }

            @Override
            public void onDeclineClicked(View view) {
                listener.onSecondaryAction(view, holder.getLayoutPosition(), item, user, acitvity);
            }

            @Override
            public void onMessageClicked(View view) {
                listener.onPrimaryAction(view, holder.getLayoutPosition(), item, user, acitvity);

            }
        });
    }

    @NonNull
    @Override
    public RequestViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        MatchItemBinding binding = MatchItemBinding.inflate(LayoutInflater.from(parent.getContext()), parent,false);
        return new RequestViewHolder(binding);
    }

    /**
     * The position must be inside the list, or List.remove throws. notifyItemRemoved animates the
     * gap instead of redrawing every row.
     */
    public void removeItem(int position){
        matches.remove(position);
        notifyItemRemoved(position);
    }

    /**
     * Removes the record where it stands now; one that a reload has since replaced stays as it is.
     */
    public void removeItem(InterestRecord item){
        // indexOf finds the first record equal to the given one. A result of -1 means the record
        // is no longer present, so nothing happens.
        int position = matches.indexOf(item);
        if (position >= 0) removeItem(position);
    }


    @Override
    public int getItemCount() {
        return matches != null ? matches.size() : 0;
    }

    public void setData(List<InterestRecord> requests, InterestMetadata metadata) {

        this.matches.clear();
        this.matches.addAll(requests);
        // Keeps the caller's metadata object itself, so later changes to it show up when rows
        // rebind.
        this.lookup = metadata;
        notifyDataSetChanged();
    }

    /**
     * Message maps to primary, decline to secondary and accept to tertiary.
     */
    public interface MatchItemListener{
        void onPrimaryAction(View view, int position, InterestRecord item, UserProfile user, ActivityItem activity);
        void onSecondaryAction(View view, int position, InterestRecord item, UserProfile user, ActivityItem activity);
        void onTertiaryAction(View view, int position, InterestRecord item, UserProfile user, ActivityItem activity);
    }
}
