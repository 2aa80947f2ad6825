/*
 * View holder for one selectable activity row. bind shows the activity picture with a placeholder,
 * sets the name, and shows one of two checkbox views depending on the selected flag. A click
 * handler is installed that passes the bound activity to the listener. The holder does not change
 * selection itself; the adapter's toggleSelection does that and triggers a rebind.
 */
package com.elbedex.wizapp.activities.superfilter.adapters.holders;

import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.elbedex.SwiftSpar.R;
import com.elbedex.wizapp.binding.ItemPreferencesSelectableBinding;
import com.elbedex.wizapp.models.preferences.ActivityItem;
import com.elbedex.wizapp.utils.codec.AppUtils;
import com.google.android.gms.common.util.Strings;

public class ActivityViewHolder extends RecyclerView.ViewHolder {

    public interface ActivityClickListener {
        void onActivityClick(ActivityItem activity);
    }

    ItemPreferencesSelectableBinding binding;
    ActivityClickListener listener;

    public ActivityViewHolder(ItemPreferencesSelectableBinding dataBinding) {
        super(dataBinding.getRoot());
        binding = dataBinding;
    }

    private void bindClickListener(ActivityItem activity) {
        // Reinstalled on every bind so the lambda captures the current activity of this recycled
        // row.
        binding.clRoot.setOnClickListener(view -> {
            onItemClicked(activity, view);
        });
    }

    private void onItemClicked(ActivityItem activity, View view) {
        // No animation here, unlike the other holders; the click goes straight to the listener.
        listener.onActivityClick(activity);
    }

    public void bind(ActivityItem activity, ActivityClickListener clickListener) {
        Context context = itemView.getContext();
        listener = clickListener;
        String activityPic = activity.getActivityPic();
        // The placeholder shows while the 80 by 80 image loads, and Integer.MIN_VALUE tells Glide
        // to keep the loaded size.
        if (!Strings.isEmptyOrWhitespace(activityPic)) {
            Glide.with(context)
                    .load(AppUtils.buildImageUri("https://storage.example/media/" + activityPic + "&w=80&h=80"))
                    .dontAnimate()
                    .override(Integer.MIN_VALUE, Integer.MIN_VALUE)
                    .placeholder(R.drawable.placeholder2)
                    .into(binding.avatarImage);
        } else {
            // Clearing cancels a request still in flight for the row's previous item before the
            // placeholder is set.
            Glide.with(context).clear(binding.avatarImage);
            binding.avatarImage.setImageResource(R.drawable.placeholder2);
        }
        binding.nameText.setText(activity.getActivityName());
        // Only the value 1 counts as selected; any other value shows the unselected checkbox.
        if (activity.getSelected() == 1) {
            binding.checkboxSelected.setVisibility(View.VISIBLE);
            binding.checkboxUnselected.setVisibility(View.GONE);
        } else {
            binding.checkboxSelected.setVisibility(View.GONE);
            binding.checkboxUnselected.setVisibility(View.VISIBLE);
        }

        bindClickListener(activity);
    }


}
