/*
 * Binds one row of a profile's activity list: name, like count, a picture from a fixed media base
 * path, and like and request buttons styled from theme attributes. Each bind hides both progress
 * bars and shows both buttons again. Clicks go through lambdas that give the ProfileActionListener
 * the model bound at that time, the button and its progress bar.
 */
package com.elbedex.wizapp.activities.profile.update0422.activitylist.viewholder;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.view.View;
import android.widget.ProgressBar;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.elbedex.SwiftSpar.R;
import com.elbedex.wizapp.binding.ItemProfileActivityBinding;
import com.elbedex.wizapp.models.GetProfileActivityDataModel;
import com.elbedex.wizapp.utils.codec.AppUtils;
import com.google.android.material.color.MaterialColors;

public class ProfileActivityViewHolder extends RecyclerView.ViewHolder {
    ItemProfileActivityBinding binding;

    public interface ProfileActionListener {
        public void onLikeClicked(View button, GetProfileActivityDataModel model, ProgressBar progressBar);
        public void onRequestClicked(View button, GetProfileActivityDataModel model, ProgressBar progressBar);
    }

    public ProfileActivityViewHolder(ItemProfileActivityBinding binding) {
        super(binding.getRoot());
        this.binding = binding;
    }

    private void onLikeClick(ProfileActionListener listener, GetProfileActivityDataModel model, View button){
        listener.onLikeClicked(binding.likeButton, model,binding.likeProgress);
    }

    private void onRequestClick(ProfileActionListener listener, GetProfileActivityDataModel model, View button){
        listener.onRequestClicked(binding.requestButton, model, binding.requestProgress);
    }

    public void bind(GetProfileActivityDataModel model, ProfileActionListener listener) {

        Context context = itemView.getContext();
        binding.activityNameText.setText(model.getActivity_name());
        // The count is written only when positive. Zero or a negative value clears the text.
        if(model.getLikes() > 0){
            binding.likeCountText.setText(String.valueOf(model.getLikes()));
        } else {
            binding.likeCountText.setText("");
        }

        // When the picture name is null, the pending request is cleared so a late load for an
        // earlier item cannot replace the placeholder.
        if (model.getActivity_pic() != null) {
            String url = "https://s3-us-west-2.amazonaws.com/example-media/" + model.getActivity_pic();
            Uri uri = AppUtils.buildImageUri(url);
            // Both callbacks return false, which leaves Glide to handle the result in its usual
            // way.
            Glide.with(context)
                    .load(uri)
                    .dontAnimate()
                    .listener(new RequestListener<Drawable>() {
                        @Override
                        public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                            return false;
                        }

                        @Override
                        public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                            return false;
                        }
                    })
                    .placeholder(R.drawable.placeholder2)
                    .into(binding.activityImage);

        } else {
            Glide.with(context).clear(binding.activityImage);
            binding.activityImage.setImageResource(R.drawable.placeholder2);
        }

        binding.likeProgress.setVisibility(View.GONE);
        binding.requestProgress.setVisibility(View.GONE);
        binding.likeButton.setVisibility(View.VISIBLE);
        binding.requestButton.setVisibility(View.VISIBLE);

        // Index 0 is the active background and 1 the inactive one. The like and request buttons
        // both read from this array.
        TypedArray array = context.obtainStyledAttributes(
                new int[]{
                        R.attr.bg_preference_button_active,
                        R.attr.bg_preference_button_inactive
                }

        );
        Drawable active = array.getDrawable(0);
        Drawable inActive = array.getDrawable(1);
        // Each color falls back to the given color resource when the theme lacks the attribute.
        int activeColor = MaterialColors.getColor(context, R.attr.item_preference_button_active, ContextCompat.getColor(context, R.color.onaHau));
        int inActiveColor = MaterialColors.getColor(context, R.attr.item_preference_button_inactive, ContextCompat.getColor(context, R.color.alabaster));
        // getIs_like 0 gives the like button inactive styling; any other value gives active
        // styling.
        if (model.getIs_like() == 0) {
            binding.likeButton.setBackground(inActive);
            binding.likeButton.setColorFilter(inActiveColor);
        } else {
            binding.likeButton.setBackground(active);
            binding.likeButton.setColorFilter(activeColor);
        }

        // getRequested 0 gives inactive styling and any other value active. The background is read
        // from the array again here, so this block must stay above the recycle.
        if (model.getRequested() == 0) {
            binding.requestButton.setBackground(array.getDrawable(1));
            binding.requestButton.setColorFilter(inActiveColor);
            binding.requestButton.setClickable(false);
        } else {
            binding.requestButton.setBackground(array.getDrawable(0));
            binding.requestButton.setColorFilter(activeColor);
            binding.requestButton.setClickable(true);
        }

        // Every getDrawable call must come before this line.
        array.recycle();

        // The lambdas capture this bind's model, so after reuse a tap reports the item now shown
        // rather than an earlier one.
        binding.likeButton.setOnClickListener(v -> onLikeClick(listener, model, v));
        binding.requestButton.setOnClickListener(v -> onRequestClick(listener, model, v));

    }
}
