/*
 * Backs a RecyclerView of group cards, plus one trailing footer row when hasMore is set. Each card
 * binds through GroupActivityViewHolder with a listener. Its callbacks look up the row index at
 * click time and pass it to likeGroup, joinGroup, muteGroup or the options menu, and the menu
 * leads to share, edit, report, a confirm sheet for leave and delete, or a map link. The network
 * methods change the model object held in the list, redraw that row with notifyItemChanged and
 * post an EventBus event. A failed like or join also redraws, so the row is rebound from its
 * unchanged model. The public mutators edit the same groups list the caller passed in, which is
 * shared rather than copied.
 */
package com.elbedex.wizapp.activities.profile.update0422.activitylist;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import com.elbedex.SwiftSpar.R;
import com.elbedex.wizapp.activities.OtherUserPrfileGroupActivity;
import com.elbedex.wizapp.activities.group.EditGroupActivity;
import com.elbedex.wizapp.activities.group.GroupDetailsActivity;
import com.elbedex.wizapp.activities.profile.update0422.activitylist.viewholder.GroupActivityViewHolder;
import com.elbedex.wizapp.activities.profile.update0422.dialogs.GroupMenuDialogs;
import com.elbedex.wizapp.apiClients.ApiClient;
import com.elbedex.wizapp.apiClients.AppConstants;
import com.elbedex.wizapp.binding.GroupActivityItemBinding;
import com.elbedex.wizapp.models.ActivityGroupDetailDataModel;
import com.elbedex.wizapp.models.ApiResponse5;
import com.elbedex.wizapp.models.activity.ActivityDetailResponse;
import com.elbedex.wizapp.report.GroupReportHelper;
import com.elbedex.wizapp.utils.AppPreferences;
import com.elbedex.wizapp.utils.codec.AppUtils;
import com.elbedex.wizapp.utils.codec.ViewAnimator;
import com.elbedex.wizapp.utils.events.AnalyticsEvent;
import com.elbedex.wizapp.utils.events.GroupStatusChangedEvent;
import com.elbedex.wizapp.utils.events.MuteStatusEvent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Lists community (group) cards, with an optional "see more" footer row when hasMore is set. The
 * card opens the group's detail; like, join and the options menu (share, edit, report, leave,
 * mute, delete, navigate) act on the server, change the row in place and post EventBus events so
 * the other group lists can follow.
 *
 * Status of the viewer in a group: 1 owner, 2 member, 3 invited, 4 not a member (may join),
 * 5 join requested, 6 invitation declined.
 */
public class GroupActivityAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * The footer type is used only for the index just past the last group, and only while hasMore
     * is true.
     */
    private static final int VIEW_TYPE_ITEM = 1, VIEW_TYPE_SEE_MORE = 2;

    private Context context;
    private AppPreferences prefs;
    private List<ActivityGroupDetailDataModel> groups;
    private boolean hasMore;
    /**
     * name and friendId are read only by openAll, which passes them on as extras of the full-list
     * screen.
     */
    private String name = "";
    private int friendId;

    public GroupActivityAdapter(List<ActivityGroupDetailDataModel> groups, Context context) {
        // Short form with no footer, an empty name and friendId 0.
        this(groups, context, false, "", 0, false);
    }

    /**
     * The profile's form: another user's communities (fromProfile), whose "see more" row opens the
     * full list under that user's name.
     */
    public GroupActivityAdapter(List<ActivityGroupDetailDataModel> groups, Context context, boolean hasMore, String name, int friendId, boolean fromProfile) {
        this.groups = groups;
        this.context = context;
        this.hasMore = hasMore;
        this.name = name;
        this.friendId = friendId;
        // prefs supplies the viewer's saved latitude and longitude for the map link, and the
        // my-groups counter that leaveGroup lowers.
        prefs = new AppPreferences(context);
    }

    /**
     * Returns the live list, not a copy.
     */
    public List<ActivityGroupDetailDataModel> getGroups() {
        return groups;
    }

    /**
     * New rows go at the old end, which is where the footer sat. For example, with 3 groups and a
     * footer at 3, appending 2 inserts rows 3 and 4, and the footer moves to 5. A null or empty
     * batch is ignored.
     */
    public void appendGroups(List<ActivityGroupDetailDataModel> items) {
        if (items == null || items.isEmpty()) return;
        int position = groups.size();
        groups.addAll(items);
        notifyItemRangeInserted(position, items.size());
    }

    /**
     * After clearing, getItemCount returns 0 even with hasMore, so the footer goes as well.
     */
    public void clearGroups() {
        groups.clear();
        notifyDataSetChanged();
    }

    /**
     * The incoming object is changed in place: it takes the history and archive values of the row
     * it replaces. The position must be a valid group index, and a null group is ignored.
     */
    public void replaceGroup(int position, ActivityGroupDetailDataModel group) {
        if (group == null) return;
        // The list flags are the list's own, not the sender's.
        group.setHistory(groups.get(position).getHistory());
        group.setArchive(groups.get(position).getArchive());
        groups.set(position, group);
        notifyItemChanged(position);
    }

    public void removeGroup(int position) {
        groups.remove(position);
        notifyItemRemoved(position);
        // Each card is bound with its position, so every later group row is rebound to get its new
        // index. The count leaves out the footer: with 5 groups, removing index 1 marks rows 1 to
        // 3 changed (4 - 1 = 3 rows).
        notifyItemRangeChanged(position, groups.size() - position);
    }

    /**
     * This and the three update methods below only set the model field and redraw; they do no
     * bounds check, so position must index a group.
     */
    public void updateGroupStatus(int position, int status) {
        groups.get(position).setStatus(status);
        notifyItemChanged(position);
    }

    public void updateMuteStatus(int position, int muteStatus) {
        groups.get(position).setMuteStatus(muteStatus);
        notifyItemChanged(position);
    }

    public void updateLikeState(int position, int liked, int likes) {
        groups.get(position).set_liked(liked);
        groups.get(position).setLikeCount(likes);
        notifyItemChanged(position);
    }

    public void updateReportedStatus(int position, int reported) {
        groups.get(position).set_reported(reported);
        notifyItemChanged(position);
    }

    @Override
    public int getItemCount() {
        // With no groups the footer is not shown on its own.
        if (groups == null || groups.isEmpty()) return 0;
        return hasMore ? groups.size() + 1 : groups.size();
    }

    @Override
    public int getItemViewType(int position) {
        return hasMore && position == groups.size() ? VIEW_TYPE_SEE_MORE : VIEW_TYPE_ITEM;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType == VIEW_TYPE_ITEM) {
            return new GroupActivityViewHolder(GroupActivityItemBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false));
        }
        // Any type other than the item type gets the footer layout.
        return new SeeMoreViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.see_more_layout, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (getItemViewType(position) == VIEW_TYPE_SEE_MORE) {
            ((SeeMoreViewHolder) holder).rlMain.setOnClickListener(v -> openAll());
            return;
        }
        ActivityGroupDetailDataModel group = groups.get(position);
        ((GroupActivityViewHolder) holder).bind(group, position, new GroupActivityViewHolder.GroupActivityListener() {
            @Override
            public void onLikeClicked(View button, View progressBar) {
                // The like button is swapped for a spinner. The next rebind, after success or
                // failure, redraws the row from its model.
                button.setVisibility(View.GONE);
                progressBar.setVisibility(View.VISIBLE);
                // The index is read at tap time rather than using the bound position, because rows
                // may have moved since binding.
                likeGroup(holder.getAdapterPosition());
            }

            @Override
            public void onJoinClicked(View button, View progressBar) {
                ViewAnimator.bounceFadeIn(button);
                // The network check comes before the button is hidden, so with no network the
                // button stays as it was.
                if (!AppUtils.isNetworkAvailable(context)) {
                    AppUtils.showMessage(context, context.getString(R.string.networknotavail));
                    return;
                }
                button.setVisibility(View.GONE);
                progressBar.setVisibility(View.VISIBLE);
                joinGroup(holder.getAdapterPosition());
            }

            @Override
            public void onOptionsClicked(View button) {
                ViewAnimator.bounceFadeIn(button);
                // The index is taken once, when the menu opens, and reused for whichever item is
                // picked later.
                int index = holder.getAdapterPosition();
                GroupMenuDialogs.createMenu(context, groups.get(index), button, item -> onMenuItemSelected(index, item)).show();
            }

            @Override
            public void onDetailsClicked(View card) {
                ViewAnimator.bounceFadeIn(card);
                Intent intent = new Intent(context, GroupDetailsActivity.class);
                // The row model itself goes as the parcel extra, the same key the edit screen
                // receives.
                intent.putExtra("group_details", groups.get(holder.getAdapterPosition()));
                context.startActivity(intent);
            }

            @Override
            public void onMuteClicked(View button) {
                ViewAnimator.bounceFadeIn(button);
                // The row's mute icon shows only while muted, so tapping it unmutes (2).
                muteGroup(holder.getAdapterPosition(), 2);
            }
        });
    }

    private void openAll() {
        Intent intent = new Intent(context, OtherUserPrfileGroupActivity.class);
        intent.putExtra("from", "group");
        // The list is copied into an ArrayList, as the parcelable-list extra requires.
        intent.putParcelableArrayListExtra("list", new ArrayList<>(groups));
        intent.putExtra("name", name);
        intent.putExtra("friendId", friendId);
        context.startActivity(intent);
    }

    /**
     * Menu ids as GroupMenuDialogs builds them: 2 share, 3 edit, 4 report, 5 leave, 6 mute toggle,
     * 7 delete, 8 navigate.
     */
    private boolean onMenuItemSelected(int position, MenuItem item) {
        // The method always returns true, so every click counts as handled, even for an id with no
        // case. Cases 2 and 4 cast context to Activity, so the adapter must be built with an
        // Activity context for them.
        ActivityGroupDetailDataModel group = groups.get(position);
        switch (item.getItemId()) {
            case 2:
                new GroupReportHelper((Activity) context).shareGroup(group);
                break;
            case 3:
                Intent intent = new Intent(context, EditGroupActivity.class);
                intent.putExtra("group_details", group);
                context.startActivity(intent);
                break;
            case 4:
                new GroupReportHelper((Activity) context).showReportDialog(group.getGroupId(), group.is_reported() == 1);
                break;
            case 5:
                // The "#1$" token in the string resource is replaced with the decoded group name;
                // delete (case 7) does the same.
                showConfirmSheet(position, context.getString(R.string.sure_leave_community).replace("#1$", AppUtils.decodeText(group.getGroupName())), false);
                break;
            case 6:
                // The server takes 1 to mute and 2 to unmute.
                muteGroup(position, group.getMuteStatus() == 0 ? 1 : 2);
                // A mute status of 0 sends 1; any other value sends 2.
                break;
            case 7:
                showConfirmSheet(position, context.getString(R.string.sure_delete_community).replace("#1$", AppUtils.decodeText(group.getGroupName())), true);
                break;
            case 8:
                // Builds a Google Maps directions URL from the viewer's saved coordinates (saddr)
                // to the group's coordinates (daddr).
                Intent mapIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://maps.google.com/maps?saddr=" + prefs.getLatitude() + "," + prefs.getLongitude()
                        + "&daddr=" + group.getGroupLat() + "," + group.getGroupLong()));
                context.startActivity(mapIntent);
                break;
        }
        return true;
    }

    /**
     * Bottom-anchored, full-width confirm sheet. Close and the X only dismiss it. Accept leaves it
     * open until leaveGroup or deleteGroup dismiss it in their callbacks, so the sheet stays up
     * while the request runs.
     */
    private void showConfirmSheet(int position, String message, boolean delete) {
        Dialog dialog = new Dialog(context);
        // The transparent window background lets the layout's own background show, and the window
        // changes are made before show().
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        dialog.setContentView(R.layout.layout_leave_activity);
        dialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;
        dialog.setCancelable(true);
        dialog.getWindow().setGravity(Gravity.BOTTOM);
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        AppCompatTextView tvMessage = dialog.findViewById(R.id.tv_message);
        AppCompatImageButton ibClose = dialog.findViewById(R.id.ib_close);
        AppCompatImageView ivAccept = dialog.findViewById(R.id.iv_accept);
        AppCompatTextView tvClose = dialog.findViewById(R.id.tv_close);
        tvMessage.setText(message);
        tvClose.setOnClickListener(v -> dialog.dismiss());
        ibClose.setOnClickListener(v -> dialog.dismiss());
        ivAccept.setOnClickListener(v -> {
            if (delete) deleteGroup(position, dialog);
            else leaveGroup(position, dialog);
        });
        dialog.show();
    }

    /**
     * Every group request carries just group_id; muteGroup adds status to this map.
     */
    private HashMap<String, String> groupParams(int position) {
        HashMap<String, String> params = new HashMap<>();
        params.put("group_id", String.valueOf(groups.get(position).getGroupId()));
        return params;
    }

    /**
     * Sends the opposite of the current liked flag. The lists and counters follow the
     * "group_liked" event (group id, liked flag, like total).
     */
    private void likeGroup(int position) {
        ActivityGroupDetailDataModel group = groups.get(position);
        // liked is the value to send: 0 becomes 1 and any other value becomes 0.
        int liked = group.is_liked() == 0 ? 1 : 0;
        ApiClient.getAuthenticatedApi().likeUserGroup(group.getGroupId(), liked).enqueue(new Callback<ActivityDetailResponse>() {
            @Override
            public void onResponse(Call<ActivityDetailResponse> call, Response<ActivityDetailResponse> response) {
                // On a missing body or a non-OK status the model is unchanged, so the redraw puts
                // the row back as before the tap.
                if (response.body() == null || response.body().getStatus() != AppConstants.HTTP_OK) {
                    notifyItemChanged(position);
                    return;
                }
                // The new total is worked out locally, not read from the response, and kept at
                // zero or above: unliking with a count of 0 gives max(0, -1) = 0.
                int likes = Math.max(0, group.getLikeCount() + (liked == 1 ? 1 : -1));
                group.set_liked(liked);
                group.setLikeCount(likes);
                notifyItemChanged(position);
                EventBus.getDefault().post(new AnalyticsEvent("group_liked", group.getGroupId(), liked, likes, 0));
            }

            @Override
            public void onFailure(Call<ActivityDetailResponse> call, Throwable t) {
                notifyItemChanged(position);
                AppUtils.showMessage(context, context.getString(R.string.conn_timeout));
            }
        });
    }

    /**
     * The server answers with the group as the viewer now sees it: member (2) where the group
     * takes members at once, else requested (5).
     */
    private void joinGroup(int position) {
        ActivityGroupDetailDataModel group = groups.get(position);
        // position is captured now and used in both callbacks to pick the row to redraw.
        ApiClient.getAuthenticatedApi().joinGroup(groupParams(position)).enqueue(new Callback<ApiResponse5>() {
            @Override
            public void onResponse(Call<ApiResponse5> call, Response<ApiResponse5> response) {
                // This checks the HTTP code, unlike likeGroup, which checks the status inside the
                // body.
                if (response.code() != AppConstants.HTTP_OK || response.body() == null) {
                    notifyItemChanged(position);
                    AppUtils.showErrorMessage(context);
                    return;
                }
                ActivityGroupDetailDataModel fresh = response.body().toResponseModel(ActivityGroupDetailDataModel.class);
                // A null parsed model or a status of 0 falls back to 5. For example, a reply with
                // status 0 stores 5 (requested).
                int status = fresh != null && fresh.getStatus() != 0 ? fresh.getStatus() : 5;
                group.setStatus(status);
                // The member count is taken from the server's copy only when one was parsed.
                if (fresh != null) group.setMember_count(fresh.getMember_count());
                notifyItemChanged(position);
                // The first event argument is 1 here and 2 in leaveGroup, which tells listeners
                // which action changed the status.
                EventBus.getDefault().post(new GroupStatusChangedEvent(1, group.getGroupId(), status));
                if (status == 2) {
                    EventBus.getDefault().post(new AnalyticsEvent("group_joined", group.getGroupId()));
                }
            }

            @Override
            public void onFailure(Call<ApiResponse5> call, Throwable t) {
                notifyItemChanged(position);
                AppUtils.showErrorMessage(context);
            }
        });
    }

    private void leaveGroup(int position, Dialog dialog) {
        ActivityGroupDetailDataModel group = groups.get(position);
        // The progress view and the confirm sheet are closed on every outcome. A non-OK code
        // leaves the model as it was and shows no message.
        AppUtils.showProgress(context);
        ApiClient.getAuthenticatedApi().leaveGroup(groupParams(position)).enqueue(new Callback<ApiResponse5>() {
            @Override
            public void onResponse(Call<ApiResponse5> call, Response<ApiResponse5> response) {
                AppUtils.hideProgress();
                dialog.dismiss();
                if (response.code() != AppConstants.HTTP_OK) return;
                // The row stays in the list as not a member (4). The member count is kept at zero
                // or above, and the saved my-groups count drops by one.
                group.setStatus(4);
                group.setMember_count(Math.max(0, group.getMember_count() - 1));
                prefs.setMyGroupsCount(prefs.getMyGroupsCount() - 1);
                notifyItemChanged(position);
                EventBus.getDefault().post(new AnalyticsEvent("group_left"));
                EventBus.getDefault().post(new GroupStatusChangedEvent(2, group.getGroupId(), 4));
            }

            @Override
            public void onFailure(Call<ApiResponse5> call, Throwable t) {
                AppUtils.hideProgress();
                dialog.dismiss();
                AppUtils.showErrorMessage(context);
            }
        });
    }

    /**
     * The row is not removed: its group status is set to 0 and it is redrawn, and the whole model
     * goes out with the deleted event.
     */
    private void deleteGroup(int position, Dialog dialog) {
        ActivityGroupDetailDataModel group = groups.get(position);
        AppUtils.showProgress(context);
        ApiClient.getAuthenticatedApi().deleteGroup(groupParams(position)).enqueue(new Callback<ApiResponse5>() {
            @Override
            public void onResponse(Call<ApiResponse5> call, Response<ApiResponse5> response) {
                AppUtils.hideProgress();
                dialog.dismiss();
                if (response.code() != AppConstants.HTTP_OK) return;
                group.setGroupStatus(0);
                notifyItemChanged(position);
                EventBus.getDefault().post(new AnalyticsEvent("group_deleted", group));
            }

            @Override
            public void onFailure(Call<ApiResponse5> call, Throwable t) {
                AppUtils.hideProgress();
                dialog.dismiss();
                AppUtils.showErrorMessage(context);
            }
        });
    }

    /**
     * status 1 mutes, 2 unmutes.
     */
    private void muteGroup(int position, int status) {
        // status is the value sent to the server, and it maps to the stored mute flag as 1 to 1
        // and anything else to 0. For example, 2 stores 0.
        ActivityGroupDetailDataModel group = groups.get(position);
        HashMap<String, String> params = groupParams(position);
        params.put("status", String.valueOf(status));
        AppUtils.showProgress(context);
        ApiClient.getAuthenticatedApi().muteUnmuteGroup(params).enqueue(new Callback<ApiResponse5>() {
            @Override
            public void onResponse(Call<ApiResponse5> call, Response<ApiResponse5> response) {
                AppUtils.hideProgress();
                // A non-OK code leaves the row unchanged without a message; only onFailure shows
                // an error.
                if (response.code() != AppConstants.HTTP_OK) return;
                group.setMuteStatus(status == 1 ? 1 : 0);
                AppUtils.showMessage(context, context.getString(status == 1 ? R.string.success_msg_community_muted : R.string.success_msg_community_unmuted));
                notifyItemChanged(position);
                // The event carries the mute flag just stored, not the status value sent.
                EventBus.getDefault().post(new MuteStatusEvent(group.getGroupId(), group.getMuteStatus()));
            }

            @Override
            public void onFailure(Call<ApiResponse5> call, Throwable t) {
                AppUtils.hideProgress();
                AppUtils.showErrorMessage(context);
            }
        });
    }

    /**
     * Holds the footer's rl_main root, which the whole footer row uses as its click target.
     */
    static class SeeMoreViewHolder extends RecyclerView.ViewHolder {
        RelativeLayout rlMain;

        SeeMoreViewHolder(View view) {
            super(view);
            rlMain = view.findViewById(R.id.rl_main);
        }
    }
}
