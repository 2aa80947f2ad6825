/*
 * Binds each UserComment to a row of picture, decoded full name, decoded text and relative time,
 * with each value passing through an AppUtils helper. The rows ignore taps, and setComments swaps
 * in a new list.
 */
package com.elbedex.wizapp.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.elbedex.SwiftSpar.R;
import com.elbedex.wizapp.models.UserComment;
import com.elbedex.wizapp.utils.codec.AppUtils;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.List;

/**
 * The comments of a user's feed post (ShowCommentsActivity outside the group feeds): author
 * picture and name, the comment and how long ago it was written. The group feeds use
 * CommentAdapter, which reads FeedComment.
 */
public class CommentsAdapter extends RecyclerView.Adapter<CommentsAdapter.CommentViewHolder> {

    /**
     * Used only to format how long ago a comment was written.
     */
    private Context context;
    private List<UserComment> comments;

    public CommentsAdapter(Context context, List<UserComment> comments) {
        this.context = context;
        this.comments = comments;
    }

    public void setComments(List<UserComment> comments) {
        this.comments = comments;
        // Every row rebinds for the new list.
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty.
        return comments == null ? 0 : comments.size();
    }

    @Override
    public void onBindViewHolder(CommentViewHolder vh, int position) {
        UserComment comment = comments.get(position);
        vh.image.setImageURI(AppUtils.toImageUriOrNull(comment.getUser_pic()));
        // The two name parts are joined first and then decoded once as a whole string.
        vh.name.setText(AppUtils.decodeText(AppUtils.joinNonEmpty(comment.getFirst_name(), comment.getLast_name())));
        vh.commentText.setText(AppUtils.decodeText(comment.getComment()));
        // Only a null time skips the formatter and shows nothing; an empty string still goes to
        // formatTimeAgo.
        vh.time.setText(comment.getComment_time() == null ? "" : AppUtils.formatTimeAgo(comment.getComment_time(), context));
    }

    @Override
    public CommentViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The parent supplies layout params without attaching the view.
        return new CommentViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_comments, parent, false));
    }

    /**
     * Static because it uses no adapter state.
     */
    static class CommentViewHolder extends RecyclerView.ViewHolder {
        SimpleDraweeView image;
        TextView name, commentText, time;

        CommentViewHolder(View root) {
            super(root);
            image = root.findViewById(R.id.sdvUser);
            name = root.findViewById(R.id.tvname);
            commentText = root.findViewById(R.id.tvcomment);
            time = root.findViewById(R.id.tvtime);
        }
    }
}
