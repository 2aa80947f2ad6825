/*
 * Binds one nearby user tile from a MatchUser: a profile picture, the friend-status button and
 * three click handlers. The indicator, premium badge and secondary button are hidden on every
 * bind. bind stores the listener before attaching the handlers, and each handler passes a fixed
 * tile view to it. updateFriendState chooses the status icon, background and padding from a
 * numeric state.
 */
package com.elbedex.wizapp.activities.matching.holders;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.content.res.AppCompatResources;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.elbedex.SwiftSpar.R;
import com.elbedex.wizapp.binding.NearbyBinding;
import com.elbedex.wizapp.models.connections.MatchUser;
import com.elbedex.wizapp.utils.codec.AppUtils;
import com.google.android.gms.common.util.Strings;

public class NearbyViewHolder extends RecyclerView.ViewHolder {

    private NearbyBinding binding;

    public NearbyViewHolder(@NonNull NearbyBinding binding) {
        super(binding.getRoot());
        this.binding = binding;
    }

    /**
     * Card taps go to onAcceptClicked, the secondary button to onDeclineClicked, and the status
     * button to onActionClicked.
     */
    private void setClickListeners() {
        binding.cardUser.setOnClickListener(view -> onAcceptClick(view));
        binding.btnSecondaryAction.setOnClickListener(view -> onDeclineClick(view));
        binding.btnFriendStatus.setOnClickListener(view -> onActionClick(view));
    }

    /**
     *
     * @param state 0 => +, 1 => friend, 2 => sent
     */
    private void updateFriendState(Integer state) {
        Context context = binding.getRoot().getContext();
        int icon_res = 0;
        int padding = 0;
        // A null state fails unboxing with NullPointerException. States outside 0 to 2 hide the
        // button and skip the icon load.
        switch(state) {
            // State 0 removes background and padding, so a recycled button drops the styling of
            // the other states.
            case 0:
                icon_res = R.drawable.ic_plus_red_white_circle;
                binding.btnFriendStatus.setVisibility(View.VISIBLE);
                binding.btnFriendStatus.setBackground(null);
                binding.btnFriendStatus.setPadding(0, 0, 0, 0);
                break;

            // States 1 and 2 put the icon inside a background drawable with 4 dp of padding,
            // converted to pixels by dpToPx.
            case 1:
                icon_res = R.drawable.ic_friend;
                padding = AppUtils.dpToPx(context, 4);
                binding.btnFriendStatus.setVisibility(View.VISIBLE);
                binding.btnFriendStatus.setBackground(AppCompatResources.getDrawable(context, R.drawable.nearby_friend));
                binding.btnFriendStatus.setPadding(padding, padding, padding, padding);
                break;

            case 2:
                icon_res = R.drawable.ic_request_send_blue;
                padding = AppUtils.dpToPx(context, 4);
                binding.btnFriendStatus.setVisibility(View.VISIBLE);
                binding.btnFriendStatus.setBackground(AppCompatResources.getDrawable(context, R.drawable.nearby_request_send));
                binding.btnFriendStatus.setPadding(padding, padding, padding, padding);
                break;

            default:
                binding.btnFriendStatus.setVisibility(View.GONE);
                binding.btnFriendStatus.setPadding(0, 0, 0, 0);
                return;
        }

        // Only states 0 to 2 reach this load, which runs with both caches off.
        Glide.with(context)
                .load(icon_res)
                .diskCacheStrategy(DiskCacheStrategy.NONE)
                .skipMemoryCache(true)
                .dontAnimate()
                .into(binding.btnFriendStatus);
    }

    private void onAcceptClick(View view) {
        listener.onAcceptClicked(binding.cardUser);
    }

    private void onDeclineClick(View view) {
        listener.onDeclineClicked(binding.btnSecondaryAction);
    }

    private void onActionClick(View view) {
        listener.onActionClicked(binding.btnFriendStatus);
    }

    /**
     * Written by bind before any handler is attached; every handler reads it on click.
     */
    private NearbyActionListener listener;
    public interface NearbyActionListener {
        void onAcceptClicked(View v);
        void onDeclineClicked(View v);
        void onActionClicked(View v);
    }

    public void bind(MatchUser item, NearbyActionListener l) {
        Context context = binding.getRoot().getContext();
        this.listener = l;
        // Builds the picture address from the uploads base path, the picture name and
        // &w=140&h=140, passes it through toImageUriOrNull, and also sizes the load to 140 by 140
        // pixels. A blank picture name instead clears any pending load and shows the placeholder.
        if(!Strings.isEmptyOrWhitespace(item.getUserPic())) {
            Glide.with(context)
                .load(com.elbedex.wizapp.utils.codec.AppUtils.toImageUriOrNull("https://media.example/uploads/" + item.getUserPic() + "&w=140&h=140"))
                .override(140, 140)
                .listener(new RequestListener<Drawable>() {
                    // Both callbacks return false, so Glide keeps its default handling.
                    @Override
                    public boolean onLoadFailed(@Nullable GlideException glideException, Object o, Target<Drawable> target, boolean b) {
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Drawable drawable, Object o, Target<Drawable> target, DataSource aEnum, boolean b) {
                        return false;
                    }
                })
                .placeholder(R.drawable.placeholder2)
                .into(binding.ivUserPic);
        } else {
            Glide.with(context).clear(binding.ivUserPic);
            binding.ivUserPic.setImageResource(R.drawable.placeholder2);
        }

        // These three views are hidden on every bind, whatever the item holds.
        binding.ivIndicator.setVisibility(View.GONE);
        binding.ivPremium.setVisibility(View.GONE);
        binding.btnSecondaryAction.setVisibility(View.GONE);
    
        // Made visible first; updateFriendState then hides it again for an unknown state.
        binding.btnFriendStatus.setVisibility(View.VISIBLE);
        updateFriendState(item.getFriend());

        // Handlers go on after the listener is set, so taps reach the current caller.
        setClickListeners();
    }

}
