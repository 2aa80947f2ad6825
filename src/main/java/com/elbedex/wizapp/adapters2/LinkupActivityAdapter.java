/*
 * Feeds a RecyclerView with linkup activities. Items whose activity id is -5 become native ad
 * rows, and when requested a trailing see-more row opens a full-list screen. Activity rows show a
 * colour by position, the time, the like count, the membership state, and a location hidden from
 * users outside the linked groups. Taps on a row open its details, send a like, or send a join
 * request. The like and join calls run asynchronously through ApiClient, and on success they
 * change the item in the activities list and call notifyDataSetChanged so the row rebinds in its
 * new state. Ads come from the static ActivitiesFragment.nativeAds list, picked in rotation by a
 * counter kept across binds.
 */
package com.elbedex.wizapp.adapters2;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.elbedex.SwiftSpar.R;
import com.elbedex.wizapp.activities.ActivitiesRequestsActivity;
import com.elbedex.wizapp.activities.ActivityDetailsActivity;
import com.elbedex.wizapp.activities.OtherUserPrfileGroupActivity;
import com.elbedex.wizapp.apiClients.ApiClient;
import com.elbedex.wizapp.apiClients.AppConstants;
import com.elbedex.wizapp.fragments.ActivitiesFragment;
import com.elbedex.wizapp.models.ApiResponse;
import com.elbedex.wizapp.models.LinkGroupNameModel;
import com.elbedex.wizapp.models.LinkupActivity;
import com.elbedex.wizapp.models.activity.ActivityDetailResponse;
import com.elbedex.wizapp.utils.AppPreferences;
import com.elbedex.wizapp.utils.codec.AppUtils;
import com.elbedex.wizapp.utils.ContentItem;
import com.facebook.drawee.view.SimpleDraweeView;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;
import com.google.gson.Gson;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.Serializable;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class LinkupActivityAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private List<LinkupActivity> activities;
    private Context context;
    private ProgressDialog progressDialog;
    /**
     * Group id of the join request in flight, or 0 when none. sendJoinRequest drops a repeat tap
     * for the same non-zero group until the call finishes.
     */
    private int pendingJoinGroupId = 0;
    /**
     * When true, getItemCount adds one row after the last activity for the see-more entry.
     */
    private boolean showSeeMore;
    /**
     * Language tag from preferences, used to build the Locale for displayed times and dates.
     */
    private String locale = "en";
    /**
     * Starts at -1 so the first ad bind advances it to index 0. All ad rows share it, and data
     * changes do not reset it.
     */
    private int selectedAdIndex = -1;

    public LinkupActivityAdapter(List<LinkupActivity> activities,
                                 Context context, boolean showSeeMore, String listName, int friendId) {
        this.activities = activities;
        this.context = context;
        sessionManager = new AppPreferences(context);
        this.progressDialog = AppUtils.createProgressDialog(context);
        this.showSeeMore = showSeeMore;
        this.listName = listName;
        this.friendId = friendId;
        locale = sessionManager.getSelectedLanguage();
    }

    /**
     * listName and friendId are only forwarded as extras to the see-more screen.
     */
    String listName;
    private int unusedState = 0;

    int friendId;
    private List<Integer> pendingGroupIds = new ArrayList<>();
    private AppPreferences sessionManager;

    private int TYPE_ACTIVITY = 1;
    private int TYPE_SEE_MORE = 2;
    private int TYPE_AD = 3;

    /**
     * Registers the headline, body, icon and advertiser views with the ad view and fills them,
     * then calls setNativeAd so the ad is attached after its asset views are known. Body, icon and
     * advertiser are optional and stay as inflated when missing, while the headline is always set.
     * The icon view is cast to SimpleDraweeView, so the ad layout must use one for ad_app_icon.
     */
    private void bindAdView(UnifiedNativeAd ad, UnifiedNativeAdView adView) {
        adView.setHeadlineView(adView.findViewById(R.id.ad_headline));
        adView.setBodyView(adView.findViewById(R.id.ad_body));
        adView.setIconView(adView.findViewById(R.id.ad_app_icon));
        adView.setAdvertiserView(adView.findViewById(R.id.ad_advertiser));

        ((TextView) adView.getHeadlineView()).setText(ad.getHeadline());

        if (ad.getBody() != null) {
            ((TextView) adView.getBodyView()).setText(ad.getBody());
        }

        if (ad.getIcon() != null) {
            ((SimpleDraweeView) adView.getIconView()).setImageURI(ad.getIcon().getUri());
        }

        if (ad.getAdvertiser() != null) {
            ((TextView) adView.getAdvertiserView()).setText(ad.getAdvertiser());
        }

        adView.setNativeAd(ad);

        ad.getVideoController();
    }

    public class ActivityViewHolder extends RecyclerView.ViewHolder {
        SimpleDraweeView groupImage;
        LinearLayout mainLayout;
        RelativeLayout topView;
        ImageView adminIcon, optionIcon, processIcon;
        TextView groupName, address, memberCount, likeCount, time;
        LinearLayout likesLayout, requestLayout, requestedLayout, memberLayout;
        private CircleImageView activityImage;

        public ActivityViewHolder(View itemView) {
            super(itemView);
            groupImage = (SimpleDraweeView) itemView.findViewById(R.id.sdvGroupImage);
            mainLayout = itemView.findViewById(R.id.rl_main);
            topView = itemView.findViewById(R.id.rl_top_view);
            adminIcon = (ImageView) itemView.findViewById(R.id.imvAdmin);
            optionIcon = (ImageView) itemView.findViewById(R.id.imvOption);
            processIcon = (ImageView) itemView.findViewById(R.id.img_process);
            groupName = (TextView) itemView.findViewById(R.id.tvGroupname);
            address = (TextView) itemView.findViewById(R.id.tvAddress);
            memberCount = (TextView) itemView.findViewById(R.id.tvMemberCount);
            likeCount = (TextView) itemView.findViewById(R.id.tvLikeCount);
            time = (TextView) itemView.findViewById(R.id.tvTime);
            likesLayout = (LinearLayout) itemView.findViewById(R.id.llLikes);
            requestLayout = (LinearLayout) itemView.findViewById(R.id.llRequest);
            requestedLayout = (LinearLayout) itemView.findViewById(R.id.llRequested);
            memberLayout = (LinearLayout) itemView.findViewById(R.id.llMember);
            // TextView only runs marquee scrolling while the view is selected, so the name is
            // marked selected once at creation.
            groupName.setSelected(true);
            activityImage = itemView.findViewById(R.id.civ_activity_image);
        }
    }

    public class SeeMoreViewHolder extends RecyclerView.ViewHolder {
        public RelativeLayout container;

        public SeeMoreViewHolder(View itemView) {
            super(itemView);
            container = itemView.findViewById(R.id.rl_main);
        }
    }

    public class AdViewHolder extends RecyclerView.ViewHolder {
        public FrameLayout container;

        protected AdViewHolder(View itemView) {
            super(itemView);
            // The inflated root is itself the FrameLayout that receives each ad view.
            container = (FrameLayout) itemView;
        }
    }

    @Override
    public int getItemCount() {
        // A null or empty list yields no rows at all, not even the see-more row.
        if (activities == null || activities.size() == 0)
            return 0;
        else {
            // For example, 5 activities with showSeeMore give 6 rows, and row 5 is see-more.
            if (showSeeMore) return activities.size() + 1;
            else return activities.size();
        }
    }

    @Override
    public int getItemViewType(int position) {
        // The see-more check must come first, because activities.get(size) would be out of range.
        if (showSeeMore && position == activities.size()) {
            return TYPE_SEE_MORE;
        } else if (activities.get(position).getActivityId() == -5) {
            return TYPE_AD;
        } else {
            return TYPE_ACTIVITY;
        }
    }
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder mainHolder, final int position) {
        int viewType = getItemViewType(position);
        if (viewType == TYPE_AD) {
            try {
                AdViewHolder holder = (AdViewHolder) mainHolder;
                // Each ad row takes the next loaded ad, wrapping to the first.
                selectedAdIndex++;
                // With 3 ads loaded, the index runs 0, 1, 2, 0 and so on. Rebinding the same row
                // also advances it, so a row scrolled back into view can show a different ad. With
                // no ads, get throws and the empty catch leaves the container as it was.
                if (selectedAdIndex >= ActivitiesFragment.nativeAds.size()) selectedAdIndex = 0;
                UnifiedNativeAd ad = ActivitiesFragment.nativeAds.get(selectedAdIndex);
                FrameLayout container = holder.container;
                // The context is cast to Activity to get its inflater, so the adapter must be
                // built with an Activity context.
                UnifiedNativeAdView adView = (UnifiedNativeAdView) ((Activity) context).getLayoutInflater()
                        .inflate(R.layout.ad_show_activities, null);
                bindAdView(ad, adView);
                // A recycled holder still holds the ad it showed before, so old views are removed
                // before the new one is added.
                container.removeAllViews();
                container.addView(adView);
            } catch (Exception ex) {
            }
        } else if (viewType == TYPE_SEE_MORE) {
            SeeMoreViewHolder holder = (SeeMoreViewHolder) mainHolder;
            holder.container.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent i = new Intent(context, OtherUserPrfileGroupActivity.class);
                    i.putExtra("from", "activity");
                    // The cast throws ClassCastException on tap unless the list object is
                    // Serializable. The receiving screen gets the whole list, ad placeholder items
                    // included.
                    i.putExtra("list", (Serializable) activities);
                    i.putExtra("name", listName);
                    i.putExtra("friendId", friendId);
                    if (context != null) {
                        context.startActivity(i);
                    }
                }
            });
        } else {
            ActivityViewHolder holder = (ActivityViewHolder) mainHolder;
            // The background cycles through three styles. For example, position 4 gives 4 % 3 = 1,
            // which selects the rounded_group_2 drawables.
            int color = position % 3;
            if (color == 0) {
                holder.mainLayout.setBackground(context.getResources().getDrawable(R.drawable.rounded_group_1));
                holder.topView.setBackground(context.getResources().getDrawable(R.drawable.rounded_group_1_top));
            } else if (color == 1) {
                holder.mainLayout.setBackground(context.getResources().getDrawable(R.drawable.rounded_group_2));
                holder.topView.setBackground(context.getResources().getDrawable(R.drawable.rounded_group_2_top));
            } else if (color == 2) {
                holder.mainLayout.setBackground(context.getResources().getDrawable(R.drawable.rounded_group_3));
                holder.topView.setBackground(context.getResources().getDrawable(R.drawable.rounded_group_3_top));
            }
            String end;
            String start;
            // end receives getLinkupStartTime and start receives getLinkupEndTime. Below,
            // linkdUpStartTime is taken from end and linkdUpEndTime from start.
            end = this.activities.get(position).getLinkupStartTime();
            start = this.activities.get(position).getLinkupEndTime();
            String localStartTime = null;
            holder.memberCount.setText(this.activities.get(position).getMember_count());
            // Only the start-time value is null-checked, but the end-time value is then used too,
            // so an item with a start time must also carry an end time.
            if (end != null) {
                // Turns a value shaped like yyyy-MM-ddTHH:mm:ss.000Z into yyyy-MM-dd HH:mm:ss
                // before handing it to AppUtils.
                start = start.replace("T", " ").replace(".000Z", "");
                end = end.replace("T", " ").replace(".000Z", "");
                AppUtils.toLocalTime(start);
                // localStartTime is parsed later with the pattern yyyy-MM-dd hh:mm aa. If its
                // format does not match, the address is cleared.
                localStartTime = AppUtils.toLocalTime(end);
                holder.time.setVisibility(View.VISIBLE);
                holder.time.setText(AppUtils.formatDisplayTime(end, new Locale(locale)));
                long linkdUpStartTime = AppUtils.toMillis(end);
                long linkdUpEndTime = AppUtils.toMillis(start);
                long now = System.currentTimeMillis();
                // The in-progress icon shows only while the current time lies in the inclusive
                // range from the linkup's start to its end.
                if (linkdUpStartTime <= now && now <= linkdUpEndTime) {
                    holder.processIcon.setVisibility(View.VISIBLE);
                } else {
                    holder.processIcon.setVisibility(View.GONE);
                }
            } else {
                holder.time.setVisibility(View.GONE);
                holder.processIcon.setVisibility(View.GONE);
            }
            // The location is only shown to users accepted into one of the linked groups.
            boolean canSeeAddress = false;
            // The null check runs on every pass, so a null group list skips the loop and leaves
            // canSeeAddress false.
            for (int i = 0; this.activities.get(position).getLinkGroupName() != null && i < this.activities.get(position).getLinkGroupName().size(); i++) {
                LinkGroupNameModel model = this.activities.get(position).getLinkGroupName().get(i);
                if (!TextUtils.isEmpty(model.getLinkGroupFriendAccept())) {
                    // Accepted ids are a comma-separated string compared token by token against
                    // the user id. For example, "4,17,23" matches user 17 but not user 7.
                    if (Arrays.asList(model.getLinkGroupFriendAccept().split(",")).contains(String.valueOf(sessionManager.getUserId()))) {
                        canSeeAddress = true;
                        break;
                    }
                }
            }
            // The listener keeps the bind-time position. It sends the item as Gson JSON under
            // "data", with "from" set to "view".
            holder.mainLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    Intent i = new Intent(context, ActivityDetailsActivity.class);
                    Gson gson = new Gson();
                    i.putExtra("from", "view");
                    i.putExtra("data", gson.toJson(activities.get(position)));
                    context.startActivity(i);
                    ((Activity) context).overridePendingTransition(R.anim.slide_in_right, R.anim.exit);
                }
            });
            // Appending "" turns the count into text. An int passed to setText would be read as a
            // string resource id.
            holder.likeCount.setText(this.activities.get(position).getLike_count() + "");
            // Only a not-yet-liked item accepts taps. After a successful like, islike becomes 1
            // and the rebind takes the else branch, which makes the button unclickable.
            if (this.activities.get(position).getIslike() == 0) {
                holder.likesLayout.setClickable(true);
                holder.likesLayout.setBackground(context.getResources().getDrawable(R.drawable.preferences_background));
                holder.likesLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        likeActivity(position, activities.get(position).getLinkupId());
                    }
                });
            } else {
                holder.likesLayout.setBackground(context.getResources().getDrawable(R.drawable.rounded_likes));
                holder.likesLayout.setClickable(false);
            }

            // Single-activity linkups always show the requested state, whatever their status.
            if (this.activities.get(position).getLinkup_single_activity().equals("1")) {
                holder.requestedLayout.setVisibility(View.VISIBLE);
                holder.memberLayout.setVisibility(View.GONE);
                holder.requestLayout.setVisibility(View.GONE);
            } else {
                this.activities.get(position).getLinkGroupName();
                // Status is a numeric string. 1 and 2 show the member layout, and 1 also shows the
                // admin icon. 3 and 4 show the requested layout, and any other value shows the
                // join button. A non-numeric status throws NumberFormatException.
                if (Integer.parseInt(this.activities.get(position).getStatus()) == 1) {
                    holder.memberLayout.setVisibility(View.VISIBLE);
                    holder.requestedLayout.setVisibility(View.GONE);
                    holder.requestLayout.setVisibility(View.GONE);
                    holder.adminIcon.setVisibility(View.VISIBLE);
                } else if (Integer.parseInt(this.activities.get(position).getStatus()) == 2) {
                    holder.memberLayout.setVisibility(View.VISIBLE);
                    holder.requestedLayout.setVisibility(View.GONE);
                    holder.requestLayout.setVisibility(View.GONE);
                    holder.adminIcon.setVisibility(View.GONE);
                } else if (Integer.parseInt(this.activities.get(position).getStatus()) == 3) {
                    holder.requestedLayout.setVisibility(View.VISIBLE);
                    holder.memberLayout.setVisibility(View.GONE);
                    holder.requestLayout.setVisibility(View.GONE);
                    holder.adminIcon.setVisibility(View.GONE);

                    holder.requestedLayout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(context, ActivitiesRequestsActivity.class);
                            intent.putExtra("from", "main");
                            context.startActivity(intent);
                            ((Activity) context).overridePendingTransition(R.anim.slide_in_right, R.anim.exit);
                        }

                    });

                } else if (Integer.parseInt(this.activities.get(position).getStatus()) == 4) {
                    holder.requestedLayout.setVisibility(View.VISIBLE);
                    holder.memberLayout.setVisibility(View.GONE);
                    holder.requestLayout.setVisibility(View.GONE);
                    holder.adminIcon.setVisibility(View.GONE);
                    // This empty listener replaces any listener a recycled status-3 row left
                    // behind, so taps here do nothing.
                    holder.requestedLayout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                        }
                    });

                } else {
                    holder.requestLayout.setVisibility(View.VISIBLE);
                    holder.memberLayout.setVisibility(View.GONE);
                    holder.requestedLayout.setVisibility(View.GONE);
                    // A join uses the first linked group's id, or 0 when the item has no linked
                    // groups. Without a network, only a message is shown.
                    holder.requestLayout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (AppUtils.isNetworkAvailable (context)) {
                                if (activities.get(position).getLinkGroupName() == null ||
                                        activities.get(position).getLinkGroupName().size() == 0) {
                                    sendJoinRequest(activities.get(position).getLinkupId(), 0, position);
                                } else {
                                    sendJoinRequest(activities.get(position).getLinkupId(),
                                            activities.get(position).getLinkGroupName().get(0).getLinkGroupId(), position);
                                }
                            } else {
                                AppUtils.showMessage ((Activity) context, context.getString (R.string.networknotavail));
                            }
                        }

                    });
                }
            }

            // The picture value is placed into a fixed image URL with 100 by 100 size parameters,
            // and Glide shows the placeholder resource while it loads.
            String picUrl = "https://images.example/media/" + this.activities.get(position).getActivityPic() + "&w=100&h=100";
            Uri imageUri = Uri.parse(picUrl);
            Glide.with(context)
                    .load(imageUri)
                    .placeholder(2131231467)
                    .into(holder.activityImage);

            holder.groupName.setText(this.activities.get(position).getActivityName());

            // Rows without a start time stop here, so localStartTime, which is set only when a
            // start time exists, is not null in the code below.
            if (this.activities.get(position).getLinkupStartTime() == null) {
                return;
            }

            // Parsing uses the user's language, so AM/PM markers in localStartTime must be written
            // for that locale.
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd' 'hh:mm aa", new Locale(locale));
            Calendar calendar = Calendar.getInstance();
            try {
                Date dateObj2 = sdf.parse(localStartTime);
                Date dateObj1 = new Date();
                sdf.format(dateObj1);
                long diff = dateObj1.getTime() - dateObj2.getTime();
                long diffDays = diff / (24 * 60 * 60 * 1000);
                String str[] = localStartTime.split(" ");
                String str2[] = str[0].split("-");
                sdf = new SimpleDateFormat("MMMM", new Locale(locale));
                SimpleDateFormat sdf2 = new SimpleDateFormat("hh:mm aa", new Locale(locale));
                String time = sdf2.format(dateObj2);
                calendar.set(Calendar.MONTH, Integer.parseInt(str2[1]) - 1);
                String month = sdf.format(calendar.getTime());
                String timeStamp;
                timeStamp = diff > 0 ? this.activities.get(position).getLinkupLocation() :
                        this.activities.get(position).getLinkupLocation();

                // Only members accepted into a linked group see the location; everyone else sees a
                // notice.
                if (canSeeAddress)
                    holder.address.setText(timeStamp);
                else
                    holder.address.setText(context.getString(R.string.locationwillshownwhenadded));
                // The linkup's owner always sees the location, overriding the notice set just
                // above.
                if (sessionManager.getUserId () == this.activities.get(position).getLinkupUserId()) {
                    holder.address.setText(timeStamp);
                }
            } catch (ParseException e) {
                e.printStackTrace();
                // When localStartTime cannot be parsed, the address is cleared instead of keeping
                // the text a recycled row had.
                holder.address.setText("");
            }
        }
    }

    /**
     * Posts a join request for the linkup, passing the group id as a string, or an empty string
     * when it is 0. A call for a non-zero group equal to pendingJoinGroupId is dropped, so two
     * quick taps for group 12 send one request. Group 0 is never deduplicated. Every outcome
     * resets pendingJoinGroupId to 0, so a later retry goes through.
     */
    private void sendJoinRequest(int linkupId, int groupId, int position) {
        if (pendingJoinGroupId != groupId || groupId == 0) {
            pendingJoinGroupId = groupId;
            progressDialog.show();
            String group = "";
            if (groupId == 0) group = "";
            else group = String.valueOf(groupId);
            ApiClient.getAuthenticatedApi().sendJoinRequestToActivityTeam(linkupId, group).enqueue(new Callback<ApiResponse>() {
                @Override
                public void onResponse(Call<ApiResponse> call, Response<ApiResponse> response) {
                    try {
                        progressDialog.dismiss();
                        // A null body throws here, and the catch reports it as a connection
                        // timeout.
                        int status = response.body().getStatus();

                        if (AppConstants.HTTP_OK == status) {
                            pendingJoinGroupId = 0;

                            // The local status change and rebind happen only on API 21 and above.
                            // The event below is posted on any OK status.
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                                // Status "3" makes the rebind show the requested layout, which
                                // links to the requests screen.
                                activities.get(position).setStatus("3");

                                notifyDataSetChanged();
                            }
                            EventBus.getDefault().post(new ContentItem("updatejointext"));

                        } else {
                            pendingJoinGroupId = 0;
                            Toast.makeText(context, response.body().getMessage(), Toast.LENGTH_SHORT).show();
                        }
                    } catch (Exception ex) {
                        pendingJoinGroupId = 0;
                        Toast.makeText(context, context.getString(R.string.conn_timeout), Toast.LENGTH_SHORT).show();
                    }
                }

                @Override
                public void onFailure(Call<ApiResponse> call, Throwable t) {
                    progressDialog.dismiss();
                    pendingJoinGroupId = 0;
                }
            });
        }
    }

    /**
     * Sends a like for linkupId. On an OK status it updates the item at list index id in place:
     * islike becomes 1 and like_count goes up by one locally, not from the response, then all rows
     * rebind. The server's message is shown as a toast for both OK and other statuses.
     */
    public void likeActivity(int id, int linkupId) {

        ApiClient.getAuthenticatedApi().likeLinkupActivity(linkupId, 1).enqueue(new Callback<ActivityDetailResponse>() {
            @Override
            public void onResponse(Call<ActivityDetailResponse> call, Response<ActivityDetailResponse> response) {
                try {
                    progressDialog.dismiss();
                    int status = response.body().getStatus();

                    if (AppConstants.HTTP_OK == status) {

                        activities.get(id).setIslike(1);
                        activities.get(id).setLike_count(activities.get(id).getLike_count() + 1);

                        notifyDataSetChanged();

                        Toast.makeText(context, response.body().getMessage(), Toast.LENGTH_LONG).show();
                    } else
                        Toast.makeText(context, response.body().getMessage(), Toast.LENGTH_SHORT).show();
                } catch (Exception e) {
                    Toast.makeText(context, context.getString(R.string.conn_timeout), Toast.LENGTH_SHORT).show();
                }
            }


            @Override
            public void onFailure(Call<ActivityDetailResponse> call, Throwable t) {
                progressDialog.dismiss();
                Toast.makeText(context, context.getString(R.string.conn_timeout), Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v;
        // Any type other than the activity or ad type, which here means the see-more type, gets
        // the see-more layout.
        if (viewType == TYPE_ACTIVITY) {
            v = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_beacon, parent, false);
            return new ActivityViewHolder(v);
        } else if (viewType == TYPE_AD) {
            v = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.adapter_ads_layout, parent, false);
            return new AdViewHolder(v);
        } else {
            v = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.see_more_layout, parent, false);
            return new SeeMoreViewHolder(v);
        }
    }
}
