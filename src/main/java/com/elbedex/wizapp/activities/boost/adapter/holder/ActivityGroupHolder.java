/*
 * Binds one ActivityGroupDetailDataModel into a LinkupItemBinding row and forwards taps. bind must
 * run before any tap because it stores the listener and attaches the click handler. The handler
 * plays ViewAnimator.bounceFadeIn on the row, then calls that listener with the item captured at
 * bind time.
 */
package com.elbedex.wizapp.activities.boost.adapter.holder;

import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.elbedex.wizapp.binding.LinkupItemBinding;
import com.elbedex.wizapp.models.ActivityGroupDetailDataModel;
import com.elbedex.wizapp.utils.AppPreferences;
import com.elbedex.wizapp.utils.codec.AppUtils;
import com.elbedex.wizapp.utils.codec.ViewAnimator;

public class ActivityGroupHolder extends RecyclerView.ViewHolder {

    LinkupItemBinding binding;
    OnActivityGroupHolderClickListener listener;

    public interface OnActivityGroupHolderClickListener {
        void onClick(ActivityGroupDetailDataModel item);
    }

    public ActivityGroupHolder(LinkupItemBinding binding) {
        super(binding.getRoot());

        this.binding = binding;
    }

    private void bindClickListener(ActivityGroupDetailDataModel item) {

        // The lambda captures the item from this bind. A recycled holder gets a new lambda on its
        // next bind, so a tap reports the item currently shown.
        binding.layoutItem.setOnClickListener(v -> onItemClicked(item, v));
    }

    private void onItemClicked(ActivityGroupDetailDataModel item, View view) {

        ViewAnimator.bounceFadeIn(binding.layoutItem);
        // The listener here is the adapter's wrapper, which adds the row's layout position before
        // calling the outer listener.
        listener.onClick(item);
    }

    public void bind(ActivityGroupDetailDataModel item, OnActivityGroupHolderClickListener listener) {

        this.listener = listener;
        Context context = itemView.getContext();
        AppPreferences preferences = new AppPreferences(context);

        // The group name is shown through AppUtils.decodeText, just as linkup rows show the
        // activity name.
        binding.textName.setText(AppUtils.decodeText(item.getGroupName()));

        bindClickListener(item);
    }
}
