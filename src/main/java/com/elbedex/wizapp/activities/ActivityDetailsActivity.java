/*
 * Shows one linkup activity and runs the viewer's actions on it through the authenticated API.
 * onCreate takes the linkup from the intent and binds it at once, then refreshActivityDetails
 * fetches the server copy, binds it again and loads the member preview. Each action callback
 * updates the shared linkupActivity field, posts an EventBus event so other screens can follow,
 * and rebinds through the static helpers. bindDetailsStatic drives updateActionButtonsStatic,
 * refreshMuteStatic and the options icon, so a status change shows only after one of these runs.
 * Incoming LinkupActivityEvents replace the field with another screen's copy.
 */
package com.elbedex.wizapp.activities;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.PopupMenu;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.elbedex.SwiftSpar.R;
import com.elbedex.wizapp.activities.nav.BaseNavActivity;
import com.elbedex.wizapp.adapters.LinkupMembersAdapter;
import com.elbedex.wizapp.adapters2.MemberAdapter;
import com.elbedex.wizapp.apiClients.ApiClient;
import com.elbedex.wizapp.apiClients.AppConstants;
import com.elbedex.wizapp.models.ApiResponse5;
import com.elbedex.wizapp.models.MemberListResponse;
import com.elbedex.wizapp.models.PojoMemberRequest;
import com.elbedex.wizapp.models.activity.ActivityDetailResponse;
import com.elbedex.wizapp.models.activity.ActivityListResponse2;
import com.elbedex.wizapp.models.activity.PojoLinkupActivity;
import com.elbedex.wizapp.report.LinkupActivityActions;
import com.elbedex.wizapp.utils.AppPreferences;
import com.elbedex.wizapp.utils.IntentKeys;
import com.elbedex.wizapp.utils.codec.AppUtils;
import com.elbedex.wizapp.utils.events.AnalyticsEvent;
import com.elbedex.wizapp.utils.events.LinkupActivityEvent;
import com.elbedex.wizapp.utils.events.LinkupStateChange;
import com.elbedex.wizapp.utils.events.MuteStatusEvent;
import com.google.gson.Gson;
import com.mixpanel.android.mpmetrics.MixpanelAPI;

import java.util.ArrayList;
import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The detail of one linkup activity: what, when, where, who; like, join (or answer an invitation),
 * share, and from the options menu edit (owner), report, leave and mute. The linkup comes as the
 * "details" Parcelable or the "data" JSON, and is then refreshed from the server.
 *
 * Status of the viewer: 1 owner, 2 member, 3 invited, 4 join requested, 5 left, 6 declined, 0 none.
 */
public class ActivityDetailsActivity extends BaseNavActivity implements View.OnClickListener {
    /**
     * Request code for MembersActivity; any return from it, whatever the result code, reloads the
     * details.
     */
    private static final int MEMBERS_REQUEST_CODE = 300;
    /**
     * The avatar row asks for one more than it shows, so it knows when to offer "see more".
     */
    private static final int MEMBERS_PREVIEW_SIZE = 13;

    /**
     * The current copy of the linkup. Refreshes and events replace it, and every action and binder
     * reads it, so it must be set before any of them run.
     */
    public PojoLinkupActivity linkupActivity;
    public MixpanelAPI mixpanelApi;
    public MemberAdapter membersAdapter;
    public AppCompatImageView ivOptions;

    private AppPreferences prefs;
    private AppCompatImageView ivLinkupImage, ivMute, ivLike;
    private AppCompatTextView tvActivityName, tvLinkupName, tvTime, tvLocation, tvCreator, tvLikes,
            tvMembers, tvJoin, tvRequested, tvJoined, tvAccept, tvDecline;
    private View llLike, llInvitation;
    private RecyclerView rvMembers, rvLinkGroups;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_activity_details);
        // Supplies the user id for invitation answers and member removal, and the stored count of
        // liked activities.
        prefs = new AppPreferences(this);
        mixpanelApi = MixpanelAPI.getInstance(this, "YOUR_MIXPANEL_TOKEN");

        Intent intent = getIntent();
        // The Parcelable wins when both extras are present. With neither extra, or a null payload,
        // the field stays null and the screen closes before any view is looked up, since every
        // binder reads it.
        if (intent.hasExtra("details")) {
            linkupActivity = intent.getParcelableExtra("details");
        } else if (intent.hasExtra("data")) {
            linkupActivity = new Gson().fromJson(intent.getStringExtra("data"), PojoLinkupActivity.class);
        }
        if (linkupActivity == null) {
            finish();
            return;
        }

        ivOptions = findViewById(R.id.iv_options);
        ivLinkupImage = findViewById(R.id.iv_linkup_image);
        ivMute = findViewById(R.id.iv_mute);
        ivLike = findViewById(R.id.iv_like);
        tvActivityName = findViewById(R.id.tv_activity_name);
        tvLinkupName = findViewById(R.id.tv_linkup_name);
        tvTime = findViewById(R.id.tv_linkup_time);
        tvLocation = findViewById(R.id.tv_location);
        tvCreator = findViewById(R.id.tv_creator);
        tvLikes = findViewById(R.id.tv_likes);
        tvMembers = findViewById(R.id.tv_members);
        tvJoin = findViewById(R.id.tv_join);
        tvRequested = findViewById(R.id.tv_requested);
        tvJoined = findViewById(R.id.tv_joined);
        tvAccept = findViewById(R.id.tv_accept);
        tvDecline = findViewById(R.id.tv_decline);
        llLike = findViewById(R.id.ll_like);
        llInvitation = findViewById(R.id.ll_invitation);
        rvMembers = findViewById(R.id.rv_members);
        rvLinkGroups = findViewById(R.id.rv_link_groups);

        findViewById(R.id.iv_back).setOnClickListener(this);
        findViewById(R.id.iv_share).setOnClickListener(this);
        ivOptions.setOnClickListener(this);
        ivMute.setOnClickListener(this);
        llLike.setOnClickListener(this);
        tvJoin.setOnClickListener(this);
        tvAccept.setOnClickListener(this);
        tvDecline.setOnClickListener(this);
        tvMembers.setOnClickListener(this);

        // Starts empty; loadMembers fills it after the refresh, and tapping any avatar opens the
        // full member list.
        membersAdapter = new MemberAdapter(this, new ArrayList<>(), position -> openMembers());
        rvMembers.setAdapter(membersAdapter);

        // Binding the copy that was passed in shows content while the server refresh is still
        // running.
        bindDetailsStatic(this);
        refreshActivityDetails(this);
        mixpanelApi.track("Linkup Activity Viewed");
    }

    @Override
    public void onStart() {
        super.onStart();
        // The check keeps onStart from registering a second time after a stop; EventBus throws
        // when a subscriber registers twice.
        if (!EventBus.getDefault().isRegistered(this)) EventBus.getDefault().register(this);
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    public void onClick(View view) {
        // Each id matches a listener set in onCreate; a view with any other id does nothing.
        int id = view.getId();
        if (id == R.id.iv_back) {
            onBackPressed();
        } else if (id == R.id.iv_share) {
            new LinkupActivityActions(this).shareActivity(linkupActivity);
        } else if (id == R.id.iv_options) {
            showOptions(view);
        } else if (id == R.id.iv_mute) {
            muteActivity(2);
        } else if (id == R.id.ll_like) {
            likeActivity();
        } else if (id == R.id.tv_join) {
            sendJoinRequest();
        } else if (id == R.id.tv_accept) {
            answerInvitation(1);
        } else if (id == R.id.tv_decline) {
            answerInvitation(2);
        } else if (id == R.id.tv_members) {
            openMembers();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The result code is ignored, so leaving the member list in any way reloads the details
        // and members.
        if (requestCode == MEMBERS_REQUEST_CODE) {
            // Members may have been added, removed or accepted there.
            refreshActivityDetails(this);
        }
    }

    /**
     * Another screen changed this linkup (edit, members): show its copy.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(LinkupActivityEvent event) {
        // The identity test skips an event that carries this same object, which would only rebind
        // what is already shown; events for other linkups are ignored.
        if (event.getLinkupId() == linkupActivity.getLinkupId() && event.getActivityDetails() != linkupActivity) {
            linkupActivity = event.getActivityDetails();
            bindDetailsStatic(this);
        }
    }

    private void openMembers() {
        Intent intent = new Intent(this, MembersActivity.class);
        intent.putExtra(IntentKeys.Companion.getLinkupIdKey(), linkupActivity.getLinkupId());
        intent.putExtra(IntentKeys.Companion.getActivityIdKey(), linkupActivity.getActivityId());
        intent.putExtra(IntentKeys.Companion.getStatusKey(), linkupActivity.getStatus());
        intent.putExtra(IntentKeys.Companion.getLinkupDetailsKey(), linkupActivity);
        intent.putExtra(IntentKeys.Companion.getMemberCountKey(), linkupActivity.getMemberCount());
        intent.putExtra(IntentKeys.Companion.getRequestCountKey(), linkupActivity.getRequestCount());
        startActivityForResult(intent, MEMBERS_REQUEST_CODE);
        overridePendingTransition(R.anim.slide_in_right, R.anim.exit);
    }

    /**
     * Menu ids: 3 edit, 4 report, 5 leave, 6 mute toggle.
     */
    private void showOptions(View anchor) {
        PopupMenu popup = new PopupMenu(this, anchor);
        // The owner gets edit and never report; anyone else gets report only while is_reported is
        // 0, and members also get leave and mute. An invited viewer who has already reported gets
        // an empty menu, and checkReportedStatic makes bindDetailsStatic hide the icon in that
        // case.
        int status = linkupActivity.getStatus();
        if (status == 1) {
            popup.getMenu().add(0, 3, 0, getString(R.string.stredit));
        } else if (linkupActivity.is_reported() == 0) {
            popup.getMenu().add(0, 4, 0, getString(R.string.report_activity));
        }
        if (status == 2) {
            popup.getMenu().add(0, 5, 0, getString(R.string.leave_activity));
            popup.getMenu().add(0, 6, 0, getString(linkupActivity.getMuteStatus() == 0 ? R.string.mute : R.string.unmute));
        }
        popup.setOnMenuItemClickListener(item -> {
            switch (item.getItemId()) {
                case 3:
                    Intent intent = new Intent(this, EditLinkupActivity.class);
                    intent.putExtra(IntentKeys.Companion.getLinkupDetailsKey(), linkupActivity);
                    startActivity(intent);
                    break;
                case 4:
                    showReportDialog();
                    break;
                case 5:
                    showLeaveDialog();
                    break;
                case 6:
                    // The server takes 1 to mute and 2 to unmute.
                    muteActivity(linkupActivity.getMuteStatus() == 0 ? 1 : 2);
                    break;
            }
            return true;
        });
        popup.show();
    }

    private void likeActivity() {
        // Toggles the like: an unliked linkup sends 1 and a liked one sends 0. Nothing changes
        // locally until the server confirms, e.g. an unliked linkup with 7 likes shows 8 and the
        // selected heart only after an OK body.
        int liked = linkupActivity.isLiked() == 0 ? 1 : 0;
        ApiClient.getAuthenticatedApi().likeLinkupActivity(linkupActivity.getLinkupId(), liked).enqueue(new Callback<ActivityDetailResponse>() {
            @Override
            public void onResponse(Call<ActivityDetailResponse> call, Response<ActivityDetailResponse> response) {
                // The body's status field decides, not the HTTP code; a missing body or any other
                // status leaves everything unchanged and shows no message.
                if (response.body() == null || response.body().getStatus() != AppConstants.HTTP_OK) return;
                linkupActivity.setLiked(liked);
                linkupActivity.setLikes(linkupActivity.getLikes() + (liked == 1 ? 1 : -1));
                // The stored count of liked activities moves by the same step as this linkup's
                // like count.
                prefs.setLikedActivityCount(prefs.getLikedActivityCount() + (liked == 1 ? 1 : -1));
                // The lists read the linkup id, the liked flag and the like count from the event.
                EventBus.getDefault().post(new AnalyticsEvent("activity_liked", linkupActivity.getLinkupId(), liked, linkupActivity.getLikes(), 0));
                bindDetailsStatic(ActivityDetailsActivity.this);
            }

            @Override
            public void onFailure(Call<ActivityDetailResponse> call, Throwable t) {
                AppUtils.showErrorMessage(ActivityDetailsActivity.this);
            }
        });
    }

    private void sendJoinRequest() {
        HashMap<String, String> params = new HashMap<>();
        params.put("linkup_id", String.valueOf(linkupActivity.getLinkupId()));
        AppUtils.showProgress(this);
        ApiClient.getAuthenticatedApi().sendBeaconJoinRequest(params).enqueue(new Callback<ApiResponse5>() {
            @Override
            public void onResponse(Call<ApiResponse5> call, Response<ApiResponse5> response) {
                AppUtils.hideProgress();
                // Only the HTTP code decides here; the body is not read.
                if (response.code() != AppConstants.HTTP_OK) {
                    AppUtils.showErrorMessage(ActivityDetailsActivity.this);
                    return;
                }
                // Status 4 is set locally and announced through LinkupStateChange before the
                // refresh, so the requested state shows at once even if the refreshed copy
                // replaces it.
                linkupActivity.setStatus(4);
                updateActionButtonsStatic(ActivityDetailsActivity.this);
                EventBus.getDefault().post(new LinkupStateChange(linkupActivity.getLinkupId(), 4));
                mixpanelApi.track("Linkup Activity Join Requested");
                // Linkups that take members automatically answer with the joined state.
                refreshActivityDetails(ActivityDetailsActivity.this);
            }

            @Override
            public void onFailure(Call<ApiResponse5> call, Throwable t) {
                AppUtils.hideProgress();
                AppUtils.showErrorMessage(ActivityDetailsActivity.this);
            }
        });
    }

    /**
     * action 1 accepts the invitation, 2 declines it.
     */
    private void answerInvitation(int action) {
        AppUtils.showProgress(this);
        // The invitation is answered for the user id stored in AppPreferences.
        ApiClient.getAuthenticatedApi().acceptRejectLinkups(linkupActivity.getLinkupId(), prefs.getUserId(), action)
                .enqueue(new StatusUpdateCallback(action, this));
    }

    /**
     * status 1 mutes, 2 unmutes.
     */
    private void muteActivity(int status) {
        HashMap<String, String> params = new HashMap<>();
        params.put("linkup_id", String.valueOf(linkupActivity.getLinkupId()));
        params.put("status", String.valueOf(status));
        AppUtils.showProgress(this);
        ApiClient.getAuthenticatedApi().muteLinkupActivity(params).enqueue(new Callback<ApiResponse5>() {
            @Override
            public void onResponse(Call<ApiResponse5> call, Response<ApiResponse5> response) {
                AppUtils.hideProgress();
                // A non-OK code only hides the spinner, with no message and no state change.
                if (response.code() != AppConstants.HTTP_OK) return;
                // Maps the request value to the stored flag: request 1 stores muteStatus 1 and
                // request 2 stores 0, the value that refreshMuteStatic and showOptions test.
                linkupActivity.setMuteStatus(status == 1 ? 1 : 0);
                AppUtils.showMessage(ActivityDetailsActivity.this, getString(status == 1 ? R.string.success_msg_activity_muted : R.string.success_msg_activity_unmuted));
                EventBus.getDefault().post(new MuteStatusEvent(linkupActivity.getLinkupId(), linkupActivity.getMuteStatus()));
                refreshMuteStatic(ActivityDetailsActivity.this);
            }

            @Override
            public void onFailure(Call<ApiResponse5> call, Throwable t) {
                AppUtils.hideProgress();
                AppUtils.showErrorMessage(ActivityDetailsActivity.this);
            }
        });
    }

    /**
     * Builds a full-width dialog pinned to the bottom, with a transparent window background so the
     * layout's own shape shows, and cancelable with back.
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

    private void showLeaveDialog() {
        Dialog dialog = bottomSheet(R.layout.layout_leave_activity);
        AppCompatTextView tvMessage = dialog.findViewById(R.id.tv_message);
        AppCompatImageButton ibClose = dialog.findViewById(R.id.ib_close);
        AppCompatImageView ivAccept = dialog.findViewById(R.id.iv_accept);
        AppCompatTextView tvClose = dialog.findViewById(R.id.tv_close);
        // The string marks where the name goes with the literal "#1$", which is replaced as plain
        // text rather than through format arguments.
        tvMessage.setText(getString(R.string.sure_leave_activity).replace("#1$", linkupActivity.getActivityName()));
        tvClose.setOnClickListener(v -> dialog.dismiss());
        ibClose.setOnClickListener(v -> dialog.dismiss());
        // Only the accept icon sends the leave request; both close controls just dismiss.
        ivAccept.setOnClickListener(v -> {
            HashMap<String, String> params = new HashMap<>();
            params.put("linkup_id", String.valueOf(linkupActivity.getLinkupId()));
            AppUtils.showProgress(this);
            ApiClient.getAuthenticatedApi().leaveLinkupActivity(params).enqueue(new LeaveActivityCallback(dialog, this));
        });
        dialog.show();
    }

    private void showReportDialog() {
        Dialog dialog = bottomSheet(R.layout.layout_report_activity);
        ImageButton ibClose = dialog.findViewById(R.id.ib_close);
        // rows and reasons are parallel arrays, so row i reports the text of reason i; both must
        // keep the same order and length.
        int[] rows = {R.id.rl_not_like, R.id.rl_pronography, R.id.rl_hate_speech, R.id.violence, R.id.sale_promotion, R.id.rl_harassment};
        int[] reasons = {R.string.not_like, R.string.nudity, R.string.hate_speech, R.string.violence, R.string.sale_drug, R.string.harassment};
        for (int i = 0; i < rows.length; i++) {
            // Resolved for each row before its listener is made, so each lambda captures its own
            // reason; the text is sent in the device's language.
            String reason = getString(reasons[i]);
            RelativeLayout row = dialog.findViewById(rows[i]);
            // Each tap first asks for confirmation, and only the confirm action sends the report.
            row.setOnClickListener(v -> AppUtils.showConfirmDialog(this, "", getString(R.string.do_you_want_to_report_activity), () -> {
                HashMap<String, String> params = new HashMap<>();
                params.put("linkup_id", String.valueOf(linkupActivity.getLinkupId()));
                params.put("report_text", reason);
                AppUtils.showProgress(this);
                ApiClient.getAuthenticatedApi().reportLinkupActivity(params).enqueue(new ReportCallback(dialog, this));
            }));
        }
        ibClose.setOnClickListener(v -> dialog.dismiss());
        dialog.show();
    }

    private void loadMembers() {
        HashMap<String, String> params = new HashMap<>();
        params.put("linkup_id", String.valueOf(linkupActivity.getLinkupId()));
        params.put("status", "1");
        params.put("limit", String.valueOf(MEMBERS_PREVIEW_SIZE));
        params.put("offset", "0");
        ApiClient.getAuthenticatedApi().getMembersAndRequests(params).enqueue(new Callback<ApiResponse5>() {
            @Override
            public void onResponse(Call<ApiResponse5> call, Response<ApiResponse5> response) {
                // A failed or empty reply leaves the avatar row unchanged, and onFailure is silent
                // as well.
                if (response.code() != AppConstants.HTTP_OK || response.body() == null) return;
                MemberListResponse members = response.body().toResponseModel(MemberListResponse.class);
                membersAdapter.setMembers(members.getUsers());
            }

            @Override
            public void onFailure(Call<ApiResponse5> call, Throwable t) {
            }
        });
    }

    /**
     * Reloads the linkup from the server and shows it, with its members.
     */
    public static void refreshActivityDetails(ActivityDetailsActivity a) {
        // Static and given the activity, so the callback reaches the screen's fields through a;
        // the isFinishing checks keep a closing screen from being rebound or loading members.
        HashMap<String, String> params = new HashMap<>();
        params.put("linkup_id", String.valueOf(a.linkupActivity.getLinkupId()));
        params.put("timezone", AppUtils.getTimeZone());
        ApiClient.getAuthenticatedApi().getActivityDetails(params).enqueue(new Callback<ActivityListResponse2>() {
            @Override
            public void onResponse(Call<ActivityListResponse2> call, Response<ActivityListResponse2> response) {
                if (a.isFinishing()) return;
                // An OK reply with an empty data list keeps the current copy; otherwise the first
                // entry is taken as this linkup.
                if (response.code() == AppConstants.HTTP_OK && response.body() != null && !response.body().getData().isEmpty()) {
                    PojoLinkupActivity fresh = response.body().getData().get(0);
                    // The list flags are the caller's, not the server's.
                    fresh.setHistory(a.linkupActivity.isHistory());
                    fresh.setArchive(a.linkupActivity.isArchive());
                    a.linkupActivity = fresh;
                    bindDetailsStatic(a);
                }
                // Members load after every response, even a failed or empty one, so the avatar row
                // fills even when the details could not be refreshed.
                a.loadMembers();
            }

            @Override
            public void onFailure(Call<ActivityListResponse2> call, Throwable t) {
                if (!a.isFinishing()) a.loadMembers();
            }
        });
    }

    public static void bindDetailsStatic(ActivityDetailsActivity a) {
        PojoLinkupActivity d = a.linkupActivity;
        a.tvActivityName.setText(AppUtils.decodeText(d.getActivityName()));
        a.tvLinkupName.setText(AppUtils.decodeText(d.getLinkupName()).trim());
        a.tvCreator.setText(AppUtils.decodeText(AppUtils.joinNonEmpty(d.getFirstName(), d.getLastName())));
        a.tvTime.setText(getTimeText(d));
        a.tvLocation.setText(getLocationText(a, d));
        a.tvLikes.setText(AppUtils.formatCount(a, d.getLikes()));
        // Any non-zero liked value selects the heart.
        a.ivLike.setSelected(d.isLiked() != 0);
        a.tvMembers.setText(a.getString(R.string.members_count, d.getMemberCount()));
        // A blank main image falls back to the thumbnail; because of trim, a value of only spaces
        // also counts as blank.
        String image = d.getLinkupImage().trim().isEmpty() ? d.getLinkupImageThumbnail() : d.getLinkupImage();
        Glide.with(a).load(image).centerCrop().placeholder(R.drawable.ic_group).into(a.ivLinkupImage);
        // Linked groups and their members (preview rows with "view all").
        if (d.getLinkGroupName() != null && !d.getLinkGroupName().isEmpty()) {
            // Only the first linked group name is passed to the adapter.
            a.rvLinkGroups.setVisibility(View.VISIBLE);
            a.rvLinkGroups.setAdapter(new LinkupMembersAdapter(a, d.getLinkGroupName().get(0), new ArrayList<>(), 0, 0,
                    "view", d.getLinkupId(), d, a.getSupportFragmentManager()));
        } else {
            a.rvLinkGroups.setVisibility(View.GONE);
        }
        updateActionButtonsStatic(a);
        refreshMuteStatic(a);
        a.ivOptions.setVisibility(checkReportedStatic(a) ? View.VISIBLE : View.GONE);
    }

    /**
     * One of: join (none, left, declined), requested (4), accept/decline (invited), joined or own
     * (member, owner). History and archive items take no action.
     */
    public static void updateActionButtonsStatic(ActivityDetailsActivity a) {
        int status = a.linkupActivity.getStatus();
        // past hides only the join and invitation controls; requested, joined and owner still show
        // on history and archive items.
        boolean past = a.linkupActivity.isHistory() || a.linkupActivity.isArchive();
        // E.g. status 5 (left) on a current linkup shows join, while the same status on a history
        // item shows none of these buttons.
        a.tvJoin.setVisibility(!past && (status == 0 || status == 5 || status == 6) ? View.VISIBLE : View.GONE);
        a.tvRequested.setVisibility(status == 4 ? View.VISIBLE : View.GONE);
        a.llInvitation.setVisibility(!past && status == 3 ? View.VISIBLE : View.GONE);
        a.tvJoined.setVisibility(status == 1 || status == 2 ? View.VISIBLE : View.GONE);
        a.tvJoined.setText(status == 1 ? R.string.activity_owner : R.string.joined);
    }

    /**
     * The mute icon shows while a member has the linkup muted; tapping it unmutes.
     */
    public static void refreshMuteStatic(ActivityDetailsActivity a) {
        // A muted flag with any status other than member keeps the icon hidden, so the owner never
        // sees it.
        boolean muted = a.linkupActivity.getMuteStatus() == 1 && a.linkupActivity.getStatus() == 2;
        a.ivMute.setVisibility(muted ? View.VISIBLE : View.GONE);
    }

    /**
     * Whether the options menu still has an entry: edit for the owner, leave and mute for members,
     * report for anyone who has not reported the linkup yet.
     */
    public static boolean checkReportedStatic(ActivityDetailsActivity a) {
        int status = a.linkupActivity.getStatus();
        return status == 1 || status == 2 || a.linkupActivity.is_reported() == 0;
    }

    /**
     * Takes the current user out of the members row.
     */
    public static void removeMemberStatic(ActivityDetailsActivity a, MemberAdapter adapter) {
        ArrayList<PojoMemberRequest> members = adapter.getMembers();
        int userId = a.prefs.getUserId();
        // Only the first entry with the stored user id is removed; when there is none, the adapter
        // is left as it was.
        for (int i = 0; i < members.size(); i++) {
            if (members.get(i).getUserId() == userId) {
                adapter.removeMember(i);
                return;
            }
        }
    }

    private static String getTimeText(PojoLinkupActivity d) {
        // Linkups whose time is set for later show no time at all.
        if (d.getLinkupTimeLater() == 1) return "";
        try {
            // All-day linkups show the date without the clock time; any failure in conversion
            // gives an empty time instead of an exception.
            String format = d.getAllDay() != 0 ? "MMMM dd, yyyy" : "MMMM dd, yyyy hh:mm a";
            return AppUtils.convertDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", format, d.getLinkupStartTime(), false, null);
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * Online linkups show their link; the others their place, falling back to the country. A
     * linkup created without "show location" shows its place to its members only.
     */
    private static String getLocationText(ActivityDetailsActivity a, PojoLinkupActivity d) {
        // A non-zero online type returns the link before the show-location test, so an online link
        // is shown to every viewer.
        if (d.getLinkupOnlineType() != 0) return d.getLinkupOnlineLink();
        boolean insider = d.getStatus() == 1 || d.getStatus() == 2;
        // Only owner (1) and member (2) count as insiders; invited viewers and pending requesters
        // get the placeholder text while the location is hidden.
        if (d.getLinkupShowLocation() == 0 && !insider) return a.getString(R.string.locationwillshownwhenadded);
        // Empty strings, not nulls, trigger each fallback: location, then place name, then
        // country.
        if (!d.getLinkupLocation().isEmpty()) return d.getLinkupLocation();
        if (!d.getPlaceName().isEmpty()) return d.getPlaceName();
        return d.getLinkupCountry();
    }
}
