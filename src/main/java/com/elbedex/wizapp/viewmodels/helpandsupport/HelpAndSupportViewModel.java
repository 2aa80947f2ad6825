/*
 * Keeps an AppPreferences reference given through setSupportState; the injected constructor leaves
 * it null until then.
 */
package com.elbedex.wizapp.viewmodels.helpandsupport;

import androidx.lifecycle.ViewModel;

import com.elbedex.wizapp.utils.AppPreferences;

import javax.inject.Inject;

public class HelpAndSupportViewModel extends ViewModel {

    private AppPreferences supportState;

    @Inject
    public HelpAndSupportViewModel() {


    }

    public void setSupportState(AppPreferences supportState) {
        this.supportState = supportState;
    }
}
