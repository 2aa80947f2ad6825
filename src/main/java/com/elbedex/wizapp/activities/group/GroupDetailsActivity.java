/*
 * Keeps one copy of the group, groupDetailData, as the single source for every view. onCreate
 * takes it from the intent, binds it at once if it already has a name, and always refreshes it
 * with loadGroupDetails, which then loads the member preview. Like, join and mute call the server,
 * update that copy and rebind the views; bindDetails and the update methods work out every
 * visibility from the viewer status and the group status. Changes travel both ways on the default
 * EventBus: this screen posts status, like and mute events and takes in GroupDetailEvent copies
 * from other screens.
 */
package com.elbedex.wizapp.activities.group;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.elbedex.SwiftSpar.R;
import com.elbedex.wizapp.activities.ActivityGroupDetailActivity;
import com.elbedex.wizapp.activities.nav.BaseNavActivity;
import com.elbedex.wizapp.activities.profile.update0422.dialogs.GroupMenuDialogs;
import com.elbedex.wizapp.adapters2.MemberAdapter;
import com.elbedex.wizapp.apiClients.ApiClient;
import com.elbedex.wizapp.apiClients.AppConstants;
import com.elbedex.wizapp.models.ActivityGroupDetailDataModel;
import com.elbedex.wizapp.models.ApiResponse5;
import com.elbedex.wizapp.models.MemberListResponse;
import com.elbedex.wizapp.models.PojoMemberRequest;
import com.elbedex.wizapp.models.activity.ActivityDetailResponse;
import com.elbedex.wizapp.report.GroupReportHelper;
import com.elbedex.wizapp.utils.AppPreferences;
import com.elbedex.wizapp.utils.IntentKeys;
import com.elbedex.wizapp.utils.codec.AppUtils;
import com.elbedex.wizapp.utils.events.AnalyticsEvent;
import com.elbedex.wizapp.utils.events.GroupDetailEvent;
import com.elbedex.wizapp.utils.events.GroupStatusChangedEvent;
import com.elbedex.wizapp.utils.events.MuteStatusEvent;
import com.google.gson.Gson;
import com.mixpanel.android.mpmetrics.MixpanelAPI;

import app.calratro.FlutterEventBridge;

import java.util.ArrayList;
import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The detail of one community (group): what, where, when, its admin and members; like, join (or
 * answer an invitation), the discussion and the posts (ActivityGroupDetailActivity), and from the
 * options menu share, edit and delete (owner), report, leave and mute. The group comes as the "group_details" Parcelable or as the "group_id"
 * String (deep links, notifications, the discussion), and is then refreshed from the server.
 *
 * Status of the viewer: 1 owner, 2 member, 3 invited, 4 not a member, 5 join requested,
 * 6 invitation declined. A group status of 0 means the group was deleted.
 */
public class GroupDetailsActivity extends BaseNavActivity implements View.OnClickListener {
    private static final int MEMBERS_REQUEST_CODE = 301;
    /**
     * EDIT results carry the edited group. MEMBERS results only trigger a reload, whatever their
     * result code.
     */
    private static final int EDIT_REQUEST_CODE = 302;
    /**
     * The avatar row asks for one more than it shows, so it knows when to offer "see more".
     */
    private static final int MEMBERS_PREVIEW_SIZE = 13;

    /**
     * Replaced as a whole by server refreshes, edit results and events, so any code still holding
     * an older reference does not see later changes.
     */
    public ActivityGroupDetailDataModel groupDetailData;
    public MixpanelAPI mixpanelApi;
    public AppPreferences sessionManager;
    public AppCompatTextView addMemberButton;
    public AppCompatImageView adminImage;

    private MemberAdapter membersAdapter;
    private AppCompatImageView ivGroupImage, ivOptions, ivMute, ivLike;
    private AppCompatTextView tvGroupName, tvActivityName, tvMeetingTimes, tvLocation, tvDescription,
            tvAdminName, tvLikes, tvMembers, tvRequests, tvJoin, tvRequested, tvJoined, tvAccept,
            tvDecline, tvDiscussion, tvPosts, tvReported, tvDeleted;
    private View llLike, llInvitation;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_group_details);
        sessionManager = new AppPreferences(this);
        mixpanelApi = MixpanelAPI.getInstance(this, "YOUR_MIXPANEL_TOKEN");

        Intent intent = getIntent();
        // group_details wins when both extras are present.
        if (intent.hasExtra("group_details")) {
            groupDetailData = intent.getParcelableExtra("group_details");
        } else if (intent.hasExtra("group_id")) {
            try {
                // A bare model with only the id set. Its name is unset, so the name check before
                // bindDetails skips binding until the server answers.
                groupDetailData = new ActivityGroupDetailDataModel();
                groupDetailData.setGroupId(Integer.parseInt(intent.getStringExtra("group_id")));
            } catch (NumberFormatException e) {
                groupDetailData = null;
            }
        }
        // Also reached when neither extra is given. Returning right after finish keeps the view
        // setup below from running on a closing screen.
        if (groupDetailData == null) {
            finish();
            return;
        }

        ivGroupImage = findViewById(R.id.iv_group_image);
        ivOptions = findViewById(R.id.iv_options);
        ivMute = findViewById(R.id.iv_mute);
        ivLike = findViewById(R.id.iv_like);
        adminImage = findViewById(R.id.iv_admin_image);
        tvGroupName = findViewById(R.id.tv_group_name);
        tvActivityName = findViewById(R.id.tv_activity_name);
        tvMeetingTimes = findViewById(R.id.tv_meeting_times);
        tvLocation = findViewById(R.id.tv_location);
        tvDescription = findViewById(R.id.tv_description);
        tvAdminName = findViewById(R.id.tv_admin_name);
        tvLikes = findViewById(R.id.tv_likes);
        tvMembers = findViewById(R.id.tv_members);
        tvRequests = findViewById(R.id.tv_requests);
        tvJoin = findViewById(R.id.tv_join);
        tvRequested = findViewById(R.id.tv_requested);
        tvJoined = findViewById(R.id.tv_joined);
        tvAccept = findViewById(R.id.tv_accept);
        tvDecline = findViewById(R.id.tv_decline);
        tvDiscussion = findViewById(R.id.tv_discussion);
        tvPosts = findViewById(R.id.tv_posts);
        tvReported = findViewById(R.id.tv_reported);
        tvDeleted = findViewById(R.id.tv_deleted);
        addMemberButton = findViewById(R.id.tv_add_member);
        llLike = findViewById(R.id.ll_like);
        llInvitation = findViewById(R.id.ll_invitation);
        RecyclerView rvMembers = findViewById(R.id.rv_members);

        findViewById(R.id.iv_back).setOnClickListener(this);
        findViewById(R.id.iv_share).setOnClickListener(this);
        ivOptions.setOnClickListener(this);
        ivMute.setOnClickListener(this);
        llLike.setOnClickListener(this);
        tvJoin.setOnClickListener(this);
        tvAccept.setOnClickListener(this);
        tvDecline.setOnClickListener(this);
        tvMembers.setOnClickListener(this);
        tvRequests.setOnClickListener(this);
        tvDiscussion.setOnClickListener(this);
        tvPosts.setOnClickListener(this);
        addMemberButton.setOnClickListener(this);

        // Tapping any avatar in the preview opens the full member list.
        membersAdapter = new MemberAdapter(this, new ArrayList<>(), position -> openMembers(false, false));
        rvMembers.setAdapter(membersAdapter);

        // A group passed in with a name shows at once; the refresh that follows replaces it.
        if (groupDetailData.getGroupName() != null && !groupDetailData.getGroupName().isEmpty()) bindDetails();
        loadGroupDetails();
        mixpanelApi.track("Group Viewed");
    }

    @Override
    public void onStart() {
        super.onStart();
        // onStart runs on every return to the screen, and EventBus throws on a second register,
        // hence the check. The subscription lasts until onDestroy, so events also arrive while the
        // screen is in the background.
        if (!EventBus.getDefault().isRegistered(this)) EventBus.getDefault().register(this);
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.iv_back) {
            onBackPressed();
        } else if (id == R.id.iv_share) {
            new GroupReportHelper(this).shareGroup(groupDetailData);
        } else if (id == R.id.iv_options) {
            GroupMenuDialogs.createMenu(this, groupDetailData, view, item -> {
                onMenuItemSelected(item.getItemId());
                return true;
            }).show();
        } else if (id == R.id.iv_mute) {
            // The mute icon is visible only while the group is muted, so tapping it sends 2, which
            // unmutes.
            muteGroup(2);
        } else if (id == R.id.ll_like) {
            likeGroup();
        } else if (id == R.id.tv_join) {
            joinGroup();
        } else if (id == R.id.tv_accept) {
            answerInvitation(3);
        } else if (id == R.id.tv_decline) {
            answerInvitation(4);
        } else if (id == R.id.tv_members) {
            openMembers(false, false);
        } else if (id == R.id.tv_requests) {
            openMembers(false, true);
        } else if (id == R.id.tv_add_member) {
            openMembers(true, false);
        } else if (id == R.id.tv_discussion) {
            openDiscussion();
        } else if (id == R.id.tv_posts) {
            openPosts();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // An edit that is cancelled, or that returns no group, leaves the screen as it was.
        if (requestCode == EDIT_REQUEST_CODE && resultCode == RESULT_OK && data != null && data.hasExtra("group_details")) {
            groupDetailData = data.getParcelableExtra("group_details");
            bindDetails();
        } else if (requestCode == MEMBERS_REQUEST_CODE) {
            // Members may have been added, removed or accepted there.
            loadGroupDetails();
        }
    }

    /**
     * Another screen changed this group (members, invitations): show its copy.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(GroupDetailEvent event) {
        // The reference check skips an event that carries this very object. When the incoming copy
        // has status 0, the viewer status held before is put back into it, so the membership views
        // keep their state.
        if (event.getGroupId() == groupDetailData.getGroupId() && event.getGroupDetails() != groupDetailData) {
            int status = groupDetailData.getStatus();
            groupDetailData = event.getGroupDetails();
            if (groupDetailData.getStatus() == 0) groupDetailData.setStatus(status);
            bindDetails();
        }
    }

    /**
     * Menu ids as GroupMenuDialogs builds them: 2 share, 3 edit, 4 report, 5 leave, 6 mute toggle,
     * 7 delete, 8 navigate.
     */
    private void onMenuItemSelected(int itemId) {
        switch (itemId) {
            case 2:
                new GroupReportHelper(this).shareGroup(groupDetailData);
                break;
            case 3:
                Intent intent = new Intent(this, EditGroupActivity.class);
                intent.putExtra("group_details", groupDetailData);
                startActivityForResult(intent, EDIT_REQUEST_CODE);
                break;
            case 4:
                // A group already reported (1) only shows a message; the report sheet does not
                // open.
                if (groupDetailData.is_reported() == 1) {
                    AppUtils.showMessage(this, getString(R.string.community_already_reported));
                } else {
                    showReportDialog();
                }
                break;
            case 5:
                showLeaveDialog(false);
                break;
            case 6:
                // The server takes 1 to mute and 2 to unmute.
                muteGroup(groupDetailData.getMuteStatus() == 0 ? 1 : 2);
                break;
            case 7:
                showLeaveDialog(true);
                break;
            case 8:
                // Asks for directions from the user's stored position to the group's coordinates,
                // as a maps URL in an ACTION_VIEW intent; the system picks the app that opens it.
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://maps.google.com/maps?saddr=" + sessionManager.getLatitude() + ","
                        + sessionManager.getLongitude() + "&daddr=" + groupDetailData.getGroupLat() + "," + groupDetailData.getGroupLong())));
                break;
        }
    }

    /**
     * addMembers opens the page for inviting people; requests opens the join requests (owner).
     */
    private void openMembers(boolean addMembers, boolean requests) {
        Intent intent = new Intent(this, GroupMembersActivity.class);
        intent.putExtra("group_id", groupDetailData.getGroupId());
        // The group admin's id is passed under IntentKeys' activity id key. The archive flag below
        // is true when the group status is 0.
        intent.putExtra(IntentKeys.Companion.getActivityIdKey(), groupDetailData.getGroupAdmin());
        intent.putExtra(IntentKeys.Companion.getStatusKey(), groupDetailData.getStatus());
        intent.putExtra(IntentKeys.Companion.getAddMembersKey(), addMembers);
        intent.putExtra(IntentKeys.Companion.getIsArchiveKey(), groupDetailData.getGroupStatus() == 0);
        intent.putExtra(IntentKeys.Companion.getMemberCountKey(), groupDetailData.getMember_count());
        intent.putExtra(IntentKeys.Companion.getRequestCountKey(), groupDetailData.getRequestCount());
        intent.putExtra("group_details", groupDetailData);
        if (requests) intent.putExtra(IntentKeys.Companion.getNavigateToRequestsKey(), true);
        // Started for a result so that coming back reloads the details and the member preview.
        startActivityForResult(intent, MEMBERS_REQUEST_CODE);
        overridePendingTransition(R.anim.slide_in_right, R.anim.exit);
    }

    private void openDiscussion() {
        Intent intent = new Intent(this, GroupDiscussionsActivity.class);
        intent.putExtra("group_details", groupDetailData);
        intent.putExtra("group_id", groupDetailData.getGroupId());
        intent.putExtra("group_name", groupDetailData.getGroupName());
        intent.putExtra("group_image", groupDetailData.getGroupImage());
        intent.putExtra(IntentKeys.Companion.getIsArchiveKey(), groupDetailData.getGroupStatus() == 0);
        startActivity(intent);
        overridePendingTransition(R.anim.slide_in_right, R.anim.exit);
    }

    /**
     * The community's posts: ActivityGroupDetailActivity takes the group as JSON ("from" grouplists).
     */
    private void openPosts() {
        Intent intent = new Intent(this, ActivityGroupDetailActivity.class);
        intent.putExtra("from", "grouplists");
        // The posts screen gets a JSON copy, so changes it makes do not reach groupDetailData
        // here.
        intent.putExtra("json", new Gson().toJson(groupDetailData));
        startActivity(intent);
        overridePendingTransition(R.anim.slide_in_right, R.anim.exit);
    }

    /**
     * Each request of this screen starts from these params, read from the current copy, so an id
     * taken from a refreshed group is used by later calls.
     */
    private HashMap<String, String> groupParams() {
        HashMap<String, String> params = new HashMap<>();
        params.put("group_id", String.valueOf(groupDetailData.getGroupId()));
        return params;
    }

    private void loadGroupDetails() {
        HashMap<String, String> params = groupParams();
        params.put("timezone", AppUtils.getTimeZone());
        ApiClient.getAuthenticatedApi().getGroupDetails(params).enqueue(new Callback<ApiResponse5>() {
            @Override
            public void onResponse(Call<ApiResponse5> call, Response<ApiResponse5> response) {
                // An answer that arrives after the screen has started finishing is dropped, so the
                // views of a closing screen are not touched.
                if (isFinishing()) return;
                if (response.code() == AppConstants.HTTP_OK && response.body() != null) {
                    ActivityGroupDetailDataModel fresh = response.body().toResponseModel(ActivityGroupDetailDataModel.class);
                    // A body that parses to no group, or to group id 0, leaves the current copy
                    // and the views alone.
                    if (fresh != null && fresh.getGroupId() != 0) {
                        groupDetailData = fresh;
                        bindDetails();
                    }
                } else if (groupDetailData.getGroupName() == null || groupDetailData.getGroupName().isEmpty()) {
                    AppUtils.showErrorMessage(GroupDetailsActivity.this);
                }
                // Members load after the details whether the refresh worked or not, so the preview
                // follows every refresh.
                loadMembers();
            }

            @Override
            public void onFailure(Call<ApiResponse5> call, Throwable t) {
                if (isFinishing()) return;
                AppUtils.showErrorMessage(GroupDetailsActivity.this);
                loadMembers();
            }
        });
    }

    private void loadMembers() {
        HashMap<String, String> params = groupParams();
        params.put("status", "1");
        // Asks for MEMBERS_PREVIEW_SIZE entries from offset 0, with status 1.
        params.put("limit", String.valueOf(MEMBERS_PREVIEW_SIZE));
        params.put("offset", "0");
        ApiClient.getAuthenticatedApi().getGroupMembersAndRequests(params).enqueue(new Callback<ApiResponse5>() {
            @Override
            public void onResponse(Call<ApiResponse5> call, Response<ApiResponse5> response) {
                // Only a 200 answer with a body replaces the preview; anything else, including a
                // failure, keeps the current avatars.
                if (isFinishing() || response.code() != AppConstants.HTTP_OK || response.body() == null) return;
                MemberListResponse members = response.body().toResponseModel(MemberListResponse.class);
                membersAdapter.setMembers(members.getUsers());
            }

            @Override
            public void onFailure(Call<ApiResponse5> call, Throwable t) {
            }
        });
    }

    private void likeGroup() {
        // Toggles the like: is_liked 0 sends 1, and any non-zero value sends 0.
        int liked = groupDetailData.is_liked() == 0 ? 1 : 0;
        ApiClient.getAuthenticatedApi().likeUserGroup(groupDetailData.getGroupId(), liked).enqueue(new Callback<ActivityDetailResponse>() {
            @Override
            public void onResponse(Call<ActivityDetailResponse> call, Response<ActivityDetailResponse> response) {
                // Checks the status field inside the body, not the HTTP code. Nothing changes on
                // screen until the server confirms, and a refusal shows no message.
                if (response.body() == null || response.body().getStatus() != AppConstants.HTTP_OK) return;
                groupDetailData.set_liked(liked);
                // The count moves by one on this screen and never goes below zero: liking at 12
                // gives 13, and unliking at 0 stays 0.
                groupDetailData.setLikeCount(Math.max(0, groupDetailData.getLikeCount() + (liked == 1 ? 1 : -1)));
                // The lists read the group id, the liked flag and the like count from the event.
                EventBus.getDefault().post(new AnalyticsEvent("group_liked", groupDetailData.getGroupId(), liked, groupDetailData.getLikeCount(), 0));
                bindDetails();
            }

            @Override
            public void onFailure(Call<ActivityDetailResponse> call, Throwable t) {
                AppUtils.showErrorMessage(GroupDetailsActivity.this);
            }
        });
    }

    /**
     * The server answers with the group as the viewer now sees it: member where the group takes
     * members at once, else requested.
     */
    private void joinGroup() {
        // The progress shown here is hidden first thing in both callbacks.
        AppUtils.showProgress(this);
        ApiClient.getAuthenticatedApi().joinGroup(groupParams()).enqueue(new Callback<ApiResponse5>() {
            @Override
            public void onResponse(Call<ApiResponse5> call, Response<ApiResponse5> response) {
                AppUtils.hideProgress();
                if (response.code() != AppConstants.HTTP_OK || response.body() == null) {
                    AppUtils.showErrorMessage(GroupDetailsActivity.this);
                    return;
                }
                ActivityGroupDetailDataModel fresh = response.body().toResponseModel(ActivityGroupDetailDataModel.class);
                // Without a usable group in the answer, the viewer is marked as requested (5).
                if (fresh != null && fresh.getGroupId() != 0) groupDetailData = fresh;
                else groupDetailData.setStatus(5);
                // The first argument, 1, is passed as given. The status posted is the one just
                // stored, so listeners see member or requested.
                EventBus.getDefault().post(new GroupStatusChangedEvent(1, groupDetailData.getGroupId(), groupDetailData.getStatus()));
                // Only status 2 counts as joined for analytics; any other status is tracked as a
                // join request.
                if (groupDetailData.getStatus() == 2) {
                    EventBus.getDefault().post(new AnalyticsEvent("group_joined", groupDetailData.getGroupId()));
                    mixpanelApi.track("Group Joined");
                } else {
                    mixpanelApi.track("Group Join Requested");
                }
                bindDetails();
                // The preview reloads because a direct join adds the viewer to the members.
                loadMembers();
            }

            @Override
            public void onFailure(Call<ApiResponse5> call, Throwable t) {
                AppUtils.hideProgress();
                AppUtils.showErrorMessage(GroupDetailsActivity.this);
            }
        });
    }

    /**
     * action 3 accepts the invitation, 4 declines it.
     */
    private void answerInvitation(int action) {
        HashMap<String, String> params = groupParams();
        params.put("status", String.valueOf(action));
        // member_id is the signed-in user's own id, because the viewer is answering an invitation
        // sent to them.
        params.put("member_id", String.valueOf(sessionManager.getUserId()));
        AppUtils.showProgress(this);
        // The answer is handled by GroupStatusCallback, which gets the action and this screen.
        ApiClient.getAuthenticatedApi().acceptRejectGroupRequest(params).enqueue(new GroupStatusCallback(action, this));
    }

    /**
     * status 1 mutes, 2 unmutes.
     */
    private void muteGroup(int status) {
        HashMap<String, String> params = groupParams();
        params.put("status", String.valueOf(status));
        AppUtils.showProgress(this);
        ApiClient.getAuthenticatedApi().muteUnmuteGroup(params).enqueue(new Callback<ApiResponse5>() {
            @Override
            public void onResponse(Call<ApiResponse5> call, Response<ApiResponse5> response) {
                AppUtils.hideProgress();
                // A non-200 answer hides the progress without a message and leaves the mute state
                // as it was.
                if (response.code() != AppConstants.HTTP_OK) return;
                // The request uses 1 to mute and 2 to unmute, while the stored mute status is 1
                // for muted and 0 for unmuted; this maps one onto the other.
                groupDetailData.setMuteStatus(status == 1 ? 1 : 0);
                AppUtils.showMessage(GroupDetailsActivity.this, getString(status == 1 ? R.string.success_msg_community_muted : R.string.success_msg_community_unmuted));
                EventBus.getDefault().post(new MuteStatusEvent(groupDetailData.getGroupId(), groupDetailData.getMuteStatus()));
                updateMembershipViews();
            }

            @Override
            public void onFailure(Call<ApiResponse5> call, Throwable t) {
                AppUtils.hideProgress();
                AppUtils.showErrorMessage(GroupDetailsActivity.this);
            }
        });
    }

    /**
     * Every sheet of this screen shares this setup: transparent background, at the bottom, full
     * width, height wrapped to its content, and cancelable with back.
     */
    private Dialog bottomSheet(int layout) {
        Dialog dialog = new Dialog(this);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        dialog.setContentView(layout);
        dialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;
        dialog.setCancelable(true);
        dialog.getWindow().setGravity(Gravity.BOTTOM);
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        return dialog;
    }

    /**
     * The leave sheet, or with delete the same sheet asking to delete the group (owner).
     */
    private void showLeaveDialog(boolean delete) {
        Dialog dialog = bottomSheet(R.layout.layout_leave_activity);
        AppCompatTextView tvMessage = dialog.findViewById(R.id.tv_message);
        AppCompatImageButton ibClose = dialog.findViewById(R.id.ib_close);
        AppCompatImageView ivAccept = dialog.findViewById(R.id.iv_accept);
        AppCompatTextView tvClose = dialog.findViewById(R.id.tv_close);
        String name = AppUtils.decodeText(groupDetailData.getGroupName());
        // The string carries a "#1$" marker, which is replaced with the decoded group name by
        // plain text replacement, not through format arguments.
        tvMessage.setText(getString(delete ? R.string.sure_delete_community : R.string.sure_leave_community).replace("#1$", name));
        tvClose.setOnClickListener(v -> dialog.dismiss());
        ibClose.setOnClickListener(v -> dialog.dismiss());
        // Accept starts the request but leaves the sheet open. The callback receives the dialog
        // together with this screen.
        ivAccept.setOnClickListener(v -> {
            AppUtils.showProgress(this);
            if (delete) {
                ApiClient.getAuthenticatedApi().deleteGroup(groupParams()).enqueue(new GroupDeleteCallback(dialog, this));
            } else {
                ApiClient.getAuthenticatedApi().leaveGroup(groupParams()).enqueue(new GroupLeaveCallback(dialog, this));
            }
        });
        dialog.show();
    }

    private void showReportDialog() {
        Dialog dialog = bottomSheet(R.layout.layout_report_activity);
        ((AppCompatTextView) dialog.findViewById(R.id.tv_title)).setText(getString(R.string.report_community_reason));
        ImageButton ibClose = dialog.findViewById(R.id.ib_close);
        // The two arrays pair by index. Each row sends the text of its reason string, in the app's
        // current language, as report_text.
        int[] rows = {R.id.rl_not_like, R.id.rl_pronography, R.id.rl_hate_speech, R.id.violence, R.id.sale_promotion, R.id.rl_harassment};
        int[] reasons = {R.string.not_like, R.string.nudity, R.string.hate_speech, R.string.violence, R.string.sale_drug, R.string.harassment};
        for (int i = 0; i < rows.length; i++) {
            // reason is captured per pass of the loop, so each row's listener sends its own text.
            String reason = getString(reasons[i]);
            RelativeLayout row = dialog.findViewById(rows[i]);
            // A confirmation with an empty title comes before the request is sent.
            row.setOnClickListener(v -> AppUtils.showConfirmDialog(this, "", getString(R.string.do_you_want_to_report_community), () -> {
                HashMap<String, String> params = groupParams();
                params.put("report_text", reason);
                AppUtils.showProgress(this);
                ApiClient.getAuthenticatedApi().reportGroup(params).enqueue(new GroupReportCallback(dialog, this));
            }));
        }
        ibClose.setOnClickListener(v -> dialog.dismiss());
        dialog.show();
    }

    private void bindDetails() {
        ActivityGroupDetailDataModel d = groupDetailData;
        tvGroupName.setText(AppUtils.decodeText(d.getGroupName()).trim());
        tvActivityName.setText(d.getActivityName() == null ? "" : AppUtils.decodeText(d.getActivityName()));
        tvDescription.setText(d.getGroupDescription() == null ? "" : AppUtils.decodeText(d.getGroupDescription()));
        tvDescription.setVisibility(d.getGroupDescription() == null || d.getGroupDescription().isEmpty() ? View.GONE : View.VISIBLE);
        // An online group (online type not 0) shows its link in place of an address; otherwise
        // formatLocation is told whether the location is to be set later (flag 1).
        tvLocation.setText(d.getOnlineType() != 0 ? d.getOnlineLink() : AppUtils.formatLocation(this, d, d.getLocationLater() == 1));
        tvMeetingTimes.setText(getMeetingTimesText(d));
        tvLikes.setText(AppUtils.formatCount(this, d.getLikeCount()));
        ivLike.setSelected(d.is_liked() != 0);
        tvMembers.setText(getString(R.string.members_count, d.getMember_count()));
        // Here the full image comes first and the thumbnail is the fallback, the reverse of
        // CreateGroupSuccessActivity.
        String image = d.getGroupImage() == null || d.getGroupImage().trim().isEmpty() ? d.getGroupThumbnail() : d.getGroupImage();
        Glide.with(this).load(image).centerCrop().placeholder(R.drawable.group_image_placeholder).into(ivGroupImage);
        clearAdminInfoOf();
        bindAdminInfoOf();
        updateMembershipViews();
        updateReportedViews();
        // The deleted banner is shown only for a group that has a name.
        if (d.getGroupStatus() == 0 && d.getGroupName() != null && !d.getGroupName().isEmpty()) updateDeletedViewsOf();
    }

    private String getMeetingTimesText(ActivityGroupDetailDataModel d) {
        // No repeat type, or an empty repeat time, gives an empty line. Types 1 to 4 pick
        // everyday, weekly, monthly or yearly, so type 2 gives the meeting-times label followed by
        // the weekly text; a type above 4 gives the label alone.
        if (d.getRepeatType() == 0 || d.getRepeatTime().isEmpty()) return "";
        int[] types = {R.string.everyday, R.string.weekly, R.string.monthly, R.string.yearly};
        String type = d.getRepeatType() <= types.length ? getString(types[d.getRepeatType() - 1]) : "";
        return getString(R.string.meeting_times) + " " + type;
    }

    public void clearAdminInfoOf() {
        tvAdminName.setText("");
        adminImage.setImageDrawable(null);
    }

    public void bindAdminInfoOf() {
        String adminName = groupDetailData.getAdmin_name();
        tvAdminName.setText(adminName == null ? "" : AppUtils.decodeText(adminName));
        String pic = groupDetailData.getAdmin_pic();
        if (pic != null && !pic.trim().isEmpty()) {
            Glide.with(this).load(AppUtils.buildImageUri(pic)).placeholder(R.drawable.ic_person).into(adminImage);
        } else {
            adminImage.setImageResource(R.drawable.ic_person);
        }
        adminImage.setVisibility(groupDetailData.getGroupAdmin() != 0 ? View.VISIBLE : View.GONE);
    }

    /**
     * One of: join (none, left, declined), requested (5), accept/decline (invited), joined or own
     * (member, owner). The discussion is for members; adding members and the requests for the
     * owner.
     */
    public void updateMembershipViews() {
        int status = groupDetailData.getStatus();
        // A group status of 0 hides join, invitation, posts, add-member and requests, but leaves
        // requested, joined, discussion and mute as the viewer status sets them.
        boolean open = groupDetailData.getGroupStatus() != 0;
        boolean insider = status == 1 || status == 2;
        // Status 0 also counts as not joined here, along with 4 and 6.
        tvJoin.setVisibility(open && (status == 0 || status == 4 || status == 6) ? View.VISIBLE : View.GONE);
        tvRequested.setVisibility(status == 5 ? View.VISIBLE : View.GONE);
        llInvitation.setVisibility(open && status == 3 ? View.VISIBLE : View.GONE);
        tvJoined.setVisibility(insider ? View.VISIBLE : View.GONE);
        tvJoined.setText(status == 1 ? R.string.community_owner : R.string.joined);
        tvDiscussion.setVisibility(insider ? View.VISIBLE : View.GONE);
        tvPosts.setVisibility(insider && open ? View.VISIBLE : View.GONE);
        addMemberButton.setVisibility(open && status == 1 ? View.VISIBLE : View.GONE);
        tvRequests.setVisibility(open && status == 1 && groupDetailData.getRequestCount() > 0 ? View.VISIBLE : View.GONE);
        // The request count text is set even while the button is hidden.
        tvRequests.setText(getString(R.string.requests) + " (" + AppUtils.formatCount(this, groupDetailData.getRequestCount()) + ")");
        // Only a plain member (2) in a muted group sees the mute icon; it is hidden for owners.
        ivMute.setVisibility(status == 2 && groupDetailData.getMuteStatus() == 1 ? View.VISIBLE : View.GONE);
    }

    /**
     * After an invitation was accepted: the member views and the members row.
     */
    public void updateRequestViews() {
        // Adds one to the count on screen instead of fetching the details again; the member
        // preview itself is reloaded.
        groupDetailData.setMember_count(groupDetailData.getMember_count() + 1);
        tvMembers.setText(getString(R.string.members_count, groupDetailData.getMember_count()));
        updateMembershipViews();
        loadMembers();
    }

    public void updateReportedViews() {
        tvReported.setVisibility(groupDetailData.is_reported() == 1 ? View.VISIBLE : View.GONE);
    }

    /**
     * A deleted group keeps its details on screen but takes no more actions.
     */
    public void updateDeletedViewsOf() {
        tvDeleted.setVisibility(View.VISIBLE);
        updateMembershipViews();
    }

    /**
     * Takes the given user out of the members row.
     */
    public void removeRequestFromAdapter(int userId) {
        // Only the first matching user is removed. The count drops by one even when the user was
        // not in the preview, and never goes below zero.
        ArrayList<PojoMemberRequest> members = membersAdapter.getMembers();
        for (int i = 0; i < members.size(); i++) {
            if (members.get(i).getUserId() == userId) {
                membersAdapter.removeMember(i);
                break;
            }
        }
        groupDetailData.setMember_count(Math.max(0, groupDetailData.getMember_count() - 1));
        tvMembers.setText(getString(R.string.members_count, groupDetailData.getMember_count()));
    }

    public void updateMemberList() {
        loadMembers();
    }

    /**
     * The Flutter community pages reload, and this screen takes the group as the server now has
     * it (an owner who leaves hands the group to another member).
     */
    public void onGroupLeft(String groupId) {
        HashMap<String, Object> event = new HashMap<>();
        event.put("reloadDataCommunity", groupId);
        FlutterEventBridge.getInstance().sendToFlutter(event);
        // Fetching the details again also reloads the member preview, because loadGroupDetails
        // always calls loadMembers.
        loadGroupDetails();
    }
}
