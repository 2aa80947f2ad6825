/*
 * Shows a list of linkup activities. Each row has a thumbnail, a styled title, a location and time
 * line, an in-progress label, an owner's cancel control or a viewer's like control, and a menu to
 * share, navigate or edit. Some rows also carry a native ad. onBindViewHolder reads everything
 * from the shared activities list. The actions call ApiClient through Retrofit, and their
 * callbacks change that same list, notify the adapter and post ContentItem events on EventBus. The
 * context must be an Activity because handlers cast it to one. Ad rows are scheduled lazily: each
 * time a scheduled row binds, the next ad row is added 1 to 6 rows further on, and ads rotate
 * through ActivitiesFragment.nativeAds.
 */
package com.elbedex.wizapp.adapters;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.elbedex.SwiftSpar.R;
import com.elbedex.wizapp.activities.ActivityDetailsActivity;
import com.elbedex.wizapp.activities.EditLinkupActivity;
import com.elbedex.wizapp.apiClients.ApiClient;
import com.elbedex.wizapp.utils.IntentKeys;
import com.elbedex.wizapp.apiClients.AppConstants;
import com.elbedex.wizapp.fragments.ActivitiesFragment;
import com.elbedex.wizapp.models.ApiResponse;
import com.elbedex.wizapp.models.LinkGroupNameModel;
import com.elbedex.wizapp.models.ShareResponse;
import com.elbedex.wizapp.models.UserSummary;
import com.elbedex.wizapp.models.activity.ActivityDetailResponse;
import com.elbedex.wizapp.models.activity.PojoLinkupActivity;
import com.elbedex.wizapp.utils.AppPreferences;
import com.elbedex.wizapp.utils.codec.AppUtils;
import com.elbedex.wizapp.utils.ContentItem;
import com.facebook.drawee.view.SimpleDraweeView;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;
import com.google.gson.Gson;

import io.branch.indexing.BranchUniversalObject;
import io.branch.referral.Branch;
import io.branch.referral.BranchError;
import io.branch.referral.SharingHelper;
import io.branch.referral.util.LinkProperties;
import io.branch.referral.util.ShareSheetStyle;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Random;
import java.util.TimeZone;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Uses a single view type, so ads never change the item count. Every row inflates the same layout,
 * and its ad section is shown or hidden for each position.
 */
public class LinkUpRequestAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Stored by reference from the caller. Deleting removes entries from this same list and liking
     * sets a flag on its elements, so the caller's list sees both changes.
     */
    private List<PojoLinkupActivity> activities;
    /**
     * Has to be an Activity: the row, dialog and ad code casts it to Activity for transitions, the
     * Branch share sheet and the layout inflater.
     */
    private Context context;
    /**
     * Built once in the constructor and shown around the delete call. The delete and like
     * callbacks dismiss it on both success and failure.
     */
    private ProgressDialog progressDialog;
    private AppPreferences session;
    /**
     * language is a locale code used only to render month and hour names in the info line.
     * majorColor is a colour string given to Color.parseColor for the highlighted parts of titles.
     */
    private String language = "en", majorColor;
    /**
     * showJoinRequests controls two things: whether the pending-approval button is visible, and
     * whether the title gets a join-request prefix.
     */
    private boolean showJoinRequests = false, isRefreshing = false;
    /**
     * adPosition is the index of the last native ad used. It starts at -1 so the first increment
     * selects index 0. nextAdPosition is the row most recently scheduled to carry an ad.
     */
    private int itemCounter = 0, adPosition = -1, nextAdPosition = 0, currentUserId = 0;
    /**
     * Row indices that show an ad. onBindViewHolder tests membership, and the list grows by one
     * each time a listed row is bound.
     */
    private List<Integer> adPositions = new ArrayList<>();

    /**
     * Looks up each row's views once per inflated layout, so binding does no findViewById calls.
     * The fields are package-visible so onBindViewHolder can reach them directly.
     */
    public class ActivityViewHolder extends RecyclerView.ViewHolder {
        TextView nameText, infoText, shareText;
        TextView deleteButton, inProgressText;

        ImageButton navigateButton;
        Button adminButton, pendingApprovalButton, joinRequestButton;
        RelativeLayout mainLayout;
        SimpleDraweeView activityImage;
        FrameLayout adPlaceholder;

        RelativeLayout adLayout;
        ImageView arrowImage, likeImage;

        public ActivityViewHolder(View view) {
            super(view);
            activityImage = (SimpleDraweeView) view.findViewById(R.id.sdvLinkImage);
            nameText = (TextView) view.findViewById(R.id.tvLinkname);
            infoText = (TextView) view.findViewById(R.id.tvLinkInfo);
            inProgressText = (TextView) view.findViewById(R.id.tvInProgress);
            adPlaceholder = view.findViewById(R.id.fl_adplaceholder);

            mainLayout = (RelativeLayout) view.findViewById(R.id.rlmain);
            deleteButton = (TextView) view.findViewById(R.id.btDelete);
            shareText = (TextView) view.findViewById(R.id.tvshare);
            navigateButton = (ImageButton) view.findViewById(R.id.ibnavigation);
            adminButton = (Button) view.findViewById(R.id.btn_admin);
            pendingApprovalButton = (Button) view.findViewById(R.id.btnpendingapprovel);
            joinRequestButton = (Button) view.findViewById(R.id.btnjoinrequest);
            adLayout = (RelativeLayout) view.findViewById(R.id.rlAdvertisement);
            arrowImage = (ImageView) view.findViewById(R.id.ivarrow);
            likeImage = (ImageView) view.findViewById(R.id.img_like);


        }
    }


    /**
     * Replaces the list reference and redraws every row. The ad schedule is not reset, so ad rows
     * keep the positions chosen while showing the previous list.
     */
    public void setLinkups(List<PojoLinkupActivity> activities) {
        this.activities = activities;
        notifyDataSetChanged();
    }

    /**
     * Reads the app colour, language and user id from preferences once, so later changes to them
     * are not picked up until a new adapter is built. Because nextAdPosition starts at 1 and one
     * schedule runs immediately, the first ad lands on a row between 2 and 7.
     */
    public LinkUpRequestAdapter(List<PojoLinkupActivity> activities, Context context, boolean showJoinRequests) {
        this.activities = activities;
        this.context = context;
        session = new AppPreferences(context);
        session.setRecentImage(null);
        this.showJoinRequests = showJoinRequests;
        progressDialog = AppUtils.createProgressDialog(context);
        majorColor = session.getAppColors().getMajorColor();
        this.language = session.getSelectedLanguage();
        itemCounter = 0;
        adPositions = new ArrayList<>();
        nextAdPosition = 1;
        currentUserId = session.getUserId();
        scheduleNextAd();
    }

    /**
     * Cancels a linkup on the server. The row is removed locally only when the body status equals
     * AppConstants.HTTP_OK; any other status shows the server's message. position is the index the
     * row had when its listener was bound.
     */
    private void deleteActivity(final int linkupId, final int position) {
        progressDialog.show();
        ApiClient.getAuthenticatedApi().deleteLinkUp(linkupId, 0).enqueue(new Callback<ApiResponse>() {
            @Override
            public void onFailure(Call<ApiResponse> call, Throwable t) {
                progressDialog.dismiss();
                Toast.makeText(context, context.getString(R.string.conn_timeout), Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onResponse(Call<ApiResponse> call, Response<ApiResponse> response) {
                try {
                    // Dismissing before reading the body matters: a null body makes getStatus
                    // throw into the empty catch, and without this call the dialog would stay up.
                    progressDialog.dismiss();
                    int statusCode = response.body().getStatus();
                    if (AppConstants.HTTP_OK == statusCode) {
                        // remove(int) removes by index, not by object, so position must still
                        // point at the cancelled row.
                        activities.remove(position);
                        notifyItemRemoved(position);
                        // Rebinds the rows from position onward. Their listeners captured old
                        // indices that are now one too high after the removal, and the rebind
                        // refreshes them.
                        notifyItemRangeChanged(position, activities.size());
                        // Notifies other EventBus subscribers that an activity was deleted, so
                        // they can refresh counts or lists.
                        EventBus.getDefault().post(new ContentItem("deleteActivity"));
                    } else {
                        Toast.makeText(context, response.body().getMessage(), Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {

                }
            }
        });
    }

    /**
     * Adds a random gap of 1 to 6 rows after the last scheduled ad. For example, from
     * nextAdPosition 1 a draw of 4 schedules row 5; when row 5 binds, a draw of 2 schedules row 7.
     * The call happens on every bind of a listed row, so rebinding the same row appends another
     * position.
     */
    private void scheduleNextAd() {
        int random = new Random().nextInt(6) + 1;
        Log.e("random", random + "");
        nextAdPosition += random;
        adPositions.add(nextAdPosition);
    }

    /**
     * The ad layout must provide TextViews for the headline, body and advertiser, and a
     * SimpleDraweeView for the icon, because each view is cast to that type. The icon is loaded
     * from its URI rather than its drawable.
     */
    private void populateNativeAdView(UnifiedNativeAd nativeAd,
                                      UnifiedNativeAdView adView) {
        // Set the ad asset views.
        adView.setHeadlineView(adView.findViewById(R.id.ad_headline));
        adView.setBodyView(adView.findViewById(R.id.ad_body));
        adView.setIconView(adView.findViewById(R.id.ad_app_icon));
        adView.setAdvertiserView(adView.findViewById(R.id.ad_advertiser));

        ((TextView) adView.getHeadlineView()).setText(nativeAd.getHeadline());

        // These assets aren't guaranteed to be in every UnifiedNativeAd, so it's important to
        // check before trying to display them.
        if (nativeAd.getBody() != null) {
            ((TextView) adView.getBodyView()).setText(nativeAd.getBody());
        }

        if (nativeAd.getIcon() != null) {
            ((SimpleDraweeView) adView.getIconView()).setImageURI(nativeAd.getIcon().getUri());
        }

        if (nativeAd.getAdvertiser() != null) {
            ((TextView) adView.getAdvertiserView()).setText(nativeAd.getAdvertiser());
        }

        // This method tells the Google Mobile Ads SDK that you have finished populating your
        // native ad view with this native ad.
        adView.setNativeAd(nativeAd);
    }

    /**
     * Opens the per-row menu with share, navigate and edit items. The two String times are
     * localised display forms used only in the share text. The three longs are the millis captured
     * at bind time and decide only whether edit is offered. Every lookup uses pos, so the row must
     * still sit at that index when an action fires.
     */
    private void showMoreOptions(final int pos, final String linkUpStartTime, final String linkUpEndTime,
                                 long linkupStartTime, long linkUpEndTime2, long currentTime) {
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_more_options, null);
        final AlertDialog dialog1 = new AlertDialog.Builder(context).create();
        dialog1.setView(view);
        view.findViewById(R.id.tvshare).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Sharing goes through a second dialog. The male option and its divider are
                // hidden, and the remaining option starts the share.
                View view1 = LayoutInflater.from(context).inflate(R.layout.dialog_share, null);
                final AlertDialog dialog2 = new AlertDialog.Builder(context).create();
                dialog2.setView(view1);

                view1.findViewById(R.id.tvmale).setVisibility(View.GONE);
                view1.findViewById(R.id.view).setVisibility(View.GONE);
                view1.findViewById(R.id.tvfemale).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (AppUtils.isNetworkAvailable(context)) {
                            // The share is recorded with the server before the sheet opens, so it
                            // counts even if the user then dismisses the sheet without sharing.
                            recordShare();
                            // Describes the shared content for Branch using the row's name,
                            // location, creator and display times. The activityId and from values
                            // are attached to the link as metadata.
                            BranchUniversalObject buo = new BranchUniversalObject()
                                    .setCanonicalIdentifier("meetup/meetuphub")
                                    .setCanonicalUrl("https://branch.io/deepviews")
                                    .setTitle("Meetup Hub")
                                    .setContentDescription("Activity Name:-" + activities.get(pos).getActivityName() + ",\nLocation:-" +
                                            activities.get(pos).getLinkupLocation() + ",\nCreated by:-" + activities.get(pos).getFirstName() + "\n Start Time:-" + linkUpStartTime + "  End Time:-" + linkUpEndTime)
                                    .setContentImageUrl("https://storage.example/meetup-hub/" + activities.get(pos).getActivityPic() + "&w=400&h=400")
                                    .setContentIndexingMode(BranchUniversalObject.CONTENT_INDEX_MODE.PUBLIC)
                                    .addContentMetadata("activityId", String.valueOf(activities.get(pos).getActivityId()))
                                    .addContentMetadata("from", "activity");

                            LinkProperties lp = new LinkProperties()
                                    .setChannel("facebook")
                                    .setFeature("sharing");

                            // This short link is only written to the log on success. The share
                            // sheet below is driven separately from the same object and link
                            // properties.
                            buo.generateShortUrl(context, lp, new Branch.BranchLinkCreateListener() {
                                @Override
                                public void onLinkCreate(String url, BranchError error) {
                                    if (error == null) {
                                        Log.i("MyApp", "got my Branch link to share: " + url);
                                    }
                                }
                            });

                            // The sheet body repeats the description text. Copy and more options
                            // get stock system icons, and email plus one social channel are listed
                            // as preferred options.
                            ShareSheetStyle shareSheet = new ShareSheetStyle(context, "Meetup Hub", "Activity Name:-" + activities.get(pos).getActivityName() + ",\nLocation:-" +
                                    activities.get(pos).getLinkupLocation() + ",\nCreated by:-" + activities.get(pos).getFirstName() + "\n Start Time:-" + linkUpStartTime + "  End Time:-" + linkUpEndTime)
                                    .setCopyUrlStyle(context.getResources().getDrawable(
                                            android.R.drawable.ic_menu_send), "Copy", "Added to clipboard")
                                    .setMoreOptionStyle(context.getResources().getDrawable(
                                            android.R.drawable.ic_menu_search), "Show more")
                                    .addPreferredSharingOption(SharingHelper.SHARE_WITH.FACEBOOK)
                                    .addPreferredSharingOption(SharingHelper.SHARE_WITH.EMAIL)

                                    .setAsFullWidthStyle(true)
                                    .setSharingTitle("Share With");


                            // Needs an Activity, hence the cast. All four listener callbacks are
                            // empty, so nothing here reacts to whether the share went through.
                            buo.showShareSheet((Activity) context, lp, shareSheet, new Branch.BranchLinkShareListener() {
                                @Override
                                public void onShareLinkDialogLaunched() {

                                }

                                @Override
                                public void onShareLinkDialogDismissed() {

                                }

                                @Override
                                public void onLinkShareResponse(String sharedChannel, String sharedLink, BranchError error) {

                                }

                                @Override
                                public void onChannelSelected(String sharedChannel) {

                                }
                            });
                            // Both dialogs close as soon as the sheet is launched, not when
                            // sharing finishes.
                            dialog2.dismiss();
                            dialog1.dismiss();
                        } else
                            Toast.makeText(context, context.getString(R.string.networknotavail), Toast.LENGTH_SHORT).show();
                    }
                });
                dialog2.show();

            }
        });
        view.findViewById(R.id.tvnavigate).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The start point comes from the coordinates stored in preferences and the end
                // point from the row's own latitude and longitude. All four are inserted as text
                // into the maps query.
                String myLatitude = session.getLatitude();
                String myLongitude = session.getLongitude();

                Intent intent = new Intent(android.content.Intent.ACTION_VIEW,
                        Uri.parse("http://maps.google.com/maps?" + "saddr=" + myLatitude + "," + myLongitude + "&daddr=" + activities.get(pos).getLinkupLat() + "," + activities.get(pos).getLinkupLong()));
                // Setting the class name sends the intent straight to the Maps app's activity
                // instead of letting the system choose a handler for the URL.
                intent.setClassName("com.google.android.apps.maps", "com.google.android.maps.MapsActivity");
                context.startActivity(intent);
            }
        });
        // The owner check runs first because it is the only step that can make edit visible. The
        // group-name and in-progress checks after it can only hide it. Example: an owner's
        // ungrouped row that is in progress ends up hidden.
        TextView tvUpdate = (TextView) view.findViewById(R.id.tvupdate);
        if (session.getUserId() == activities.get(pos).getLinkupUserId()) {
            tvUpdate.setText(context.getString(R.string.stredit));
            tvUpdate.setVisibility(View.VISIBLE);

        } else
            tvUpdate.setVisibility(View.GONE);
        if (activities.get(pos).getLinkGroupName() != null)
            tvUpdate.setVisibility(View.GONE);

        // Uses the same inclusive window as the in-progress label in onBindViewHolder with the
        // bind-time values, so a menu opened later still reflects the moment of binding.
        if (linkupStartTime <= currentTime && currentTime <= linkUpEndTime2) {
            view.findViewById(R.id.tvupdate).setVisibility(View.GONE);
        }

        view.findViewById(R.id.tvupdate).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Ownership is checked again on click. The whole row object goes into the intent
                // under the shared key, which putExtra accepts only because the model is
                // Serializable or Parcelable.
                if (session.getUserId() == activities.get(pos).getLinkupUserId()) {
                    Intent intent = new Intent(context, EditLinkupActivity.class);
                    intent.putExtra("from", "update");
                    // Update opens the editor; row taps open the detail screen.
                    intent.putExtra(IntentKeys.Companion.getLinkupDetailsKey(), activities.get(pos));
                    context.startActivity(intent);
                    ((Activity) context).overridePendingTransition(R.anim.slide_in_right, R.anim.exit);

                }
                // The menu closes on every click here, including a non-owner's, for whom nothing
                // else happens.
                dialog1.dismiss();
            }
        });
        dialog1.show();

    }

    /**
     * Reports one share for the current user, sending the device's default time zone ID. On
     * HTTP_OK it stores the returned share count and posts checksharecount on EventBus. Any other
     * status does nothing visible.
     */
    private void recordShare() {
        String timeZone = TimeZone.getDefault().getID();
        ApiClient.getAuthenticatedApi().appShareByUser(session.getUserId(), timeZone).enqueue(new Callback<ShareResponse>() {
            @Override
            public void onFailure(Call<ShareResponse> call, Throwable t) {
                Toast.makeText(context, context.getString(R.string.conn_timeout), Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onResponse(Call<ShareResponse> call, Response<ShareResponse> response) {
                try {
                    // A null body throws here and the empty catch absorbs it, so neither the toast
                    // nor the event appears.
                    if (response.body().getStatus() == AppConstants.HTTP_OK) {
                        session.setTotalShareByUser(response.body().getShare_count());
                        Toast.makeText(context, context.getString(R.string.strSuccessfullyshare), Toast.LENGTH_SHORT).show();
                        EventBus.getDefault().post(new ContentItem("checksharecount"));
                    }
                } catch (Exception e) {

                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so the adapter can exist before data arrives and setLinkups
        // can supply it later.
        if (activities == null || activities.size() == 0)
            return 0;
        return activities.size();
    }

    /**
     * Parses "yyyy-MM-dd HH:mm:ss" as a UTC time, as the server sends it. On a parse failure it
     * returns 0, so a bad start or end makes the row count as not in progress.
     */
    public long parseDateToMillis(String dateStr) {
        // Without the UTC zone the text would be read in the device zone, which shifts the result
        // by the local offset and moves the in-progress window.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        sdf.setTimeZone(TimeZone.getTimeZone("UTC"));
        long startTime = 0;
        try {
            Date date = sdf.parse(dateStr);
            startTime = date.getTime();
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return startTime;
    }

    /**
     * Sends a like for the linkup, always with value 1. On HTTP_OK it flags the row as liked and
     * redraws the list, and the rebind then shows the red heart and turns off clicks on it.
     */
    public void likeActivity(final int pos, int linkupId) {
        int like = 1;
        ApiClient.getAuthenticatedApi().likeLinkupActivity(linkupId, like).enqueue(new Callback<ActivityDetailResponse>() {
            @Override
            public void onFailure(Call<ActivityDetailResponse> call, Throwable t) {
                progressDialog.dismiss();
                Toast.makeText(context, context.getString(R.string.conn_timeout), Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onResponse(Call<ActivityDetailResponse> call, Response<ActivityDetailResponse> response) {
                try {
                    progressDialog.dismiss();
                    int statusCode = response.body().getStatus();
                    if (AppConstants.HTTP_OK == statusCode) {
                        activities.get(pos).setLiked(1);
                        LinkUpRequestAdapter.this.notifyDataSetChanged();
                        Toast.makeText(context, response.body().getMessage(), Toast.LENGTH_LONG).show();
                    } else {
                        Toast.makeText(context, response.body().getMessage(), Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {

                }
            }
        });
    }


    /**
     * Fills one row from activities.get(pos) in this order: times, action buttons, title spans,
     * info line and ad slot. Each listener captures pos, so a row's actions use the index it had
     * when last bound.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder1, final int pos) {
        ActivityViewHolder holder = (ActivityViewHolder) holder1;
        // Relabelled on every bind because holders are recycled between rows; on owner rows this
        // control cancels the linkup.
        holder.deleteButton.setText(context.getString(R.string.cancel));
        holder.arrowImage.setVisibility(View.VISIBLE);

        String linkUpStartTime = activities.get(pos).getLinkupStartTime();
        String linkUpEndTime = activities.get(pos).getLinkupEndTime();
        // Removing the T separator and a trailing .000Z turns the server's ISO-style stamp into
        // the yyyy-MM-dd HH:mm:ss form that parseDateToMillis expects.
        linkUpStartTime = linkUpStartTime.replace("T", " ");
        linkUpStartTime = linkUpStartTime.replace(".000Z", "");
        linkUpEndTime = linkUpEndTime.replace("T", " ");
        linkUpEndTime = linkUpEndTime.replace(".000Z", "");
        // These local display strings feed both the share text and the info line. The info line
        // re-parses the start with yyyy-MM-dd hh:mm aa, so toLocalTime must return that form.
        String strdisplaychattimeend = AppUtils.toLocalTime(linkUpEndTime);
        String strdisplaychattimestart = AppUtils.toLocalTime(linkUpStartTime);
        long linkupStartTime = parseDateToMillis(linkUpStartTime);
        long linkUpEndTime2 = parseDateToMillis(linkUpEndTime);
        long currentTime = System.currentTimeMillis();
        // The window is inclusive at both ends. If either stamp fails to parse it becomes 0; an
        // end of 0 makes currentTime <= end false, so the label hides.
        if (linkupStartTime <= currentTime && currentTime <= linkUpEndTime2)
            holder.inProgressText.setVisibility(View.VISIBLE);
        else
            holder.inProgressText.setVisibility(View.GONE);
        if (showJoinRequests) {
            holder.pendingApprovalButton.setVisibility(View.VISIBLE);
        } else {
            holder.pendingApprovalButton.setVisibility(View.GONE);
        }
        // Both the pending-approval button and the row body open the detail screen with the row
        // serialised by Gson under data and from set to view.
        holder.pendingApprovalButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, ActivityDetailsActivity.class);
                Gson gson = new Gson();
                intent.putExtra("from", "view");
                intent.putExtra("data", gson.toJson(activities.get(pos)));
                context.startActivity(intent);
                ((Activity) context).overridePendingTransition(R.anim.slide_in_right, R.anim.exit);
            }
        });
        holder.mainLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, ActivityDetailsActivity.class);
                Gson gson = new Gson();
                intent.putExtra("from", "view");
                intent.putExtra("data", gson.toJson(activities.get(pos)));
                context.startActivity(intent);
                ((Activity) context).overridePendingTransition(R.anim.slide_in_right, R.anim.exit);
            }
        });
        // Owner rows get the cancel control and a fixed red heart. Everyone else gets the like
        // toggle and a hidden cancel control.
        if (session.getUserId() == activities.get(pos).getLinkupUserId()) {
            holder.deleteButton.setVisibility(View.VISIBLE);
            holder.likeImage.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_like_red));
            // Without this, a recycled view could keep a like listener from an earlier row and
            // still react to taps.
            holder.likeImage.setClickable(false);
            holder.deleteButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The confirmation reuses the delete layout with cancel wording. Only the
                    // positive button reaches deleteActivity, and only when a network is
                    // available; otherwise a toast explains why.
                    View dialogView = LayoutInflater.from(context).inflate(R.layout.dialog_delete_feed, null);
                    AlertDialog.Builder dialog = new AlertDialog.Builder(context);
                    dialog.setView(dialogView);
                    TextView tvDesc = (TextView) dialogView.findViewById(R.id.tvDeleteMsg);
                    TextView tvOk = (TextView) dialogView.findViewById(R.id.tvdelete);
                    tvOk.setText(context.getString(R.string.strcancel));
                    tvDesc.setText(R.string.cancel_activity);
                    dialog.setCancelable(true)
                            .setPositiveButton(context.getString(R.string.strok), new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int id) {
                                    if (AppUtils.isNetworkAvailable(context)) {
                                        // The linkup id is read at confirmation time from index
                                        // pos, not at bind time.
                                        deleteActivity(activities.get(pos).getLinkupId(), pos);
                                    } else
                                        Toast.makeText(context, context.getString(R.string.networknotavail), Toast.LENGTH_SHORT).show();
                                }
                            })
                            .setNegativeButton(context.getString(R.string.cancel),
                                    new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog,
                                                            int id) {
                                            dialog.cancel();
                                        }
                                    });
                    AlertDialog alertDialog = dialog.create();
                    alertDialog.show();
                }
            });

        } else {
            holder.deleteButton.setVisibility(View.GONE);
            // isLiked is an int flag: 0 shows the empty heart with a like listener, and any other
            // value shows the red heart with clicks off.
            if (activities.get(pos).isLiked() == 0) {
                holder.likeImage.setImageDrawable(context.getResources().getDrawable(R.drawable.baseline_favorite_border_black_20));
                holder.likeImage.setClickable(true);
                holder.likeImage.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        likeActivity(pos, activities.get(pos).getLinkupId());
                    }
                });

            } else {
                holder.likeImage.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_like_red));
                holder.likeImage.setClickable(false);
            }

            // Installing a no-op listener replaces any cancel handler left on a recycled holder
            // from an owner's row, even though the button is hidden.
            holder.deleteButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                }
            });
        }
        // Thumbnails append 100 by 100 size parameters to the picture name, while shared images
        // append 400 by 400.
        Uri imageUri = Uri.parse("https://storage.example/meetup-hub/" + activities.get(pos).getActivityPic() + "&w=100&h=100");

        holder.activityImage.setImageURI(imageUri);

        // Grouped rows show the activity name, a space, @ and the place name. The name part is
        // black, bold and sized from fab_margin, and the part from the space onward takes
        // majorColor. Example: Run and Park give "Run @Park", with totalLength 3 + 2 + 4 = 9 and
        // the colour span covering indices 3 to 9.
        if (activities.get(pos).getLinkGroupName() != null) {
            try {
                int activityName = activities.get(pos).getActivityName().length();
                int placeName = activities.get(pos).getPlaceName().length();
                int totalLength = activityName + 2 + placeName;
                SpannableString spanString = new SpannableString
                        (activities.get(pos).getActivityName() + " @" + activities.get(pos).getPlaceName());

                int trueV = activities.get(pos).getActivityName().length();
                StyleSpan b = new StyleSpan(Typeface.BOLD);
                int ff = context.getResources().getDimensionPixelSize(R.dimen.fab_margin);
                spanString.setSpan(new AbsoluteSizeSpan(ff), 0, trueV, Spanned.SPAN_INCLUSIVE_INCLUSIVE);

                spanString.setSpan(b, 0, trueV, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
                spanString.setSpan(new ForegroundColorSpan(Color.BLACK), 0, trueV, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                spanString.setSpan(new AbsoluteSizeSpan(ff), trueV, totalLength, Spanned.SPAN_INCLUSIVE_INCLUSIVE);

                spanString.setSpan(b, trueV, totalLength, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
                // Color.parseColor throws on a malformed majorColor string, and the surrounding
                // catch absorbs that along with a null name.
                spanString.setSpan(new ForegroundColorSpan(Color.parseColor(majorColor)), trueV, totalLength, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

                holder.nameText.setText(spanString);
            } catch (Exception e) {
            }
        } else {
            // Ungrouped rows build the activity name, the strwith word, other_members and @ place
            // name, with the activity name emphasised and the tail in majorColor.
            SpannableString spanStringRequestText;
            try {
                // The list is created empty here, so size() is 0 and control goes to the else
                // branch below.
                List<LinkGroupNameModel> listLinkGroupModel = new ArrayList<>();
                if (listLinkGroupModel.size() <= 1) {
                    if (listLinkGroupModel.size() == 1 && listLinkGroupModel.get(0).getLinkGroupTotalFriend().size() == 1) {
                        String first = listLinkGroupModel.get(0).getLinkGroupTotalFriend().get(0).getFirst_name() + " " + listLinkGroupModel.get(0).getLinkGroupTotalFriend().get(0).getLast_name();
                        String second = "";
                        if (listLinkGroupModel.get(0).getLinkGroupTotalFriend().get(0).getUser_id() == session.getUserId()) {
                            second = activities.get(pos).getFirstName() + " " + activities.get(pos).getFirstName();
                        } else {
                            second = listLinkGroupModel.get(0).getLinkGroupTotalFriend().get(0).getFirst_name() + " " + listLinkGroupModel.get(0).getLinkGroupTotalFriend().get(0).getLast_name();
                        }
                        String activityNameRequestMsg = activities.get(pos).getActivityName() + " " + context.getString(R.string.strwith) + " " + context.getString(R.string.other_members) + " @" + activities.get(pos).getPlaceName();
                        spanStringRequestText = new SpannableString(activityNameRequestMsg);
                        StyleSpan b = new StyleSpan(Typeface.BOLD);
                        int fieldLenght = context.getString(R.string.other_members).length();
                        int trueV = activities.get(pos).getPlaceName().length();
                        int trueV2 = activities.get(pos).getActivityName().length();
                        int ff = context.getResources().getDimensionPixelSize(R.dimen.fab_margin);
                        int smallerSize = context.getResources().getDimensionPixelSize(R.dimen.text_size);
                        spanStringRequestText.setSpan(new AbsoluteSizeSpan(ff), 0, trueV2, Spanned.SPAN_INCLUSIVE_INCLUSIVE);

                        spanStringRequestText.setSpan(b, 0, trueV2, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
                        spanStringRequestText.setSpan(new ForegroundColorSpan(Color.BLACK), 0, trueV2, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                        spanStringRequestText.setSpan(new AbsoluteSizeSpan(smallerSize), trueV2 + 1, context.getString(R.string.strwith).length() + trueV2 + 1, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
                        spanStringRequestText.setSpan(new AbsoluteSizeSpan(ff), context.getString(R.string.strwith).length() + trueV2 + 2, spanStringRequestText.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
                        spanStringRequestText.setSpan(b, context.getString(R.string.strwith).length() + trueV2 + 2, spanStringRequestText.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
                        spanStringRequestText.setSpan(new ForegroundColorSpan(Color.parseColor(majorColor)), trueV2 + context.getString(R.string.strwith).length() + 2, spanStringRequestText.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                        holder.nameText.setText(spanStringRequestText);
                    } else {
                        // No group, or not exactly one friend in it
                        spanStringRequestText = new SpannableString("");

                        // The join-request prefix reads: count, joinrequestsin, Activity, for.
                        // Splitting an empty string yields one empty element, so the count shown
                        // is 1. beginIndex, the digit count of "1", is also 1, and the highlight
                        // spans run from 0 to beginIndex + length2.
                        if (showJoinRequests) {
                            List<String> names = Arrays.asList("".split(","));
                            int beginIndex = String.valueOf(names.size()).length();
                            int length2 = context.getString(R.string.strjoinrequestsin).length();
                            int f = context.getResources().getDimensionPixelSize(R.dimen.fab_margin);
                            StyleSpan bf = new StyleSpan(Typeface.BOLD);
                            String activityNameRequestMsg = names.size() + " " + context.getString(R.string.strjoinrequestsin) + " " + context.getString(R.string.strActivity) + " " + context.getString(R.string.strfor);
                            spanStringRequestText = new SpannableString(activityNameRequestMsg);
                            spanStringRequestText.setSpan(new ForegroundColorSpan(Color.parseColor(majorColor)), 0, beginIndex + length2, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                            spanStringRequestText.setSpan(bf, 0, beginIndex + length2, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
                            spanStringRequestText.setSpan(new AbsoluteSizeSpan(f), 0, beginIndex + length2, Spanned.SPAN_INCLUSIVE_INCLUSIVE);

                        }
                        // Builds the same title text as the single-friend branch. Example with
                        // activity Run and strwith text "with": the smaller size covers indices 4
                        // to 8, exactly "with", because trueV2 + 1 = 4 skips the space.
                        String activityNameRequestMsg = activities.get(pos).getActivityName() + " " + context.getString(R.string.strwith) + " " + context.getString(R.string.other_members) + " @" + activities.get(pos).getPlaceName();
                        SpannableString spanStringRequestText2 = new SpannableString(activityNameRequestMsg);

                        StyleSpan b = new StyleSpan(Typeface.BOLD);
                        int fieldLenght = context.getString(R.string.other_members).length();
                        int trueV = activities.get(pos).getPlaceName().length();
                        int trueV2 = activities.get(pos).getActivityName().length();
                        int ff = context.getResources().getDimensionPixelSize(R.dimen.fab_margin);
                        int smallerSize = context.getResources().getDimensionPixelSize(R.dimen.text_size);
                        int differcul = context.getString(R.string.strwith).length();
                        spanStringRequestText2.setSpan(new AbsoluteSizeSpan(ff), 0, trueV2, Spanned.SPAN_INCLUSIVE_INCLUSIVE);

                        spanStringRequestText2.setSpan(b, 0, trueV2, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
                        spanStringRequestText2.setSpan(new ForegroundColorSpan(Color.BLACK), 0, trueV2, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                        spanStringRequestText2.setSpan(new AbsoluteSizeSpan(smallerSize), trueV2 + 1, trueV2 + 1 + context.getString(R.string.strwith).length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
                        spanStringRequestText2.setSpan(new AbsoluteSizeSpan(ff), trueV2 + 5, trueV2 + 1 + context.getString(R.string.strwith).length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
                        spanStringRequestText2.setSpan(b, trueV2 + differcul, activityNameRequestMsg.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
                        spanStringRequestText2.setSpan(new ForegroundColorSpan(Color.parseColor(majorColor)), trueV2 + differcul +
                                1, activityNameRequestMsg.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                        // With join requests on, TextUtils.concat joins the prefix and the title
                        // with a space and keeps the spans of both parts.
                        if (!showJoinRequests)
                            holder.nameText.setText(spanStringRequestText2);
                        else {
                            holder.nameText.setText(TextUtils.concat(spanStringRequestText, " ", spanStringRequestText2));
                        }
                    }
                }
            } catch (Exception e) {
                // Any exception while building the title, for example a null place name reaching
                // length(), blanks the text so a recycled row does not keep another row's title.
                holder.nameText.setText("");
            }
        }
        // Passes the display times for the share text and the bind-time millis for the edit check,
        // so the menu does not recompute either.
        holder.shareText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showMoreOptions(pos, strdisplaychattimestart, strdisplaychattimeend, linkupStartTime, linkUpEndTime2, currentTime);
            }
        });

        if (activities.get(pos).getLinkupStartTime() != null) {
            String currentDate;
            // A twelve-hour English pattern matching the local display string. The date parts are
            // then cut from that same string by splitting on space and dash.
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd' 'hh:mm aa", Locale.ENGLISH);
            Calendar cal = Calendar.getInstance();
            try {
                Date forblackgroupcallclose = sdf.parse(strdisplaychattimestart);
                Date currentDatee = new Date();
                currentDate = sdf.format(currentDatee);
                long forblackgroupdiff = currentDatee.getTime() - forblackgroupcallclose.getTime();
                long forblackgroupcallclosefinaldifferencedays = forblackgroupdiff / 1000 / 60 / 60 / 24;
                String dateStart = strdisplaychattimestart;
                String[] array = dateStart.split(" ");
                String strDatee = array[0];
                String[] arrayDateCount = strDatee.split("-");
                // The month and hour names use the selected language's locale, so only the output
                // is localised; parsing above stays English.
                SimpleDateFormat dfmonth = new SimpleDateFormat("MMMM", new Locale(language));
                SimpleDateFormat dfHr = new SimpleDateFormat("hh:mm aa", new Locale(language));
                String strHrs = dfHr.format(forblackgroupcallclose);

                // Day 1 keeps the month from rolling over on the 29th to 31st
                cal.set(Calendar.DAY_OF_MONTH, 1);
                // Months are 1-based in the text and 0-based in Calendar. For example, a month
                // part of 03 parses to 3 and sets MONTH to 2.
                cal.set(Calendar.MONTH, Integer.parseInt(arrayDateCount[1])-1);
                String monthName = dfmonth.format(cal.getTime());
                // Fields appear in split order: location, a newline, date part 0, the month name,
                // date part 2, the at word, then the formatted hour.
                holder.infoText.setText(activities.get(pos).getLinkupLocation() + "\n" + arrayDateCount[0] + " " + monthName + " " + arrayDateCount[2] + " " + context.getString(R.string.strat) + " " + strHrs);
            } catch (ParseException e) {
                e.printStackTrace();
                // Only ParseException is caught here; on it the info line is cleared rather than
                // left showing a recycled row's text.
                holder.infoText.setText("");
            }
        }
        // Binding a scheduled row schedules the next one first, so ad rows are found as the user
        // scrolls rather than all up front. Rows that are not scheduled hide the ad section, so a
        // recycled holder never keeps an earlier ad.
        if (adPositions.contains(pos)) {
            scheduleNextAd();
            // Ads come from a static list held by ActivitiesFragment. If that list is null or
            // empty, the ad section stays hidden even on a scheduled row.
            if (ActivitiesFragment.nativeAds != null && ActivitiesFragment.nativeAds.size() != 0) {
                holder.adLayout.setVisibility(View.VISIBLE);
                // Cycles through the loaded ads. With 3 ads the indices go 0, 1, 2, 0 and so on
                // across successive ad rows.
                adPosition++;
                if (adPosition >= ActivitiesFragment.nativeAds.size())
                    adPosition = 0;

                UnifiedNativeAd ad = ActivitiesFragment.nativeAds.get(adPosition);
                try {
                    FrameLayout frameLayout = holder.adPlaceholder;
                    // Inflated with no parent and then placed into the cleared placeholder, so
                    // each ad row holds exactly one ad view.
                    UnifiedNativeAdView adView = (UnifiedNativeAdView) ((Activity) context)
                            .getLayoutInflater()
                            .inflate(R.layout.ad_show_activities, null);
                    populateNativeAdView(ad, adView);
                    frameLayout.removeAllViews();
                    frameLayout.addView(adView);
                } catch (Exception e) {

                }
            } else
                holder.adLayout.setVisibility(View.GONE);
        } else
            holder.adLayout.setVisibility(View.GONE);

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Every row, ad or not, uses this layout. attachToRoot is false because the RecyclerView
        // attaches the view itself.
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_swipe_my_activities, parent, false);
        return new ActivityViewHolder(itemView);
    }


}
