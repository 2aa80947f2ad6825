/*
 * Shows activity filter chips, each with a remote icon and a name, styled by the mode string given
 * at construction. In the empty default mode the chips can be tapped, and at most one stays
 * selected. onItemClick flips the selection flags on the shared model list, refreshes the affected
 * rows and reports the tapped item to the listener when one exists. In "coach" mode and in any
 * other non-empty mode the chips only reflect flags already set on the models, with different
 * drawables per mode. updateFilters swaps in a new list and redraws everything.
 */
package com.elbedex.wizapp.adapters;

import android.content.Context;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.Target;
import com.elbedex.SwiftSpar.R;
import com.elbedex.wizapp.models.ActivityFilterModel;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;
import java.util.List;

public class ActivityFilterAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Model list whose isSelected flags drive both the styling and the tap behaviour; the adapter
     * changes these flags on the model objects themselves, so the caller holding the same models
     * sees the new state.
     */
    List<ActivityFilterModel> filters = new ArrayList<>();
    Context context;

    /**
     * Notified when a chip is tapped in the default mode, if set.
     */
    private FilterSelectionListener listener;

    /**
     * An empty string selects the tappable default style, "coach" a display-only rounded style,
     * and any other value a display-only circle style; a null value throws at the first bind.
     */
    String mode = "";

    public ActivityFilterAdapter(Context context,
                                 List<ActivityFilterModel> filters,
                                 String mode) {
        this.context = context;
        this.filters = filters;
        this.mode = mode;
    }

    /**
     * Tapping the selected chip clears it and refreshes only that row. Tapping any other chip
     * first clears every flag, then selects the tapped one and refreshes the whole list, because
     * the row that was selected before is not tracked. In both branches the listener gets the
     * model after its flag has changed, so isSelected() tells whether the chip was turned on or
     * off. Example: with chip 2 selected, tapping chip 4 leaves only chip 4 selected, and tapping
     * chip 4 again leaves none selected.
     */
    private void onItemClick(int position, View view) {
        if (filters.get(position).isSelected()) {
            filters.get(position).setSelected(false);
            notifyItemChanged(position);
            if (listener != null) {
                listener.onFilterSelected(position, filters.get(position));
            }
        } else {
            for (int index=0;index<filters.size();index++){
                filters.get(index).setSelected(false);
            }
            filters.get(position).setSelected(true);
            if (listener != null) {
                listener.onFilterSelected(position, filters.get(position));
            }
            notifyDataSetChanged();
        }

    }

    public void updateFilters(List<ActivityFilterModel> filters) {
        this.filters = filters;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so the adapter can be built before data arrives and filled
        // later through updateFilters.
        if (filters == null || filters.size() == 0) {
            return 0;
        } else return filters.size();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
        final ActivityFilterAdapter.FilterViewHolder filterViewHolder = (ActivityFilterAdapter.FilterViewHolder) holder;
        // The stored image name is joined to the uploads base followed by a fixed w=80, h=80
        // suffix; nothing in the name is escaped.
        Uri uri = Uri.parse("https://media.example/uploads/"
                + filters.get(position).getActivity_type_image() + "&w=80&h=80");

        // Glide decodes at the source size rather than the view's size and skips its fade
        // animation, so a recycled row swaps icons at once.
        Glide.with(context).load(uri).dontAnimate()
                .override(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL)
        .into(filterViewHolder.filterImage);

        if (mode.isEmpty()) {
            if (filters.get(position).isSelected()) {
                filterViewHolder.filterLayout.setBackground(context.getResources().getDrawable(R.drawable.rounded_grey_filled));
                filterViewHolder.nameView.setTextColor(context.getResources().getColor(R.color.Black));
            } else {
                filterViewHolder.filterLayout.setBackground(context.getResources().getDrawable(R.drawable.rounded_location));
                filterViewHolder.nameView.setTextColor(context.getResources().getColor(R.color.coach_title_text));
            }

            // Only the default mode attaches a tap handler, so in the other modes the rows cannot
            // be tapped.
            filterViewHolder.filterLayout.setOnClickListener(view -> onItemClick(position, view));
        } else if (mode.equals("coach")) {
            if (filters.get(position).isSelected()) {
                filterViewHolder.filterLayout.setBackground(context.getResources().getDrawable(R.drawable.rounded_view_all));
                filterViewHolder.nameView.setTextColor(context.getResources().getColor(R.color.level4));
            } else {
                filterViewHolder.filterLayout.setBackground(context.getResources().getDrawable(R.drawable.rounded_location));
                filterViewHolder.nameView.setTextColor(context.getResources().getColor(R.color.coach_title_text));
            }

        }else{
            // Any mode other than empty or "coach" lands here; both states use the same text
            // colour and differ only in their circle background.
            if (filters.get(position).isSelected()) {
                filterViewHolder.filterLayout.setBackground(context.getResources().getDrawable(R.drawable.circle_yellow_filled));
                filterViewHolder.nameView.setTextColor(context.getResources().getColor(R.color.coach_title_text));
            } else {
                filterViewHolder.filterLayout.setBackground(context.getResources().getDrawable(R.drawable.circle_item_unselected));
                filterViewHolder.nameView.setTextColor(context.getResources().getColor(R.color.coach_title_text));
            }
        }

        filterViewHolder.nameView.setText(filters.get(position).getActivity_type_name());
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_preferences_filter, parent, false);
        return new ActivityFilterAdapter.FilterViewHolder(view);
    }

    public class FilterViewHolder extends RecyclerView.ViewHolder {
        RelativeLayout filterLayout;
        SimpleDraweeView filterImage;
        TextView nameView;

        public FilterViewHolder(@NonNull View itemView) {
            super(itemView);

            filterLayout = itemView.findViewById(R.id.rlFilter);
            filterImage = itemView.findViewById(R.id.sdvFilter);
            nameView = itemView.findViewById(R.id.tvActivityName);

            // Sets the TextView's own selected state once, at creation; this is separate from the
            // model's selection flag and is not changed by taps.
            nameView.setSelected(true);
        }
    }

    /**
     * Callback for default-mode taps, given the row index and the model whose flag has just been
     * toggled.
     */
    public interface FilterSelectionListener {
        void onFilterSelected(int position, ActivityFilterModel filter);
    }

}
