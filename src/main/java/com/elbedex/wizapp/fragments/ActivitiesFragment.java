/*
 * Shows the signed-in user's linkups in a swipe-to-refresh list, drawing the list saved in
 * preferences first and then replacing it with page 1 (50 items) from the server. A bottom swipe
 * appends the next page, using the last loaded linkup's id as the cursor. After every successful
 * load that returns items, the list is cached, and a sorted copy decides whether to schedule
 * milestone notification alarms from the user's stored linkup and share counts. EventBus messages
 * trigger a Facebook photo share, a reload or the empty placeholder. Native ads collect in a
 * static list, and the fifth ad or any ad failure triggers another page-1 load.
 */
package com.elbedex.wizapp.fragments;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DefaultItemAnimator;

import com.elbedex.SwiftSpar.R;
import com.elbedex.wizapp.activities.InviteActivity;
import com.elbedex.wizapp.activities.createActivity.CreateActivityMainScreen;
import com.elbedex.wizapp.adapters2.LinkupActivityAdapter;
import com.elbedex.wizapp.apiClients.ApiClient;
import com.elbedex.wizapp.apiClients.AppConstants;
import com.elbedex.wizapp.models.GenericResponse;
import com.elbedex.wizapp.models.LinkGroupNameModel;
import com.elbedex.wizapp.models.LinkupActivity;
import com.elbedex.wizapp.models.ShareResponse;
import com.elbedex.wizapp.utils.AppPreferences;
import com.elbedex.wizapp.utils.codec.AppUtils;
import com.elbedex.wizapp.utils.ContentItem;
import com.facebook.share.ShareApi;
import com.facebook.share.model.SharePhoto;
import com.facebook.share.model.SharePhotoContent;
import com.facebook.shimmer.ShimmerFrameLayout;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayout;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayoutDirection;
import com.tubb.smrv.SwipeMenuRecyclerView;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ActivitiesFragment extends Fragment {

    private SwipeMenuRecyclerView linkupsRecycler;
    private LinkupActivityAdapter adapter;
    private List<LinkupActivity> activities;
    private TextView notFoundText;
    private Button createButton;
    private Button shareButton;
    private Button inviteButton;
    private RelativeLayout loadingLayout;
    /**
     * True only while a top swipe's reload is in flight. It makes loadActivities skip its own
     * placeholder and delayed-spinner handling. Either callback clears it again.
     */
    private  boolean refreshing=false;
    private SwipyRefreshLayout refreshLayout;
    private RelativeLayout placeholderLayout;
    /**
     * Caption for the Facebook photo, taken from the footer of a "sharefb" event just before
     * sharing.
     */
    private String shareText="";
    /**
     * Locale for the date formatters. onViewCreated replaces it with the stored selected language,
     * so alarms and sorting only use it after that point.
     */
    private String language="en";
    private ShimmerFrameLayout shimmerView;
    private AppPreferences session;
    private AdLoader adLoader;
    /**
     * Index of the last item held before a page is appended, which is where the list is scrolled
     * after the append. For example, 50 loaded items give 49.
     */
    private int scrollPosition = 0;
    /**
     * Static, so every instance of this fragment shares it, and it outlives any one fragment. Each
     * loaded native ad is appended here.
     */
    public static List<UnifiedNativeAd> nativeAds = new ArrayList<>();

    /**
     * Walks the end-time-sorted list, starting the running count at the user's stored linkup
     * count. The count is checked after every item, counted or not. When it equals 1, 5, or 10
     * with at least 25 shares, an alarm of type 1, 2 or 3 is scheduled at that item's end time.
     * For example, a stored count of 4 and a first item the user is in gives 5 and type 2. Because
     * every alarm uses the same PendingIntent, each new schedule replaces the previous one.
     */
    private void scheduleMilestoneAlarms(List<LinkupActivity> linkupActivities, int linkUpCount){

        for(int i=0;i<linkupActivities.size();i++){

            // a group linkup only counts when the user has accepted it in one of its groups
            boolean isMygroup = false;

            // Any single-activity flag other than "1" is treated as a group linkup and checked
            // against its groups' accept lists.
            if (!linkupActivities.get(i).getLinkup_single_activity().equals("1")){
                List<LinkGroupNameModel> linkGroupModels = linkupActivities.get(i).getLinkGroupName();

                for (int j = 0; j < linkGroupModels.size(); j++) {
                    // The accept list is a comma-separated id string, compared as exact strings.
                    // For example, "3,17,42" matches user 17, but "170" does not.
                    String[] linkGroupFriends = linkGroupModels.get(j).getLinkGroupFriendAccept().split(",");
                    List<String> linkGroupFriendList = new ArrayList<>(Arrays.asList(linkGroupFriends));
                    if (linkGroupFriendList.contains(String.valueOf(session.getUserId()))) {
                        isMygroup = true;
                        break;
                    }
                }

            }else {
                isMygroup = true;
            }
            // Only the increment depends on membership. The milestone checks below run for every
            // item.
            if(isMygroup)
                linkUpCount+=1;

            String time=linkupActivities.get(i).getLinkupEndTime();
            String timezone=linkupActivities.get(i).getTimezone();
                if(linkUpCount==1)
                    scheduleAlarm(1,time,timezone);
                else if(linkUpCount==5)
                    scheduleAlarm(2,time,timezone);
                else if(linkUpCount==10 && session.getTotalShareByUser()>=25){
                    scheduleAlarm(3,time,timezone);
                    // Type 3 is the last milestone, so no later item is examined once it is
                    // scheduled.
                    break;
                }
        }
    }

    /**
     * Requests 5 native ads using the unit id from resources. Each ad is added to the static list,
     * and page 1 is reloaded once the list size is exactly 5. Every failed ad also triggers a
     * page-1 reload, so the list can be fetched several times on one screen open.
     */
    private void loadNativeAds()
    {
        adLoader = new AdLoader.Builder(requireActivity(), getString(R.string.native_advanced)).forUnifiedNativeAd(
                new UnifiedNativeAd.OnUnifiedNativeAdLoadedListener() {
                    @Override
                    public void onUnifiedNativeAdLoaded(UnifiedNativeAd unifiedNativeAd) {
                        nativeAds.add(unifiedNativeAd);

                        if(nativeAds.size() == 5)
                            loadActivities(1);

                        adLoader.isLoading();
                    }
                })
            .withAdListener(new AdListener() {
                @Override
                public void onAdFailedToLoad(int errorCode) {
                    Log.e("MainActivity", "The previous native ad failed to load. Attempting to"
                            + " load another.");
                    loadActivities(1);
                    adLoader.isLoading();
                }
            })
            .build();

        adLoader.loadAds(new AdRequest.Builder().build(), 5);
    }

    /**
     * The quoted 'Z' is matched as plain text, so the time is read in the linkup's own timezone,
     * not UTC. An unknown zone id falls back to GMT. If parsing fails, millis stays 0, a time
     * already past, so AlarmManager fires the alarm at once. Types 1, 2 and 3 put notitype 1, 2
     * and 5 into the extras. Any other type adds no extras.
     */
    private void scheduleAlarm(int notiType, String time,String timezone){
        AlarmManager alarmManager = (AlarmManager) requireActivity().getSystemService(Context.ALARM_SERVICE);
        Intent intent = new Intent("android.media.action.DISPLAY_NOTIFICATIONS");
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'",new Locale(language));
        format.setTimeZone(TimeZone.getTimeZone(timezone));
        long millis =0;
        try {
            millis = format.parse(time).getTime();
        }catch (ParseException ex){
        }
        try {
            if (notiType == 1){
                intent.putExtra("from","1matchplayed");
                intent.putExtra("notitype",1);
            }else if (notiType == 2){
                intent.putExtra("from","5matchplayed");
                intent.putExtra("notitype",2);
            }else if (notiType == 3){
                intent.putExtra("from","10matchplayedand25share");
                intent.putExtra("notitype",5);
            }

            // The request code 100, action and category are the same for every type. Intent
            // matching ignores extras, so this PendingIntent is reused with its extras replaced,
            // and setExact replaces any alarm set earlier from here.
            PendingIntent pendingIntent=PendingIntent.getBroadcast(requireActivity(), 100, intent, PendingIntent.FLAG_UPDATE_CURRENT);
            // Below KitKat, no alarm is scheduled at all.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                alarmManager.setExact(AlarmManager.RTC_WAKEUP, millis, pendingIntent);
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Sorts a copy, so the displayed and cached list keeps the server's order. Alarm scheduling is
     * skipped only when the stored count is above 10 and the share total is not exactly 25. For
     * example, count 12 with 30 shares skips it, while count 12 with 25 shares or count 3
     * schedules. A parse error leaves Collections.sort as IllegalArgumentException, and the
     * response handler's catch then swallows it.
     */
    private void sortActivitiesByEndTime(List<LinkupActivity> activities){

        List<LinkupActivity> sortedListOfLinkups = new ArrayList<LinkupActivity>();
        sortedListOfLinkups.addAll(new ArrayList<LinkupActivity>(activities));

        Collections.sort(sortedListOfLinkups, new Comparator<LinkupActivity>() {
            // The pattern requires the literal ".000Z", so an end time with any other milliseconds
            // fails to parse. No timezone is set, but all times are parsed the same way, so only
            // the order matters.
            DateFormat f = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'.000Z'",new Locale(language));
            @Override
            public int compare(LinkupActivity o1, LinkupActivity o2) {
                try {
                    // A missing end time compares equal to anything, so that item keeps no fixed
                    // place in the order.
                    if(o1.getLinkupEndTime()!=null && o2.getLinkupEndTime()!=null)
                        return f.parse(o1.getLinkupEndTime()).compareTo(f.parse(o2.getLinkupEndTime()));
                    else
                        return 0;
                } catch (ParseException e) {
                    throw new IllegalArgumentException(e);
                }
            }
        });

        int count=0;
        if (session.getUserOwnDetail()!=null){
            // Without stored own details the count starts at 0, so the first counted linkup
            // reaches milestone 1.
            count = session.getUserOwnDetail().getLinkup_count();
        }
        if (count > 10 && session.getTotalShareByUser() != 25){
            //do nothing
        }else {
            scheduleMilestoneAlarms(sortedListOfLinkups,count);
        }
    }

    public ActivitiesFragment() {
        // Required empty public constructor
    }

    /*Facebook Sharing code*/
    private void sharePhotoToFacebook() {

        // The app's launcher icon is the photo, and shareText is its caption. The null callback
        // means the result of the share is not reported.
        Bitmap image = BitmapFactory.decodeResource(getResources(), R.mipmap.ic_launcher);
        SharePhoto sharePhoto = new SharePhoto.Builder()
                .setBitmap(image)
                .setCaption(shareText)
                .build();
        SharePhotoContent content = new SharePhotoContent.Builder()
                .addPhoto(sharePhoto)
                .build();
        ShareApi.share(content, null);
    }

    /**
     * Reports a share to the server with the user id and the device timezone id. On an OK status,
     * it stores the returned share total and posts "checksharecount". If the body is null, as
     * Retrofit gives for a non-2xx response, the exception is swallowed and nothing changes. A
     * network failure shows the timeout snackbar only while attached.
     */
    private void recordAppShare(){
        String timezone = TimeZone.getDefault().getID();
        Call<ShareResponse> request = ApiClient.getAuthenticatedApi().appShareByUser(session.getUserId(), timezone);
        request.enqueue(new Callback<ShareResponse>() {
            @Override
            public void onFailure(Call<ShareResponse> call, Throwable t) {
                if (getActivity()!=null){
                    AppUtils.showSnackbar(getView(),getString(R.string.conn_timeout), true);
                }

            }

            @Override
            public void onResponse(Call<ShareResponse> call, Response<ShareResponse> response) {
                try {
                    int status = response.body().getStatus();
                    if (status== AppConstants.HTTP_OK){
                        session.setTotalShareByUser(response.body().getShare_count());
                        EventBus.getDefault().post(new ContentItem("checksharecount"));
                    }
                }catch (Exception e){

                }
            }
        });
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_activities_scheduled, container, false);
    }

    @Override
    public void onDestroy() {
        // Paired with the registration in onStart. Events keep arriving after onStop until the
        // fragment is destroyed.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * Delivered on the main thread. "deleteActivity" only shows the placeholder when the list held
     * here is empty. It does not reload.
     */
    @Subscribe(threadMode = ThreadMode.MAIN  )
    public void onMessageEvent(ContentItem contentItem) {
        if(contentItem.name.equals("sharefb"))
        {
            shareText = contentItem.footer;
            sharePhotoToFacebook();
        }
        else if(contentItem.name.equals("reloadactivities"))
        {
            loadActivities(1);
        }
        else if(contentItem.name.equals("deleteActivity"))
        {
            if(activities.size()==0) {
                placeholderLayout.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // onStart runs on every return to the foreground while registration lasts until onDestroy,
        // so the isRegistered check keeps it from registering twice.
        if(!EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().register(this);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        shimmerView = view.findViewById(R.id.shimmer_view_container);
        shimmerView.startShimmer();
        // The session must exist before the language and the cached list are read below.
        session = new AppPreferences(getContext());

        language=session.getSelectedLanguage();
        notFoundText=(TextView)view.findViewById(R.id.tvnotfound);
        loadingLayout=view.findViewById(R.id.rl_loading);
        linkupsRecycler=(SwipeMenuRecyclerView) view.findViewById(R.id.linkupsrecycler);

        linkupsRecycler.setItemAnimator(new DefaultItemAnimator());
        refreshLayout = (SwipyRefreshLayout)view.findViewById(R.id.swipyrefreshlayout);

        refreshLayout.setColorSchemeColors(getResources().getColor(R.color.login_btn_color));
        refreshLayout.setOnRefreshListener(new SwipyRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh(SwipyRefreshLayoutDirection direction) {
                // A bottom swipe appends only when a list exists, because the cursor is the last
                // item's id. Otherwise the spinner is just stopped. A top swipe sets refreshing
                // before reloading page 1.
                if (direction.name().equals("BOTTOM")){
                    if (activities != null && activities.size() != 0){
                        loadActivities(2);
                    }else {
                        refreshLayout.setRefreshing(false);
                    }
                }else {
                    refreshing = true;
                    placeholderLayout.setVisibility(View.GONE);
                    loadActivities(1);
                }
            }
        });
        // Assigned after the refresh listener is attached, which is safe only because that
        // listener runs after this method returns.
        placeholderLayout = (RelativeLayout) view.findViewById(R.id.rl_place_holder);
        shareButton = (Button)view.findViewById(R.id.share);

        createButton = (Button)view.findViewById(R.id.create);
        createButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(requireActivity(), CreateActivityMainScreen.class);
                intent.putExtra("from","create");
                startActivity(intent);
                requireActivity().overridePendingTransition(R.anim.slide_in_right, R.anim.exit);
            }
        });

        // Holds the list saved after the last successful load. When it is present, it is shown at
        // once and the shimmer is hidden. When it is missing or empty, the shimmer runs until a
        // server response arrives.
        List<LinkupActivity> activitiesOffline = session.getMyActivitiesList();

        if (activitiesOffline != null && activitiesOffline.size() != 0){
            activities = activitiesOffline;
            try {
                shimmerView.stopShimmer();
                shimmerView.setVisibility(View.GONE);
            }catch (Exception e){

            }
            adapter = new LinkupActivityAdapter(activities, getContext(), false, "", session.getUserId());
            linkupsRecycler.setAdapter(adapter);
        }

        shareButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The share is recorded as soon as the button is pressed, whether or not the user
                // finishes sharing in the chooser.
                recordAppShare();
                if (requireActivity()!=null){
                    Intent sendIntent = new Intent();
                    sendIntent.setAction(Intent.ACTION_SEND);
                    sendIntent.putExtra(Intent.EXTRA_TITLE, getString(R.string.strappsharetext));
                    sendIntent.putExtra(Intent.EXTRA_TEXT, getString(R.string.strappsharetext)+" "+AppConstants.STORE_LINKS);
                    sendIntent.setType("text/plain");
                    requireActivity().startActivity(Intent.createChooser(sendIntent, getString(R.string.strselectaction)));
                }
            }
        });

        inviteButton=(Button)view.findViewById(R.id.invite);
        inviteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent=new Intent(requireActivity(), InviteActivity.class);
                startActivity(intent);
                requireActivity().overridePendingTransition(R.anim.slide_in_right, R.anim.exit);
            }
        });


        // Page 1 is requested here and again from loadNativeAds when the fifth ad arrives or an ad
        // fails.
        loadNativeAds();
        loadActivities(1);
    }

    /**
     * Does nothing while offline or detached, without any message. Page 1 fetches the first 50.
     * Later pages pass the last loaded linkup's id as the cursor.
     */
    void loadActivities(int pageNo)
    {
        if(getActivity()!=null && AppUtils.isNetworkAvailable(getActivity())){
            // For a page-1 load not started by a top swipe, the placeholder is hidden. If items
            // are already shown, the refresh spinner appears after a 100 ms delay. Otherwise only
            // the loading layout is hidden.
            if (pageNo == 1 && !refreshing){
                placeholderLayout.setVisibility(View.GONE);
                if (activities != null && activities.size() > 0){
                    final Handler handler = new Handler();
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            refreshLayout.setRefreshing(true);
                        }
                    }, 100);
                }else {
                    loadingLayout.setVisibility(View.GONE);
                }

            }
            // No request is made when getActivity() returns null.
            if(getActivity()!=null)
            {
                Call<GenericResponse> request;
                int userId = session.getUserId();
                TimeZone tz = TimeZone.getDefault();
                String timezone = tz.getID();

                // Any page number other than 1 fetches the next page. The list must be non-empty,
                // because the last linkup's id is the cursor.
                if(pageNo == 1)
                    request = ApiClient.getAuthenticatedApi().getMyActivities(userId, timezone,50);
                else
                    request = ApiClient.getAuthenticatedApi().getMyActivities(userId, timezone,50, activities.get(activities.size()-1).getLinkupId());

                request.enqueue(new Callback<GenericResponse>() {
                    @Override
                    public void onFailure(Call<GenericResponse> call, Throwable t)
                    {
                        // The refresh spinner is stopped here only for a swipe-started reload.
                        loadingLayout.setVisibility(View.GONE);
                        if(refreshing)
                        {
                            refreshing=false;
                            refreshLayout.setRefreshing(false);
                        }
                    }

                    @Override
                    public void onResponse(Call<GenericResponse> call, Response<GenericResponse> response)
                    {
                        // The shimmer is hidden on every response, including error statuses.
                        try {
                            shimmerView.stopShimmer();
                            shimmerView.setVisibility(View.GONE);
                        }catch (Exception e){

                        }
                        try {
                            if(refreshing)
                            {
                                refreshing=false;
                            }
                            refreshLayout.setRefreshing(false);
                            loadingLayout.setVisibility(View.GONE);
                            // Retrofit gives a null body for non-2xx responses. The dereference
                            // then throws into the empty catch below, so the list stays as it was
                            // with no message.
                            int status =response.body().getStatus();

                            if(AppConstants.HTTP_OK == status)
                            {
                                // The count is posted for every OK response, page 1 or later,
                                // before the list itself is handled.
                                EventBus.getDefault().post(new ContentItem("linkuprequestcount",response.body().getData().getCount()));
                                if (pageNo == 1){

                                    // An empty first page shows the placeholder, clears the cache
                                    // and sets an adapter over a null list.
                                    if (response.body().getData().getData() != null && response.body().getData().getData().size() != 0){
                                        placeholderLayout.setVisibility(View.GONE);
                                    }else {
                                        placeholderLayout.setVisibility(View.VISIBLE);
                                        session.setMyActivitiesList(null);
                                        adapter = new LinkupActivityAdapter(null, getContext(), false, "", session.getUserId());
                                        linkupsRecycler.setAdapter(adapter);
                                    }
                                    // The server list replaces the held list. Only a non-empty one
                                    // gets a new adapter, is cached and goes to sorting and alarm
                                    // scheduling.
                                    activities = response.body().getData().getData();

                                    if (activities != null && activities.size()!=0){
                                        adapter=new LinkupActivityAdapter(response.body().getData().getData(), getContext(), false, "", session.getUserId());
                                        linkupsRecycler.setAdapter(adapter);
                                        session.setMyActivitiesList(response.body().getData().getData());

                                        sortActivitiesByEndTime(activities);
                                    }
                                }else {
                                    // Taken before appending, so the view returns to the last item
                                    // that was already shown.
                                    scrollPosition=activities.size()-1;
                                    List<LinkupActivity> activities2 = response.body().getData().getData();

                                    if (activities2 != null && activities2.size() != 0){
                                        // Items are appended in place to the held list, which may
                                        // be the list read from preferences.
                                        for (int i=0;i< activities2.size();i++){
                                            activities.add(activities2.get(i));
                                        }

                                        // A new adapter is built over the same grown list. The
                                        // scroll is requested before it is attached.
                                        adapter = new LinkupActivityAdapter(activities, getContext(), false, "", session.getUserId());
                                        adapter.notifyDataSetChanged();
                                        linkupsRecycler.scrollToPosition(scrollPosition);
                                        linkupsRecycler.setAdapter(adapter);
                                        session.setMyActivitiesList(activities);

                                        sortActivitiesByEndTime(activities);
                                    }
                                }

                            }
                            else
                            {
                                // A non-OK status shows the server's own message.
                                AppUtils.showSnackbar(getView(),response.body().getMessage(),true);
                            }
                        }
                        catch (Exception e)
                        {

                        }
                    }
                });
            }

        }
    }

}
