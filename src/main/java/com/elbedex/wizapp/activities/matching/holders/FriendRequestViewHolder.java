/*
 * Binds one friend request row from a sender UserProfile and a BoostActionItem: picture, premium
 * badge, friend-status button, name, age, gender label and online dot. bind stores the listener
 * first and attaches the click handlers last, so the accept and status buttons forward to the
 * listener of the most recent bind. bindFriendStatus turns the sender's status string into a state
 * number, then styles the status button from that number and loads its icon with Glide. Clicks
 * depend on bind having run, because the handlers read the listener field it sets.
 */
package com.elbedex.wizapp.activities.matching.holders;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.content.res.AppCompatResources;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.elbedex.SwiftSpar.R;
import com.elbedex.wizapp.activities.boost.model.BoostActionItem;
import com.elbedex.wizapp.binding.BoostItemBinding;
import com.elbedex.wizapp.models.connections.linkup.UserProfile;
import com.elbedex.wizapp.utils.codec.AppUtils;
import com.elbedex.wizapp.utils.codec.ViewAnimator;
import com.google.android.gms.common.util.Strings;

public class FriendRequestViewHolder extends RecyclerView.ViewHolder {

    /**
     * Receives accept and reject clicks; replaced on every bind so a recycled row reports to the
     * current caller.
     */
    private FriendActionListener listener;
    private BoostItemBinding binding;

    public FriendRequestViewHolder(@NonNull BoostItemBinding binding) {
        super(binding.getRoot());
        this.binding = binding;
    }

    /**
     * Tapping the friend-status button goes to onRejectClick, which reports onRejectClicked.
     */
    private void setClickListeners() {
        binding.btnAccept.setOnClickListener(view -> onAcceptClick(view));
        binding.btnFriendStatus.setOnClickListener(view -> onRejectClick(view));
    }

    /**
     * Maps REJECT to 3, ACCEPT to 1, PENDING to 2 and NOT_REQUESTED to 0; any other string keeps
     * -1. States 3 and -1 both reach the default branch, which hides the button and returns before
     * any icon load. A null string throws NullPointerException from the string switch.
     */
    private void bindFriendStatus(String friend) {

        Context context = binding.getRoot().getContext();

        int friendState = -1;

        switch (friend) {
            case "REJECT":
                friendState = 3;
                break;

            case "ACCEPT":
                friendState = 1;
                break;

            case "PENDING":
                friendState = 2;
                break;

            case "NOT_REQUESTED":
                friendState = 0;
                break;
        }

        // icon_res stays 0 only on the default branch, which returns before the Glide load reads
        // it.
        int icon_res = 0;
        int padding = 0;
        switch(friendState) {
            // Not requested: plus icon with background and padding removed, so a recycled button
            // loses styling from an earlier state.
            case 0:
                icon_res = R.drawable.ic_plus_red_white_circle;
                binding.btnFriendStatus.setVisibility(View.VISIBLE);
                binding.btnFriendStatus.setBackground(null);
                binding.btnFriendStatus.setPadding(0, 0, 0, 0);
                break;

            // Friends and pending both pad the icon inside a background drawable, using the _5sdp
            // dimension truncated to whole pixels.
            case 1:
                icon_res = R.drawable.ic_friend;
                padding = (int) context.getResources().getDimension(R.dimen._5sdp);
                binding.btnFriendStatus.setVisibility(View.VISIBLE);
                binding.btnFriendStatus.setBackground(AppCompatResources.getDrawable(context, R.drawable.nearby_friend));
                binding.btnFriendStatus.setPadding(padding, padding, padding, padding);
                break;

            case 2:
                icon_res = R.drawable.ic_request_send_blue;
                padding = (int) context.getResources().getDimension(R.dimen._5sdp);
                binding.btnFriendStatus.setVisibility(View.VISIBLE);
                binding.btnFriendStatus.setBackground(AppCompatResources.getDrawable(context, R.drawable.nearby_request_send));
                binding.btnFriendStatus.setPadding(padding, padding, padding, padding);
                break;

            default:
                binding.btnFriendStatus.setVisibility(View.GONE);
                binding.btnFriendStatus.setPadding(0, 0, 0, 0);
                return;
        }

        // Loads the chosen drawable resource with both caches off and no animation.
        Glide.with(context)
                .load(icon_res)
                .diskCacheStrategy(DiskCacheStrategy.NONE)
                .skipMemoryCache(true)
                .dontAnimate()
                .into(binding.btnFriendStatus);
    }

    /**
     * Plays a bounce-fade on the accept button, then reports that button to the listener.
     */
    private void onAcceptClick(View view) {
        ViewAnimator.bounceFadeIn(binding.btnAccept);
        listener.onAcceptClicked(binding.btnAccept);
    }

    /**
     * Same pattern for the status button, reported through onRejectClicked.
     */
    private void onRejectClick(View view) {
        ViewAnimator.bounceFadeIn(binding.btnFriendStatus);
        listener.onRejectClicked(binding.btnFriendStatus);
    }

    public void bind(BoostActionItem boostActionItem, UserProfile sender, FriendActionListener l) {
        Context context = binding.getRoot().getContext();
        this.listener = l;

        // A blank picture name clears any pending load and shows the placeholder. Otherwise the
        // image loads at 140 by 140 pixels, with the placeholder shown until it arrives.
        if (!Strings.isEmptyOrWhitespace(sender.getUserPic())) {
            Glide.with(context)
                    .load(com.elbedex.wizapp.utils.codec.AppUtils.buildImageUri(sender.getUserPic()))
                    .override(140, 140)
                    .listener(new RequestListener<Drawable>() {
                        // Both callbacks return false, so Glide still applies its own handling on
                        // failure and on success.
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

        // Premium badge shows only when the subscription flag equals 1.
        binding.ivPremium.setVisibility(sender.getSubscriptionPremium() == 1 ? View.VISIBLE : View.GONE);

        bindFriendStatus(sender.getFriendStatus());

        // First and last name are joined with joinNonEmpty before decoding.
        binding.tvName.setText(AppUtils.decodeText(com.elbedex.wizapp.utils.codec.AppUtils.joinNonEmpty(sender.getFirstName(), sender.getLastName())));

        String age_text;
        // Same age rule as the other holders: the age, an underscore for 0 or less, or the star
        // glyph when visibility is not 1.
        if (sender.getAgeVisibility() == 1) {
            if (sender.getAge() > 0) age_text = String.valueOf(sender.getAge());
            else age_text = "_";
        } else {
            age_text = AppUtils.decodeText("⭐");
        }
        binding.tvAge.setText(age_text);

        binding.tvGender.setText(com.elbedex.wizapp.utils.codec.AppUtils.getGenderLabel(context, sender.getGender()));

        // Online dot is tinted green when the boost item is online and gray otherwise.
        binding.ivOnlineStatus.setColorFilter(ContextCompat.getColor(context, boostActionItem.isOnline() ? R.color.green : R.color.gray_detail));

        // Attached after all views are set; each bind replaces the previous lambdas.
        setClickListeners();
    }

    public interface FriendActionListener {
        void onAcceptClicked(View v);
        void onRejectClicked(View v);
    }

}
