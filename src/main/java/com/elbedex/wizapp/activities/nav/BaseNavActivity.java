/*
 * Base activity that registers itself with the application object as current on creation and holds
 * a bottom navigation view, which stays null until the setter is called.
 */
package com.elbedex.wizapp.activities.nav;

import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.elbedex.wizapp.utils.MyApplication;
import com.google.android.material.bottomnavigation.BottomNavigationView;

public class BaseNavActivity extends AppCompatActivity {
    private BottomNavigationView bottomNavigation;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ((MyApplication) getApplication()).setCurrentFragment(this);
    }


    public BottomNavigationView getBottomNavigation() {
        return bottomNavigation;
    }

    public void setBottomNavigation(BottomNavigationView bottomNavigation) {
        this.bottomNavigation = bottomNavigation;
    }
}
