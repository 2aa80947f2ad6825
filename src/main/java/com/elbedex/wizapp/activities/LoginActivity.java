/*
 * Login entry screen that shows one of two fragments in flContainer: a language picker on first
 * launch, recorded through AppPreferences2, or the login home fragment on later launches. Activity
 * results are passed on to whichever fragment currently fills that container. A Mixpanel
 * "appOpened" timer starts in onCreate and is sent in onDestroy, so the event's duration covers
 * the activity's lifetime.
 */
package com.elbedex.wizapp.activities;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.elbedex.SwiftSpar.R;
import com.elbedex.wizapp.fragments.LanguageFragment;
import com.elbedex.wizapp.fragments.LoginHomeFragment;
import com.elbedex.wizapp.utils.AppPreferences2;
import com.elbedex.wizapp.utils.codec.AppUtils;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.mixpanel.android.mpmetrics.MixpanelAPI;

public class LoginActivity extends AppCompatActivity {
    MixpanelAPI mixpanel;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data){
        super.onActivityResult(requestCode, resultCode, data);
        // Only the fragment now in flContainer receives the result. If the container is empty, the
        // result is dropped.
        Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.flContainer);
        if (fragment != null) {
            fragment.onActivityResult(requestCode,resultCode,data);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Fresco.initialize(this);
        setContentView(R.layout.activity_login);

        final AppPreferences2 appPreferences2 = new AppPreferences2(this.getApplicationContext());
        if(appPreferences2.isFirstTime()){
            // Clearing the whole back stack inclusively makes the new fragment the only entry.
            getSupportFragmentManager().popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
            LanguageFragment languageFragment = new LanguageFragment();
            Bundle extras = new Bundle();
            // Tags the arguments with the caller under the key "from" so the fragment knows it was
            // opened from login.
            extras.putString("from", "loginscreen");
            languageFragment.setArguments(extras);
            AppUtils.replaceFragment(getSupportFragmentManager(),languageFragment,"",R.id.flContainer,true,false,0).commit();
            // The flag is cleared only after the commit, so the picker appears on first launch
            // alone.
            appPreferences2.setFirstTime(false);
        }else{
            getSupportFragmentManager().popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
            AppUtils.replaceFragment(getSupportFragmentManager(),new LoginHomeFragment(),"",R.id.flContainer,true,false,0).commit();
        }

        try {
            mixpanel = MixpanelAPI.getInstance(this, "YOUR_MIXPANEL_TOKEN");
            // timeEvent only starts a timer; the matching track call in onDestroy sends the
            // elapsed time.
            mixpanel.timeEvent("appOpened");
        }catch (Exception ignored){
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mixpanel.track("appOpened");
    }

}
