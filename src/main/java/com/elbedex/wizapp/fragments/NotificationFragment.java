/*
 * Shows the user's notification list, first from the copy saved in AppPreferences and then from
 * the server through a Retrofit call. onCreateView inflates the layout, runs setupViews, shows any
 * saved list, calls loadNotifications and then wires the pull listener. loadNotifications sends an
 * empty cursor for a fresh load, or the id of the last item when a bottom pull has set
 * isPaginating. displayNotifications either rebuilds the list with local entries in front or
 * appends the new page, and it saves the result back to preferences. The fragment registers on
 * EventBus between onStart and onStop and posts a sticky closed event in onDestroy.
 */
package com.elbedex.wizapp.fragments;

import android.app.ProgressDialog;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.elbedex.SwiftSpar.R;
import com.elbedex.wizapp.activities.DashboardActivity;
import com.elbedex.wizapp.apiClients.ApiClient;
import com.elbedex.wizapp.apiClients.AppConstants;
import com.elbedex.wizapp.adapters.NotificationAdapter;
import com.elbedex.wizapp.models.NotificationItem;
import com.elbedex.wizapp.models.NotificationResponse;
import com.elbedex.wizapp.models.NotificationListModel;
import com.elbedex.wizapp.utils.status.MatchingStatus;
import com.elbedex.wizapp.utils.events.ChangeEvent;
import com.elbedex.wizapp.utils.ContentItem;
import com.elbedex.wizapp.utils.AppPreferences;
import com.elbedex.wizapp.utils.codec.AppUtils;
import com.mixpanel.android.mpmetrics.MixpanelAPI;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayout;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayoutDirection;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.ThreadMode;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class NotificationFragment extends Fragment {
    private View rootView;
    private RecyclerView notificationRecycler;
    private LinearLayoutManager layoutManager;
    private NotificationAdapter notificationAdapter;
    private AppCompatImageView backButton;
    private AppPreferences sessionManager;
    private ProgressDialog progressDialog;
    private List<NotificationItem> notifications;
    private TextView noNotificationsText;
    private SwipyRefreshLayout swipeRefreshLayout;
    private Call<NotificationResponse> notificationsCall;
    private MixpanelAPI mixpanel;
    private RelativeLayout loadingLayout;
    /**
     * Size of notifications after the last display; loadNotifications uses it to find the paging
     * cursor and displayNotifications uses it as the scroll target.
     */
    int itemCount = 0;

    /**
     * Only a bottom pull sets this to true, and a new view sets it back to false. Until then,
     * every load appends instead of rebuilding.
     */
    private boolean isPaginating = false;

    /**
     * The cast requires the host activity to be DashboardActivity.
     */
    private void goBack(View v) {
        ((DashboardActivity) getActivity()).onBackPressed();
    }

    //Loading the views
    void setupViews() {
        sessionManager = new AppPreferences(getActivity());

        try {
            // Starts a timer for the "notificationScreen" event; any exception from creating the
            // instance is ignored.
            mixpanel = MixpanelAPI.getInstance(getActivity(), "YOUR_MIXPANEL_TOKEN");
            //tracking the screen
            mixpanel.timeEvent("notificationScreen");
        } catch (Exception e) {

        }

        loadingLayout = (RelativeLayout) rootView.findViewById(R.id.rl_loading);
        backButton = (AppCompatImageView) rootView.findViewById(R.id.iv_back);
        RelativeLayout rlTop = (RelativeLayout) rootView.findViewById(R.id.rltop);
        // Tints the top bar with the app's major colour from preferences; Color.parseColor throws
        // if that string is not a valid colour.
        rlTop.setBackgroundColor(Color.parseColor(sessionManager.getAppColors().getMajorColor()));
        progressDialog = AppUtils.createProgressDialog(getActivity());


        layoutManager = new LinearLayoutManager(getActivity(), RecyclerView.VERTICAL, false);
        notificationRecycler = (RecyclerView) rootView.findViewById(R.id.notificationrecycler);
        notificationRecycler.setLayoutManager(layoutManager);
        notificationRecycler.setItemAnimator(new DefaultItemAnimator());
        noNotificationsText = (TextView) rootView.findViewById(R.id.tvnonotification);


        backButton.setOnClickListener(v -> goBack(v));
    }

    //Loading the notifications list from the server
    void loadNotifications(){
        if (AppUtils.isNetworkAvailable(getActivity()) == true) {
            if (isPaginating == false) {
                loadingLayout.setVisibility(View.VISIBLE);
                // A fresh load asks for the first page by sending an empty cursor.
                notificationsCall = ApiClient.getAuthenticatedApi().getNotifications(sessionManager.getUserId(), "");
            }else {
                // The cursor is the id of the last shown item: with itemCount 12 it is the id at
                // index 11. This relies on itemCount matching the list.
                notificationsCall = ApiClient.getAuthenticatedApi().getNotifications(sessionManager.getUserId(), String.valueOf(notifications.get(itemCount - 1).getNotificationId()));
            }

            // Retrofit on Android delivers these callbacks on the main thread after onCreateView
            // returns, so swipeRefreshLayout is already assigned when they read it.
            notificationsCall.enqueue(new Callback<NotificationResponse>() {
                @Override
                public void onFailure(Call<NotificationResponse> call, Throwable t) {
                    swipeRefreshLayout.setRefreshing(false);
                    if (isPaginating == false) {
                        loadingLayout.setVisibility(View.GONE);
                    }
                    // Only shows the message while the fragment is still attached, because
                    // getString needs a context.
                    if (getActivity()!=null) {
                        AppUtils.showSnackbar(getView(), getString(R.string.conn_timeout), true);
                    }
                }

                @Override
                public void onResponse(Call<NotificationResponse> call, Response<NotificationResponse> response) {
                    try {
                        swipeRefreshLayout.setRefreshing(false);
                        if (isPaginating == false) {
                            loadingLayout.setVisibility(View.GONE);
                        }
                        // A status other than HTTP_OK shows the server's message instead of
                        // changing the list.
                        if (response.body().getStatus() == AppConstants.HTTP_OK) {
                            NotificationListModel notificationListModel = response.body().getData();

                            // update the notification badge count
                            sessionManager.setUnreadNotificationsCount(notificationListModel.getUnreadCount());

                            displayNotifications(notificationListModel.getNotificatiions());
                        } else {
                            AppUtils.showSnackbar(getView(), response.body().getMessage(), true);
                        }
                    } catch (Exception e) {

                    }
                }
            });
        }else {
            AppUtils.showSnackbar(getView(), getString(R.string.networknotavail), true);
        }
    }

    //Handling the visibility of notifications list
    void displayNotifications(List<NotificationItem> notificationsNew) {

        // A fresh build always puts a local status entry (id -1, type -1) in the list. It is
        // marked read when the local notification map holds MatchingStatus.KEY.
        if (isPaginating == false) {
            //Matching status notification intializing
            NotificationItem status = new NotificationItem();
            status.setNotificationId(-1);
            status.setNotificationTypeId(-1);

            if (sessionManager.getLocalNotificationMap().containsKey(MatchingStatus.KEY)) {
                status.setNotificationReadStatus(1);
            } else {
                status.setNotificationReadStatus(0);
            }

            //Requesting for pic upload
            if (sessionManager.getStoredUserLoginDetail().getUser_multiple_pics() != null && sessionManager.getStoredUserLoginDetail().getUser_multiple_pics().size() == 1) {

                String approval = sessionManager.getPicApprovalStatus();
                NotificationItem pic1Notification = new NotificationItem();
                pic1Notification.setNotificationId(0);
                pic1Notification.setNotificationTypeId(0);

                // Approval "2" marks the pic entry read (1), and every other value, including "1"
                // and "0", leaves it unread (0).
                if (approval.equals("1") || approval.equals("0")) {
                    pic1Notification.setNotificationReadStatus(0);
                } else if (approval.equals("2")) {
                    pic1Notification.setNotificationReadStatus(1);
                } else {
                    pic1Notification.setNotificationReadStatus(0);
                }

                notifications = new ArrayList<>();
                notifications.add(pic1Notification);
                notifications.add(status);

                if (notificationsNew != null && notificationsNew.size() != 0) {
                    notifications.addAll(notificationsNew);
                }
            } else {
                // Without the pic entry, the server's list object itself becomes notifications,
                // and the status entry is inserted at its index 0.
                notifications = notificationsNew;
                notifications.add(0, status);
            }

            if (notifications != null && notifications.size() != 0) {
                noNotificationsText.setVisibility(View.GONE);
                notificationAdapter = new NotificationAdapter(notifications, getActivity(), getFragmentManager());
                notificationRecycler.setAdapter(notificationAdapter);
                itemCount = notifications.size();
            }else {
                noNotificationsText.setVisibility(View.VISIBLE);
            }
        }else {
            // Paging appends the page in order and rebinds a new adapter. Example: with 12 items
            // and a page of 10, it scrolls to index 11, then itemCount becomes 22.
            if (notificationsNew != null && notificationsNew.size() != 0) {
                for (int i = 0; i < notificationsNew.size(); i++) {
                    notifications.add(notificationsNew.get(i));
                }

                notificationAdapter = new NotificationAdapter(notifications, getActivity(), getFragmentManager());
                notificationAdapter.notifyDataSetChanged();
                notificationRecycler.scrollToPosition(itemCount - 1);
                itemCount = notifications.size();
                notificationRecycler.setAdapter(notificationAdapter);
            }
        }
        //saving the notifications list
        sessionManager.setUserNotifications(notifications);
    }

    //creates the fragment
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_notification, container, false);
        // A recreated view starts with a full rebuild, even if the previous view ended while
        // paging.
        isPaginating = false;
        setupViews();
        // Shows the saved list at once and sets itemCount so that a later bottom pull has a
        // cursor.
        if (sessionManager.getUserNotifications() != null && sessionManager.getUserNotifications().size()!=0){
            notifications = sessionManager.getUserNotifications();
            noNotificationsText.setVisibility(View.GONE);
            notificationAdapter = new NotificationAdapter(notifications, getActivity(), getFragmentManager());
            notificationRecycler.setAdapter(notificationAdapter);
            itemCount = notifications.size();
        }
        loadNotifications();

        swipeRefreshLayout = (SwipyRefreshLayout) rootView.findViewById(R.id.swipyrefreshlayout);
        swipeRefreshLayout.setOnRefreshListener(new SwipyRefreshLayout.OnRefreshListener() {

            @Override
            public void onRefresh(SwipyRefreshLayoutDirection direction) {
                // Only a bottom pull loads more. Any other direction just stops the spinner and
                // does not reload.
                if (direction.name().equals("BOTTOM")) {
                    isPaginating = true;
                    // Paging needs a last item for its cursor, so an empty list sends no request.
                    if (notifications != null && notifications.size() != 0) {
                        loadNotifications();
                    }
                } else {
                    swipeRefreshLayout.setRefreshing(false);
                }
            }
        });

        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // The event is posted as sticky, so a subscriber that registers later still receives it.
        EventBus.getDefault().postSticky(new ChangeEvent("event_notification_screen_closed", true));

        // Sends the event timed since timeEvent in setupViews.
        mixpanel.track("Notifications Viewed");
    }

    @Override
    public void onStart() {
        super.onStart();
        EventBus.getDefault().register(this);
    }

    @Override
    public void onStop() {
        EventBus.getDefault().unregister(this);
        super.onStop();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(ContentItem contentItem) {

    }
}
