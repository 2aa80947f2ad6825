/*
 * Shows one BoostProduct as a selectable reward row: price, gold-coin count, a coin icon chosen by
 * level, and a selected or unselected style read from the current theme. bind runs these steps in
 * order, then attaches the click handler. The handler animates the row and passes the item to the
 * adapter's listener. Selection is only read from item.isSelected, so the row's look changes only
 * when bind runs again.
 */
package com.elbedex.wizapp.activities.boost.adapter.holder;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.elbedex.SwiftSpar.R;
import com.elbedex.wizapp.activities.boost.model.BoostProduct;
import com.elbedex.wizapp.binding.RewardItemBinding;
import com.elbedex.wizapp.utils.codec.ViewAnimator;

public class RewardHolder extends RecyclerView.ViewHolder {

    RewardItemBinding binding;
    OnRewardHolderClickListener listener;

    public interface OnRewardHolderClickListener {
        void onClick(BoostProduct item);
    }

    public RewardHolder(RewardItemBinding binding) {
        super(binding.getRoot());

        this.binding = binding;
    }

    private void bindClickListener(BoostProduct item) {
        Context context = itemView.getContext();

        binding.layoutItem.setOnClickListener(v -> onItemClicked(item, v));
    }

    /**
     * Only levels 1, 2 and 3 have icons. Any other level leaves the ImageView's current image in
     * place, which on a recycled row is the previous item's icon.
     */
    private void setCoinIcon(int level) {

        switch (level) {

            case 1:

                binding.imageCoin.setImageResource(R.drawable.ic_gold_coin_lv1);
                break;
            case 2:

                binding.imageCoin.setImageResource(R.drawable.ic_gold_coin_lv2);
                break;
            case 3:

                binding.imageCoin.setImageResource(R.drawable.ic_gold_coin_lv3);
                break;
        }
    }

    private void applyStyle(boolean isSelected) {

        Context context = itemView.getContext();
        // The order of this array sets the TypedArray indices read below: 0 and 1 are row
        // backgrounds, 2 and 3 checkbox drawables, and 4 and 5 price colours. Reordering the array
        // without changing the reads would swap the styles.
        int[] attrs = new int[]{R.attr.bg_payment_item_active,
                R.attr.bg_payment_item_inactive,
                R.attr.bg_payment_checkbox_active,
                R.attr.bg_payment_checkbox_inactive,
                R.attr.color_title2,
                R.attr.color_title3
        };

        TypedArray ta = context.obtainStyledAttributes(attrs);
        Drawable bg_active = ta.getDrawable(0);
        Drawable bg_inactive = ta.getDrawable(1);
        Drawable bg_checkbox_active = ta.getDrawable(2);
        Drawable bg_checkbox_inactive = ta.getDrawable(3);
        // If the theme does not define color_title2 or color_title3, getColor returns the fallback
        // resource colour, havelockBlue or gray_rgb4e.
        int color_title2 = ta.getColor(4, context.getResources().getColor(R.color.havelockBlue));
        int color_title3 = ta.getColor(5, context.getResources().getColor(R.color.gray_rgb4e));

        // Each branch sets the background, checkbox and price colour together, so a recycled row
        // shows nothing from its old selection state.
        if (isSelected) {

            binding.layoutItem.setBackground(bg_active);
            binding.imageCheckbox.setImageDrawable(bg_checkbox_active);
            binding.textPrice.setTextColor(color_title2);
        } else {

            binding.layoutItem.setBackground(bg_inactive);
            binding.imageCheckbox.setImageDrawable(bg_checkbox_inactive);
            binding.textPrice.setTextColor(color_title3);
        }
    }

    private void onItemClicked(BoostProduct item, View view) {
        ViewAnimator.bounceFadeIn(binding.layoutItem);
        listener.onClick(item);
    }

    public void bind(BoostProduct item, OnRewardHolderClickListener listener) {

        this.listener = listener;
        Context context = itemView.getContext();
        binding.textPrice.setText(item.getPrice());
        // The coin count is turned into a string before formatting, so 250 coins fills the
        // x_gold_coins placeholder with "250".
        binding.textGoldCoins.setText(context.getString(R.string.x_gold_coins, String.valueOf(item.getGoldCoins())));
        setCoinIcon(item.getLevel());
        // The style is set from the item's selected flag on every bind, which keeps recycled rows
        // consistent with their data.
        applyStyle(item.isSelected());

        bindClickListener(item);
    }
}
