/*
 * View holder for a user card in a three-column grid. bind fills the avatar, name, age, networks
 * text and friend-status button. It hides the divider on cards in the last row, then wires the
 * clicks. The card and avatar taps raise the secondary action, and the status button raises the
 * primary action, each with a fade-in on the tapped view. The status button's look comes from a
 * two-step mapping in applyFriendStatus: the status string becomes a code, and the code becomes an
 * icon, background and padding.
 */
package com.elbedex.wizapp.activities.superfilter.adapters.holders;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.view.View;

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
import com.elbedex.wizapp.binding.FriendItemBinding;
import com.elbedex.wizapp.models.curiosity.SuperFilterUser;
import com.elbedex.wizapp.models.preferences.CareerInfo;
import com.elbedex.wizapp.utils.codec.AppUtils;
import com.elbedex.wizapp.utils.codec.ViewAnimator;
import com.google.android.gms.common.util.Strings;

public class FriendViewHolder extends RecyclerView.ViewHolder {

    /**
     * Log tag used when computing the age text fails.
     */
    private static final String TAG = "h";

    public interface FriendCardActionListener {
        void onPrimaryAction(SuperFilterUser user);
        void onSecondaryAction(SuperFilterUser user);
    }

    private FriendItemBinding binding;
    private FriendCardActionListener listener;

    public FriendViewHolder(FriendItemBinding dataBinding) {
        super(dataBinding.getRoot());
        binding = dataBinding;
    }

    private void bindClicks(SuperFilterUser user) {
        // The card and the avatar lead to the same secondary action; only the status button leads
        // to the primary action.
        binding.friendCard.setOnClickListener(view -> onCardClick(user, view));
        binding.avatarLayout.cardUser.setOnClickListener(view -> onAvatarClick(user, view));
        binding.avatarLayout.btnFriendStatus.setOnClickListener(view -> onPrimaryActionClick(user, view));
    }

    /**
     * friendStatus must be non-null, because switching on a null String throws
     * NullPointerException.
     */
    private void applyFriendStatus(String friendStatus) {
        int drId = -1;
        Context context = binding.getRoot().getContext();

        switch (friendStatus) {
            case "NOT_REQUESTED":
                drId = 0;
                break;
            case "ACCEPT":
                drId =  1;
                break;
            case "PENDING":
                drId =  2;
                break;
            case "REJECT":
                // REJECT gets code 3, but the second switch has no case 3, so it is hidden exactly
                // like an unknown status.
                drId =  3;
                break;
            default:
                drId = -1;
                break;
        }

        int drawableRes;
        int padding;

        switch (drId) {
            // NOT_REQUESTED shows a bare icon with no background or padding. The next two codes
            // add a background drawable and 4dp of padding.
            case 0:
                drawableRes = R.drawable.ic_plus_red_white_circle;
                binding.avatarLayout.btnFriendStatus.setVisibility(View.VISIBLE);
                binding.avatarLayout.btnFriendStatus.setBackground(null);
                binding.avatarLayout.btnFriendStatus.setPadding(0,0,0,0);
                break;
            case 1:
                drawableRes = R.drawable.ic_friend_requested;
                padding = AppUtils.dpToPx(context, 4.0F);
                binding.avatarLayout.btnFriendStatus.setVisibility(View.VISIBLE);
                binding.avatarLayout.btnFriendStatus.setBackground(AppCompatResources.getDrawable(context,R.drawable.nearby_friend));
                binding.avatarLayout.btnFriendStatus.setPadding(padding,padding,padding,padding);
                break;
            case 2:
                drawableRes = R.drawable.ic_request_send;
                padding = AppUtils.dpToPx(context, 4.0F);
                binding.avatarLayout.btnFriendStatus.setVisibility(View.VISIBLE);
                binding.avatarLayout.btnFriendStatus.setBackground(AppCompatResources.getDrawable(context,R.drawable.nearby_request_send));
                binding.avatarLayout.btnFriendStatus.setPadding(padding,padding,padding,padding);
                break;
            // Hides the button and returns early, so no icon load is started for hidden buttons.
            case -1:
            default:
                binding.avatarLayout.btnFriendStatus.setVisibility(View.GONE);
                binding.avatarLayout.btnFriendStatus.setPadding(0,0,0,0);
                return;
        }
        // Memory and disk caching are skipped for these drawable resources, so each bind decodes
        // the icon again.
        Glide.with(context)
                .load(drawableRes)
                .diskCacheStrategy(DiskCacheStrategy.NONE)
                .skipMemoryCache(true)
                .dontAnimate()
                .into(binding.avatarLayout.btnFriendStatus);
    }

    private void onCardClick(SuperFilterUser user, View view) {
        ViewAnimator.fadeIn(binding.friendCard);
        // Card taps and avatar taps are handled identically.
        listener.onSecondaryAction(user);
    }

    private void onAvatarClick(SuperFilterUser user, View view) {
        ViewAnimator.fadeIn(binding.friendCard);
        listener.onSecondaryAction(user);
    }

    private void onPrimaryActionClick(SuperFilterUser user, View view) {
        ViewAnimator.fadeIn(binding.avatarLayout.btnFriendStatus);
        listener.onPrimaryAction(user);
    }

    public void bind(SuperFilterUser user, int position, int total, FriendCardActionListener cardActionListener) {

        Context context = itemView.getContext();
        listener = cardActionListener;

        String userPic = user.getUserPic();

        // Used as both override dimensions, so the avatar is decoded at 140 by 140 pixels.
        int radius = 140;

        if (!Strings.isEmptyOrWhitespace(userPic)) {
            Glide.with(context)
                    .load(com.elbedex.wizapp.utils.codec.AppUtils.buildImageUri(userPic))
                    .override(radius, radius)
                    .listener(new RequestListener<Drawable>() {
                        @Override
                        public boolean onLoadFailed(@Nullable GlideException error, Object model, Target<Drawable> target, boolean isFirstResource) {
                            binding.avatarLayout.ivUserPic.setImageResource(R.drawable.placeholder2);
                            return false;
                        }

                        @Override
                        public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                            // Returning false lets Glide put the loaded image into the view as
                            // usual.
                            return false;
                        }
                    })
                    .placeholder(R.drawable.placeholder2)
                    .into(binding.avatarLayout.ivUserPic);

        } else {
            // With no picture URL the placeholder is set directly.
            binding.avatarLayout.ivUserPic.setImageResource(R.drawable.placeholder2);
        }

        String name = com.elbedex.wizapp.utils.codec.AppUtils.joinNonEmpty(user.getFirstName(), user.getLastName());
        binding.nameText.setText(AppUtils.decodeText(name));

        String ageTxt = "_";
        try {
            // When age visibility is anything other than 1, a fixed symbol replaces the age. A
            // visible age of 0 or less shows as "_".
            if (user.getAgeVisibility() != 1) {
                ageTxt = AppUtils.decodeText("\u2b50");
            } else {
                ageTxt = user.getAge() > 0 ? String.valueOf(user.getAge()) : "_";
            }
        } catch (Exception ex) {
            Log.e(TAG, "bind.ageError: " + Log.getStackTraceString(ex));
            ageTxt = "_";
        }

        binding.ageText.setText(ageTxt);

        applyFriendStatus(user.getFriendStatus());

        String networks = "";
        CareerInfo info = user.getUserNetworks();
        if (info != null) {
            // The networks text is built by CareerInfo with "@" as the argument. A missing
            // CareerInfo or a blank result shows "_".
            networks = info.getDescriptionString("@");
        }

        binding.networksText.setText(Strings.isEmptyOrWhitespace(networks) ? "_" : networks);

        final int cardsPerRow = 3;

        // Pads total up to a whole number of rows. For example, with total 7 this gives 3 - 1 =
        // 2, so newTotal is 9.
        int innerHiddenNodes = (cardsPerRow - (total % cardsPerRow)) % cardsPerRow;
        int newTotal = innerHiddenNodes + total;

        // Hidden for cards in the last row
        if (total > cardsPerRow) {
            // For example, with total 7 and newTotal 9, positions 6 to 8 give differences of 3 or
            // less and are hidden, while position 5 gives 4 and keeps its divider. With three or
            // fewer cards there is only one row, so every divider is hidden.
            if (newTotal - position <= cardsPerRow) {
                binding.divider.setVisibility(View.GONE);
            } else {
                binding.divider.setVisibility(View.VISIBLE);
            }
        } else {
            binding.divider.setVisibility(View.GONE);
        }

        // Clicks are wired last, after the listener field was replaced at the top of bind.
        bindClicks(user);
    }

}
