/*
 * Binds one PojoLinkupActivity into a LinkupItemBinding row and forwards taps. bind stores the
 * listener, sets the name text, then attaches a click handler for the item captured at that time.
 * A tap plays ViewAnimator.bounceFadeIn on the row and then calls the listener.
 */
package com.elbedex.wizapp.activities.boost.adapter.holder;

import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.elbedex.wizapp.binding.LinkupItemBinding;
import com.elbedex.wizapp.models.activity.PojoLinkupActivity;
import com.elbedex.wizapp.utils.AppPreferences;
import com.elbedex.wizapp.utils.codec.AppUtils;
import com.elbedex.wizapp.utils.codec.ViewAnimator;

public class LinkupActivityHolder extends RecyclerView.ViewHolder {

    LinkupItemBinding binding;
    OnLinkupHolderClickListener listener;

    public interface OnLinkupHolderClickListener {
        void onClick(PojoLinkupActivity item);
    }

    public LinkupActivityHolder(LinkupItemBinding binding) {
        super(binding.getRoot());

        this.binding = binding;
    }

    private void bindClickListener(PojoLinkupActivity item) {

        // Each bind replaces the click handler, so a recycled holder reports only its newest item.
        binding.layoutItem.setOnClickListener(v -> onItemClicked(item, v));
    }

    private void onItemClicked(PojoLinkupActivity item, View view) {

        ViewAnimator.bounceFadeIn(binding.layoutItem);
        // The listener is the adapter's wrapper, which adds the row's layout position.
        listener.onClick(item);
    }

    public void bind(PojoLinkupActivity item, OnLinkupHolderClickListener listener) {

        this.listener = listener;
        Context context = itemView.getContext();
        AppPreferences preferences = new AppPreferences(context);

        // The activity name passes through AppUtils.decodeText before it is shown.
        binding.textName.setText(AppUtils.decodeText(item.getActivityName()));

        bindClickListener(item);
    }
}
