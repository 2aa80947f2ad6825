/*
 * Drives an image slider built on the auto-image-slider library, where each PhotoItem becomes a
 * SliderItemBinding page bound by ImageSliderViewHolder. A tap on a page goes to the
 * ItemClickListener given at construction. The listener receives the full image list and the index
 * of the tapped page, so the receiver can open the whole set at that page.
 */
package com.elbedex.wizapp.activities.profile.update0422.activitylist;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.elbedex.wizapp.activities.profile.update0422.activitylist.viewholder.ImageSliderViewHolder;
import com.elbedex.wizapp.binding.SliderItemBinding;
import com.elbedex.wizapp.models.PhotoItem;
import com.smarteist.autoimageslider.SliderViewAdapter;

import java.util.ArrayList;
import java.util.List;

public class ImageSliderAdapter extends SliderViewAdapter<ImageSliderViewHolder> {
    /**
     * Owned by the adapter: setImages empties and refills this same list instead of keeping the
     * caller's list. A list reference handed to a click listener is therefore this object, and it
     * changes on the next setImages.
     */
    private List<PhotoItem> images = new ArrayList<>();
    private Context context;
    ItemClickListener listener;

    public ImageSliderAdapter(Context context, ItemClickListener listener) {
        this.context = context;
        this.listener = listener;
    }


    @Override
    public void onBindViewHolder(ImageSliderViewHolder holder, int position) {
        PhotoItem item = images.get(position);
        holder.bind(item, new ImageSliderViewHolder.ItemClickListener() {
            @Override
            public void onItemSelected(View view, PhotoItem photoItem) {
                // The position is the one captured when this page was bound.
                listener.onItemClick(view, images, position);
            }
        });
    }

    @Override
    public ImageSliderViewHolder onCreateViewHolder(ViewGroup parent) {
        SliderItemBinding binding = SliderItemBinding.inflate(
                LayoutInflater.from(parent.getContext()), parent, false);
        return new ImageSliderViewHolder(binding);
    }

    public void setImages(List<PhotoItem> images, boolean addMore) {
        // A null argument makes addAll throw, and by then the old images are already cleared.
        this.images.clear();
        this.images.addAll(images);
        notifyDataSetChanged();
    }


    @Override
    public int getCount() {
            return images.size();
    }

    public interface ItemClickListener {
        void onItemClick(View view, List<PhotoItem> photoItemList, int position);
    }
}
