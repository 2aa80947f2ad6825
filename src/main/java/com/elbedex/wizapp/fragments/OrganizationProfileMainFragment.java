/*
 * Hosts the organization profile screen. It inflates a container with a feed button and a
 * notification button, hides the lower bar when the "from" argument is 'o', and places an
 * OrganizationProfileFragment in flContainer with the same arguments. The notification button
 * swaps the container to NotificationFragment, and the feed button opens a separate activity.
 */
package com.elbedex.wizapp.fragments;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.elbedex.SwiftSpar.R;
import com.elbedex.wizapp.activities.DashboardActivity;
import com.elbedex.wizapp.activities.FeedsComingSoonActivity;
import com.elbedex.wizapp.utils.AppPreferences;
import com.elbedex.wizapp.utils.codec.AppUtils;

public class OrganizationProfileMainFragment extends Fragment {


    Button feedButton,notificationButton;
    Character sourceFlag;
    AppPreferences session;
    LinearLayout belowLayout;
    View rootView;


    /**
     * Parses the stored secondary colour with Color.parseColor, which throws
     * IllegalArgumentException on an unrecognised string. It runs at the end of onCreateView, once
     * both buttons and session are set.
     */
    void applySecondaryColor()
    {
        String strSecondaryColor=session.getAppColors().getSecondaryColor();

        feedButton.setBackgroundColor(Color.parseColor(strSecondaryColor));
        notificationButton.setBackgroundColor(Color.parseColor(strSecondaryColor));

    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {


        rootView = inflater.inflate(R.layout.fragment_organization_profile_main, container, false);
        belowLayout=(LinearLayout)rootView.findViewById(R.id.llbelow);
        feedButton=(Button)rootView.findViewById(R.id.btnfeed);
        notificationButton=(Button)rootView.findViewById(R.id.btnnotification);
        session=new AppPreferences(getActivity());

        Bundle bundle=new Bundle();
        bundle=this.getArguments();
        // The arguments must contain "from". 'o' hides the lower bar.
        sourceFlag=bundle.getChar("from");

        if(sourceFlag.equals('o')){
            belowLayout.setVisibility(View.GONE);

        }
        else{
            belowLayout.setVisibility(View.VISIBLE);
        }


        notificationButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v)
            {

                // Sets the static randomNumber on DashboardActivity to 1, then shows the feed
                // button and hides the notification button while keeping its space.
                DashboardActivity.randomNumber=1;
                feedButton.setVisibility(View.VISIBLE);
                notificationButton.setVisibility(View.INVISIBLE);

                Fragment fragment = new NotificationFragment();
                FragmentManager fragmentManager = getFragmentManager();
                // The notification fragment receives the same arguments, including "from".
                fragment.setArguments(getArguments());
                FragmentTransaction ft = fragmentManager.beginTransaction();
                ft.replace(R.id.flContainer, fragment);
                ft.commit();

            }
        });

        feedButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                Intent iFeeds=new Intent(getActivity(),FeedsComingSoonActivity.class);
                startActivity(iFeeds);
                getActivity().overridePendingTransition(R.anim.slide_in_right,R.anim.exit);

            }
        });

        Fragment fragment= new OrganizationProfileFragment();
        // Passing the host's arguments lets the child read the same "from", "friendid" and
        // "friendstatus" values.
        fragment.setArguments(getArguments());
        FragmentTransaction ft = AppUtils.replaceFragment(getFragmentManager(), fragment, "", R.id.flContainer, false, false,0);
        ft.commit();

        applySecondaryColor();

        return rootView;

    }


}
