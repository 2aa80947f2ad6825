/*
 * Fills one BoostActionItem row with type and status labels from BoostLabels, a start date, and
 * backgrounds chosen by status. Only items whose status is exactly "COMPLETED" report taps. bind
 * sets the views, then attaches the click handler. The handler checks the status again at tap
 * time, against the item captured when the row was bound.
 */
package com.elbedex.wizapp.activities.boost.adapter.holder;

import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.elbedex.SwiftSpar.R;
import com.elbedex.wizapp.activities.boost.label.BoostLabels;
import com.elbedex.wizapp.activities.boost.model.BoostActionItem;
import com.elbedex.wizapp.binding.ActivityItemBinding;
import com.elbedex.wizapp.utils.AppPreferences;
import com.elbedex.wizapp.utils.codec.DateUtils;
import com.elbedex.wizapp.utils.codec.ViewAnimator;

public class ActivityItemHolder extends RecyclerView.ViewHolder {

    ActivityItemBinding binding;
    OnActivityItemHolderClickListener listener;

    public interface OnActivityItemHolderClickListener {
        void onClick(BoostActionItem item);
    }

    public ActivityItemHolder(ActivityItemBinding binding) {
        super(binding.getRoot());

        this.binding = binding;
    }

    private void bindClickListener(BoostActionItem item) {

        binding.layoutItem.setOnClickListener(v -> onItemClicked(item, v));
    }

    /**
     * The animation and the listener call both happen only inside the status check, so rows that
     * are not completed give no feedback on a tap.
     */
    private void onItemClicked(BoostActionItem item, View view) {

        // Only completed items react to clicks
        if (item.getStatus().equals("COMPLETED")) {
            ViewAnimator.bounceFadeIn(binding.layoutItem);
            listener.onClick(item);
        }
    }

    public void bind(BoostActionItem item, OnActivityItemHolderClickListener listener) {

        this.listener = listener;
        Context context = itemView.getContext();
        AppPreferences preferences = new AppPreferences(context);

        // BoostLabels turns the raw type and status strings into string resource IDs, and
        // getString resolves them in the context's locale.
        binding.textType.setText(context.getString(BoostLabels.typeLabel(item.getType())));
        binding.textStatus.setText(context.getString(BoostLabels.statusLabel(item.getStatus())));

        // Status is compared with equals, so the match is case-sensitive and "completed" takes the
        // else branch. getStatus must not be null here or in onItemClicked. Both branches set both
        // backgrounds, so a recycled row never keeps the previous item's look.
        if (item.getStatus().equals("COMPLETED")) {

            binding.textStatus.setBackgroundResource(R.drawable.bg_border_rounded_zanah_4);
            binding.layoutItem.setBackgroundResource(R.drawable.bg_border_rounded_havelockblue_4);
        } else {

            binding.textStatus.setBackgroundResource(R.drawable.bg_border_rounded_light_pink_4);
            binding.layoutItem.setBackgroundResource(R.drawable.bg_border_rounded_gray_detail_4);
        }

        // British English falls back to the plain "en" locale for the date
        binding.textDate.setText(preferences.getSelectedLanguage().equals("en-GB") ? DateUtils.formatParsedDate(item.getStartDate(), "MMM dd, yyyy", "en")
                : DateUtils.formatParsedDate(item.getStartDate(), "MMM dd, yyyy", preferences.getSelectedLanguage() ));

        // Attached last, so a tap can only happen after all views show this item.
        bindClickListener(item);
    }
}
