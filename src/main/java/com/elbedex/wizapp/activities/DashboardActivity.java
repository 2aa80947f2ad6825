package com.elbedex.wizapp.activities;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.elbedex.SwiftSpar.R;
import com.elbedex.wizapp.activities.activitytabs.fragment.ActivityTabsFragment;
import com.elbedex.wizapp.activities.createActivity.CreateActivityMainScreen;
import com.elbedex.wizapp.activities.group.CreateGroupActivity;
import com.elbedex.wizapp.activities.group.GroupDetailsActivity;
import com.elbedex.wizapp.activities.matching.likes.navigation.MatchingMainNavigator;
import com.elbedex.wizapp.activities.matching.likes.navigation.ProfileNavigator;
import com.elbedex.wizapp.activities.navigation.UniversalSearchNavigator;
import com.elbedex.wizapp.activities.profile.update0422.editprofile.ProfileFragment;
import com.elbedex.wizapp.apiClients.ApiClient;
import com.elbedex.wizapp.apiClients.AppConstants;
import com.elbedex.wizapp.di.qr.DeepLinkUtils;
import com.elbedex.wizapp.fragments.AchievementsFragment;
import com.elbedex.wizapp.fragments.ChatHomePageFragment;
import com.elbedex.wizapp.fragments.OrganizationProfileMainFragment;
import com.elbedex.wizapp.fragments.ScheduleFragment;
import com.elbedex.wizapp.models.EventInfo;
import com.elbedex.wizapp.models.EventListResponse;
import com.elbedex.wizapp.models.ThemeSettings;
import com.elbedex.wizapp.utils.AlarmReceiver;
import com.elbedex.wizapp.utils.AppPreferences;
import com.elbedex.wizapp.utils.ContentItem;
import com.elbedex.wizapp.utils.MyApplication;
import com.elbedex.wizapp.utils.codec.AppUtils;
import com.elbedex.wizapp.utils.events.DeepLinkHolder;
import com.google.android.material.bottomnavigation.BottomNavigationView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.text.SimpleDateFormat;
import java.util.List;
import java.util.Locale;

import io.socket.client.Socket;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The home the app lands on. Its bottom navigation switches between the activities, groups, chat
 * and own profile tabs (matching opens its own screen), and its top bar opens the universal search;
 * other screens are shown over it in R.id.rlmainlayout through showFragment. It starts the shared
 * socket, the billing manager and the Flutter session, schedules the event reminders, and opens the
 * deep link or notification it was started with.
 */
public class DashboardActivity extends InjectableDashboardActivity {

    /**
     * The socket shared by every screen that talks to the chat server.
     */
    public static Socket socketClient;
    public static int randomNumber = 0;

    private static final String[] TAB_TAGS = {"tab_activities", "tab_groups", "tab_matching", "tab_chat", "tab_profile"};
    private static final int[] TAB_ITEMS = {R.id.nav_activities, R.id.nav_groups, R.id.nav_matching, R.id.nav_chat, R.id.nav_profile};

    private BottomNavigationView bottomNavigation;
    private View tabContainer;
    private AppPreferences session;
    private int currentTab = -1;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dashboard);
        session = new AppPreferences(this);
        if (session.getAppColors() == null) session.setAppColors(new ThemeSettings());
        tabContainer = findViewById(R.id.flDashboardTabs);
        bottomNavigation = findViewById(R.id.bottomNavigation);
        setBottomNavigation(bottomNavigation);
        bottomNavigation.setOnItemSelectedListener(this::onNavigationItemSelected);
        findViewById(R.id.ibUniversalSearch).setOnClickListener(v -> UniversalSearchNavigator.launch(this));

        // Screens shown over the tabs hide them; the tabs and the bar come back once they are closed.
        View topBar = findViewById(R.id.llDashboardTop);
        getSupportFragmentManager().addOnBackStackChangedListener(() -> {
            boolean overlay = getSupportFragmentManager().getBackStackEntryCount() > 0;
            tabContainer.setVisibility(overlay ? View.INVISIBLE : View.VISIBLE);
            topBar.setVisibility(overlay ? View.INVISIBLE : View.VISIBLE);
            if (!overlay) bottomNavigation.setVisibility(View.VISIBLE);
        });

        MyApplication app = (MyApplication) getApplication();
        if (app.getLogHelper() == null) {
            app.initLogHelper();
        }
        if (socketClient == null) {
            reconnectSocket();
        }
        app.sendInitFlutter();

        if (savedInstanceState == null) {
            selectTab(getIntent().getIntExtra("tab_to_be_selected", 0));
            handleIntent(getIntent());
        } else {
            // The tabs and the screens over them are restored; only the shown tab is looked up.
            for (int i = 0; i < TAB_TAGS.length; i++) {
                Fragment restored = getSupportFragmentManager().findFragmentByTag(TAB_TAGS[i]);
                if (restored != null && !restored.isHidden()) currentTab = i;
            }
            if (currentTab < 0) selectTab(0);
        }
        EventBus.getDefault().register(this);
        scheduleEventReminders();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        if (intent.hasExtra("tab_to_be_selected")) {
            selectTab(intent.getIntExtra("tab_to_be_selected", 0));
        }
        handleIntent(intent);
    }

    /**
     * The tab pages ask for permissions on the dashboard (the location request 901 of BeaconsFragment and NearbyGroupsFragment):
     * the result goes on to the current tab, which hands it to its page.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        Fragment tab = getCurrentTabFragment();
        if (tab != null) {
            tab.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    /**
     * Registered for as long as the dashboard lives: the events it handles are posted by screens
     * in front of it.
     */
    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    private void selectTab(int index) {
        if (index < 0 || index >= TAB_ITEMS.length) index = 0;
        // Matching opens over the dashboard, so a first tab is shown under it.
        if (currentTab < 0 && TAB_ITEMS[index] == R.id.nav_matching) {
            bottomNavigation.setSelectedItemId(TAB_ITEMS[0]);
        }
        bottomNavigation.setSelectedItemId(TAB_ITEMS[index]);
    }

    private boolean onNavigationItemSelected(@NonNull MenuItem item) {
        int id = item.getItemId();
        if (id == R.id.nav_matching) {
            // Matching has its own tabbed screen; the bar keeps the tab that was selected.
            MatchingMainNavigator.openMainTab(this, 0);
            return false;
        }
        for (int i = 0; i < TAB_ITEMS.length; i++) {
            if (TAB_ITEMS[i] == id) {
                // A tab closes the screens shown over the tabs.
                if (!getSupportFragmentManager().isStateSaved()) {
                    getSupportFragmentManager().popBackStackImmediate(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
                }
                showTab(i);
                return true;
            }
        }
        return false;
    }

    /**
     * Shows the tab's screen, creating it the first time; the other tabs keep their state.
     */
    private void showTab(int index) {
        if (index == currentTab) return;
        // Set first: a tab page reports its counts to the dashboard while it is being added.
        currentTab = index;
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction transaction = fm.beginTransaction();
        for (String tag : TAB_TAGS) {
            Fragment shown = fm.findFragmentByTag(tag);
            if (shown != null) transaction.hide(shown);
        }
        Fragment tab = fm.findFragmentByTag(TAB_TAGS[index]);
        if (tab == null) {
            transaction.add(R.id.flDashboardTabs, createTab(index), TAB_TAGS[index]);
        } else {
            transaction.show(tab);
        }
        transaction.commitNow();
    }

    private Fragment createTab(int index) {
        switch (index) {
            case 1:
                return new ActivityTabsFragment();
            case 3:
                return new ChatHomePageFragment();
            case 4:
                // An organization's own profile is its organization page, with its feed and notification bar.
                if ("organization".equals(session.getUserDetailsMap().get("type"))) {
                    Fragment organization = new OrganizationProfileMainFragment();
                    organization.setArguments(new Bundle());
                    return organization;
                }
                return new ProfileFragment();
            default:
                return new ScheduleFragment();
        }
    }

    private Fragment getCurrentTabFragment() {
        return currentTab < 0 ? null : getSupportFragmentManager().findFragmentByTag(TAB_TAGS[currentTab]);
    }

    /**
     * Opens what the dashboard was started for: the deep link forwarded by Splash, an achievement
     * or a reminder notification.
     */
    private void handleIntent(Intent intent) {
        String from = intent.getStringExtra("from");
        if (from == null) return;
        switch (from) {
            case "splash":
                Uri link = intent.getData();
                if (link != null) {
                    openDeepLink(link.toString());
                }
                break;
            case "achievementlocalnotification":
                Bundle arguments = new Bundle();
                arguments.putInt("userId", session.getUserId());
                arguments.putString("from", "localnotification");
                arguments.putInt("position", intent.getIntExtra("position", 0));
                Fragment achievements = new AchievementsFragment();
                achievements.setArguments(arguments);
                showFragment(achievements, AchievementsFragment.class.getSimpleName(), R.id.rlmainlayout, false, true, 1);
                break;
            case "scheduleevent":
                Intent event = new Intent(this, EventDescriptionActivity.class);
                event.putExtra("flow", "notification");
                event.putExtra("eventId", String.valueOf(intent.getIntExtra("id", 0)));
                startActivity(event);
                break;
        }
    }

    private void openDeepLink(String url) {
        try {
            DeepLinkUtils.parseDeepLink(this, url, new DeepLinkUtils.DeepLinkListener() {
                @Override
                public void onFriendLink(int friendId) {
                    ProfileNavigator.openProfileByIds(DashboardActivity.this, friendId, 0, 'd');
                }

                @Override
                public void onGroupLink(int groupId) {
                    Intent group = new Intent(DashboardActivity.this, GroupDetailsActivity.class);
                    group.putExtra("group_id", String.valueOf(groupId));
                    startActivity(group);
                }
            });
        } catch (RuntimeException e) {
            AppUtils.showMessage(this, getString(R.string.strsomethingwentwrong));
        }
    }

    /**
     * A code scanned on the QR screen arrives here once the dashboard is in front again.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onDeepLink(DeepLinkHolder holder) {
        EventBus.getDefault().removeStickyEvent(holder);
        openDeepLink(holder.getDeeplink());
    }

    /**
     * "refreshlocalnotification" after the reminder hours or an event's going status changed; the
     * kind of thing to create once the ad or the premium plan shown before it is done.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(ContentItem item) {
        if (item.name == null) return;
        Intent create = null;
        switch (item.name) {
            case "refreshlocalnotification":
                scheduleEventReminders();
                break;
            case "Activity":
                create = new Intent(this, CreateActivityMainScreen.class).putExtra("from", "create");
                break;
            case "Group":
                create = new Intent(this, CreateGroupActivity.class).putExtra("from", "create");
                break;
            case "Event":
                create = new Intent(this, CreateNewEventActivity.class).putExtra("from", "active");
                break;
        }
        if (create != null) {
            startActivity(create);
            overridePendingTransition(R.anim.slide_in_right, R.anim.exit);
        }
    }

    /**
     * A reminder (AlarmReceiver) for each event the user goes to, the reminder hours before it
     * starts; the list is kept for AlarmReceiver.
     */
    private void scheduleEventReminders() {
        ApiClient.getAuthenticatedApi().getAcceptedActiveEventActivity(session.getUserId(), AppUtils.getTimeZone()).enqueue(new Callback<EventListResponse>() {
            @Override
            public void onResponse(Call<EventListResponse> call, Response<EventListResponse> response) {
                try {
                    if (response.body() == null || response.body().getStatus() != AppConstants.HTTP_OK) {
                        Log.w("DashboardActivity", "Event reminders not loaded: " + response.code());
                        return;
                    }
                    List<EventInfo> events = response.body().getData();
                    session.setLocalNotificationAlarm(events);
                    AlarmManager alarmManager = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
                    long before = session.getFrequencyHours() * 3600_000L;
                    for (EventInfo event : events) {
                        try {
                            // Event times come as the event lists read them: "yyyy-MM-dd HH:mm" in the device's time.
                            long at = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.ENGLISH).parse(event.getEventStartTime()).getTime() - before;
                            if (event.getEventId() == null || at <= System.currentTimeMillis()) continue;
                            Intent reminder = new Intent(DashboardActivity.this, AlarmReceiver.class);
                            reminder.putExtra("from", "event");
                            reminder.putExtra("id", (int) event.getEventId());
                            reminder.putExtra("name", event.getEventName());
                            reminder.putExtra("location", event.getEventLocation());
                            alarmManager.set(AlarmManager.RTC_WAKEUP, at, PendingIntent.getBroadcast(DashboardActivity.this,
                                    event.getEventId(), reminder, PendingIntent.FLAG_UPDATE_CURRENT));
                        } catch (Exception e) {
                            Log.w("DashboardActivity", "Event reminder not set", e);
                        }
                    }
                } catch (Exception e) {
                    Log.w("DashboardActivity", "Event reminders not scheduled", e);
                }
            }

            @Override
            public void onFailure(Call<EventListResponse> call, Throwable t) {
            }
        });
    }

    /**
     * Replaces the shared socket with a new connected one.
     */
    public void reconnectSocket() {
        if (socketClient != null) {
            socketClient.off();
            socketClient.disconnect();
        }
        socketClient = ((MyApplication) getApplication()).initSocket();
        socketClient.connect();
    }

    /**
     * Shows a screen over the tabs, as AppUtils.replaceFragment builds it.
     */
    public void showFragment(Fragment fragment, String tag, int containerId, boolean replace, boolean addToBackStack, int animation) {
        AppUtils.replaceFragment(getSupportFragmentManager(), fragment, tag, containerId, replace, addToBackStack, animation).commit();
    }

    /**
     * The number of filter types in use on the current tab's page.
     */
    public void onTabPageChanged(int count) {
        Fragment tab = getCurrentTabFragment();
        if (tab instanceof ScheduleFragment) {
            ((ScheduleFragment) tab).updateFilterCount(count);
        } else if (tab instanceof ActivityTabsFragment) {
            ((ActivityTabsFragment) tab).setFirstBadgeCount(count);
        }
    }

    /**
     * The number of open invitations on the current tab's page.
     */
    public void onTabPageSelected(int count) {
        Fragment tab = getCurrentTabFragment();
        if (tab instanceof ScheduleFragment) {
            ((ScheduleFragment) tab).updateInvitationsCount(count);
        } else if (tab instanceof ActivityTabsFragment) {
            ((ActivityTabsFragment) tab).setSecondBadgeCount(count);
        }
    }
}
