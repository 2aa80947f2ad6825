/*
 * Keeps an AppPreferences reference given through setInvisibilityState; the injected constructor
 * leaves it null until that call is made.
 */
package com.elbedex.wizapp.viewmodels.ghostinvisibility;

import androidx.lifecycle.ViewModel;

import com.elbedex.wizapp.utils.AppPreferences;

import javax.inject.Inject;

public class GhostInvisibilityMainViewModel extends ViewModel {

    private AppPreferences invisibilityState;


    @Inject
    public GhostInvisibilityMainViewModel() {

    }

    public void setInvisibilityState(AppPreferences invisibilityState) {
        this.invisibilityState = invisibilityState;
    }
}
