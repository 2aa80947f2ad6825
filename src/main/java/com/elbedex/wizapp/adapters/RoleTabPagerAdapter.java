/*
 * Supplies event-list fragments to a ViewPager, and which pages exist depends on the user type
 * held in AppPreferences. An "organization" user gets active and history pages at positions 0 and
 * 1; any other type gets active, all-events and history at 0, 1 and 2. Every fragment receives the
 * same arguments Bundle, and the page count comes from the caller, not from the user type.
 */
package com.elbedex.wizapp.adapters;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.elbedex.wizapp.fragments.ActiveEventFragment;
import com.elbedex.wizapp.fragments.AllEventsFragment;
import com.elbedex.wizapp.fragments.EventHistoryFragment;
import com.elbedex.wizapp.utils.AppPreferences;
import com.elbedex.wizapp.utils.MyApplication;

public class RoleTabPagerAdapter extends FragmentStatePagerAdapter {
    int pageCount;
    Bundle arguments;
    AppPreferences session;
    public RoleTabPagerAdapter(FragmentManager fm, int pageCount, Bundle arguments) {
        super(fm);
        this.arguments=arguments;
        this.pageCount = pageCount;
        // The application context lets the preferences be read without an activity.
        session=new AppPreferences(MyApplication.getAppContext());
    }

    @Override
    public Fragment getItem(int position) {
        // Read on every call, so a type change takes effect for new pages; the map must hold a
        // non-null "type" because equals is called on it.
        String type = session.getUserDetailsMap().get("type");
        if (type.equals("organization")) {
            switch (position) {
                case 0:
                    ActiveEventFragment frag = new ActiveEventFragment();
                    frag.setArguments(arguments);
                    return frag;

                case 1:
                    EventHistoryFragment historyFrag = new EventHistoryFragment();
                    historyFrag.setArguments(arguments);
                    return historyFrag;
            }
        }else {
            switch (position) {
                case 0:
                    ActiveEventFragment frag = new ActiveEventFragment();
                    frag.setArguments(arguments);
                    return frag;

                case 1:
                    AllEventsFragment allFrag = new AllEventsFragment();
                    allFrag.setArguments(arguments);
                    return allFrag;

                case 2:
                    EventHistoryFragment historyFrag = new EventHistoryFragment();
                    historyFrag.setArguments(arguments);
                    return historyFrag;
            }
        }
        // Reached for positions the user type has no page for, such as position 2 for an
        // organization.
        return null;
    }

    @Override
    public int getCount() {
        return pageCount;
    }
}
