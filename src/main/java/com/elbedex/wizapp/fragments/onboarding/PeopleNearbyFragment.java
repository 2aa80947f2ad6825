/*
 * Lets the user switch whether people nearby can find them during onboarding. The switch starts
 * from the value in OnBoardProcessActivity.onBoardData, and every toggle copies into the static
 * peopleNearby flag, which stays readable after the view is gone.
 */
package com.elbedex.wizapp.fragments.onboarding;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;
import androidx.fragment.app.Fragment;

import com.elbedex.SwiftSpar.R;
import com.elbedex.wizapp.activities.onBoardProcess.OnBoardProcessActivity;

public class PeopleNearbyFragment extends Fragment {
    /**
     * Public and static, so it is shared across instances and outlives the view.
     */
    public static boolean peopleNearby = true;

    public PeopleNearbyFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_people_nearby_on_boarding, container, false);
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initSwitch(view);

    }

    private void initSwitch(View view) {
        SwitchCompat switchCompat = view.findViewById(R.id.switchPeopleNearby);
        switchCompat.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                peopleNearby = isChecked;
            }
        });
        // The listener is attached first, so if setChecked changes the state, the listener only
        // writes this same value back.
        peopleNearby = OnBoardProcessActivity.onBoardData.isPeopleNearbyStatus();
        switchCompat.setChecked(peopleNearby);

    }
}
