package com.elbedex.wizapp.activities;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.elbedex.SwiftSpar.R;
import com.elbedex.wizapp.TestServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.Map;

import static com.elbedex.wizapp.CoachTestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

/** Becoming a coach: the onboarding pager that the hub's "become a coach" row opens. */
@RunWith(RobolectricTestRunner.class)
public class CoachHomePageActivityTest {

    @Test
    public void aUserBecomesACoach() {
        Map<String, Object> me = signIn("Bea");
        CoachHomePageActivity home = open(CoachHomePageActivity.class, new Intent().putExtra("from", "main"));
        // first the country, in a dialog that can't be skipped
        Dialog countries = ShadowDialog.getLatestDialog();
        RecyclerView list = countries.findViewById(R.id.linkupsrecycler);
        tapRow(list, 5);
        click(countries.getWindow().getDecorView(), R.id.btnDone);
        View page = home.getSupportFragmentManager().getFragments().get(0).getView();
        type(page, R.id.etAboutMe, "Tennis coach for ten years");
        click(page, R.id.ibNext);
        TestServer.await(() -> server().store.table("coaches").findBy("coach_user_id", me.get("user_id")) != null);
        Map<String, Object> coach = server().store.table("coaches").findBy("coach_user_id", me.get("user_id"));
        assertEquals("DE", coach.get("coach_country"));
        TestServer.await(() -> CoachHomePageActivity.coachViewPager.getCurrentItem() == 1);
        assertNotNull(prefs().getCoachDetailData());
    }
}
