/*
 * View holder for one activity-type filter chip. bind loads the type image with Glide or clears
 * it, picks background and text colour from the filter's selected flag, and installs a click
 * handler. The click handler plays a fade-in and then notifies the listener supplied at bind time.
 */
package com.elbedex.wizapp.activities.superfilter.adapters.holders;

import android.content.Context;
import android.view.View;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.elbedex.SwiftSpar.R;
import com.elbedex.wizapp.binding.ActivityFilterItemBinding;
import com.elbedex.wizapp.models.ActivityFilterModel;
import com.elbedex.wizapp.utils.codec.AppUtils;
import com.elbedex.wizapp.utils.codec.ViewAnimator;
import com.google.android.gms.common.util.Strings;

public class ActivityFilterViewHolder extends RecyclerView.ViewHolder {

    public interface ActivityFilterClickListener {
        void onFilterClick(ActivityFilterModel filter);
    }

    ActivityFilterItemBinding binding;
    /**
     * Replaced on every bind, so a recycled holder reports clicks to the most recent listener.
     */
    ActivityFilterClickListener listener;

    public ActivityFilterViewHolder(ActivityFilterItemBinding dataBinding) {
        super(dataBinding.getRoot());
        binding = dataBinding;
    }

    private void bindClickListener(ActivityFilterModel filter) {
        // Set again on each bind so the lambda captures the filter now shown, not the one from a
        // previous use of this recycled view.
        binding.itemRoot.setOnClickListener(view -> {
            onItemClicked(filter, view);
        });
    }

    private void onItemClicked(ActivityFilterModel filter, View view) {
        // The fade-in starts before the listener is told, so the feedback plays even if the
        // listener rebinds the row.
        ViewAnimator.fadeIn(binding.itemRoot);
        listener.onFilterClick(filter);
    }

    public void bind(ActivityFilterModel filter, ActivityFilterClickListener clickListener) {
        Context context = itemView.getContext();
        listener = clickListener;

        // The image request asks for an 80 by 80 rendition through query parameters, and
        // Integer.MIN_VALUE is Glide's original-size value, so Glide does not resize it further.
        if (!Strings.isEmptyOrWhitespace(filter.getActivity_type_image())) {
            Glide.with(context)
                    .load(AppUtils.buildImageUri("https://storage.example/media/" + filter.getActivity_type_image() + "&w=80&h=80"))
                    .dontAnimate()
                    .override(Integer.MIN_VALUE, Integer.MIN_VALUE)
                    .into(binding.activityImage);
        } else {
            // Clearing cancels any load still pending from the view's previous item, so a stale
            // image cannot arrive after the reset.
            Glide.with(context).clear(binding.activityImage);
            binding.activityImage.setImageDrawable(null);
        }

        // The name label is always hidden, but its colour is still set below.
        binding.activityNameText.setVisibility(View.GONE);
        // The selected flag chooses both the background drawable and the label colour.
        if (filter.isSelected()) {
            binding.itemBackground.setBackground(ContextCompat.getDrawable(context,R.drawable.rounded_view_all));
            binding.activityNameText.setTextColor(context.getResources().getColor(R.color.level4));
        } else {
            binding.itemBackground.setBackground(ContextCompat.getDrawable(context,R.drawable.rounded_location));
            binding.activityNameText.setTextColor(context.getResources().getColor(R.color.coach_title_text));
        }

        bindClickListener(filter);
    }
}
