/*
 * Binds one full match card from a MatchUser: picture, premium badge, friend-status button, name,
 * age, activity count and up to three preference previews. bind stores the listener and fills
 * every view, so a recycled card keeps nothing from its earlier item. It then attaches click
 * handlers that forward fixed views of the card to that listener. updateFriendState styles the
 * status button from a numeric state, and loadPreviewPicture fills or hides one preview slot.
 * Clicks rely on bind having run first, because the handlers read the listener field it sets.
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
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.elbedex.SwiftSpar.R;
import com.elbedex.wizapp.binding.MatchBinding;
import com.elbedex.wizapp.models.connections.MatchPreference;
import com.elbedex.wizapp.models.connections.MatchUser;
import com.elbedex.wizapp.utils.codec.AppUtils;
import com.facebook.drawee.view.SimpleDraweeView;
import com.google.android.gms.common.util.Strings;

import java.util.List;

public class MatchViewHolder extends RecyclerView.ViewHolder {

    /**
     * Row layout, including the nested layoutUser block that holds the picture, badges and status
     * button.
     */
    private MatchBinding binding;

    public MatchViewHolder(@NonNull MatchBinding binding) {
        super(binding.getRoot());
        this.binding = binding;
    }

    /**
     * Hides the slot for a null preference or a blank picture name. Otherwise it shows the slot
     * and loads the uploads path with no size suffix and no caching, center-cropped with 8-pixel
     * corners.
     */
    private void loadPreviewPicture(SimpleDraweeView v, MatchPreference preference) {
        Context context = binding
                .getRoot()
                .getContext();

        if(preference == null || Strings.isEmptyOrWhitespace(preference.getActivityPic())) {
            v.setVisibility(View.GONE);
            return;
        }
        // Shown explicitly because a recycled card may have hidden this slot before.
        v.setVisibility(View.VISIBLE);

        Glide.with(context)
                .load("https://media.example/uploads/" + preference.getActivityPic())
                .diskCacheStrategy(DiskCacheStrategy.NONE)
                .skipMemoryCache(true)
                .dontAnimate()
                .transform(new CenterCrop(), new RoundedCorners(8))
                .listener(new RequestListener<Drawable>() {
                    // On failure it sets the placeholder itself and returns true, so Glide does
                    // not apply its own error handling to the slot.
                    @Override
                    public boolean onLoadFailed(@Nullable GlideException glideException, Object o, Target<Drawable> target, boolean b) {
                        v.setImageResource(R.drawable.placeholder2);
                        return true;
                    }

                    // Returning false leaves display of the loaded image to Glide.
                    @Override
                    public boolean onResourceReady(Drawable drawable, Object o, Target<Drawable> target, DataSource aEnum, boolean b) {
                        return false;
                    }
                })
                .into(v);
    }

    /**
     * The card, the picture, the secondary button and the status button each route to a separate
     * handler.
     */
    private void setClickListeners() {
        binding.cardMatch.setOnClickListener(view -> onAcceptClick(view));
        binding.layoutUser.ivUserPic.setOnClickListener(view -> onDeclineClick(view));
        binding.layoutUser.btnSecondaryAction.setOnClickListener(view -> onMessageClick(view));
        binding.layoutUser.btnFriendStatus.setOnClickListener(view -> onActionClick(view));
    }

    /**
     *
     * @param state 0 => +, 1 => friend, 2 => sent
     */
    private void updateFriendState(Integer state) {
        Context context = binding.getRoot().getContext();
        int icon_res = 0;
        int padding = 0;
        // A null state throws NullPointerException when unboxed for the switch. Values other than
        // 0, 1 and 2 hide the button and return before any icon load.
        switch(state) {
            // State 0 clears background and padding, so a recycled button loses the styling of
            // states 1 and 2.
            case 0:
                icon_res = R.drawable.ic_plus_red_white_circle;
                binding.layoutUser.btnFriendStatus.setVisibility(View.VISIBLE);
                binding.layoutUser.btnFriendStatus.setBackground(null);
                binding.layoutUser.btnFriendStatus.setPadding(0, 0, 0, 0);
                break;

            // States 1 and 2 wrap the icon in a background drawable with 4 dp of padding,
            // converted to pixels by dpToPx.
            case 1:
                icon_res = R.drawable.ic_friend;
                padding = AppUtils.dpToPx(context, 4);
                binding.layoutUser.btnFriendStatus.setVisibility(View.VISIBLE);
                binding.layoutUser.btnFriendStatus.setBackground(AppCompatResources.getDrawable(context, R.drawable.nearby_friend));
                binding.layoutUser.btnFriendStatus.setPadding(padding, padding, padding, padding);
                break;

            case 2:
                icon_res = R.drawable.ic_request_send_blue;
                padding = AppUtils.dpToPx(context, 4);
                binding.layoutUser.btnFriendStatus.setVisibility(View.VISIBLE);
                binding.layoutUser.btnFriendStatus.setBackground(AppCompatResources.getDrawable(context, R.drawable.nearby_request_send));
                binding.layoutUser.btnFriendStatus.setPadding(padding, padding, padding, padding);
                break;

            default:
                binding.layoutUser.btnFriendStatus.setVisibility(View.GONE);
                binding.layoutUser.btnFriendStatus.setPadding(0, 0, 0, 0);
                return;
        }

        // Reached only by states 0, 1 and 2, each of which set icon_res; both caches are off for
        // the icon load.
        Glide.with(context)
                .load(icon_res)
                .diskCacheStrategy(DiskCacheStrategy.NONE)
                .skipMemoryCache(true)
                .dontAnimate()
                .into(binding.layoutUser.btnFriendStatus);
    }

    private void onAcceptClick(View view) {
        listener.onAcceptClicked(binding.cardMatch);
    }

    private void onDeclineClick(View view) {
        listener.onAcceptClicked(binding.layoutUser.ivUserPic);
    }

    private void onMessageClick(View view) {
        listener.onMessageClicked(binding.layoutUser.btnSecondaryAction);
    }

    /**
     * Each handler reports a fixed binding view rather than the view argument it receives.
     */
    private void onActionClick(View view) {
        listener.onActionClicked(binding.layoutUser.btnFriendStatus);
    }

    /**
     * Set by bind and read by the handlers when a click arrives.
     */
    private MatchActionListener listener;
    public interface MatchActionListener {
        void onAcceptClicked(View v);
        void onMessageClicked(View v);
        void onActionClicked(View v);
    }

    public void bind(MatchUser item, MatchActionListener l) {
        Context context = binding.getRoot().getContext();
        this.listener = l;
        // A blank picture name clears any pending load and shows the placeholder. Otherwise a 140
        // by 140 load shows the placeholder until it completes.
        if (!Strings.isEmptyOrWhitespace(item.getUserPic())) {
            Glide.with(context)
                    .load(com.elbedex.wizapp.utils.codec.AppUtils.buildImageUri(item.getUserPic()))
                    .override(140, 140)
                    .listener(new RequestListener<Drawable>() {
                        // Both callbacks return false, leaving failure and success handling to
                        // Glide.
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
                    .into(binding.layoutUser.ivUserPic);
        } else {
            Glide.with(context).clear(binding.layoutUser.ivUserPic);
            binding.layoutUser.ivUserPic.setImageResource(R.drawable.placeholder2);
        }

        // The indicator and secondary button are hidden on every bind of this card, whatever the
        // item holds.
        binding.layoutUser.ivIndicator.setVisibility(View.GONE);
        binding.layoutUser.ivPremium.setVisibility(item.getSubscriptionPremium() == 1 ? View.VISIBLE : View.GONE);
        binding.layoutUser.btnSecondaryAction.setVisibility(View.GONE);

        // getFriend supplies the state number documented on updateFriendState.
        updateFriendState(item.getFriend());

        // A blank name falls back to first and last name joined with joinNonEmpty; either result
        // passes through decodeText.
        if(Strings.isEmptyOrWhitespace(item.getName())) binding.tvName.setText(AppUtils.decodeText(com.elbedex.wizapp.utils.codec.AppUtils.joinNonEmpty(item.getFirstName(), item.getLastName())));
        else binding.tvName.setText(AppUtils.decodeText(item.getName()));

        String age_text = "";
        // Visibility 1 shows the age, or an underscore for 0 or less; otherwise the star glyph is
        // shown.
        if (item.getAgeVisibility() == 1) {
            if (item.getAge() > 0) age_text = String.valueOf(item.getAge());
            else age_text = "_";
        } else {
            age_text = AppUtils.decodeText("⭐");
        }
        binding.tvAge.setText(age_text);

        // Shows the size of the activity data list, or 0 when it is null; three activities show
        // "3".
        String requests = item.getActivityData() != null ? String.valueOf(item.getActivityData().size()) : "0";
        binding.tvActivityCount.setText(requests);

        // Preview
        if (item.getUserPreferences() != null) {
            // Fills up to three preview slots in order. With two preferences, the first two load
            // and the third is hidden. With a null list, all three slots are hidden.
            List<MatchPreference> preferenceList = item.getUserPreferences();

            if(preferenceList.size() > 0) loadPreviewPicture(binding.ivPreviewFirst, preferenceList.get(0));
            else binding.ivPreviewFirst.setVisibility(View.GONE);

            if(preferenceList.size() > 1) loadPreviewPicture(binding.ivPreviewSecond, preferenceList.get(1));
            else binding.ivPreviewSecond.setVisibility(View.GONE);

            if(preferenceList.size() > 2) loadPreviewPicture(binding.ivPreviewThird, preferenceList.get(2));
            else binding.ivPreviewThird.setVisibility(View.GONE);
        } else {
            binding.ivPreviewFirst.setVisibility(View.GONE);
            binding.ivPreviewSecond.setVisibility(View.GONE);
            binding.ivPreviewThird.setVisibility(View.GONE);
        }

        // Handlers are attached after the listener field has been updated.
        setClickListeners();
    }

}
