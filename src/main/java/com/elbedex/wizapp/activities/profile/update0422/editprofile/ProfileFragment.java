/*
 * Runs the signed-in user's profile screen. It shows the photo pager, name, age and gender,
 * networks and bio, the boost countdown and ghost-invisibility state, the unread-notification
 * badge, and ads for non-premium accounts, and its menu rows launch other screens. onCreate builds
 * the AppPreferences session and the UserProfileViewModel. setupViews then fills name and photos
 * from the session and observes the view model's LiveData, so bindUserProfile, the boost timer and
 * the loading spinners redraw as data arrives. onResume asks the view model to refresh, and
 * EventBus registration from onStart to onDestroy lets the onMessageEvent handlers update the
 * badge, photos and ghost state.
 */
package com.elbedex.wizapp.activities.profile.update0422.editprofile;

import android.content.Intent;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.util.Log;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModelProvider;

import com.elbedex.SwiftSpar.R;
import com.elbedex.wizapp.activities.DashboardActivity;
import com.elbedex.wizapp.activities.boost.model.BoostActionItem;
import com.elbedex.wizapp.activities.boost.navigation.BoostMainNavigator;
import com.elbedex.wizapp.activities.boost.navigation.BoostReportWithActionNavigator;
import com.elbedex.wizapp.activities.matching.likes.navigation.MatchingMainNavigator;
import com.elbedex.wizapp.activities.navigation.DOBOnboardingNavigator;
import com.elbedex.wizapp.activities.navigation.GhostInvisibilityNavigator;
import com.elbedex.wizapp.activities.navigation.ProfileImageGalleryNavigator;
import com.elbedex.wizapp.activities.navigation.QRCodeNavigator;
import com.elbedex.wizapp.activities.navigation.QRScanNavigator;
import com.elbedex.wizapp.activities.navigation.SettingsNavigator;
import com.elbedex.wizapp.activities.profile.update0422.dialogs.ProfileDialogs;
import com.elbedex.wizapp.adapters.profile.ProfilePhotoAdapter;
import com.elbedex.wizapp.billing.SkuCatalog;
import com.elbedex.wizapp.binding.UserProfileBinding2;
import com.elbedex.wizapp.fragments.EnableFindMeFragment;
import com.elbedex.wizapp.fragments.FriendsAndRequestsFragment;
import com.elbedex.wizapp.fragments.NotificationFragment;
import com.elbedex.wizapp.models.OutfitConfig;
import com.elbedex.wizapp.models.PojoBadgeCount;
import com.elbedex.wizapp.models.organization.User;
import com.elbedex.wizapp.utils.AppPreferences;
import com.elbedex.wizapp.utils.codec.AppUtils;
import com.elbedex.wizapp.utils.MyApplication;
import com.elbedex.wizapp.utils.codec.DateUtils;
import com.elbedex.wizapp.utils.codec.AddressUtils;
import com.elbedex.wizapp.utils.codec.ViewAnimator;
import com.elbedex.wizapp.utils.status.MatchingStatus;
import com.elbedex.wizapp.utils.events.AnalyticsEvent;
import com.elbedex.wizapp.utils.events.ChangeEvent;
import com.elbedex.wizapp.utils.events.SubscriptionEvent;
import com.elbedex.wizapp.viewmodels.profile.UserProfileViewModel;
import com.facebook.FacebookSdk;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.common.util.Strings;
import com.google.android.material.color.MaterialColors;
import com.idlefish.flutterboost.containers.FlutterBoostActivity;
import com.mixpanel.android.mpmetrics.MixpanelAPI;

import java.util.Date;
import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ProfileFragment extends HiltInjectableFragmentAlt {
    /**
     * Created in onCreate and read throughout for user id, premium flag, unread count and find-me
     * status; setupViews reads it, so it must exist before onCreateView runs.
     */
    AppPreferences session;

    private static final String TAG = ProfileFragment.class.getSimpleName();
    private UserProfileBinding2 binding;

    private MixpanelAPI mixpanel;

    /**
     * Holds at most one live boost countdown: updateBoostCountdown cancels the previous one before
     * starting another, and onDestroy cancels it.
     */
    private CountDownTimer countDownTimer;

    UserProfileViewModel profileViewModel;

    /**
     * Last sheet returned by ProfileDialogs.showProfileSheet; it stays null until the edit button
     * is first tapped, and onResume checks it before refreshing.
     */
    EditProfileDialog sheet;

    private ProfilePhotoAdapter photoAdapter;
    /**
     * True once the bio height cap has been lifted; toggleBioExpanded flips it and bindUserProfile
     * reads it to keep the expand arrow hidden while expanded.
     */
    private boolean bioExpanded = false;

    /**
     * The fetched payload is not used; the badge is redrawn from the unread count stored in the
     * session.
     */
    private void onBadgeCountChanged(PojoBadgeCount result) {
        refreshNotificationBadge();
    }

    /**
     * The three badge-related names fall through to the refresh only. new_notification_received
     * adds one to the stored unread count, so 3 becomes a badge of 4. photo_liked replaces the
     * adapter's images and re-centres the pager only when the event's user id equals the session
     * user. Every path ends in refreshNotificationBadge.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(AnalyticsEvent event) {
        if(event.getEventName().equalsIgnoreCase("update_badge_count") || event.getEventName().equalsIgnoreCase("group_invitation_received") || event.getEventName().equalsIgnoreCase("activity_invitation_received")) {
            // only the badge below needs refreshing
        }
        else if (event.getEventName().equalsIgnoreCase("new_notification_received")){
            session.setUnreadNotificationsCount(session.getUnreadNotificationsCount()+1);
        }else if(event.getEventName().equalsIgnoreCase("photo_liked") && session.getUserId()== event.getUserId()){
            photoAdapter.setImages(event.getImages());
            refreshPhotoPager();;
        }
        refreshNotificationBadge();
    }

    @Override
    public void onResume() {
        super.onResume();

        // A refresh here would overwrite the profile the open edit sheet is editing, so it is
        // skipped while the sheet shows; the sheet's onDismiss refreshes instead. Before any sheet
        // has been opened (sheet is null), the refresh happens here.
        if (sheet == null || !sheet.isDialogShowing()) {
            profileViewModel.refreshProfile();
        }

        // Boost and ghost are refreshed with true here, while the subscription handler passes
        // false.
        profileViewModel.fetchBadgeCount();

        profileViewModel.refreshBoostProfile(true);
        profileViewModel.refreshGhostInvisible(true);

        refreshNotificationBadge();
    }

    @Override
    public void onStart() {
        super.onStart();

        // onStart runs each time the fragment becomes visible again, and greenrobot EventBus
        // throws when an already registered subscriber registers again, so the check is needed.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Ends the timed event begun with timeEvent in onCreate, so the tracked duration spans
        // creation to destruction.
        mixpanel.track("myProfile");

        // Stops the countdown so its callbacks no longer touch this fragment's views after
        // destruction.
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }

        // Pairs with the registration in onStart, so events keep arriving while the fragment is
        // stopped, until it is destroyed.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        FragmentActivity activity = getActivity();
        // The session is built before the view model so it can be handed over through setSession.
        session = new AppPreferences(activity);

        profileViewModel = new ViewModelProvider(this).get(UserProfileViewModel.class);
        profileViewModel.setSession(session);

        mixpanel = MixpanelAPI.getInstance(getActivity(), "YOUR_MIXPANEL_TOKEN");
        mixpanel.timeEvent("myProfile");
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated without attaching; the container attaches the returned root.
        binding = UserProfileBinding2.inflate(inflater, container, false);



        setupViews();

        return binding.getRoot();
    }

    private void setupViews() {
        FragmentActivity activity = getActivity();

        // Seeded from the session's cached pictures so the pager shows photos before the view
        // model delivers a user; bindUserProfile later swaps in the fresh list.
        photoAdapter = new ProfilePhotoAdapter(activity, session.getUserMultiplePics(), session.getUserId(), "circular", "profile");

        // viewpager
        binding.profileImagePager.setAdapter(photoAdapter);
        refreshPhotoPager();

        // set name
        String fullName = com.elbedex.wizapp.utils.codec.AppUtils.joinNonEmpty(session.getUserDetailsMap().get("firstname"), session.getUserDetailsMap().get("lastname"));
        binding.nameText.setText(AppUtils.decodeText(fullName));

        // setup viewmodel
        profileViewModel.getProfileLoading().observe(ProfileFragment.this, isLoading -> {
            if (isLoading) {
                AppUtils.showProgress(activity);
            } else {
                AppUtils.hideProgress();
            }
        });
        profileViewModel.getBoostLoading().observe(ProfileFragment.this, this::applyPremiumVisibility);
        profileViewModel.getGhostInvisibleLoading().observe(ProfileFragment.this, this::applyVerifiedVisibility);
        // Observed with the view lifecycle as owner, unlike the other observers, which use the
        // fragment.
        profileViewModel.getUserData().observe(getViewLifecycleOwner(), user -> bindUserProfile(activity, user));
        profileViewModel.getBadgeCount().observe(ProfileFragment.this, this::onBadgeCountChanged);

        // software layer for the ad view
        binding.adView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);

        binding.myContactsItem.itemText.setVisibility(View.GONE);

        // network score
        int color = MaterialColors.getColor(
                activity,
                R.attr.color_button_content_disabled,
                ContextCompat.getColor(activity, R.color.gray_detail));
        binding.networkScoreItem.itemIcon.setColorFilter(color);
        binding.networkScoreItem.itemText.setTextColor(color);

        refreshNotificationBadge();

        setupAds();

        bindClickListeners();
    }

    private void setupAds() {

        FragmentActivity activity = getActivity();

        // ad view
        if (session.isPremiumAccount()) {
            binding.adView.setVisibility(View.GONE);
            binding.adText.setVisibility(View.GONE);
            binding.badgeImage.setVisibility(View.VISIBLE);
        } else {
            binding.adView.setVisibility(View.VISIBLE);
            binding.adText.setVisibility(View.VISIBLE);
            binding.badgeImage.setVisibility(View.GONE);

            // for ads
            AdRequest adRequest = new AdRequest.Builder().build();
            binding.adView.loadAd(adRequest);
        }

        // load premium backgrounds
        TypedArray a = binding.getRoot().getContext().obtainStyledAttributes(new int[]{R.attr.bg_premium_active, R.attr.bg_premium_inactive});
        Drawable activeBackground = a.getDrawable(0);
        Drawable inactiveBackground = a.getDrawable(1);

        // These two observers use the activity as lifecycle owner, so they stay active for the
        // activity's lifetime rather than the fragment view's.
        profileViewModel.getBoostProfile().observe(activity, item -> updateBoostCountdown(inactiveBackground, activeBackground, activity, item));

        profileViewModel.getGhostInvisible().observe(activity, item -> updateBackground(activeBackground, inactiveBackground, item));

        a.recycle();

    }

    private void bindUserProfile(FragmentActivity activity, User user) {
        // The LiveData can hold null before the first load; the screen then keeps its current
        // content.
        if (user == null)
            return;

        // Images
        photoAdapter.setImages(user.getUser_multiple_pics());

        // viewpager
        refreshPhotoPager();

        // name
        String fullName = com.elbedex.wizapp.utils.codec.AppUtils.joinNonEmpty(user.getFirst_name(), user.getLast_name());
        binding.nameText.setText(AppUtils.decodeText(fullName));

        // Age and gender
        String age = "_";
        if (user.getAge_visibility() == 1)
            age = user.getAge() > 0 ? String.valueOf(user.getAge()) : "_";
        else {
            age = AppUtils.decodeText("\u2B50");
        }
        binding.ageAndGenderText.setText(getString(R.string.x_comma_x, age, com.elbedex.wizapp.utils.codec.AppUtils.getGenderLabel(activity, user.getGender())));

        // Network
        String networksData = (user.getUser_networks() != null) ? user.getUser_networks().getDescriptionString("@") : "";
        binding.titleAndCompanyText.setText(!Strings.isEmptyOrWhitespace(networksData) ? networksData : "_");

        // Bio
        binding.userBioText.setText(AppUtils.decodeText(user.getUser_bio()));
        // The second value of each measured pair is compared: if the text's exceeds the layout's
        // and the bio is collapsed, the expand arrow appears.
        Pair<Integer, Integer> layoutSize = com.elbedex.wizapp.utils.codec.AppUtils.measureView(binding.userBioLayout);
        Pair<Integer, Integer> textSize = com.elbedex.wizapp.utils.codec.AppUtils.measureView(binding.userBioText);
        binding.expandImage.setVisibility(textSize.second > layoutSize.second && !bioExpanded ? View.VISIBLE : View.GONE);
    }

    private void bindClickListeners() {

        FragmentActivity activity = getActivity();

        // The QR code icon opens the user's QR code and the QR scan icon opens the scanner; the
        // settings row goes through saveClothingSizes, and the contacts row opens the friends
        // screen.
        binding.qrCodeImage.setOnClickListener(v -> onPersonalInfoClicked(activity, v));
        binding.qrScanImage.setOnClickListener(v -> onSettingsClicked(activity, v));
        binding.notificationLayout.setOnClickListener(this::onNotificationsClicked);

        binding.boostImage.setOnClickListener(v -> onPremiumClicked(activity, v));
        binding.ghostImage.setOnClickListener(v -> onVerifyClicked(activity, v));

        binding.editProfileButton.setOnClickListener(v -> onEditProfileClicked(activity, v));

        binding.expandImage.setOnClickListener(this::toggleBioExpanded);

        binding.myPreferencesItem.itemLayout.setOnClickListener(this::onPreferencesClicked);
        binding.meetPeopleItem.itemLayout.setOnClickListener(this::onFilterClicked);
        binding.myContactsItem.itemLayout.setOnClickListener(this::onPhotosClicked);
        binding.superFilterItem.itemLayout.setOnClickListener(this::onSuperFilterClicked);
        binding.networkScoreItem.itemLayout.setOnClickListener(v -> {
        });
        binding.settingsItem.itemLayout.setOnClickListener(this::onSaveClicked);
    }

    private void refreshPhotoPager() {
        // An empty list leaves the pager as is; otherwise it jumps to the index
        // AddressUtils.indexOfPrimary picks.
        if (photoAdapter.getImages().size() > 0)
            binding.profileImagePager.setCurrentItem(AddressUtils.indexOfPrimary(photoAdapter.getImages()));
    }

    private void toggleBioExpanded(View v) {
        // Both reads use the state before the flip at the end. From collapsed (false), the arrow
        // turns to 180 and the cap becomes Integer.MAX_VALUE; from expanded, the arrow returns to
        // 0 and the cap goes back to _100sdp.
        ViewAnimator.rotateView(binding.expandImage, bioExpanded ? 0 : 180);

        int maxHeight = getResources().getDimensionPixelSize(R.dimen._100sdp);
        binding.userBioLayout.setMaxHeight(bioExpanded ? maxHeight : Integer.MAX_VALUE);

        bioExpanded = !bioExpanded;
    }

    private void onPremiumClicked(FragmentActivity activity, View v) {
        ViewAnimator.bounceFadeIn(binding.boostImage);

        BoostMainNavigator.open(activity);
    }

    private void onVerifyClicked(FragmentActivity activity, View v) {
        ViewAnimator.bounceFadeIn(binding.ghostImage);

        // The Boolean is unboxed: true shows the already-subscribed dialog, false opens the
        // ghost-invisibility flow.
        if ((Boolean) profileViewModel.getGhostInvisible().getValue()) {
            ProfileDialogs.showSubscribedDialog(activity);
        } else {
            GhostInvisibilityNavigator.launch(activity);
        }
    }

    private void onEditProfileClicked(FragmentActivity activity, View v) {
        ViewAnimator.fadeIn(binding.editProfileButton);

        // The sheet edits the user currently held in the LiveData; the reference is kept so
        // onResume and the callbacks below can reach it.
        sheet = ProfileDialogs.showProfileSheet(activity, profileViewModel.getUserData().getValue(), new EditProfileDialog.EditProfileListener() {
            @Override
            public void onSave(User user) {
                // disallow empty names
                if (user.getLast_name().isEmpty() && user.getFirst_name().isEmpty()) {
                    AppUtils.showMessage(activity, "Name cannot empty!");
                    return;
                }

                sheet.dismissAndRemove();
                profileViewModel.saveProfile(user);
            }

            @Override
            public void onEditPhotos() {
                DOBOnboardingNavigator.launch(activity, "profile");
            }

            @Override
            public void onTopClick(View v) {
                ProfileImageGalleryNavigator.launch(activity);
            }

            @Override
            public void onEditNetworks() {
                // Network editing runs in the Flutter /jobSelection route on a cached engine that
                // survives the activity's closing.
                Intent intent = new FlutterBoostActivity.CachedEngineIntentBuilder(FlutterBoostActivity.class)
                        .backgroundMode(io.flutter.embedding.android.FlutterActivityLaunchConfigs.BackgroundMode.opaque)
                        .destroyEngineWithActivity(false)
                        .url("/jobSelection")
                        .build(getActivity());
                startActivity(intent);
            }

            @Override
            public void onClose() {
                sheet.dismissAndRemove();
            }

            @Override
            public void onDismiss() {
                // Does the refresh onResume skipped while the sheet was showing.
                profileViewModel.refreshProfile();
            }
        });
    }

    private void onPreferencesClicked(View view) {
        ViewAnimator.bounceFadeIn(binding.myPreferencesItem.itemLayout);

        // launch matching flutter
        Intent intent = new FlutterBoostActivity.CachedEngineIntentBuilder(FlutterBoostActivity.class)
                .backgroundMode(io.flutter.embedding.android.FlutterActivityLaunchConfigs.BackgroundMode.opaque)
                .destroyEngineWithActivity(false)
                .url("/myPreferences")
                .build(getActivity());
        startActivity(intent);
    }

    private void onFilterClicked(View view) {
        ViewAnimator.bounceFadeIn(binding.meetPeopleItem.itemLayout);

        // Queues MatchingStatus.KEY as a local notification before navigating.
        session.addLocalNotification(MatchingStatus.KEY);
        openMainFragment();
    }

    private void onPhotosClicked(View view) {
        ViewAnimator.bounceFadeIn(binding.myContactsItem.itemLayout);

        openUserFragment();
    }

    private void onSuperFilterClicked(View view) {

        HashMap<String, Object> param = new HashMap<>();
        // The pageType parameter makes the shared Flutter /preferences route open as the super
        // filter page.
        param.put("pageType","superFilter");

        Intent intent = new FlutterBoostActivity.CachedEngineIntentBuilder(FlutterBoostActivity.class)
                .backgroundMode(io.flutter.embedding.android.FlutterActivityLaunchConfigs.BackgroundMode.opaque)
                .destroyEngineWithActivity(false)
                .url("/preferences")
                .urlParams(param)
                .build(getActivity());
        startActivity(intent);
    }

    private void onSaveClicked(View view) {
        ViewAnimator.bounceFadeIn(binding.settingsItem.itemLayout);

        saveClothingSizes();
    }

    private void onSettingsClicked(FragmentActivity activity, View v) {
        ViewAnimator.bounceFadeIn(binding.qrScanImage);

        QRScanNavigator.launch(activity);
    }

    private void onNotificationsClicked(View view) {
        ViewAnimator.bounceFadeIn(binding.notificationLayout);

        openNotificationFragment();
    }

    private void onPersonalInfoClicked(FragmentActivity activity, View view) {
        ViewAnimator.bounceFadeIn(binding.qrCodeImage);

        QRCodeNavigator.launch(activity, profileViewModel.getUserData().getValue());
    }

    private void updateBackground(Drawable activeBackground, Drawable inactiveBackground, Boolean ghostInvisible) {
        Drawable background;
        // The observed Boolean is not read; the background follows the session's
        // ghost-invisibility flag.
        if (session.isGhostInvisibilityEnabled()) {
            // show activated background
            background = activeBackground;
        } else {
            // show inactive background
            background = inactiveBackground;
        }
        binding.ghostImage.setBackground(background);
    }

    private void updateBoostCountdown(Drawable inactiveBackground, Drawable activeBackground, FragmentActivity activity, BoostActionItem item) {
        Date now = new Date();
        // A boost counts as active only if the item exists, its status is "ONGOING", and its end
        // date parses and lies after now. Otherwise the inactive background shows, the countdown
        // hides and any timer is cancelled.
        if (item != null && item.getStatus().equals("ONGOING") && DateUtils.parseDate(item.getEndDate()) != null && DateUtils.parseDate(item.getEndDate()).after(now)) {
            binding.boostImage.setBackground(activeBackground);
            binding.boostCountdownText.setVisibility(View.VISIBLE);

            if (countDownTimer != null) {
                countDownTimer.cancel();
            }

            Date endDate = DateUtils.parseDate(item.getEndDate());
            if (endDate != null && endDate.after(now)) {
                // Remaining time in milliseconds; for an end 90 minutes away the timer runs
                // 5,400,000 ms and ticks each second.
                long timeLeftInMills = Math.abs(endDate.getTime() - now.getTime());
                countDownTimer = new CountDownTimer(timeLeftInMills, 1000) {
                    public void onTick(long millisUntilFinished) {
                        // Each tick redraws the label from the remaining milliseconds.
                        binding.boostCountdownText.setText(DateUtils.formatDuration(millisUntilFinished));
                    }

                    // On expiry the label resets, the inactive look returns, and the timer
                    // reference is dropped. The boost report then opens, with the boost's id,
                    // dates and the source "PROFILE", only if the boost belongs to the signed-in
                    // user.
                    public void onFinish() {
                        binding.boostCountdownText.setText("00:00:00");

                        binding.boostImage.setBackground(inactiveBackground);
                        binding.boostCountdownText.setVisibility(View.GONE);
                        countDownTimer.cancel();
                        countDownTimer = null;

                        // open report card if it's current user's boost and ended
                        if(item.getProfileId() == session.getUserId()) {
                            BoostReportWithActionNavigator.open(activity, item.getId(), item.getStartDate(), item.getEndDate(), "PROFILE");
                        }
                    }
                }.start();
            }
        } else {
            binding.boostImage.setBackground(inactiveBackground);
            binding.boostCountdownText.setVisibility(View.GONE);

            // The reference is left in place; the next active boost cancels and replaces it.
            if (countDownTimer != null) {
                countDownTimer.cancel();
            }
        }
    }

    private void applyVerifiedVisibility(Boolean loading) {
        if(loading) {
            binding.ghostImage.setVisibility(View.GONE);
            binding.ghostProgressBar.setVisibility(View.VISIBLE);
        } else {
            binding.ghostImage.setVisibility(View.VISIBLE);
            binding.ghostProgressBar.setVisibility(View.GONE);
        }
    }

    private void applyPremiumVisibility(Boolean loading) {
        if(loading) {
            binding.boostImage.setVisibility(View.GONE);
            binding.boostProgressBar.setVisibility(View.VISIBLE);
        } else {
            binding.boostImage.setVisibility(View.VISIBLE);
            binding.boostProgressBar.setVisibility(View.GONE);
        }
    }

    private void refreshNotificationBadge() {
        try {
            // A count of 0 hides the badge; any other count is shown through AppUtils.formatCount.
            // Exceptions are printed and swallowed so a badge failure cannot break the event
            // handlers that call this.
            int count = session.getUnreadNotificationsCount();

            if (count == 0) {
                binding.notificationCountText.setVisibility(View.GONE);
            } else {
                binding.notificationCountText.setVisibility(View.VISIBLE);
                binding.notificationCountText.setText(AppUtils.formatCount(getActivity(), count));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void openMainFragment() {
        FragmentActivity activity = getActivity();

        // A null or empty find-me status, or "0", opens EnableFindMeFragment in rlmainlayout; any
        // other value, such as "1", opens the matching main tab. Commit failures are ignored.
        if (!TextUtils.isEmpty(session.getUserFindMeStatus())) {
            //find_me status == 0  ->  show enable find me dialog
            if (session.getUserFindMeStatus().equals("0")) {
                try {
                    AppUtils.replaceFragment(
                            activity.getSupportFragmentManager(),
                            new EnableFindMeFragment(),
                            EnableFindMeFragment.class.getSimpleName(),
                            R.id.rlmainlayout,
                            false,true, 1
                    ).commit();
                } catch (Exception ignored) {
                }
            }
            //any other find_me status
            else {
                //open the matching screen
                MatchingMainNavigator.openMainTab(activity, null);
            }
        } else {
            //if no find me status -> ask user to enable / disable find me dialog
            try {
                AppUtils.replaceFragment(
                        activity.getSupportFragmentManager(),
                        new EnableFindMeFragment(),
                        EnableFindMeFragment.class.getSimpleName(),
                        R.id.rlmainlayout,
                        false,true, 1
                ).commit();
            } catch (Exception ignored) {
            }
        }
    }

    private void openUserFragment() {
        // The friends screen gets the signed-in user's id, 'h' as the from value and the
        // isFromUserProfile flag.
        Bundle arguments = new Bundle();
        arguments.putInt("userId", session.getUserId());
        arguments.putChar("from", 'h');
        arguments.putBoolean("isFromUserProfile", true);
        Fragment fragment = new FriendsAndRequestsFragment();
        fragment.setArguments(arguments);

        AppUtils.replaceFragment(
                getActivity().getSupportFragmentManager(),
                fragment,
                FriendsAndRequestsFragment.class.getSimpleName(),
                R.id.rlmainlayout,
                false,true, 1
        ).commit();
        ((MyApplication) FacebookSdk.getApplicationContext()).setCurrentViewVisibility(Boolean.FALSE);
    }

    private void openNotificationFragment() {
        // The cast assumes a DashboardActivity host; any failure, including a different host, is
        // swallowed, so the tap then does nothing.
        try {
            ((DashboardActivity) getActivity()).showFragment(
                    new NotificationFragment(),
                    "NotificationFragment",
                    R.id.rlmainlayout,
                    false,
                    true,
                    1
            );
        } catch (Exception ignored) {
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(SubscriptionEvent event) {
        // A purchase whose name is the ghost SKU string or appears in SkuCatalog.GHOST_SKUS
        // refreshes the ghost state with false; other names are ignored.
        String eventName = event.getEventName();

        // purchased new skus
        if (eventName.equals("com.wizapp.ghostinv7")) {
            profileViewModel.refreshGhostInvisible(false);
        }
        else if (com.elbedex.wizapp.utils.codec.AppUtils.containsString(SkuCatalog.GHOST_SKUS, eventName)) {
            profileViewModel.refreshGhostInvisible(false);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(ChangeEvent event) {
        String title = event.getEventName();
        Log.i(TAG, "onMessageEvent: ");
        // A changed event reruns onResume directly, repeating all its refreshes.
        if (event.hasChanged()) {
            onResume();
        }
    }


    private void saveClothingSizes() {
        // Without loaded user data, nothing is stored and settings does not open.
        User user = profileViewModel.getUserData().getValue();
        if (user == null)
            return;

        OutfitConfig size = new OutfitConfig();
        size.setHat(user.getHat_size());
        size.setShirt(user.getShirt_size());
        size.setPant(user.getPant_size());
        size.setShoe(user.getShoe_size());
        size.setTrack(user.getTracksuit_size());
        size.setTeam(user.getFavourite_team());
        // The six clothing and team fields are stored in the session before settings is launched
        // with the user's id and "home".
        session.setPojoSize(size);

        FragmentActivity activity = getActivity();
        // open settings
        SettingsNavigator.launch(activity, user.getUser_id(), "home");
    }
}
