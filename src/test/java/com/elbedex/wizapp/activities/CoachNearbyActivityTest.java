package com.elbedex.wizapp.activities;

import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.os.Bundle;

import com.elbedex.wizapp.fragments.LocationPickerFragment;
import com.elbedex.wizapp.utils.codec.AppUtils;

import java.util.Collections;
import java.util.Locale;

import androidx.recyclerview.widget.RecyclerView;

import com.elbedex.SwiftSpar.R;
import com.elbedex.wizapp.TestServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Map;

import server.Res;

import static com.elbedex.wizapp.CoachTestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Coaches and packages near a place: the hub's "NearBy" row. */
@RunWith(RobolectricTestRunner.class)
public class CoachNearbyActivityTest {

    @Test
    public void visibleCoachesServingTheCityAreListed() {
        Map<String, Object> yogi = signIn("Yara");
        Map<String, Object> visible = coach(yogi, true, "10");
        server().store.table("coach_cities").insert(Res.of("coach_user_id", yogi.get("user_id"), "city", "Berlin",
                "latitude", "52.52", "longitude", "13.40"));
        Map<String, Object> hidden = coach(signIn("Hugo"), true, "10");
        hidden.put("coach_online_status", "0");
        server().store.table("coach_cities").insert(Res.of("coach_user_id", hidden.get("coach_user_id"), "city", "Berlin",
                "latitude", "52.52", "longitude", "13.40"));
        signIn("Nico");
        CoachNearbyActivity nearby = open(CoachNearbyActivity.class, new Intent().putExtra("from", "main"));
        // the location sheet's pick: the map picker at the place, over the screen, then Confirm
        Address berlin = new Address(Locale.GERMANY);
        berlin.setLocality("Berlin");
        berlin.setAdminArea("Berlin");
        berlin.setCountryName("Germany");
        berlin.setLatitude(52.52);
        berlin.setLongitude(13.40);
        shadowOf(new Geocoder(nearby)).setFromLocation(Collections.singletonList(berlin));
        LocationPickerFragment picker = new LocationPickerFragment();
        Bundle args = new Bundle();
        args.putString("lat", "52.52");
        args.putString("long", "13.40");
        args.putString("name", "Berlin");
        args.putString("from", "coach");
        picker.setArguments(args);
        AppUtils.replaceFragment(nearby.getSupportFragmentManager(), picker, "", R.id.rlmainlayout, false, true, 10).commit();
        click(top(nearby, R.id.rlmainlayout), R.id.btnConfirmLocation);
        click(nearby.getWindow().getDecorView(), R.id.tvCoachNearby);
        RecyclerView list = nearby.findViewById(R.id.recyclerPeopleNearby);
        TestServer.await(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > 0);
        assertEquals(1, list.getAdapter().getItemCount());
        assertTrue(shows(row(list, 0), "Yara Lee"));
    }
}
