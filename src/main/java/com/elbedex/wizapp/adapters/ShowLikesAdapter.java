/*
 * Binds FeedModel entries into rows of picture and full name, with no click handling. The picture
 * path goes through toImageUriOrNull, and the name is made by joining first and last name and then
 * decoding the result. A null list yields no rows.
 */
package com.elbedex.wizapp.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.elbedex.SwiftSpar.R;
import com.elbedex.wizapp.models.FeedModel;
import com.elbedex.wizapp.utils.codec.AppUtils;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.List;

/**
 * Read-only list of the users who liked a group feed post (ShowLikesActivity): picture and full
 * name, as LikesAdapter shows them for the other likes.
 */
public class ShowLikesAdapter extends RecyclerView.Adapter<ShowLikesAdapter.LikeViewHolder> {

    private List<FeedModel> likes;
    private Context context;

    public ShowLikesAdapter(List<FeedModel> likes, Context context) {
        this.likes = likes;
        this.context = context;
    }

    @Override
    public int getItemCount() {
        // A null list shows an empty screen.
        return likes == null ? 0 : likes.size();
    }

    @Override
    public void onBindViewHolder(LikeViewHolder vh, int position) {
        FeedModel like = likes.get(position);
        vh.image.setImageURI(AppUtils.toImageUriOrNull(like.getUserPic()));
        // Names are joined before decoding, so the decode runs once on the whole display name.
        vh.name.setText(AppUtils.decodeText(AppUtils.joinNonEmpty(like.getFirstName(), like.getLastName())));
    }

    @Override
    public LikeViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new LikeViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_show_likes, parent, false));
    }

    /**
     * Static, so holders keep no reference to the adapter.
     */
    static class LikeViewHolder extends RecyclerView.ViewHolder {
        TextView name;
        SimpleDraweeView image;

        LikeViewHolder(View root) {
            super(root);
            image = root.findViewById(R.id.sdvlike);
            name = root.findViewById(R.id.tvname);
        }
    }
}
