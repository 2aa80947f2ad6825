/*
 * Fills a fixed number of photo cells, each showing an image chosen from a list of photo items, a
 * 1-based count label, and two click targets that both post a dialog request over EventBus.
 * getItemCount uses the count passed to the constructor, not the list size, so cells past the end
 * of the list render with no image. setImages swaps the list and redraws every cell, and
 * openProfileDialog turns a cell position into a ContentItem whose two flags tell receivers
 * whether the slot holds an entry and whether that entry has a non-empty image. Each image's size
 * comes from the single imageParams object handed in by the caller.
 */
package com.elbedex.wizapp.adapters.profile;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.elbedex.SwiftSpar.R;
import com.elbedex.wizapp.models.PhotoItem;
import com.elbedex.wizapp.utils.codec.AppUtils;
import com.elbedex.wizapp.utils.ContentItem;
import com.facebook.drawee.view.SimpleDraweeView;

import org.greenrobot.eventbus.EventBus;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class ProfileGalleryAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    int columns = -1;

    /**
     * Default cell count, replaced by the constructor argument.
     */
    int itemCount = 6;
    List<PhotoItem> images = new ArrayList<>();
    List<PhotoItem> imageList = new ArrayList<>();
    Context context;
    RelativeLayout.LayoutParams imageParams, cellParams;

    public ProfileGalleryAdapter(int columns, int itemCount, Context context, List<PhotoItem> imageList, RelativeLayout.LayoutParams imageParams) {

        this.columns = columns;

        this.itemCount = itemCount;

        this.context = context;

        // The given list becomes images, the list that every bind and dialog request reads.
        this.images = imageList;

        this.imageParams = imageParams;
    }


    /**
     * Posts "open_dialog_for_profile" with two flags: the first is true only when the position
     * indexes an existing entry, the second only when that entry's image string is also non-empty.
     * For example, with three entries and position 4 both flags are false, and with position 1
     * holding an empty image string the flags are true, false. A null or empty list always yields
     * false, false.
     */
    void openProfileDialog(int position) {

        if (images == null || images.size() == 0) {

            EventBus.getDefault().post(new ContentItem("open_dialog_for_profile", position, false, false));

        } else {

            if (position < images.size()) {

                if (images.get(position).getPrimary() == 1) {

                    if (TextUtils.isEmpty(images.get(position).getImage())) {

                        EventBus.getDefault().post(new ContentItem("open_dialog_for_profile", position, true, false));
                    } else {

                        EventBus.getDefault().post(new ContentItem("open_dialog_for_profile", position, true, true));
                    }

                } else {

                    if (TextUtils.isEmpty(images.get(position).getImage())) {

                        EventBus.getDefault().post(new ContentItem("open_dialog_for_profile", position, true, false));
                    } else {

                        EventBus.getDefault().post(new ContentItem("open_dialog_for_profile", position, true, true));
                    }

                }

            } else {

                EventBus.getDefault().post(new ContentItem("open_dialog_for_profile", position, false, false));
            }
        }
    }

    public void setImages(List<PhotoItem> images) {

        this.images = images;

        // A full redraw, since any cell can change when the list is replaced.
        notifyDataSetChanged();
    }


    @Override
    public int getItemCount() {

        return itemCount;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, final int position) {

        GalleryViewHolder holder = (GalleryViewHolder) viewHolder;

        // A fresh LayoutParams per bind, so cells never share one margin object.
        cellParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);

        // Two-column grid: even cells get the right margin, odd cells the left
        if (position % 2 == 0) {

            cellParams.setMargins(0, 12, 8, 0);


        } else {

            // Position 3, for instance, is odd and gets left 8, top 12, right 0, bottom 0; every
            // cell gets the same top margin of 12.
            cellParams.setMargins(8, 12, 0, 0);
        }

        holder.root.setLayoutParams(cellParams);

        if (images != null && images.size() != 0 && images.size() > position) {

            // Local file, absolute URL, or a key relative to the remote image store
            if (images.get(position).getImage().startsWith("/") && images.get(position).getImage().contains("storage")) {

                // Only an absolute path containing "storage" is loaded as a local file path.
                holder.photo.setImageURI(Uri.fromFile(new File(images.get(position).getImage())));

            } else if (images.get(position).getImage().contains("http")) {
                holder.photo.setImageURI(images.get(position).getImage());
            } else {

                // Any other value is treated as a key and appended to a fixed remote base URL.
                holder.photo.setImageURI("https://media.example/photos/" + images.get(position).getImage());
            }
        } else {

            // Clearing with a null Uri stops a recycled cell from showing the photo of the
            // position it last held.
            holder.photo.setImageURI((Uri) null);
        }

        // Every cell's image gets the same params instance from the caller.
        holder.photo.setLayoutParams(imageParams);

        // Adding 1 makes the label 1-based, so the first cell passes 1 to formatCount.
        holder.countLabel.setText("" + AppUtils.formatCount(context, position + 1));

        // The listener captures this bind's position; rebinding the holder replaces it with the
        // new one.
        holder.photo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                openProfileDialog(position);
            }
        });


        // The options button sends the same dialog request as tapping the photo.
        holder.optionsButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                openProfileDialog(position);
            }
        });
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_profile_gallery, parent, false);

        return new GalleryViewHolder(view);
    }


    public class GalleryViewHolder extends RecyclerView.ViewHolder {

        SimpleDraweeView photo;
        TextView countLabel;
        ImageButton optionsButton;
        RelativeLayout root;

        public GalleryViewHolder(@NonNull View itemView) {

            super(itemView);

            photo = itemView.findViewById(R.id.sdvUserPic);
            countLabel = itemView.findViewById(R.id.tvCount);
            optionsButton = itemView.findViewById(R.id.ibOptions);
            root = itemView.findViewById(R.id.rlMain);
        }
    }


}
