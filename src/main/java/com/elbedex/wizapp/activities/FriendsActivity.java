/*
 * A two-tab screen for searching friends and organizations, built from a TabLayout and a
 * CustomViewPager that are kept in sync both ways. The "userId" int and "from" char intent extras
 * are forwarded to TabPagerAdapter3 in one bundle. The bar and tab strip use the stored major app
 * color. The activity is registered on EventBus between onStart and onDestroy and recreates itself
 * when a "recreate" event arrives.
 */
package com.elbedex.wizapp.activities;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AppCompatActivity;

import com.elbedex.SwiftSpar.R;
import com.elbedex.wizapp.adapters.TabPagerAdapter3;
import com.elbedex.wizapp.utils.CustomViewPager;
import com.elbedex.wizapp.utils.ContentItem;
import com.elbedex.wizapp.utils.AppPreferences;
import com.google.android.material.tabs.TabLayout;

import org.greenrobot.eventbus.ThreadMode;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class FriendsActivity extends AppCompatActivity {
    ImageButton backButton;
    int userId = 0;
    /**
     * Read with Bundle.getChar, which gives (char) 0 when the extra is absent.
     */
    Character from;

    @Override
    public void onBackPressed() {
        super.onBackPressed();

        overridePendingTransition(R.anim.exit, R.anim.slide_out_right);
    }




    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_friends);

        //Initialization
        AppPreferences preferences = new AppPreferences(this);


        this.backButton = (ImageButton)findViewById(R.id.ibback);
        this.backButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                FriendsActivity.this.overridePendingTransition(R.anim.exit, R.anim.slide_out_right);
                FriendsActivity.this.finish();
            }
        });

        RelativeLayout bar = (RelativeLayout) findViewById(R.id.rlabove);

        bar.setBackgroundColor(Color.parseColor(preferences.getAppColors().getMajorColor()));
        ((ImageButton) findViewById(R.id.ibback)).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // The listener in effect calls finish first and then sets the exit animation.
                FriendsActivity.this.finish();
                FriendsActivity.this.overridePendingTransition(R.anim.exit, R.anim.slide_out_right);
            }
        });


        TabLayout tabLayout = (TabLayout) findViewById(R.id.stab_layout);
        tabLayout.addTab(tabLayout.newTab().setText(getString(R.string.strsearchfriend)));
        tabLayout.addTab(tabLayout.newTab().setText(getString(R.string.strsearchOrg)));
        tabLayout.setBackgroundColor(Color.parseColor(preferences.getAppColors().getMajorColor()));
        tabLayout.setTabGravity(TabLayout.GRAVITY_FILL);

        final CustomViewPager viewPager = (CustomViewPager) findViewById(R.id.spager);
        // getExtras must not be null. A missing "userId" yields 0.
        userId = getIntent().getExtras().getInt("userId");
        from = getIntent().getExtras().getChar("from");
        Bundle args = new Bundle();
        args.putInt("userId", userId);
        args.putChar("from", from);
        final TabPagerAdapter3 adapter = new TabPagerAdapter3
                (getSupportFragmentManager(), tabLayout.getTabCount(), args);
        viewPager.setAdapter(adapter);


        // Swiping the pager moves the tab highlight, and the tab listener below moves the pager
        // when a tab is tapped.
        viewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // The tab index maps directly to the page index, so tab 0 shows page 0.
                viewPager.setCurrentItem(tab.getPosition());

            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });

    }
    @Override
    public void onStart() {
        super.onStart();
        // Repeated onStart calls reach register(this) only while isRegistered(this) returns false.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void onDestroy() {
        // Pairs with the register call in onStart and runs before super.onDestroy, so no event
        // arrives during teardown.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    // This method will be called when something is posted to the event bus
    @SuppressWarnings("unused")
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(ContentItem event) {
        // Only "recreate" is handled. Recreating rebuilds the tabs and pager from the same intent
        // extras.
        if (event.name.equals("recreate")){
            recreate();
        }
    }
}
