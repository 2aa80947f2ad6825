/*
 * Hosts two tabs, admin requests and user requests, over a pager whose page count matches the tab
 * count. Both the navigation bar and the tab strip are colored with the stored major app color.
 * Swiping is disabled, so a tab tap is the only way to change pages, and the page-change listener
 * keeps the tab indicator in step. The activity is registered with EventBus from onStart to
 * onStop, and a "recreate" event rebuilds it.
 */
package com.elbedex.wizapp.activities;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AppCompatActivity;

import com.elbedex.SwiftSpar.R;
import com.elbedex.wizapp.adapters.ProfilePagerAdapter;
import com.elbedex.wizapp.utils.AppPreferences;
import com.elbedex.wizapp.utils.ContentItem;
import com.elbedex.wizapp.utils.CustomViewPager;
import com.google.android.material.tabs.TabLayout;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ActivitiesRequestsActivity extends AppCompatActivity {

    private AppPreferences session;

    /**
     * Wires the back button and creates the session. onCreate depends on this order, because it
     * reads the session's colors for the tab strip right after this call.
     */
    private void init() {

        findViewById(R.id.btn_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ActivitiesRequestsActivity.this.finish();
                // Hides the soft keyboard only when an input method is accepting text, so the
                // screen underneath does not open with the keyboard still up.
                InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                if (imm.isAcceptingText()) {
                    imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
                }
                // Replaces the default close animation with the slide-out pair. The back key uses
                // the same pair in onBackPressed.
                overridePendingTransition(R.anim.exit, R.anim.slide_out_right);
            }
        });

        session = new AppPreferences(this);

        RelativeLayout rlNav = (RelativeLayout) findViewById(R.id.RLNav);
        // The color comes from the stored app colors as a string parsed by Color.parseColor, so it
        // must be in a format that method accepts.
        rlNav.setBackgroundColor(Color.parseColor(session.getAppColors().getMajorColor()));
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        overridePendingTransition(R.anim.exit, R.anim.slide_out_right);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activities_requests);
        init();
        TabLayout tab_layout = (TabLayout) findViewById(R.id.stab_layout);

        tab_layout.setBackgroundColor(Color.parseColor(session.getAppColors().getMajorColor()));
        tab_layout.addTab(tab_layout.newTab().setText(getString(R.string.strbyAdmin)));
        tab_layout.addTab(tab_layout.newTab().setText(getString(R.string.strbyUser)));
        tab_layout.setTabGravity(TabLayout.GRAVITY_FILL);

        final CustomViewPager viewPager = (CustomViewPager) findViewById(R.id.spager);
        // The adapter gets the tab count, two here, so each tab has exactly one page.
        ProfilePagerAdapter adapter = new ProfilePagerAdapter(getSupportFragmentManager(), tab_layout.getTabCount());
        viewPager.setAdapter(adapter);
        viewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tab_layout));
        tab_layout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {

                // Tab selection is what moves the pager, since swiping is turned off below.
                viewPager.setCurrentItem(tab.getPosition());
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
        // With paging disabled, swipes do not change pages and the tabs alone control navigation.
        viewPager.setPagingEnabled(false);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Registration is paired with onStop, so events arrive only while the activity is visible.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onStop() {
        EventBus.getDefault().unregister(this);
        super.onStop();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(ContentItem contentItem) {
        // Only the "recreate" name rebuilds the activity; other events are ignored.
        if (contentItem.name.equals("recreate")) {
            recreate();
        }
    }
}
