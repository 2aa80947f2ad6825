/*
 * Hosts one fragment showing another user's content, chosen by the "from" intent extra. "event"
 * shows OrganizationEventFragment, "ticket" shows TicketingFragment and "deals" shows
 * DealsFragment. Each fragment receives "from" = "organization" and the forwarded "userid". The
 * activity listens on EventBus from onStart until onDestroy and recreates itself when a "recreate"
 * event arrives.
 */
package com.elbedex.wizapp.activities;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.elbedex.SwiftSpar.R;
import com.elbedex.wizapp.fragments.TicketingFragment;
import com.elbedex.wizapp.fragments.DealsFragment;
import com.elbedex.wizapp.fragments.OrganizationEventFragment;
import com.elbedex.wizapp.utils.ContentItem;
import com.elbedex.wizapp.utils.AppPreferences;

import org.greenrobot.eventbus.ThreadMode;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class EventsCreatedByOthersActivity extends AppCompatActivity {


    @Override
    public void onStart() {
        super.onStart();
        // register(this) is reached only while isRegistered(this) returns false, since onStart can
        // repeat for one instance.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void onDestroy() {
        // Unregisters before super.onDestroy, so no event reaches the subscriber while teardown
        // runs.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    // This method will be called when something is posted to the event bus
    @SuppressWarnings("unused")
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(ContentItem event) {
        // recreate() runs onCreate again, which rebuilds the fragment from the same intent extras.
        if (event.name.equals("recreate")){
            recreate();
        }
    }
    @Override
    public void onBackPressed() {
        super.onBackPressed();

        // Applies the slide-out animation to the transition that super.onBackPressed has just
        // started.
        overridePendingTransition(R.anim.exit, R.anim.slide_out_right);
    }




    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_events_created_by_others);

        //Initialization
        new AppPreferences(this);

        // The intent must carry extras with a "from" string: if either is null, the calls that
        // follow throw. A value other than the three handled leaves frameotherevent empty.
        String from = getIntent().getExtras().getString("from");
        if(from.equals("event")){
            Bundle args = new Bundle();
            args.putString("from", "organization");
            // Bundle.getInt returns 0 when "userid" is absent, so the fragment would then receive
            // 0.
            args.putInt("userid", getIntent().getExtras().getInt("userid"));
            FragmentManager fragmentManager = getSupportFragmentManager();
            Fragment fragment = new OrganizationEventFragment();
            fragment.setArguments(args);
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            // replace removes whatever fragment the container already holds, so a fragment
            // restored after recreate() is swapped out rather than stacked.
            transaction.replace(R.id.frameotherevent, fragment);
            transaction.commit();

        }else if(from.equals("ticket")){
            Bundle args = new Bundle();
            args.putString("from", "organization");
            args.putInt("userid", getIntent().getExtras().getInt("userid"));
            FragmentManager fragmentManager = getSupportFragmentManager();
            Fragment fragment = new TicketingFragment();
            fragment.setArguments(args);
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            transaction.replace(R.id.frameotherevent, fragment);
            transaction.commit();
        }else if(from.equals("deals")){
            Bundle args = new Bundle();
            args.putString("from", "organization");
            args.putInt("userid", getIntent().getExtras().getInt("userid"));
            FragmentManager fragmentManager = getSupportFragmentManager();
            Fragment fragment = new DealsFragment();
            fragment.setArguments(args);
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            transaction.replace(R.id.frameotherevent, fragment);
            transaction.commit();
        }



    }
}
