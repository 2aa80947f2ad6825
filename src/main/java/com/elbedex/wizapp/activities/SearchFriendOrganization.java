/*
 * Shows two tabs, friend search and organization search, in a CustomViewPager whose pages come
 * from TabPagerAdapter, with the header and tab strip tinted in the stored major color. Picking a
 * tab moves the pager, and swiping the pager moves the tab indicator. From onStart until onDestroy
 * the activity listens on the default EventBus and rebuilds itself when a "recreate" event
 * arrives.
 */
package com.elbedex.wizapp.activities;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AppCompatActivity;

import com.elbedex.SwiftSpar.R;
import com.elbedex.wizapp.adapters.TabPagerAdapter;
import com.elbedex.wizapp.utils.CustomViewPager;
import com.elbedex.wizapp.utils.ContentItem;
import com.elbedex.wizapp.utils.AppPreferences;
import com.google.android.material.tabs.TabLayout;

import org.greenrobot.eventbus.ThreadMode;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class SearchFriendOrganization extends AppCompatActivity {


    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Plays the same exit animation as the header back button, so both ways out look the same.
        overridePendingTransition(R.anim.exit, R.anim.slide_out_right);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_firend_organisation);

        AppPreferences session = new AppPreferences(this);


        ((RelativeLayout) findViewById(R.id.rlabove)).setBackgroundColor(Color.parseColor(session.getAppColors().getMajorColor()));

        ((ImageButton) findViewById(R.id.ibback)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
                overridePendingTransition(R.anim.exit, R.anim.slide_out_right);
            }
        });

        final TabLayout tabLayout = (TabLayout) findViewById(R.id.stab_layout);
        tabLayout.addTab(tabLayout.newTab().setText(getString(R.string.strsearchfriend)));
        tabLayout.addTab(tabLayout.newTab().setText(getString(R.string.strsearchOrg)));
        tabLayout.setBackgroundColor(Color.parseColor(session.getAppColors().getMajorColor()));

        tabLayout.setTabGravity(TabLayout.GRAVITY_FILL);
        final CustomViewPager viewPager = (CustomViewPager) findViewById(R.id.spager);
        // The adapter's page count comes from the tab count, so both tabs must be added before
        // this line.
        final TabPagerAdapter adapter = new TabPagerAdapter(getSupportFragmentManager(), tabLayout.getTabCount());
        viewPager.setAdapter(adapter);
        // Swiping pages moves the tab indicator, and the listener below does the reverse.
        viewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // The tab position is the page index, since tabs and pages share the same order.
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
    public void onDestroy() {
        // Unregisters only here, so the activity still gets events while stopped in the
        // background.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(ContentItem event) {

        // Only the "recreate" name has an effect, and any other event is ignored.
        if (event.name.equals("recreate"))
            recreate();
    }

    @Override
    public void onStart() {
        super.onStart();
        // onStart runs on every return to the foreground, and EventBus throws if the same
        // subscriber registers twice, so it registers only when not already registered.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

    }
}
