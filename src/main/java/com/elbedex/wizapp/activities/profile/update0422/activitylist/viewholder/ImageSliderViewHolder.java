/*
 * Binds one page of an image slider. It loads the photo's image string as a URI, with a
 * placeholder shown while loading, and forwards taps on the page container to an ItemClickListener
 * with the PhotoItem. Each bind replaces the click lambda, so a tap reports the item last bound to
 * this holder.
 */
package com.elbedex.wizapp.activities.profile.update0422.activitylist.viewholder;

import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.elbedex.SwiftSpar.R;
import com.elbedex.wizapp.binding.SliderItemBinding;
import com.elbedex.wizapp.models.PhotoItem;
import com.elbedex.wizapp.utils.codec.AppUtils;
import com.google.android.gms.common.util.Strings;
import com.smarteist.autoimageslider.SliderViewAdapter;

public class ImageSliderViewHolder extends SliderViewAdapter.ViewHolder {

    ItemClickListener listener;

    public interface ItemClickListener {
        public void onItemSelected(View item, PhotoItem model);
    }

    SliderItemBinding binding;

    public ImageSliderViewHolder(SliderItemBinding binding) {
        super(binding.getRoot());
        this.binding = binding;
    }

    public void bind(PhotoItem x, ItemClickListener listener) {
        itemView.getContext();
        this.listener = listener;
        // The image string is used as the whole address, with no base path added in front.
        loadImage(x.getImage(), binding.sliderImage);
        binding.itemContainer.setOnClickListener(v -> {
            onItemClick(listener, x, v);
        });
    }

    /**
     * A blank or whitespace-only string skips the load and clears the page to the placeholder.
     */
    private void loadImage(String imageString, ImageView v) {
        if (!Strings.isEmptyOrWhitespace(imageString)) {
            Uri uri = AppUtils.buildImageUri(imageString);
            // Both callbacks return false, which leaves Glide to handle the result in its usual
            // way.
            Glide.with(v.getContext())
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
                    .into(v);
        } else {
            // Clearing cancels any load still pending from an earlier page before the placeholder
            // is set.
            Glide.with(v.getContext()).clear(v);
            v.setImageResource(R.drawable.placeholder2);
        }
    }

    /**
     * The clicked view and itemContainer are the same view, since the lambda is set on
     * itemContainer.
     */
    private void onItemClick(ItemClickListener listener, PhotoItem photo, View v) {
        listener.onItemSelected(binding.itemContainer, photo);
    }
}
