/*
 * Loads images into ImageViews through Glide and sizes grid lists. Remote names become full URIs
 * through AppUtils.buildImageUri: a bare file name is fetched from the media storage host, while a
 * value containing "http" is used as it is. loadImage and loadResourceImage both scale to 140 by
 * 140 pixels and blur with radius 28, so they suit blurred previews. loadImageWithPlaceholder
 * keeps the image sharp. setGridSpanCount fits as many columns of a given width as the list's
 * measured width allows.
 */
package com.elbedex.wizapp.utils.codec;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.util.Log;
import android.widget.ImageView;

import androidx.annotation.DrawableRes;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.elbedex.SwiftSpar.R;
import com.google.android.gms.common.util.Strings;

import jp.wasabeef.glide.transformations.BlurTransformation;

public class ImageLoader {
    private static final String logTag = "j";

    /**
     * A null URL falls back to the blurred drawable alone. Otherwise the same drawable, blurred
     * the same way, shows as the thumbnail until the remote image arrives. An empty string is not
     * null, so it still goes to buildImageUri.
     */
    public static void loadImage(ImageView imageView, String imageUrl, @DrawableRes int placeHolderDrawable) {
        Context context = imageView.getContext();
        Uri uri;
        if(imageUrl != null) {
            uri = AppUtils.buildImageUri(imageUrl);

            com.bumptech.glide.Glide.with(context)
                .load(uri)
                .override(140, 140)
                .apply(com.bumptech.glide.request.RequestOptions.bitmapTransform(new BlurTransformation(28)))
                .thumbnail(com.bumptech.glide.Glide.with(context)
                        .load(placeHolderDrawable)
                        .override(140, 140)
                        .apply(com.bumptech.glide.request.RequestOptions.bitmapTransform(new BlurTransformation(28)))
                )
                .into(imageView);
        }
        else {
            loadResourceImage(imageView, placeHolderDrawable);
        }
    }

    public static void loadResourceImage(ImageView imageView, @DrawableRes int placeHolderDrawable) {
        Context context = imageView.getContext();
        com.bumptech.glide.Glide.with(context)
                .load(placeHolderDrawable)
                .override(140, 140)
                .apply(com.bumptech.glide.request.RequestOptions.bitmapTransform(new BlurTransformation(28)))
                .listener(new com.bumptech.glide.request.RequestListener<Drawable>() {
                    @Override
                    public boolean onLoadFailed(@Nullable GlideException e, Object model, com.bumptech.glide.request.target.Target<Drawable> target, boolean isFirstResource) {
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Drawable resource, Object model, com.bumptech.glide.request.target.Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                        return false;
                    }
                })
                .into(imageView);
    }


    /**
     * A blank URL leaves the view as it is. Otherwise placeholder2 shows while the image loads,
     * and dontAnimate skips the crossfade.
     */
    public static void loadImageWithPlaceholder(ImageView imageView, String imageUrl) {
        if(!Strings.isEmptyOrWhitespace(imageUrl)) {
            Uri uri = AppUtils.buildImageUri(imageUrl);
            com.bumptech.glide.Glide.with(imageView.getContext())
                    .load(uri)
                    .dontAnimate()
                    .listener(new com.bumptech.glide.request.RequestListener<Drawable>() {
                        @Override
                        public boolean onLoadFailed(@Nullable GlideException e, Object model, com.bumptech.glide.request.target.Target<Drawable> target, boolean isFirstResource) {
                            return false;
                        }

                        @Override
                        public boolean onResourceReady(Drawable resource, Object model, com.bumptech.glide.request.target.Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                            return false;
                        }
                    })
                    .placeholder(R.drawable.placeholder2)
                    .into(imageView);
        }
    }


    /**
     * Needs the list to have been measured: a width of 1080 px with columnWidth 300 gives
     * floor(3.6) = 3 columns. An existing grid manager keeps its span when the result is 0.
     * Exceptions are caught and logged, and the count computed so far is returned; a manager that
     * is not a GridLayoutManager fails the cast before the count is set, so that case returns 0.
     */
    public static int setGridSpanCount(RecyclerView view, float columnWidth) {
        Context context = view.getContext();
        GridLayoutManager layoutManager;
        int spanCount = 0;
        try {
            layoutManager = (GridLayoutManager) view.getLayoutManager();
            spanCount = (int) Math.floor(view.getMeasuredWidth() / columnWidth);

            if (layoutManager == null) {
                layoutManager = new GridLayoutManager(context, spanCount);
                view.setLayoutManager(layoutManager);
            } else if (spanCount > 0) {
                layoutManager.setSpanCount(spanCount);
            }
            // Makes the list lay out again with the new span.
            layoutManager.requestLayout();
        } catch (Exception e) {
            Log.e(logTag, "setGridRecyclerViewSpanCount: " + Log.getStackTraceString(e));
        }
        return spanCount;
    }


}
