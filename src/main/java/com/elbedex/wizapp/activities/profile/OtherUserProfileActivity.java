/*
 * Shows another user's profile or an organization's profile. onCreate reads the "bundle" extra,
 * sets up the activity-scoped ViewModel for friendid, starts a load when the id is nonzero, and
 * places one of two fragments in frameprofile based on the 'from' character. The activity listens
 * on EventBus from onStart until onDestroy and closes or recreates itself on named events. A child
 * result with code 1 and ClosePreviousActivity posts a removeFriend event and leaves this screen.
 */
package com.elbedex.wizapp.activities.profile;

import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.ViewModelProvider;

import com.elbedex.SwiftSpar.R;
import com.elbedex.wizapp.activities.profile.update0422.editprofile.OtherUserProfileFragment;
import com.elbedex.wizapp.fragments.OrganizationProfileMainFragment;
import com.elbedex.wizapp.utils.AppPreferences;
import com.elbedex.wizapp.utils.ContentItem;
import com.elbedex.wizapp.viewmodels.profile.OtherUserProfileViewModel;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class OtherUserProfileActivity extends BaseProfileActivity {
    private static final String TAG = OtherUserProfileActivity.class.getSimpleName();

    OtherUserProfileViewModel vm;
    AppPreferences appPreferences;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        try {
            // Missing extras throw here and are swallowed by the catch below, leaving the screen
            // open.
            if (resultCode == 1) {
                if (data.getExtras().getBoolean("ClosePreviousActivity")) {
                    ContentItem contactEventReciever = new ContentItem("removeFriend");
                    // The blocked user's id travels in the event's columns field.
                    contactEventReciever.columns = data.getExtras().getInt("blockUserId");
                    EventBus.getDefault().post(contactEventReciever);
                    onBackPressed();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Replaces the default transition with the exit and slide-out-right animations.
        overridePendingTransition(R.anim.exit, R.anim.slide_out_right);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_other_user_profile);
        appPreferences = new AppPreferences(this);

        Bundle b = getIntent().getBundleExtra("bundle");
        // getChar returns '\0' when the key is absent, and that value takes the user-profile
        // branch below.
        Character from = b.getChar("from");
        // A missing friendid reads as 0, which skips the profile load.
        int friendid = b.getInt("friendid");

        // The ViewModel is scoped to this activity, so any ViewModelProvider on this activity
        // returns the same instance.
        vm = new ViewModelProvider(this).get(OtherUserProfileViewModel.class);
        vm.setUserContext(appPreferences, friendid);
        if(friendid != 0) {
            vm.loadOtherUserProfile(false);
        }

        FragmentManager fm = getSupportFragmentManager();
        // Only 'o' selects the organization profile; any other value shows the user profile.
        if (from.equals('o')) {
            Fragment frag_org_profile = new OrganizationProfileMainFragment();
            frag_org_profile.setArguments(b);
            FragmentTransaction ft = fm.beginTransaction();
            // replace runs again on recreation, swapping out whatever fragment was restored.
            ft.replace(R.id.frameprofile, frag_org_profile);
            ft.commit();
        } else {
            Fragment fragomprofile = new OtherUserProfileFragment();
            fragomprofile.setArguments(b);
            FragmentTransaction ft = fm.beginTransaction();
            ft.replace(R.id.frameprofile, fragomprofile);
            ft.commit();
        }
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * Delivered on the main thread, so finish and recreate are called from the UI thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(ContentItem event) {
        if(event.name.equals("closeActivity")){
            finish();
        } else if(event.name.equals("recreate")){
            recreate();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // onStart runs on every return to the foreground, and EventBus rejects a second
        // registration, so the check is needed.
        if(!EventBus.getDefault().isRegistered(this)){
            EventBus.getDefault().register(this);
        }
    }

}
