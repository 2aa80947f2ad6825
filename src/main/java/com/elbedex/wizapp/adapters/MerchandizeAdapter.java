/*
 * Shows a horizontal strip of media images followed by one trailing add tile. View type 1 is an
 * image row and type 2 is the add tile, which sits at position items.size(). Every click posts a
 * "calladdmerchandize" ContentItem on the default EventBus: an image sends its own position, and
 * the add tile sends 7. setItems replaces the whole list and redraws every row.
 */
package com.elbedex.wizapp.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.elbedex.SwiftSpar.R;
import com.elbedex.wizapp.models.MediaAttachment;
import com.elbedex.wizapp.utils.ContentItem;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class MerchandizeAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    List<MediaAttachment> items;
    Context context;

    public MerchandizeAdapter(List<MediaAttachment> items, Context context) {
        this.items = items;
        this.context = context;
    }

    public void setItems( List<MediaAttachment> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        // One extra row is counted for the add tile, so 3 images give 4 rows, and a null or empty
        // list gives the single add tile.
        if(items != null && items.size() != 0) {
            return items.size() + 1;
        }
        return 1;
    }

    @Override
    public int getItemViewType(int position) {
        // With an empty list, position 0 equals size 0, so the only row is typed as the add tile.
        if (items == null || position == items.size()) {
            return 2;
        }
        return 1;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if(getItemViewType(position) == 1) {
            ImageViewHolder viewHolder = (ImageViewHolder) holder;
            viewHolder.image.setImageURI(items.get(position).getUri());
            viewHolder.image.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The position is captured when the row is bound, so the posted index is the
                    // row's position at its last bind.
                    EventBus.getDefault().post(new ContentItem("calladdmerchandize", position));
                }
            });
        } else {
            AddImageViewHolder viewHolder = (AddImageViewHolder) holder;
            // The add button is hidden only when exactly six items exist; any other count,
            // including a null list, shows it.
            if(items != null && items.size() == 6) {
                viewHolder.addButton.setVisibility(View.GONE);
            } else {
                viewHolder.addButton.setVisibility(View.VISIBLE);
            }
            viewHolder.addButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Posts the fixed index 7 instead of a row position, unlike the image click
                    // above.
                    EventBus.getDefault().post(new ContentItem("calladdmerchandize", 7));
                }
            });
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Type 1 inflates the image layout; any other type falls through to the add-tile layout.
        if(viewType == 1) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_horizontal_merchandize, parent, false);
            return new ImageViewHolder(view);
        }
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_add, parent, false);
        return new AddImageViewHolder(view);
    }

    public class ImageViewHolder extends RecyclerView.ViewHolder {
        SimpleDraweeView image;

        public ImageViewHolder(@NonNull View itemView) {
            super(itemView);
            image = itemView.findViewById(R.id.sdvmechandizeimage);
        }
    }

    public class AddImageViewHolder extends RecyclerView.ViewHolder {
        ImageButton addButton;

        public AddImageViewHolder(@NonNull View itemView) {
            super(itemView);
            addButton = itemView.findViewById(R.id.ibaddimage);
        }
    }
}
