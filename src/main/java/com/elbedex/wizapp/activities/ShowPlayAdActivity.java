/*
 * Screen shown before a feature named by the "type" extra ("Activity", "Group", "Event" or
 * "nearBy"), offering a rewarded video ad, a premium plan, or skip. Watch-ad loads a Google Mobile
 * Ads rewarded video, and this class receives all of its callbacks. rewardEarned records whether
 * the video ran to completion. When the ad closes with the reward, "nearBy" opens
 * MatchingMainActivity; the other types post a ContentItem named after the type on EventBus and
 * finish. A "nearBy" load failure also goes on to the matching screen.
 */
package com.elbedex.wizapp.activities;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.RequiresApi;
import androidx.appcompat.app.AppCompatActivity;

import com.elbedex.SwiftSpar.R;
import com.elbedex.wizapp.activities.matching.MatchingMainActivity;
import com.elbedex.wizapp.activities.navigation.SubscriptionPlanNavigator;
import com.elbedex.wizapp.utils.AppPreferences;
import com.elbedex.wizapp.utils.codec.AppUtils;
import com.elbedex.wizapp.utils.ContentItem;
import com.elbedex.wizapp.utils.IntentExtras;
import com.elbedex.wizapp.utils.MyApplication;
import com.elbedex.wizapp.utils.PermissionHelper;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.reward.RewardItem;
import com.google.android.gms.ads.reward.RewardedVideoAd;
import com.google.android.gms.ads.reward.RewardedVideoAdListener;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ShowPlayAdActivity extends AppCompatActivity implements View.OnClickListener, RewardedVideoAdListener {
    private Button skipButton, premiumButton, watchAdButton;
    private String type;
    private int viewId;
    private AppPreferences sessionManager;
    private RewardedVideoAd rewardedVideoAd;
    /**
     * Set true only by onRewardedVideoCompleted. Reset by video start, leaving the app and failed
     * loads, and read when the ad closes.
     */
    private boolean rewardEarned;
    private ProgressBar progressBar;
    private String logTag = "ShowPlayAdActivity";
    /**
     * Needs type to be set first, as onCreate does. Matching is case-insensitive; an unknown type
     * keeps the layout's default prompt and skip label.
     */
    void init(){
        skipButton= (Button) findViewById(R.id.btnSkip);
        progressBar = (ProgressBar) findViewById(R.id.pbLoadAd);
        watchAdButton =(Button) findViewById(R.id.btnWatchAD);
        premiumButton = (Button) findViewById(R.id.btnGoPremium);

        skipButton.setOnClickListener(this);
        watchAdButton.setOnClickListener(this);
        premiumButton.setOnClickListener(this);

        if(type.equalsIgnoreCase("Activity")) {
            ((TextView) findViewById(R.id.tvWatchAd)).setText(getResources().getString(R.string.watch_ad_activity));
            skipButton.setText(getResources().getString(R.string.do_not_create));
        } else if(type.equalsIgnoreCase("Group")) {
            ((TextView) findViewById(R.id.tvWatchAd)).setText(getResources().getString(R.string.watch_ad_community));
            skipButton.setText(getResources().getString(R.string.do_not_create));
        }else if(type.equalsIgnoreCase("Event")){
            ((TextView) findViewById(R.id.tvWatchAd)).setText(getResources().getString(R.string.watch_ad_event_activity));
            skipButton.setText(getResources().getString(R.string.do_not_create));
        }
        else if(type.equalsIgnoreCase("nearBy")) {
            ((TextView) findViewById(R.id.tvWatchAd)).setText(getResources().getString(R.string.watch_ad_meet_people_activity));
            // Only "nearBy" labels the button as a plain skip; the other types label it as
            // declining to create.
            skipButton.setText(getResources().getString(R.string.skip));

        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A child activity returning result code 100 also closes this screen.
        if (resultCode == 100) {
            finish();
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        overridePendingTransition(R.anim.exit,R.anim.slide_out_right);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.btnWatchAD:
                // Without network, only a snackbar is shown and the buttons stay as they are.
                if (AppUtils.isNetworkAvailable(AppUtils.getCurrentActivity())) {
                    // The button hides and the progress bar shows until an ad callback restores
                    // them.
                    watchAdButton.setVisibility(View.GONE);
                    progressBar.setVisibility(View.VISIBLE);

                    // If an ad is already loaded it is shown at once. Otherwise a load starts with
                    // the ad unit id from R.string.reward. Loading is asynchronous, so the ad is
                    // normally shown from onRewardedVideoAdLoaded.
                    rewardedVideoAd = MobileAds.getRewardedVideoAdInstance(AppUtils.getCurrentActivity());
                    rewardedVideoAd.setRewardedVideoAdListener(this);
                    if (rewardedVideoAd.isLoaded()) {
                        rewardedVideoAd.show();
                    } else {
                        rewardedVideoAd = MobileAds.getRewardedVideoAdInstance(AppUtils.getCurrentActivity());
                        rewardedVideoAd.setRewardedVideoAdListener(this);
                        AdRequest adRequest = new AdRequest.Builder().build();
                        rewardedVideoAd.loadAd(getString(R.string.reward), adRequest);

                        if(rewardedVideoAd.isLoaded()){
                            rewardedVideoAd.show();
                        }
                    }
                } else {
                    AppUtils.showSnackbar(findViewById(R.id.rlMain), MyApplication.getAppContext().getString(R.string.networknotavail), true);
                }
                break;
            case R.id.btnGoPremium:
                // Launched with request code 100.
                SubscriptionPlanNavigator.launch(this, type, 100);
                break;
            case R.id.btnSkip:
                finish();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.show_play_ad_activity);

        // getExtras() must be non-null; "type" drives the texts and the action after the ad.
        type = this.getIntent().getExtras().getString("type");
        viewId = this.getIntent().getExtras().getInt("viewId");

        sessionManager = new AppPreferences(ShowPlayAdActivity.this);
        init();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The listener is detached so ad callbacks no longer reach this destroyed activity.
        if (rewardedVideoAd != null) {
            rewardedVideoAd.setRewardedVideoAdListener(null);
        }
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(ContentItem contentItem) {
        if (contentItem.name.equals("open_dialog_for_profile")) {}
    }

    @Override
    @RequiresApi(api = Build.VERSION_CODES.M)
    public void onRequestPermissionsResult(int requestCode,
                                           String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // Code 3 checks storage only. Code 1 checks storage and then camera. Code 2 checks camera
        // only. Each missing permission shows a toast and nothing is retried.
        switch (requestCode) {

            case 3:
                if (!PermissionHelper.hasStoragePermission()) {
                    Toast.makeText(AppUtils.getCurrentActivity(), getString(R.string.allowexternalstorage), Toast.LENGTH_SHORT).show();
                }
                break;

            case 1:
                if (!PermissionHelper.hasStoragePermission()) {
                    Toast.makeText(AppUtils.getCurrentActivity(), getString(R.string.allowexternalstorage), Toast.LENGTH_SHORT).show();
                }
                // falls through to the camera check

            case 2:
                if (!PermissionHelper.hasCameraPermission()) {
                    Toast.makeText(AppUtils.getCurrentActivity(), getString(R.string.allowcamera), Toast.LENGTH_SHORT).show();
                }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        sessionManager.isPremiumAccount();
    }

    @Override
    public void onRewarded(RewardItem reward) {
        // The reward's type and amount are only logged; the unlock decision uses rewardEarned
        // instead.
        Log.i(logTag, "Rewarded:  onRewarded! currency: " + reward.getType() + "  amount: " +
                reward.getAmount());

    }


    @Override
    public void onRewardedVideoAdClosed() {
        // The watch-ad button comes back on every close, so the user can try again if no reward
        // was earned.
        watchAdButton.setVisibility(View.VISIBLE);
        progressBar.setVisibility(View.GONE);
        Log.i(logTag, "Rewarded: onRewardedVideoAdClosed");
        // Closing before the video completed leaves the user on this screen.
        if(rewardEarned) {
            if (type.equalsIgnoreCase("Activity")) {
                EventBus.getDefault().post(new ContentItem("Activity"));
                finish();
            } else if (type.equalsIgnoreCase("Group")) {
                EventBus.getDefault().post(new ContentItem("Group"));
                finish();
            } else if (type.equalsIgnoreCase("Event")) {
                EventBus.getDefault().post(new ContentItem("Event"));
                finish();

            } else if (type.equalsIgnoreCase("nearBy")) {
                // The matching screen gets a bundle under IntentExtras.BUNDLE with "from" set to
                // "notfindme".
                Intent intent = new Intent(AppUtils.getCurrentActivity(), MatchingMainActivity.class);
                Bundle b = new Bundle();
                b.putString("from", "notfindme");
                intent.putExtra(IntentExtras.BUNDLE, b);
                startActivity(intent);
                overridePendingTransition(R.anim.slide_in_right, R.anim.exit);
                finish();
            }
        }
    }

    @Override
    public void onRewardedVideoAdFailedToLoad(int errorCode) {
        // A failed load clears any earlier reward and restores the button.
        rewardEarned = false;
        watchAdButton.setVisibility(View.VISIBLE);
        progressBar.setVisibility(View.GONE);
        // "nearBy" goes on to the matching screen without a reward; other types stay here.
        if(type.equalsIgnoreCase("nearBy")){
            Intent intent = new Intent(AppUtils.getCurrentActivity(), MatchingMainActivity.class);
            Bundle b = new Bundle();
            b.putString("from","notfindme");
            intent.putExtra(IntentExtras.BUNDLE,b);
            startActivity(intent);
            overridePendingTransition(R.anim.slide_in_right, R.anim.exit);
            finish();
        }
    }

    @Override
    public void onRewardedVideoAdLeftApplication() {
        Log.i(logTag, "Rewarded: onRewardedVideoAdLeftApplication ");
        rewardEarned = false;
    }

    @Override
    public void onRewardedVideoAdLoaded() {
        Log.i(logTag, "Rewarded: onRewardedVideoAdLoaded");
        try {
            // Shows the ad as soon as the load finishes, which completes the load started in
            // onClick. A NullPointerException is only logged.
            if (rewardedVideoAd.isLoaded()) {
                rewardedVideoAd.show();
            }
        }catch (NullPointerException e){
            e.printStackTrace();
        }
    }

    @Override
    public void onRewardedVideoAdOpened() {
        Log.i(logTag, "Rewarded: onRewardedVideoAdOpened");
    }

    @Override
    public void onRewardedVideoCompleted() {
        Log.i(logTag, "Rewarded: completed: ");
        watchAdButton.setVisibility(View.VISIBLE);
        progressBar.setVisibility(View.GONE);
        // The only place the reward is granted.
        rewardEarned = true;
    }

    @Override
    public void onRewardedVideoStarted() {
        watchAdButton.setVisibility(View.VISIBLE);
        progressBar.setVisibility(View.GONE);
        // Resets the flag at each start, so only a completion after this start counts.
        rewardEarned = false;
        Log.i(logTag, "Rewarded: onRewardedVideoStarted");
    }

    @Override
    public void onStart() {
        super.onStart();
        // Guarded for the same reason as in other screens: EventBus rejects a second registration
        // of the same subscriber.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

    }
}
