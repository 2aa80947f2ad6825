/*
 * Shows a user's linkup activities in a RecyclerView and handles each row's actions: like, join,
 * mute, report, leave, edit, share and navigate. Each network action sends an authenticated
 * Retrofit request. On success it changes the PojoLinkupActivity in the activities list, calls
 * notifyItemChanged so the row rebinds from that model, and usually posts EventBus events so other
 * screens can stay in step. The activities list is the shared state, and every callback indexes it
 * by the position captured when the action started. When hasMore is set, a footer row after the
 * last item opens a screen with the full list; the public setters let outside screens push changes
 * back into single rows.
 */
package com.elbedex.wizapp.activities.profile.update0422.activitylist;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Parcelable;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.PopupMenu;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import com.elbedex.SwiftSpar.R;
import com.elbedex.wizapp.activities.ActivitiesRequestsActivity;
import com.elbedex.wizapp.activities.ActivityDetailsActivity;
import com.elbedex.wizapp.activities.EditLinkupActivity;
import com.elbedex.wizapp.activities.OtherUserPrfileGroupActivity;
import com.elbedex.wizapp.activities.ReportSuccessActivity;
import com.elbedex.wizapp.activities.profile.update0422.activitylist.viewholder.ActivityViewHolder;
import com.elbedex.wizapp.apiClients.ApiClient;
import com.elbedex.wizapp.apiClients.AppConstants;
import com.elbedex.wizapp.binding.ActivityItemBinding2;
import com.elbedex.wizapp.models.ApiResponse5;
import com.elbedex.wizapp.models.activity.ActivityDetailResponse;
import com.elbedex.wizapp.models.activity.ActivityListResponse2;
import com.elbedex.wizapp.models.activity.PojoLinkupActivity;
import com.elbedex.wizapp.utils.AppPreferences;
import com.elbedex.wizapp.utils.codec.AppUtils;
import com.elbedex.wizapp.utils.ContentItem;
import com.elbedex.wizapp.utils.IntentKeys;
import com.elbedex.wizapp.utils.codec.ViewAnimator;
import com.elbedex.wizapp.utils.events.AnalyticsEvent;
import com.elbedex.wizapp.utils.events.LinkupActivityEvent;
import com.elbedex.wizapp.utils.events.LinkupStateChange;
import com.elbedex.wizapp.utils.events.MuteStatusEvent;

import io.branch.indexing.BranchUniversalObject;
import io.branch.referral.BranchError;
import io.branch.referral.util.LinkProperties;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ActivityListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context context;
    /**
     * Not used for display here; it is forwarded with friendId to the screen opened by the
     * see-more footer.
     */
    String name;
    int friendId;
    private AppPreferences prefs;

    private ProgressDialog progressDialog;
    /**
     * The "en" default only lasts until the constructor overwrites it with the language stored in
     * preferences.
     */
    private   String language = "en";

    /**
     * The list the adapter renders and mutates. The constructor keeps the caller's list itself,
     * while setActivities swaps in a private copy, so changes made here reach the caller's list
     * only until the first setActivities call.
     */
    private List<PojoLinkupActivity> activities;

    private int selectedPosition = 0;
    private int lastPosition = -1;
    private int pendingPosition = 0;
    /**
     * Fixed at construction, with no setter shown; it decides whether getItemCount adds the footer
     * row and whether the last position is treated as that footer.
     */
    private boolean hasMore;

    private List<Integer> likedIds = new ArrayList<>();

    /**
     * The view type ids returned by getItemViewType and switched on in onCreateViewHolder and
     * onBindViewHolder; the two values only need to differ.
     */
    private int VIEW_TYPE_ITEM = 1, VIEW_TYPE_SEE_MORE = 2;
    int halfScreenWidth = 0;

    private int scrollOffset=0;

    /**
     * Called from the leave dialog's accept button. The dialog is handed on so leaveActivity can
     * dismiss it once the request ends.
     */
    private void onLeaveConfirmed(int position, Dialog dialog, View view) {
        leaveActivity(position, dialog);
    }

    /**
     * Runs after the user accepts the confirm dialog. The report dialog is passed along still
     * open, and reportActivity closes it when the request finishes.
     */
    private void onReportConfirmed(int position, String reason, Dialog dialog) {
        reportActivity(position, reason, dialog);
    }

    /**
     * Each reason handler below loads its own localized reason string and sends it as the report
     * text; only the string resource differs between them.
     */
    private void onReportNotLikeClicked(int position, Dialog dialog, View view) {
        String reason = context.getString(R.string.not_like);
        showReportConfirmDialog(position, reason, dialog);
    }

    private void onReportNudityClicked(int position, Dialog dialog, View view) {
        String reason = context.getString(R.string.nudity);
        showReportConfirmDialog(position, reason, dialog);
    }

    private void onReportHateSpeechClicked(int position, Dialog dialog, View view) {
        String reason = context.getString(R.string.hate_speech);
        showReportConfirmDialog(position, reason, dialog);
    }

    private void onReportViolenceClicked(int position, Dialog dialog, View view) {
        String reason = context.getString(R.string.violence);
        showReportConfirmDialog(position, reason, dialog);
    }

    private void onReportSaleDrugClicked(int position, Dialog dialog, View view) {
        String reason = context.getString(R.string.sale_drug);
        showReportConfirmDialog(position, reason, dialog);
    }

    private void onReportHarassmentClicked(int position, Dialog dialog, View view) {
        String reason = context.getString(R.string.harassment);
        showReportConfirmDialog(position, reason, dialog);
    }

    public ActivityListAdapter(List<PojoLinkupActivity> activities, Context context, boolean hasMore, String name, int id) {
        this.activities = activities;
        this.context = context;
        prefs = new AppPreferences(context);
        progressDialog = AppUtils.createProgressDialog(context);
        this.hasMore =hasMore;
        this.name = name;
        this.friendId = id;
        language = prefs.getSelectedLanguage();
        // Half the screen width in pixels minus a 14dp margin. The width is halved in integer
        // arithmetic before the float dimension is subtracted. For example, 1080 px wide and 42 px
        // for the margin gives 540 - 42.0 = 498.0, which rounds to 498.
        halfScreenWidth = Math.round((context.getResources().getDisplayMetrics().widthPixels) / 2 - (context.getResources().getDimension(R.dimen.value_14dp)));
    }


    /**
     * Asks the server to remove the user from this linkup. The progress indicator and the dialog
     * are closed on every outcome. Only an HTTP OK response changes local state.
     */
    private void leaveActivity(final int position, final Dialog dialog) {
        HashMap<String, String> params = new HashMap<>();
        params.put("linkup_id", String.valueOf(activities.get(position).getLinkupId()));

        AppUtils.showProgress(context);
        ApiClient.getAuthenticatedApi().leaveLinkupActivity(params).enqueue(new Callback<ApiResponse5>() {
            @Override
            public void onResponse(Call<ApiResponse5> call, Response<ApiResponse5> response) {
                AppUtils.hideProgress();
                dialog.dismiss();

                if (response.code() == AppConstants.HTTP_OK) {
                    // On success the local status becomes 5 and the member count drops by one, so
                    // the row updates at once. The same status 5 is broadcast with the linkup id
                    // so other lists holding this linkup can match it.
                    activities.get(position).setStatus(5);
                    decrementMemberCount(position);

                    EventBus.getDefault().post(new LinkupStateChange(activities.get(position).getLinkupId(), 5));
                    // Re-fetches the linkup so the row ends up with the server's full copy instead
                    // of only the two fields patched above.
                    refreshActivity(position);
                }
            }

            @Override
            public void onFailure(Call<ApiResponse5> call, Throwable t) {
                dialog.dismiss();
                AppUtils.hideProgress();
                AppUtils.showErrorMessage(context);
            }
        });
    }

    /**
     * Adjusts only the local count and rebinds the row; it does not check for zero, so it relies
     * on being called once per confirmed leave.
     */
    private void decrementMemberCount(int position) {
        activities.get(position).setMemberCount(activities.get(position).getMemberCount() - 1);
        notifyItemChanged(position);
    }

    private void incrementMemberCount(int position) {
        activities.get(position).setMemberCount(activities.get(position).getMemberCount() + 1);
        notifyItemChanged(position);
    }

    /**
     * Replaces the model at position with the first entry the details endpoint returns, then
     * rebinds the row and broadcasts the new object.
     */
    private void refreshActivity(final int position){
        HashMap<String, String> params = new HashMap<>();
        params.put("linkup_id", String.valueOf(activities.get(position).getLinkupId()));

        ApiClient.getAuthenticatedApi().getActivityDetails(params).enqueue(new Callback<ActivityListResponse2>() {
            @Override
            public void onResponse(Call<ActivityListResponse2> call, Response<ActivityListResponse2> response) {
                try {
                    if (response.code() == AppConstants.HTTP_OK)
                    {
                        // A null body or empty data list throws here and is swallowed by the
                        // catch, leaving the old model in place. A network failure is ignored in
                        // the same way.
                        activities.set(position, response.body().getData().get(0));
                        notifyItemChanged(position);
                        notifyActivityUpdated(position);
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call<ActivityListResponse2> call, Throwable t) {
            }
        });
    }

    /**
     * Sends the mute state for a linkup. A status of 1 mutes it; any other value is treated as
     * unmute and stores muteStatus 0 locally. showProgress only controls whether the spinner is
     * shown, since hideProgress runs on every reply.
     */
    private void muteActivity(final int position, final int status, boolean showProgress) {
        if (showProgress) {
            AppUtils.showProgress(context);
        }

        HashMap<String, String> params = new HashMap<>();
        params.put("linkup_id", String.valueOf(activities.get(position).getLinkupId()));
        params.put("status", String.valueOf(status));

        ApiClient.getAuthenticatedApi().muteLinkupActivity(params).enqueue(new Callback<ApiResponse5>() {
            @Override
            public void onResponse(Call<ApiResponse5> call, Response<ApiResponse5> response) {
                AppUtils.hideProgress();

                if (response.code() == AppConstants.HTTP_OK) {
                    if (status == 1) {
                        activities.get(position).setMuteStatus(1);
                        AppUtils.showMessage(context, context.getString(R.string.success_msg_activity_muted));
                    } else {
                        activities.get(position).setMuteStatus(0);
                        AppUtils.showMessage(context, context.getString(R.string.success_msg_activity_unmuted));
                    }

                    // The event carries the mute value just stored, so listeners receive 1 or 0
                    // whatever status code was sent.
                    EventBus.getDefault().post(new MuteStatusEvent(activities.get(position).getLinkupId(), activities.get(position).getMuteStatus()));
                    notifyItemChanged(position);
                }
            }

            @Override
            public void onFailure(Call<ApiResponse5> call, Throwable t) {
                AppUtils.hideProgress();
            }
        });
    }

    /**
     * Builds the overflow menu from the row's status. Status 1 gets share (unless history) and
     * edit. Status 2 gets share (unless history), report or reported, leave (unless history) and
     * mute or unmute. Any other status gets share and report. The item ids chosen here are the
     * cases handled in onMenuItemSelected.
     */
    private void showPopupMenu(final int position, View anchor) {
        PopupMenu popup = new PopupMenu(context, anchor);
        PojoLinkupActivity activity = activities.get(position);
        if (activities.get(position).getStatus() == 1) {
            if (!activities.get(position).isHistory()) {
                popup.getMenu().add(0, 2, 0, context.getString(R.string.share));
            }
            popup.getMenu().add(0, 3, 0, context.getString(R.string.stredit));
        } else if (activities.get(position).getStatus() == 2) {
            if (!activities.get(position).isHistory()) {
                popup.getMenu().add(0, 2, 0, context.getString(R.string.share));
            }
            // The title shows whether the user has already reported this linkup. The item keeps id
            // 4 either way, and the handler checks is_reported again.
            popup.getMenu().add(0, 4, 0, activities.get(position).is_reported() == 0 ? context.getString(R.string.report_activity) : context.getString(R.string.reported));
            if (!activities.get(position).isHistory()) {
                popup.getMenu().add(0, 5, 0, context.getString(R.string.leave_activity));
            }
            if (activities.get(position).getMuteStatus() == 0) {
                popup.getMenu().add(0, 6, 0, context.getString(R.string.mute));
            } else {
                popup.getMenu().add(0, 6, 0, context.getString(R.string.unmute));
            }
        } else {
            activities.get(position).isHistory();
            popup.getMenu().add(0, 2, 0, context.getString(R.string.share));
            popup.getMenu().add(0, 4, 0, activities.get(position).is_reported() == 0 ? context.getString(R.string.report_activity) : context.getString(R.string.reported));
        }
        // Navigation only for in-person activities with a known location
        if (activity.getLinkupOnlineType() == 0 && activity.getLinkupLocationLater() != 1) {
            popup.getMenu().add(0, 8, 0, context.getString(R.string.strnavigate));
        }

        // Every item click goes through onMenuItemSelected with the position captured when the
        // menu was built.
        popup.setOnMenuItemClickListener(item -> onMenuItemSelected(position, item));
        popup.show();
    }

    /**
     * Handles the ids added in showPopupMenu: 2 shares, 3 opens the edit screen with the linkup, 4
     * reports, 5 leaves, 6 toggles mute and 8 opens directions. It returns true for every id, so
     * the menu treats each click as handled.
     */
    private boolean onMenuItemSelected(int position, MenuItem item) {
        switch (item.getItemId()) {
            case 1:
                shareViaBranch(position);
                break;
            case 2:
                shareActivity(position);
                break;
            case 3:
                Intent intent = new Intent(context, EditLinkupActivity.class);
                intent.putExtra(IntentKeys.Companion.getLinkupDetailsKey(), activities.get(position));
                context.startActivity(intent);
                break;
            case 4:
                // A linkup already reported gets a message instead of the reason dialog, so the
                // same user cannot report it twice from this menu.
                if (activities.get(position).is_reported() == 1) {
                    AppUtils.showMessage(context, context.getString(R.string.activity_already_reported));
                    break;
                }

                showReportDialog(position);
                break;
            case 5:
                showLeaveDialog(position);
                break;
            case 6:
                // Maps the current state to the request: muteStatus 0 sends 1 (mute), and any
                // other value sends 2 (unmute).
                if (activities.get(position).getMuteStatus() == 0) {
                    muteActivity(position, 1, true);
                } else {
                    muteActivity(position, 2, true);
                }
                break;
            case 8:
                // Origin is the stored device location and destination is the linkup's
                // coordinates. The intent names the Google Maps class explicitly; when that app is
                // absent, any maps app is offered instead.
                String strLat = prefs.getLatitude();
                String strLng = prefs.getLongitude();


                // The coordinates are joined as plain strings with no check, so empty stored prefs
                // produce an empty origin in the query.
                Uri directions = Uri.parse("http://maps.google.com/maps?saddr=" + strLat + "," + strLng + "&daddr=" + activities.get(position).getLinkupLat() + "," + activities.get(position).getLinkupLong());
                AppUtils.openDirections(context, directions);
                break;
        }
        return true;
    }

    /**
     * Bottom-anchored, full-width confirmation dialog. The close icon and the close text only
     * dismiss it, and the accept image starts the leave request.
     */
    private void showLeaveDialog(final int position) {
        Dialog dialog = new Dialog(context);
        dialog.getWindow().setBackgroundDrawable((new ColorDrawable(android.graphics.Color.TRANSPARENT)));
        dialog.setContentView(R.layout.layout_leave_activity);
        dialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;
        dialog.setCancelable(true);
        dialog.getWindow().setGravity(Gravity.BOTTOM);
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        AppCompatTextView tvMessage = dialog.findViewById(R.id.tv_message);
        AppCompatImageButton ibClose = dialog.findViewById(R.id.ib_close);
        AppCompatImageView ivAccept = dialog.findViewById(R.id.iv_accept);
        AppCompatTextView tvClose = dialog.findViewById(R.id.tv_close);

        // The string resource holds a "#1$" placeholder that is replaced with the linkup's name.
        String message = context.getString(R.string.sure_leave_activity).replace("#1$", activities.get(position).getActivityName());
        tvMessage.setText(message);

        tvClose.setOnClickListener(view -> dialog.dismiss());

        ibClose.setOnClickListener(view -> dialog.dismiss());

        ivAccept.setOnClickListener(view -> onLeaveConfirmed(position, dialog, view));

        dialog.show();
    }

    /**
     * Shows a second, title-less confirm dialog. Only its positive action sends the report, and it
     * carries the chosen reason and the still-open report dialog.
     */
    private void showReportConfirmDialog(int position, String reason, Dialog dialog) {
        String title = "";
        String message = context.getString(R.string.do_you_want_to_report_activity);
        AppUtils.showConfirmDialog(context, title, message, () -> onReportConfirmed(position, reason, dialog));
    }

    /**
     * Bottom-anchored dialog with six reason rows. Each row opens the confirm step with its own
     * reason string, and the close button dismisses without reporting.
     */
    private void showReportDialog(final int position) {
        Dialog dialog = new Dialog(context);
        dialog.getWindow().setBackgroundDrawable((new ColorDrawable(android.graphics.Color.TRANSPARENT)));
        dialog.setContentView(R.layout.layout_report_activity);
        dialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;
        dialog.setCancelable(true);
        dialog.getWindow().setGravity(Gravity.BOTTOM);
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        ImageButton ibClose = dialog.findViewById(R.id.ib_close);
        RelativeLayout rlNotLike = dialog.findViewById(R.id.rl_not_like);
        RelativeLayout rlPornography = dialog.findViewById(R.id.rl_pronography);
        RelativeLayout rlHateSpeech = dialog.findViewById(R.id.rl_hate_speech);
        RelativeLayout rlViolence = dialog.findViewById(R.id.violence);
        RelativeLayout rlSalePromotion = dialog.findViewById(R.id.sale_promotion);
        RelativeLayout rlHarassment = dialog.findViewById(R.id.rl_harassment);

        rlNotLike.setOnClickListener(view -> onReportNotLikeClicked(position, dialog, view));

        rlPornography.setOnClickListener(view -> onReportNudityClicked(position, dialog, view));

        rlHateSpeech.setOnClickListener(view -> onReportHateSpeechClicked(position, dialog, view));

        rlViolence.setOnClickListener(view -> onReportViolenceClicked(position, dialog, view));

        rlSalePromotion.setOnClickListener(view -> onReportSaleDrugClicked(position, dialog, view));

        rlHarassment.setOnClickListener(view -> onReportHarassmentClicked(position, dialog, view));



        ibClose.setOnClickListener(view -> dialog.dismiss());

        dialog.show();
    }

    /**
     * Posts the linkup id and the reason text. The report dialog is dismissed only if still
     * showing, because the user may have closed it while the request was running.
     */
    private void reportActivity(final int position, String reason, Dialog dialog) {
        HashMap<String, String> params = new HashMap<>();
        params.put("linkup_id", String.valueOf(activities.get(position).getLinkupId()));
        params.put("report_text", reason);

        AppUtils.showProgress(context);
        ApiClient.getAuthenticatedApi().reportLinkupActivity(params).enqueue(new Callback<ApiResponse5>() {
            @Override
            public void onResponse(Call<ApiResponse5> call, Response<ApiResponse5> response) {
                AppUtils.hideProgress();
                if (dialog.isShowing()) {
                    dialog.dismiss();
                }

                if (response.code() == AppConstants.HTTP_OK) {
                    // On success the row is marked reported, an analytics event is posted and the
                    // success screen opens. A non-OK reply closes the dialog with no message.
                    activities.get(position).set_reported(1);
                    notifyItemChanged(position);
                    EventBus.getDefault().post(new AnalyticsEvent("activity_reported", activities.get(position).getLinkupId()));
                    context.startActivity(new Intent(context, ReportSuccessActivity.class));
                }
            }

            @Override
            public void onFailure(Call<ApiResponse5> call, Throwable t) {
                AppUtils.hideProgress();
                if (dialog.isShowing()) {
                    dialog.dismiss();
                }
            }
        });
    }

    /**
     * Sends a join request. The caller has already swapped the join button for a progress view, so
     * every path ends with a rebind of the row through notifyItemChanged or incrementMemberCount.
     */
    private void sendJoinRequest(final int position) {
        HashMap<String, String> params = new HashMap<>();
        params.put("linkup_id", String.valueOf(activities.get(position).getLinkupId()));

        ApiClient.getAuthenticatedApi().sendBeaconJoinRequest(params).enqueue(new Callback<ApiResponse5>() {
            @Override
            public void onResponse(Call<ApiResponse5> call, Response<ApiResponse5> response) {
                if (response.code() == AppConstants.HTTP_OK) {
                    // Success stores status 4 and adds one member locally. It then posts a
                    // ContentItem tagged "updatejointext", a LinkupStateChange with status 4, and
                    // the whole updated model through notifyActivityUpdated.
                    activities.get(position).setStatus(4);
                    incrementMemberCount(position);
                    final ContentItem contentItem = new ContentItem("updatejointext");
                    EventBus.getDefault().post(contentItem);

                    EventBus.getDefault().post(new LinkupStateChange(activities.get(position).getLinkupId(), 4));
                    notifyActivityUpdated(position);
                } else {
                    notifyItemChanged(position);
                    AppUtils.showErrorMessage(context);
                }
            }

            @Override
            public void onFailure(Call<ApiResponse5> call, Throwable t) {
                notifyItemChanged(position);
                AppUtils.showErrorMessage(context);
            }
        });
    }

    /**
     * Broadcasts the linkup id with the current model object at position so other screens can
     * replace their copy.
     */
    private void notifyActivityUpdated(final int position) {
        EventBus.getDefault().post(new LinkupActivityEvent(activities.get(position).getLinkupId(), activities.get(position)));
    }

    private void shareActivity(int position) {
        shareViaBranch(position);
    }

    /**
     * Chooses the location shown in shared text. In-person linkups (online type 0) use the
     * location, else the place name, else the country; for example, an empty location with place
     * name "Park" gives "Park". Any other online type uses the online link.
     */
    private String getLocationText(PojoLinkupActivity activity) {
        String location = "";
        if (activity.getLinkupOnlineType() == 0) {
            if (activity.getLinkupLocation()!=null&&!activity.getLinkupLocation().isEmpty()) {
                location = activity.getLinkupLocation();
            } else if (activity.getPlaceName()!=null&&!activity.getPlaceName().isEmpty()) {
                location = activity.getPlaceName();
            } else {
                location = activity.getLinkupCountry();
            }
        } else {
            location = activity.getLinkupOnlineLink();
        }

        return location;
    }

    /**
     * Does nothing when there is no network. Otherwise it builds a Branch object whose description
     * reads "<label>:-<name>,\n<label>:-<location>" and tags it with the linkup id. It then asks
     * Branch for a short URL, which arrives asynchronously in onBranchLinkCreated.
     */
    private void shareViaBranch(int position) {
        if (AppUtils.isNetworkAvailable(context)) {
            BranchUniversalObject universalObject = new BranchUniversalObject()
                    .setCanonicalIdentifier("swift/swiftspar")
                    .setCanonicalUrl("https://branch.io/deepviews")
                    .setTitle(context.getString(R.string.app_name))
                    .setContentDescription(context.getString(R.string.activity_name) + ":-" + activities.get(position).getActivityName() + ",\n" + context.getString(R.string.strlocation) + ":-" + getLocationText(activities.get(position)))
                    .setContentImageUrl("https://s3-us-west-2.amazonaws.com/example-media/" + activities.get(position).getActivityPic() + "&w=400&h=400")
                    .setContentIndexingMode(BranchUniversalObject.CONTENT_INDEX_MODE.PUBLIC);


            // The linkup id goes both into the content metadata and into the link's control
            // parameters, with "from" set to "activity".
            universalObject.addContentMetadata("activityId", String.valueOf(activities.get(position).getLinkupId()));
            universalObject.addContentMetadata("from", "activity");
            LinkProperties linkProperties = new LinkProperties()
                    .setChannel("facebook")
                    .setFeature("sharing")
                    .addControlParameter("activityId", String.valueOf(activities.get(position).getLinkupId()));

            universalObject.generateShortUrl(context, linkProperties, (url, error) -> onBranchLinkCreated(position, url, error));
        }
    }

    /**
     * Runs when the short link is ready; on a Branch error nothing is shared. It fills the invite
     * template, putting the user's decoded full name in place of "$1" and "@" plus the decoded
     * linkup name in place of "$2", then opens the system share chooser.
     */
    private void onBranchLinkCreated(int position, String url, BranchError error) {
        if (error == null) {
            Log.i("MyApp", "got my Branch link to share: $url");
            try {
                // First and last name are joined with a space and then trimmed, so an empty last
                // name leaves no trailing space.
                String userName = AppUtils.decodeText(prefs.getStoredUserLoginDetail().getFirst_name() + " " + prefs.getStoredUserLoginDetail().getLast_name()).trim();
                String invite = context.getString(R.string.x_invited_to_join_x) + "\n\n" +
                        url + "\n\n" + context.getString(R.string.share_detail);

                invite = invite.replace("$1", userName);
                invite = invite.replace("$2", "@" +
                        AppUtils.decodeText(activities.get(position).getActivityName()).trim());

                Intent i = new Intent(Intent.ACTION_SEND);
                i.setType("text/plain");
                i.putExtra(Intent.EXTRA_SUBJECT, "@" + userName + " " + context.getString(R.string.invited_you_for).replace("#1$", "@" + activities.get(position).getActivityName()));
                i.putExtra(Intent.EXTRA_TEXT, invite);

                context.startActivity(Intent.createChooser(i, context.getString(R.string.strselectaction)));




            } catch (Exception e) {
                // Any failure while building or launching the share intent is only printed, so the
                // user sees no error.
                e.printStackTrace();
            }
        }
    }

    /**
     * Toggles the like: a liked value of 0 sends 1, and any other value sends 0. The new value is
     * copied into finalLiked because the anonymous callback can only capture effectively final
     * locals.
     */
    public void likeActivity(final int position, int linkupId) {
        int liked;

        if (activities.get(position).isLiked() == 0) {
            liked = 1;
        } else {
            liked = 0;
        }

        int finalLiked = liked;
        ApiClient.getAuthenticatedApi().likeLinkupActivity(linkupId, liked).enqueue(new Callback<ActivityDetailResponse>() {
            @Override
            public void onResponse(Call<ActivityDetailResponse> call, Response<ActivityDetailResponse> response) {
                try {
                    int status = response.body().getStatus();
                    // Compares the status field inside the body against HTTP_OK, not the HTTP
                    // code. A null body throws into the catch, which rebinds the row and shows an
                    // error.
                    if (AppConstants.HTTP_OK == status) {
                        activities.get(position).setLiked(finalLiked);

                        if (finalLiked == 0) {
                            // The row's like count and the liked-activity count stored in
                            // preferences move together. For example, 7 likes while unliked become
                            // 8, and the stored count also rises by one.
                            activities.get(position).setLikes(activities.get(position).getLikes() - 1);
                            prefs.setLikedActivityCount(prefs.getLikedActivityCount() - 1);
                        } else {
                            activities.get(position).setLikes(activities.get(position).getLikes() + 1);
                            prefs.setLikedActivityCount(prefs.getLikedActivityCount() + 1);
                        }

                        notifyItemChanged(position);
                    } else {
                        notifyItemChanged(position);
                        AppUtils.showErrorMessage(context);
                    }
                } catch (Exception ex) {
                    // Every non-success path rebinds the row so the like button hidden by
                    // onLikeClick is drawn again from the unchanged model.
                    notifyItemChanged(position);
                    AppUtils.showErrorMessage(context);
                }
            }

            @Override
            public void onFailure(Call<ActivityDetailResponse> call, Throwable t) {
                notifyItemChanged(position);
                Toast.makeText(context, context.getString(R.string.conn_timeout), Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * The public setters below patch one model field or replace the whole model, then rebind only
     * that row. They expect a valid index into the list, not counting the footer.
     */
    public void setReported(int position, int reported) {
        activities.get(position).set_reported(reported);
        notifyItemChanged(position);
    }

    /**
     * Copies the items into a new ArrayList, so later adds and clears here do not touch the
     * caller's list, and redraws everything.
     */
    public void setActivities(List<PojoLinkupActivity> activities) {
        this.activities = new ArrayList<>();
        this.activities.addAll(activities);
        notifyDataSetChanged();
    }

    public void updateLikeState(int position, int liked, int likes) {
        activities.get(position).setLiked(liked);
        activities.get(position).setLikes(likes);
        notifyItemChanged(position);
    }

    public void replaceActivity(int position, PojoLinkupActivity activity) {
        activities.set(position, activity);
        notifyItemChanged(position);
    }

    public void setMuteStatus(int position, int muteStatus) {
        activities.get(position).setMuteStatus(muteStatus);
        notifyItemChanged(position);
    }

    public void setStatus(int position, int status) {
        activities.get(position).setStatus(status);
        notifyItemChanged(position);
    }

    // One extra row for the "see more" footer when more items are available
    @Override
    public int getItemCount() {
        // An empty or null list returns 0 even when hasMore is true, so the footer never appears
        // alone. For example, 5 items with hasMore gives 6 rows, and row 5 is the footer.
        if (activities == null || activities.size() == 0) {
            return 0;
        } else {
            if (hasMore) {
                return activities.size() + 1;
            } else {
                return activities.size();
            }
        }
    }

    @Override
    public int getItemViewType(int position) {
        // The footer sits at index activities.size(), one past the last item, and exists only when
        // hasMore is set.
        if (hasMore && position == activities.size()) {
            return VIEW_TYPE_SEE_MORE;
        }
        return VIEW_TYPE_ITEM;
    }

    /**
     * Appends a page of items. An empty page is ignored. If the list is empty, setActivities
     * performs a full reset instead of a ranged insert. Otherwise, with 10 items and 5 new ones,
     * rows 10 to 14 are announced as inserted and the footer moves below them.
     */
    public void addActivities(List<PojoLinkupActivity> activities) {
        if (activities.size() == 0) {
            return;
        }

        if (this.activities.size() == 0) {
            setActivities(activities);
        } else {
            int position = this.activities.size();
            this.activities.addAll(activities);
            notifyItemRangeInserted(position, activities.size());
        }
    }

    /**
     * Empties the list in place; if it is still the constructor's list, the caller's list is
     * emptied as well.
     */
    public void clearActivities() {
        activities.clear();
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (getItemViewType(position) == VIEW_TYPE_SEE_MORE) {
            // The footer sends the whole current list, the name and the friend id to the group
            // screen. The Serializable cast depends on the runtime list type.
            SeeMoreViewHolder seeMoreViewHolder = (SeeMoreViewHolder) holder;
            seeMoreViewHolder.rlMain.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, OtherUserPrfileGroupActivity.class);
                    intent.putExtra("from", "activity");
                    intent.putExtra("list", (Serializable) activities);
                    intent.putExtra("name", name);
                    intent.putExtra("friendId", friendId);
                    if(context != null) {
                        context.startActivity(intent);
                    }
                }
            });
        } else {
            // The listener methods below use the position from this bind, so after inserts or
            // removals without a rebind they would act on whichever item then sits at that index.
            final PojoLinkupActivity activity = activities.get(position);
            ((ActivityViewHolder) holder).bind(activity, position,  new ActivityViewHolder.ActionListener() {

                @Override
                public void onInfoClick(View menuButton) {
                    ViewAnimator.bounceFadeIn(menuButton);
                    showPopupMenu(position, menuButton);
                }

                @Override
                public void onJoinClick(View joinRequestButton, View progress) {
                    ViewAnimator.bounceFadeIn(joinRequestButton);

                    if (AppUtils.isNetworkAvailable(context)) {
                        // Status 3 opens the requests screen instead of sending a request, and
                        // adds a slide transition only when the context is an Activity.
                        if (activity.getStatus() == 3) {
                            Intent intent = new Intent(context, ActivitiesRequestsActivity.class);
                            intent.putExtra("from", "main");
                            context.startActivity(intent);
                            if (context instanceof Activity) {
                                ((Activity) context).overridePendingTransition(R.anim.slide_in_right, R.anim.exit);
                            }
                        } else {
                            // The button is hidden and the progress shown before the request;
                            // sendJoinRequest restores the row by rebinding it once a reply or
                            // failure arrives.
                            joinRequestButton.setVisibility(View.GONE);
                            progress.setVisibility(View.VISIBLE);
                            sendJoinRequest(position);
                        }
                    }else {
                        // This branch casts the context to Activity, so the adapter needs an
                        // Activity context whenever the network is down.
                        AppUtils.showMessage((Activity) context, context.getString(R.string.networknotavail));
                    }
                }

                @Override
                public void onLikeClick(View likeButton, View progress) {
                    likeButton.setVisibility(View.GONE);
                    progress.setVisibility(View.VISIBLE);
                    likeActivity(position, activities.get(position).getLinkupId());
                }

                @Override
                public void onCountClick(View withLayout) {
                    ViewAnimator.bounceFadeIn(withLayout);
                    Intent activityDetailsIntent = new Intent(context, ActivityDetailsActivity.class);
                    // The model is passed as a Parcelable together with its position so the
                    // details screen can report changes for the right row.
                    activityDetailsIntent.putExtra("details", (Parcelable) activities.get(position));
                    activityDetailsIntent.putExtra("position", position);
                    context.startActivity(activityDetailsIntent);
                }

                @Override
                public void onMuteClick(View view) {
                    ViewAnimator.bounceFadeIn(view);
                    // Always sends status 2, which muteActivity treats as unmute, and shows no
                    // spinner.
                    muteActivity(position, 2, false);
                }
            });
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int itemType) {
        // Item rows use the view-binding layout wrapped in ActivityViewHolder; any other type gets
        // the see-more layout, so onBindViewHolder's casts match the holders built here.
        if (itemType == VIEW_TYPE_ITEM) {
            ActivityItemBinding2 binding = ActivityItemBinding2.inflate(LayoutInflater.from(viewGroup.getContext()), viewGroup, false);
            return new ActivityViewHolder(binding);
        } else {
            View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.see_more_layout, viewGroup, false);
            return new SeeMoreViewHolder(v);
        }
    }

    /**
     * Holds only the clickable root of the footer layout; onBindViewHolder attaches its click
     * listener on each bind.
     */
    public class SeeMoreViewHolder extends RecyclerView.ViewHolder {
        RelativeLayout rlMain;

        public SeeMoreViewHolder(View view) {
            super(view);
            rlMain = view.findViewById(R.id.rl_main);
        }
    }

    /**
     * Returns the live list rather than a copy, so changes made by the caller show up in the
     * adapter without any notify call.
     */
    public List<PojoLinkupActivity> getActivities() {
        return activities;
    }
}
