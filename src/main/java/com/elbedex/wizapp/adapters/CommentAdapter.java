/*
 * Renders feed comments with an avatar, the author's name, the decoded comment text and a relative
 * age. The selected language is read once from AppPreferences in the constructor and sets the
 * locale used to parse timestamps. onBindViewHolder picks the avatar source, then works out the
 * age from the comment's creation time against the current clock.
 */
package com.elbedex.wizapp.adapters;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.elbedex.SwiftSpar.R;
import com.elbedex.wizapp.models.FeedComment;
import com.elbedex.wizapp.utils.AppPreferences;
import com.elbedex.wizapp.utils.codec.AppUtils;
import com.facebook.drawee.view.SimpleDraweeView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

public class CommentAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;
    private List<FeedComment> comments;
    private String language = "en";

    public CommentAdapter(Context context, List<FeedComment> comments){
        this.context = context;
        this.comments = comments;
        language = new AppPreferences(context).getSelectedLanguage();
    }

    public void setComments(List<FeedComment> comments) {
        this.comments = comments;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        if(comments == null || comments.size() == 0){
            return 0;
        } else {
            return comments.size();
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        CommentViewHolder vh = (CommentViewHolder) holder;

        // Blocked authors (flag 1) and authors without a picture both get the same bundled
        // resource image.
        if(comments.get(position).getIs_block() == 1 || TextUtils.isEmpty(comments.get(position).getUserPic())){
            final Uri img = Uri.parse("res:/2131231991");
            vh.image.setImageURI(img);
        } else {
            Uri img;
            // A value containing "http" is taken as a full address; anything else is a key in the
            // storage bucket with a 120x120 size suffix.
            if(comments.get(position).getUserPic().contains("http")) {
                img = Uri.parse(comments.get(position).getUserPic());
            } else {
                img = Uri.parse("https://s3-us-west-2.amazonaws.com/swift-spar/"
                        + comments.get(position).getUserPic() + "&w=120&h=120");
            }
            vh.image.setImageURI(img);
        }

        vh.name.setText(comments.get(position).getFirstName() + " " +  comments.get(position).getLastName());
        vh.commentText.setText(AppUtils.decodeText(comments.get(position).getCommentText()));

        // Stays "0" when the timestamp is missing or fails to parse.
        String calculateTime ="0";
        if(comments.get(position).getCommentCreatedOn() != null) {
            // Turns the ISO form yyyy-MM-ddTHH:mm:ss.000Z into the space-separated form the
            // formatter below expects.
            String text = comments.get(position).getCommentCreatedOn().replace("T"," ").replace(".000Z", "");

            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd' 'HH:mm:ss", new Locale(language));
            // The trailing Z marks UTC, so parsing in GMT keeps the difference correct in any
            // device time zone.
            format.setTimeZone(TimeZone.getTimeZone("GMT"));
            Date tStamp;

            try {
                tStamp = format.parse(text);
                Date today = new Date();
                long diff = today.getTime() - tStamp.getTime();

                // Integer division truncates each unit, for example 90,000,000 ms gives 25 hours
                // and 1 day ("1 Days ago"), 5,400,000 ms gives 1 hour, and 30,000 ms gives 0
                // minutes ("0 Minute ago").
                long days = ((diff / 1000) / 60) / 60 / 24;
                long hours = ((diff / 1000) / 60) / 60;
                long mins = (diff / 1000) / 60;

                if (days >= 1) {
                    calculateTime = days + " Days ago";
                } else if (hours > 0){
                    calculateTime = hours + " Hours ago";
                } else if (mins <= 1){
                    calculateTime = mins + " Minute ago";
                } else {
                    calculateTime = mins + " Minutes ago";
                }

            } catch (ParseException e) {
                // A parse failure is only logged, leaving the "0" default text.
                e.printStackTrace();
            }
        }

        vh.time.setText(calculateTime);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View root = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_comments, parent, false);
        RecyclerView.ViewHolder vh = new CommentViewHolder(root);
        return vh;
    }

    /**
     * Holds the row's views, looked up once when the row is inflated.
     */
    public class CommentViewHolder extends RecyclerView.ViewHolder {

        SimpleDraweeView image;
        TextView name, commentText, time;
        View divider;

        public CommentViewHolder(View root) {
            super(root);

            image = root.findViewById(R.id.sdvUser);
            name = root.findViewById(R.id.tvname);
            commentText = root.findViewById(R.id.tvcomment);
            time = root.findViewById(R.id.tvtime);
            divider = root.findViewById(R.id.view);
        }
    }
}
