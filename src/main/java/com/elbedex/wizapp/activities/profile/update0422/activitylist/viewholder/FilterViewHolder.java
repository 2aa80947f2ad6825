/*
 * Binds one activity-type filter chip. It loads the type's image from a fixed media base path at
 * 140 by 140 pixels and shows the type name. It then styles the image background and the name
 * color from theme attributes according to the model's selected flag. Each bind sets the image,
 * background, text and text color again, so a recycled holder keeps nothing from its previous
 * item.
 */
package com.elbedex.wizapp.activities.profile.update0422.activitylist.viewholder;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.net.Uri;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.elbedex.SwiftSpar.R;
import com.elbedex.wizapp.binding.OtherUserPreferencesFilterBinding;
import com.elbedex.wizapp.models.ActivityFilterModel;
import com.elbedex.wizapp.utils.codec.AppUtils;
import com.google.android.material.color.MaterialColors;

public class FilterViewHolder extends RecyclerView.ViewHolder {
    OtherUserPreferencesFilterBinding binding;

    public FilterViewHolder(OtherUserPreferencesFilterBinding binding) {
        super(binding.getRoot());
        this.binding = binding;
    }

    public void bind(ActivityFilterModel model) {
        Context context = itemView.getContext();


        // When the image name is null, the pending Glide request on the view is cleared before the
        // placeholder is set. This stops a load started for an earlier item from landing on this
        // one after reuse.
        if (model.getActivity_type_image() != null) {
            String url = "https://s3-us-west-2.amazonaws.com/example-media/" + model.getActivity_type_image();
            Uri uri = AppUtils.buildImageUri(url);
            // Both listener callbacks return false, which leaves Glide to handle success and
            // failure in its usual way.
            Glide.with(context)
                    .load(uri)
                    .override(140,140)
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
                    .into(binding.filterImage);
        } else {
            Glide.with(context).clear(binding.filterImage);
            binding.filterImage.setImageResource(R.drawable.placeholder2);
        }
        binding.activityNameText.setText(model.getActivity_type_name());

        // The drawables are read by their position in this array: 0 is active and 1 is inactive.
        TypedArray array = context.obtainStyledAttributes(
                new int[]{
                        R.attr.item_filter_active,
                        R.attr.item_filter_inactive
                }
        );
        Drawable active = array.getDrawable(0);
        Drawable inActive = array.getDrawable(1);

        // MaterialColors falls back to the given color resource when the current theme does not
        // define the attribute.
        int activeColor = MaterialColors.getColor(context, R.attr.color_filter_active, ContextCompat.getColor(context, R.color.onaHau));
        int inActiveColor = MaterialColors.getColor(context, R.attr.color_filter_inactive, ContextCompat.getColor(context, R.color.alabaster));

        if (model.isSelected()) {
            binding.filterImage.setBackground(active);
            binding.activityNameText.setTextColor(activeColor);
        } else {
            binding.filterImage.setBackground(inActive);
            binding.activityNameText.setTextColor(inActiveColor);
        }
        // Recycled only after both drawables have been taken from the array. The drawables stay
        // usable afterwards.
        array.recycle();
    }
}
