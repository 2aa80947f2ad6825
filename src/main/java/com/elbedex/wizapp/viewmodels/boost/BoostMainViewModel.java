/*
 * Holds the user for the main boost screen; setUser only stores the value and triggers no loading.
 */
package com.elbedex.wizapp.viewmodels.boost;

import androidx.lifecycle.ViewModel;

import com.elbedex.wizapp.utils.AppPreferences;

import javax.inject.Inject;

public class BoostMainViewModel extends ViewModel  {

    AppPreferences user;


    @Inject
    public BoostMainViewModel() {

    }


    public void setUser(AppPreferences user) {

        this.user = user;

    }
}
