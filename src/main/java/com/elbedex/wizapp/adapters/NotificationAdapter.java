/*
 * Binds notification rows from a list that is also persisted through AppPreferences after each
 * change. Two ids are handled locally: -1 and 0 get fixed texts and the launcher icon, and never
 * show a delete button or call the server. For other rows, a tap sends a read request for unread
 * items and then opens a group, an activity or a profile from the payload, in that order of
 * preference. Read and delete results arrive asynchronously, so the callbacks find the row again
 * by object or by id instead of trusting the original position.
 */
package com.elbedex.wizapp.adapters;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import com.elbedex.SwiftSpar.R;
import com.elbedex.wizapp.activities.ActivityDetailsActivity;
import com.elbedex.wizapp.activities.group.GroupDetailsActivity;
import com.elbedex.wizapp.activities.matching.likes.navigation.MatchingMainNavigator;
import com.elbedex.wizapp.activities.matching.likes.navigation.ProfileNavigator;
import com.elbedex.wizapp.activities.navigation.ProfileImageGalleryNavigator;
import com.elbedex.wizapp.apiClients.ApiClient;
import com.elbedex.wizapp.apiClients.AppConstants;
import com.elbedex.wizapp.models.ActivityPackage;
import com.elbedex.wizapp.models.ApiResponse;
import com.elbedex.wizapp.models.NotificationItem;
import com.elbedex.wizapp.utils.AppPreferences;
import com.elbedex.wizapp.utils.codec.AppUtils;
import com.elbedex.wizapp.utils.status.MatchingStatus;
import com.facebook.drawee.view.SimpleDraweeView;
import com.google.gson.JsonObject;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Notification rows. Unread rows are highlighted; a tap marks the row read and opens what it
 * points at (a profile, a group, an activity). The local rows come first: id 0 asks for more
 * profile photos, id -1 leads to matching. Server rows can be deleted.
 */
public class NotificationAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * The same list is written back to the session after a read or a delete, so the saved copy
     * follows the screen.
     */
    List<NotificationItem> notifications;
    Context context;
    private AppPreferences session;

    /**
     * Every row opens its target as a new screen, so the fragment manager is not needed.
     */
    public NotificationAdapter(List<NotificationItem> notifications, Context context, FragmentManager fragmentManager) {
        this.notifications = notifications;
        this.context = context;
        this.session = new AppPreferences(context);
    }

    @Override
    public int getItemCount() {
        return notifications != null ? notifications.size() : 0;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        NotificationViewHolder vh = (NotificationViewHolder) holder;
        NotificationItem item = notifications.get(position);
        // Ids -1 and 0 select the local rows; every other id is treated as a server row.
        int id = item.getNotificationId();

        if (id == -1) {
            vh.messageText.setText(R.string.notification_matching_status);
            vh.timeText.setText("");
            // Fresco loads the launcher icon from a res: URI built from its resource id.
            vh.userImage.setImageURI(Uri.parse("res:/" + R.mipmap.ic_launcher));
            vh.deleteButton.setVisibility(View.GONE);
        } else if (id == 0) {
            vh.messageText.setText(R.string.notification_upload_pictures);
            vh.timeText.setText("");
            vh.userImage.setImageURI(Uri.parse("res:/" + R.mipmap.ic_launcher));
            vh.deleteButton.setVisibility(View.GONE);
        } else {
            vh.messageText.setText(AppUtils.decodeText(item.getNotificationMessage()));
            vh.timeText.setText(AppUtils.formatTimeAgo(item.getNotificationCreatedAt(), context));
            // A missing or empty picture path falls back to the default avatar.
            if (TextUtils.isEmpty(item.getUserPic())) {
                vh.userImage.setImageURI(Uri.parse("res:/" + R.mipmap.defaultavatar));
            } else {
                vh.userImage.setImageURI(AppUtils.buildImageUri(item.getUserPic()));
            }
            vh.deleteButton.setVisibility(View.VISIBLE);
            // The listener gets the position as of this bind; later removals rebind the following
            // rows so that value is refreshed.
            vh.deleteButton.setOnClickListener(new NotificationDeleteClickListener(this, position));
        }

        // A null or 0 status counts as unread; any other value counts as read and leaves the
        // background transparent.
        boolean unread = item.getNotificationReadStatus() == null || item.getNotificationReadStatus() == 0;
        vh.itemView.setBackgroundColor(ContextCompat.getColor(context, unread ? R.color.notification_unread : android.R.color.transparent));
        // Passes the adapter position at tap time, not the bound position.
        vh.itemView.setOnClickListener(v -> onNotificationClick(vh.getAdapterPosition()));
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View root = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_notification, parent, false);
        return new NotificationViewHolder(root);
    }

    private void onNotificationClick(int position) {
        // NO_POSITION comes back when the row was removed or is waiting for layout, so the tap is
        // dropped.
        if (position == RecyclerView.NO_POSITION) return;
        NotificationItem item = notifications.get(position);
        // The adapter must be built with an Activity context, or this cast throws.
        Activity activity = (Activity) context;
        int id = item.getNotificationId();

        if (id == -1) {
            // The matching row is marked seen in the session and read in memory only; no server
            // request is made for it.
            session.addLocalNotification(MatchingStatus.KEY);
            item.setNotificationReadStatus(1);
            notifyItemChanged(position);
            MatchingMainNavigator.openMainTab(activity, 0);
            return;
        }
        if (id == 0) {
            // The photo row opens the gallery without changing its read state, so it stays
            // highlighted.
            ProfileImageGalleryNavigator.launch(activity);
            return;
        }

        // Only unread rows send a read request; the screen opens right away without waiting for
        // the reply.
        if (item.getNotificationReadStatus() == null || item.getNotificationReadStatus() == 0) {
            markAsRead(position, item);
        }

        ActivityPackage payload = item.getNotification_payload();
        // A group id wins over an activity id, which wins over a friend id; a row with none of
        // them only gets marked read.
        if (payload != null && !TextUtils.isEmpty(payload.getGroupId())) {
            Intent intent = new Intent(activity, GroupDetailsActivity.class);
            intent.putExtra("group_id", payload.getGroupId());
            activity.startActivity(intent);
            activity.overridePendingTransition(R.anim.slide_in_right, R.anim.exit);
        } else if (payload != null && !TextUtils.isEmpty(payload.getActivityId())) {
            JsonObject details = new JsonObject();
            // The activity id must be numeric text, or parseInt throws here.
            details.addProperty("linkup_id", Integer.parseInt(payload.getActivityId()));
            details.addProperty("activity_name", payload.getActivityName());
            Intent intent = new Intent(activity, ActivityDetailsActivity.class);
            intent.putExtra("from", "view");
            intent.putExtra("data", details.toString());
            activity.startActivity(intent);
            activity.overridePendingTransition(R.anim.slide_in_right, R.anim.exit);
        } else if (!TextUtils.isEmpty(item.getNotificationFriendId())) {
            ProfileNavigator.openNotificationProfile(activity, item, 'n');
        }
    }

    private void markAsRead(int position, NotificationItem item) {
        // The row is shown as read only after the server answers OK, never optimistically.
        ApiClient.getAuthenticatedApi().setNotificationStatus(item.getNotificationId()).enqueue(new Callback<ApiResponse>() {
            @Override
            public void onResponse(Call<ApiResponse> call, Response<ApiResponse> response) {
                // A null body throws inside the try and is swallowed, leaving the row unread.
                try {
                    if (response.body().getStatus() == AppConstants.HTTP_OK) {
                        item.setNotificationReadStatus(1);
                        // Clamped so the counter never drops below 0, e.g. a count of 0 stays 0
                        // instead of becoming -1.
                        session.setUnreadNotificationsCount(Math.max(0, session.getUnreadNotificationsCount() - 1));
                        session.setUserNotifications(notifications);
                        // Looks the item up again because the list may have changed while the
                        // request was in flight.
                        notifyItemChanged(notifications.indexOf(item));
                    }
                } catch (Exception e) {
                }
            }

            // A failed request leaves the row unread, so a later tap sends it again.
            @Override
            public void onFailure(Call<ApiResponse> call, Throwable t) {
            }
        });
    }

    /**
     * Deletes the row on the server and, once done, from the list and the saved copy.
     */
    void removeNotification(int position, Integer notificationId) {
        // The row is found again by id once the server replies, since the list may have shifted
        // during the request.
        ApiClient.getAuthenticatedApi().deleteNotification(notificationId).enqueue(new Callback<ApiResponse>() {
            @Override
            public void onResponse(Call<ApiResponse> call, Response<ApiResponse> response) {
                try {
                    if (response.body().getStatus() == AppConstants.HTTP_OK) {
                        int index = -1;
                        for (int i = 0; i < notifications.size(); i++) {
                            if (notificationId.equals(notifications.get(i).getNotificationId())) {
                                index = i;
                                break;
                            }
                        }
                        if (index != -1) {
                            notifications.remove(index);
                            notifyItemRemoved(index);
                            // Rebinds every row after the removed one so each delete listener
                            // receives its new position.
                            notifyItemRangeChanged(index, notifications.size());
                            session.setUserNotifications(notifications);
                        }
                    } else {
                        // For a non-OK status, the server's own message is shown and the row
                        // stays.
                        Toast.makeText(context, response.body().getMessage(), Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {
                    // Any exception in handling the reply, such as a null body, shows the
                    // connection-timeout text.
                    Toast.makeText(context, context.getString(R.string.conn_timeout), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<ApiResponse> call, Throwable t) {
                Toast.makeText(context, context.getString(R.string.conn_timeout), Toast.LENGTH_SHORT).show();
            }
        });
    }

    public class NotificationViewHolder extends RecyclerView.ViewHolder {

        SimpleDraweeView userImage;
        TextView messageText;
        TextView timeText;
        ImageView deleteButton;

        public NotificationViewHolder(View root) {
            super(root);
            userImage = root.findViewById(R.id.sdvnotificationuser);
            messageText = root.findViewById(R.id.tvnotificationmsg);
            timeText = root.findViewById(R.id.tvnotificationtime);
            deleteButton = root.findViewById(R.id.ivdeletenotification);
        }
    }
}
