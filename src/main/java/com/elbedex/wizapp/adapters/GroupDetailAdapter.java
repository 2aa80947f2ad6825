/*
 * Builds the group screen as one list: position 0 is always the header, and position p from 1 on
 * shows feeds entry p - 1. The composer's state lives in the pickedImage and composerText fields,
 * so it outlasts the header holder being rebound or recycled. The activity changes that state
 * through setPickedImage and setGroupDetail, and the header's listeners change it directly. Post
 * rows send likes straight to the server and open the likes and comments screens with the post id.
 */
package com.elbedex.wizapp.adapters;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.elbedex.SwiftSpar.R;
import com.elbedex.wizapp.activities.ShowCommentsActivity;
import com.elbedex.wizapp.activities.ShowLikesActivity;
import com.elbedex.wizapp.apiClients.ApiClient;
import com.elbedex.wizapp.apiClients.AppConstants;
import com.elbedex.wizapp.models.ActivityGroupDetailDataModel;
import com.elbedex.wizapp.models.ApiResponse;
import com.elbedex.wizapp.models.FeedModel;
import com.elbedex.wizapp.utils.codec.AppUtils;
import com.elbedex.wizapp.utils.ContentItem;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The rows of ActivityGroupDetailActivity: first the group itself (picture, name, description,
 * location, the members preview and, for its admin, the pending requests) with the post composer,
 * then one row per feed post. The composer reports to the activity through ContentItem events:
 * "feedmsg" (the text, in url), "rlphotosclicked", "rlcheckinclicked", "ibcrossclicked" and
 * "tvpostclicked". A post row likes the post, and opens its likes and its comments.
 */
public class GroupDetailAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * View types returned by getItemViewType and tested in onCreateViewHolder.
     */
    private static final int VIEW_TYPE_HEADER = 0, VIEW_TYPE_FEED = 1;

    /**
     * Never null after construction, since a null argument becomes an empty list.
     */
    private List<FeedModel> feeds;
    private Context context;
    /**
     * The current user's id, compared with the group admin's id and sent with each like.
     */
    private int userId;
    private ActivityGroupDetailDataModel group;
    private FragmentManager fragmentManager;
    /**
     * The picture chosen for the next post; null hides the composer preview.
     */
    private Uri pickedImage;
    /** The composer's text, which every bind of the header shows (a recycled header holder keeps an old one). */
    private String composerText = "";

    /**
     * from is the screen's source ("grouplists", "groupsinglefeed", or empty after a server
     * load); the rows look the same for each.
     */
    public GroupDetailAdapter(List<FeedModel> feeds, Context context, int userId, ActivityGroupDetailDataModel group,
                              String from, FragmentManager fragmentManager) {
        this.feeds = feeds == null ? new ArrayList<>() : feeds;
        this.context = context;
        this.userId = userId;
        this.group = group;
        this.fragmentManager = fragmentManager;
    }

    public void setGroupDetail(ActivityGroupDetailDataModel group) {
        // Only position 0 is redrawn, because only the header shows group data.
        this.group = group;
        notifyItemChanged(0);
    }

    /**
     * A null uri comes after a post went out: the composer's picture preview and text are cleared.
     */
    public void setPickedImage(Uri uri, int position) {
        pickedImage = uri;
        if (uri == null) composerText = "";
        // The position should be 0, since bindHeader is the only place the preview and text are
        // drawn.
        notifyItemChanged(position);
    }

    @Override
    public int getItemCount() {
        // One header plus one row per post, so the header shows even with no posts.
        return 1 + feeds.size();
    }

    @Override
    public int getItemViewType(int position) {
        return position == 0 ? VIEW_TYPE_HEADER : VIEW_TYPE_FEED;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        if (viewType == VIEW_TYPE_HEADER) {
            return new HeaderViewHolder(inflater.inflate(R.layout.item_group_detail_header, parent, false));
        }
        return new FeedViewHolder(inflater.inflate(R.layout.item_group_feed, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Feed rows are offset past the header; e.g. position 3 binds feeds.get(2).
        if (holder instanceof HeaderViewHolder) {
            bindHeader((HeaderViewHolder) holder);
        } else {
            bindFeed((FeedViewHolder) holder, position - 1);
        }
    }

    private void bindHeader(HeaderViewHolder vh) {
        // While the group is null, the group views keep whatever they showed before, but the
        // composer part is still bound below.
        if (group != null) {
            vh.name.setText(AppUtils.decodeText(group.getGroupName()));
            vh.description.setText(group.getGroupDescription() == null ? "" : AppUtils.decodeText(group.getGroupDescription()));
            // An online group (type not 0) shows its link. Otherwise AppUtils formats the
            // location, given whether getLocationLater() is 1.
            vh.location.setText(group.getOnlineType() != 0 ? group.getOnlineLink() : AppUtils.formatLocation(context, group, group.getLocationLater() == 1));
            Glide.with(context).load(group.getGroupImage()).placeholder(R.drawable.group_image_placeholder).into(vh.image);
            // Admin status compares the group's admin id with the current user id.
            boolean admin = group.getGroupAdmin() == userId;
            // A new members adapter is made on every header bind; admins get mode "show" and
            // everyone else "view".
            vh.members.setAdapter(new GroupMembersAdapter(context, group.getGroupMembers(), admin ? "show" : "view",
                    group.getGroup_pending_members(), group.getGroupId(), group, fragmentManager, ""));
            // The requests section shows only for an admin with at least one pending member, and
            // stays hidden when that list is null or empty.
            boolean hasRequests = admin && group.getGroup_pending_members() != null && !group.getGroup_pending_members().isEmpty();
            vh.requestsTitle.setVisibility(hasRequests ? View.VISIBLE : View.GONE);
            vh.requests.setVisibility(hasRequests ? View.VISIBLE : View.GONE);
            if (hasRequests) {
                // The pending list serves both as the rows and as the pending argument, in mode
                // "requests".
                vh.requests.setAdapter(new GroupMembersAdapter(context, group.getGroup_pending_members(), "requests",
                        group.getGroup_pending_members(), group.getGroupId(), group, fragmentManager, ""));
            }
        }
        vh.pickedImageLayout.setVisibility(pickedImage == null ? View.GONE : View.VISIBLE);
        if (pickedImage != null) vh.pickedImageView.setImageURI(pickedImage);
        // Comparing first avoids setText firing the text watcher, which would post "feedmsg" again
        // on every rebind.
        if (!vh.message.getText().toString().equals(composerText)) vh.message.setText(composerText);
    }

    private void bindFeed(FeedViewHolder vh, int index) {
        FeedModel feed = feeds.get(index);
        // The two name parts are joined first and then decoded once.
        vh.name.setText(AppUtils.decodeText(AppUtils.joinNonEmpty(feed.getFirstName(), feed.getLastName())));
        vh.message.setText(feed.getFeedMessage() == null ? "" : AppUtils.decodeText(feed.getFeedMessage()));
        vh.location.setText(feed.getFeedLocation() == null ? "" : AppUtils.decodeText(feed.getFeedLocation()));
        // The image view is hidden for a null or empty picture name, and Glide loads only when
        // there is one.
        boolean hasImage = feed.getFeedImage() != null && !feed.getFeedImage().isEmpty();
        vh.image.setVisibility(hasImage ? View.VISIBLE : View.GONE);
        if (hasImage) Glide.with(context).load(AppUtils.buildImageUri(feed.getFeedImage())).into(vh.image);
        // A null post id becomes 0 for the like call and both screens.
        int feedId = feed.getFeedId() == null ? 0 : feed.getFeedId();
        // The like is sent with the post id and user id, and nothing in the row changes locally.
        // Only failure is reported: a missing body, a status other than HTTP_OK or a network error
        // shows the error message.
        vh.like.setOnClickListener(v -> ApiClient.getAuthenticatedApi().likeUnlikeGroupFeeds(feedId, userId).enqueue(new Callback<ApiResponse>() {
            @Override
            public void onResponse(Call<ApiResponse> call, Response<ApiResponse> response) {
                if (response.body() == null || response.body().getStatus() != AppConstants.HTTP_OK) {
                    AppUtils.showErrorMessage(context);
                }
            }

            @Override
            public void onFailure(Call<ApiResponse> call, Throwable t) {
                AppUtils.showErrorMessage(context);
            }
        }));
        vh.likes.setOnClickListener(v -> {
            Intent intent = new Intent(context, ShowLikesActivity.class);
            // The likes screen gets from "groupfeeds" and the post id.
            intent.putExtra("from", "groupfeeds");
            intent.putExtra("feed_id", feedId);
            context.startActivity(intent);
        });
        vh.comments.setOnClickListener(v -> {
            Intent intent = new Intent(context, ShowCommentsActivity.class);
            intent.putExtra("from", "groupfeeds");
            intent.putExtra("feed_id", feedId);
            // The index into feeds, one less than the adapter position of this row.
            intent.putExtra("position", index);
            context.startActivity(intent);
        });
    }

    /**
     * Not static because its listeners write pickedImage and composerText in the adapter.
     */
    class HeaderViewHolder extends RecyclerView.ViewHolder {
        ImageView image, pickedImageView;
        TextView name, description, location, requestsTitle;
        RecyclerView members, requests;
        EditText message;
        View pickedImageLayout;

        HeaderViewHolder(View root) {
            super(root);
            image = root.findViewById(R.id.iv_group_image);
            name = root.findViewById(R.id.tv_group_name);
            description = root.findViewById(R.id.tv_description);
            location = root.findViewById(R.id.tv_location);
            members = root.findViewById(R.id.rv_members);
            requestsTitle = root.findViewById(R.id.tv_requests_title);
            requests = root.findViewById(R.id.rv_requests);
            message = root.findViewById(R.id.et_post);
            pickedImageLayout = root.findViewById(R.id.rl_picked_image);
            pickedImageView = root.findViewById(R.id.iv_picked_image);
            ImageButton cross = root.findViewById(R.id.ib_cross);

            // Registered once when the holder is created, so binds never stack extra watchers.
            message.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    // Stored before the event is posted, so a later rebind puts the same text
                    // back.
                    composerText = s.toString();
                    EventBus.getDefault().post(new ContentItem("feedmsg", s.toString()));
                }

                @Override
                public void afterTextChanged(Editable s) {
                }
            });
            root.findViewById(R.id.rl_photos).setOnClickListener(v -> EventBus.getDefault().post(new ContentItem("rlphotosclicked")));
            root.findViewById(R.id.rl_checkin).setOnClickListener(v -> EventBus.getDefault().post(new ContentItem("rlcheckinclicked")));
            // Clears the picture and hides the preview at once, without waiting for a rebind, then
            // tells the activity; composerText is kept.
            cross.setOnClickListener(v -> {
                pickedImage = null;
                pickedImageLayout.setVisibility(View.GONE);
                EventBus.getDefault().post(new ContentItem("ibcrossclicked"));
            });
            root.findViewById(R.id.tv_post).setOnClickListener(v -> EventBus.getDefault().post(new ContentItem("tvpostclicked")));
        }
    }

    /**
     * Static because it holds only views.
     */
    static class FeedViewHolder extends RecyclerView.ViewHolder {
        TextView name, message, location, like, likes, comments;
        ImageView image;

        FeedViewHolder(View root) {
            super(root);
            name = root.findViewById(R.id.tv_name);
            message = root.findViewById(R.id.tv_message);
            location = root.findViewById(R.id.tv_location);
            image = root.findViewById(R.id.iv_feed_image);
            like = root.findViewById(R.id.tv_like);
            likes = root.findViewById(R.id.tv_likes);
            comments = root.findViewById(R.id.tv_comments);
        }
    }
}
