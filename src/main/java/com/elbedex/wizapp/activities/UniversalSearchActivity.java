/*
 * Shows a list of search kinds and, on a tap, starts the matching search activity with a slide-in
 * animation. Any other click, including the back button, goes to onBackPressed, which finishes
 * with a slide-out.
 */
package com.elbedex.wizapp.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.elbedex.SwiftSpar.R;
import com.elbedex.wizapp.activities.group.SearchGroupsActivity;

/**
 * One place to search everything: people, friends and organizations, activities and groups. Each
 * row opens that kind's search screen.
 */
public class UniversalSearchActivity extends AppCompatActivity implements View.OnClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_universal_search);
        findViewById(R.id.ibBack).setOnClickListener(this);
        findViewById(R.id.tvSearchPeople).setOnClickListener(this);
        findViewById(R.id.tvSearchFriendsOrganizations).setOnClickListener(this);
        findViewById(R.id.tvSearchActivities).setOnClickListener(this);
        findViewById(R.id.tvSearchGroups).setOnClickListener(this);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        overridePendingTransition(R.anim.exit, R.anim.slide_out_right);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Each recognised row picks a target class, so one startActivity call at the end serves
        // all four.
        Class<?> screen;
        if (id == R.id.tvSearchPeople) {
            screen = GetAllUsersActivity.class;
        } else if (id == R.id.tvSearchFriendsOrganizations) {
            screen = SearchFriendOrganization.class;
        } else if (id == R.id.tvSearchActivities) {
            screen = SearchBeaconsActivity.class;
        } else if (id == R.id.tvSearchGroups) {
            screen = SearchGroupsActivity.class;
        } else {
            // ibBack has no branch of its own, so it ends up here.
            onBackPressed();
            return;
        }
        startActivity(new Intent(this, screen));
        overridePendingTransition(R.anim.slide_in_right, R.anim.exit);
    }
}
