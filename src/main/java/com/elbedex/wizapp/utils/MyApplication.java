/*
 * Process-wide Android Application that sets up the SDKs, preferences, receivers, night mode and
 * the FlutterBoost engine in onCreate. Other code reaches it through getAppContext and the
 * instance. A connectivity receiver calls back into onConnected, which asks the server for the
 * latest version and may open the update screen. Messages to the Flutter side go through
 * FlutterEventBridge as single-key maps such as logout, darkModeChange and initFlutter. The chat
 * socket, the billing manager and the current navigation activity are held here, but each is set
 * only when initSocket, initLogHelper or setCurrentFragment is called.
 */
package com.elbedex.wizapp.utils;

import com.elbedex.wizapp.utils.codec.AppUtils;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.net.ConnectivityManager;
import android.os.StrictMode;
import android.util.Log;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.core.provider.FontRequest;
import androidx.emoji.text.EmojiCompat;
import androidx.emoji.text.FontRequestEmojiCompatConfig;
import androidx.multidex.MultiDex;

import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.elbedex.SwiftSpar.R;
import com.elbedex.wizapp.activities.nav.BaseNavActivity;
import com.elbedex.wizapp.apiClients.ApiClient;
import com.elbedex.wizapp.apiClients.AppConstants;
import com.elbedex.wizapp.billing.BillingManager;
import com.elbedex.wizapp.billing.UiMessenger;
import com.elbedex.wizapp.models.ConfigResponse;
import com.elbedex.wizapp.models.activity.PojoBeaconFilter;
import com.elbedex.wizapp.models.request.User;
import com.elbedex.wizapp.models.request.UserSession;
import com.elbedex.wizapp.receivers.LanguageReceiver;
import com.facebook.FacebookSdk;
import com.google.android.gms.ads.MobileAds;
import com.google.gson.Gson;

import io.socket.client.IO;
import io.socket.client.Manager;
import io.socket.client.Socket;

import app.calratro.FlutterEventBridge;
import app.calratro.FlutterNavigator;

import io.paperdb.Paper;

import java.net.URI;
import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MyApplication extends BaseApplication implements NetworkStateReceiver.NetworkListener {

    /**
     * Created in onCreate, so setDarkMode and sendInitFlutter need onCreate to have run first.
     */
    public AppPreferences prefs;

    /**
     * Static copy of the application context, assigned partway through onCreate; getAppContext
     * returns null before that.
     */
    public static Context appContext;
    private NetworkStateReceiver connectivityReceiver;
    /**
     * The navigation activity last passed to setCurrentFragment; setCurrentViewVisibility shows or
     * hides its bottom navigation.
     */
    private BaseNavActivity currentFragment;

    public static int pendingFlag = 0;
    public static int pendingCount = 0;


    /**
     * Each initSocket call replaces this manager.
     */
    public static Manager socketManager = null;
    private ArrayList<PojoBeaconFilter> beaconFilters = new ArrayList<>();
    private io.flutter.embedding.android.FlutterActivity flutterActivity;
    private Socket socket;
    /**
     * setDarkMode sets this to true, and this class never clears it.
     */
    public static boolean darkModeChanged;

    /**
     * Null until initLogHelper runs; getLogHelper returns it as is.
     */
    private BillingManager logHelper;

    public static Context getAppContext() {
        return MyApplication.appContext;
    }

    public static boolean isNetworkOnline;

    // fetch the latest version config, store its https port and ask for the update when the
    // server has a newer version
    private void checkForUpdate() {
        try {
            PackageInfo pinfo = getPackageManager().getPackageInfo(getPackageName(), 0);
            // The request carries the installed versionCode. The reply holds the latest version, a
            // force flag and the https port.
            retrofit2.Call<ConfigResponse> call = ApiClient.getAuthenticatedApi().getLatestVersion(2, pinfo.versionCode);
            call.enqueue(new retrofit2.Callback<ConfigResponse>() {
                @Override
                public void onResponse(retrofit2.Call<ConfigResponse> call, retrofit2.Response<ConfigResponse> response) {
                    try {
                        // A missing body or data throws inside this try and is ignored, and
                        // onFailure ignores network errors, so a failed check has no visible
                        // effect.
                        if (response.body().getSuccess() == 1) {
                            // The port is saved whenever success is 1, even when no update is
                            // needed.
                            new AppPreferences2(MyApplication.this).setPort(response.body().getData().getHttps_port());
                            // A newer version on the server asks for the update; force "1" makes
                            // the update screen impossible to dismiss.
                            if (response.body().getData().getVersion() > pinfo.versionCode) {
                                Intent update = new Intent(MyApplication.this, com.elbedex.wizapp.activities.AppUpdateActivity.class);
                                update.putExtra("force_update", "1".equals(response.body().getData().getForce()));
                                // NEW_TASK is required because startActivity is called from the
                                // application context, not from an activity.
                                update.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                startActivity(update);
                            }
                        }
                    } catch (Exception e) {
                    }
                }

                @Override
                public void onFailure(retrofit2.Call<ConfigResponse> call, Throwable t) {

                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The receiver stays registered for the life of the process; nothing here unregisters it.
     */
    private void registerLanguageReceiver() {
        IntentFilter languageFilter = new IntentFilter(Intent.ACTION_LOCALE_CHANGED);
        LanguageReceiver languageReceiver = new LanguageReceiver();
        registerReceiver(languageReceiver, languageFilter);
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // MultiDex.install has to run here, before onCreate, so that classes in secondary dex
        // files can load on older Android versions.
        MultiDex.install(this);
    }

    public void notifyLogout(){
        Map<String, Object> payload = new HashMap<>();
        // The key alone marks the event; its value is an empty string.
        payload.put("logout", "");
        FlutterEventBridge.getInstance().sendToFlutter(payload);
    }

    /**
     * visible must not be null, because the ternary unboxes it. Nothing happens until a navigation
     * activity with a bottom navigation has been set.
     */
    public void setCurrentViewVisibility(Boolean visible){
        if(currentFragment != null && currentFragment.getBottomNavigation() != null)
            currentFragment.getBottomNavigation().setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    public BillingManager getLogHelper() {
        return logHelper;
    }

    /**
     * Tells the own profile to reload, as a closed screen that changed what it shows does.
     */
    public void setShouldRefreshProfile(Boolean shouldRefresh) {
        // Posts on the default EventBus, so only subscribers registered at that moment receive the
        // flag.
        org.greenrobot.eventbus.EventBus.getDefault().post(new com.elbedex.wizapp.utils.events.ChangeEvent("should_refresh_profile", shouldRefresh));
    }

    private PurchasesUpdatedListener purchaseListener = new PurchasesUpdatedListener() {
        @Override
        public void onPurchasesUpdated(BillingResult resultCode, List<Purchase> purchases) {
        }
    };

    /**
     * Each call builds a new manager from the socket URL and replaces the static one, then returns
     * its "/" namespace, with the app-wide chat and call listeners attached. The transports array
     * holds the single value from the SOCKET_TRANSPORTS resource.
     */
    public Socket initSocket(){
        String[] transports = {getString(R.string.SOCKET_TRANSPORTS)};
        IO.Options options = new IO.Options();
        options.transports = transports;
        try {
            socketManager = new Manager(new URI(com.elbedex.wizapp.utils.codec.AppUtils.getChatServerUrl(this)), options);
        } catch (URISyntaxException e) {
            System.out.println("socket error:");
            e.printStackTrace();
        }
        socket = socketManager.socket("/");
        com.elbedex.wizapp.chat.ChatSocketListener.listen(this, socket);
        return socket;

    }
    public BaseNavActivity getCurrentFragment() {
        return currentFragment;
    }

    public io.flutter.embedding.android.FlutterActivity getFlutterActivity() {
        return flutterActivity;
    }

    /**
     * This only stores the preference and notifies Flutter; onCreate applies the native night mode
     * from that preference on the next process start.
     */
    public void setDarkMode(Boolean isDarkMode){
        darkModeChanged = true;
        prefs.setDarkModeEnabled(isDarkMode);
        Map<String, Object> payload = new HashMap<>();
        payload.put("darkModeChange", isDarkMode);
        FlutterEventBridge.getInstance().sendToFlutter(payload);
    }

    public void sendInitFlutter() {
        UserSession userSession = new UserSession();
        // Relies on getAppContext, so onCreate must have run.
        userSession.setBaseUrl(com.elbedex.wizapp.utils.codec.AppUtils.getBaseUrl(MyApplication.getAppContext()) + AppConstants.API_PATH);
        userSession.setUserToken(prefs.getUserTokenId());
        userSession.setAuth(prefs.getBasicAuthCredentials());
        userSession.setLanguageCode(prefs.getSelectedLanguage());
        userSession.setTimeZone(AppUtils.getTimeZone());
        Map user = prefs.getUserDetailsMap();
        // The user map must hold strings under firstname, lastname and user_pic, or the casts
        // throw ClassCastException; a missing key gives a null name part.
        userSession.setCurrentUser(new User(prefs.getUserId(), (String) user.get("firstname"), (String) user.get("lastname"), (String) user.get("user_pic")));
        userSession.setEnableDarkMode(prefs.getIsDarkModeEnabled());

        Map<String, Object> payloadMap = new HashMap<>();
        // Gson turns the session into a JSON string, which is sent under the initFlutter key.
        payloadMap.put("initFlutter", new Gson().toJson(userSession));
        FlutterEventBridge.getInstance().sendToFlutter(payloadMap);
    }

    public void initLogHelper() {
        // Each call builds a new manager and replaces the previous one; its messages are only
        // logged at info level with an empty tag.
        this.logHelper = new BillingManager(this, new UiMessenger() {
            @Override
            public void showMessage(@NonNull String message) {
                Log.i("", message);
            }
        });
    }


    @Override
    public void onCreate() {
        super.onCreate();
        Paper.init(this);
        io.branch.referral.Branch.enableLogging();
        io.branch.referral.Branch.getAutoInstance(this);
        com.facebook.drawee.backends.pipeline.Fresco.initialize(getApplicationContext());
        FacebookSdk.sdkInitialize(getApplicationContext());
        MobileAds.initialize(this, getString(R.string.admob_app_id));
        // 1. Create a FontRequest to fetch the downloadable Emoji Compat font
        FontRequest fontRequest = new FontRequest(
                "com.google.android.gms.fonts",
                "com.google.android.gms",
                "Noto Color Emoji Compat",
                R.array.com_google_android_gms_fonts_certs);

// 2. Use the FontRequest to create a FontRequestEmojiCompatConfig.
        EmojiCompat.Config config = new FontRequestEmojiCompatConfig(this, fontRequest);

// 3. Replace the default EmojiCompat configuration.
        EmojiCompat.init(config.setReplaceAll(true));

        // An empty builder yields a VM policy with no detections or penalties, which replaces any
        // earlier policy.
        android.os.StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder()
                .build());


        // From here on getAppContext and prefs are usable, and the rest of onCreate depends on
        // them.
        appContext = getApplicationContext();
        prefs = new AppPreferences(getApplicationContext());
        // Koin serves the place picker's view models.
        app.di.KoinHolder.INSTANCE.start(this);
        registerLanguageReceiver();
        try {
            connectivityReceiver = new NetworkStateReceiver();
            // Registering this object routes connectivity changes to onConnected and
            // onDisconnected; a failure during registration is silently ignored.
            connectivityReceiver.addListener(this);
            this.registerReceiver(connectivityReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
        } catch (Exception ex) {
        }
        // Night mode follows the stored preference on every process start and defaults to
        // MODE_NIGHT_NO.
        int darkMode = AppCompatDelegate.MODE_NIGHT_NO;
        if(prefs.getIsDarkModeEnabled())
            darkMode = AppCompatDelegate.MODE_NIGHT_YES;
        AppCompatDelegate.setDefaultNightMode(darkMode);

        com.idlefish.flutterboost.FlutterBoostSetupOptions config1 = new com.idlefish.flutterboost.FlutterBoostSetupOptions.Builder().build();


        // The bridge is initialised only if the engine is already executing Dart when this
        // callback runs.
        com.idlefish.flutterboost.FlutterBoost.instance().setup(this, new FlutterNavigator(),
                result -> {
                    if(result.getDartExecutor().isExecutingDart())
                        FlutterEventBridge.getInstance().init(MyApplication.getAppContext());
                }, config1
        );
    }

    @Override
    public void onConnected() {
        // Every onConnected call starts a new version check, so the update screen can open again
        // after each reconnect.
        checkForUpdate();
    }

    public void setCurrentFragment(BaseNavActivity fragment) {
        this.currentFragment = fragment;

    }

    @Override
    public void onDisconnected() {
    }


}
