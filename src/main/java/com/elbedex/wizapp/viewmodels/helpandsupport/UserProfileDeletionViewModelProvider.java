package com.elbedex.wizapp.viewmodels.helpandsupport;

import app.dagger.d_2;

import javax.inject.Provider;

/**
 * get returns the key string from getKey, not a view model instance.
 */
public final class UserProfileDeletionViewModelProvider implements Provider {
    public static String getKey() {
        return d_2.d(UserProfileDeletionViewModelName.getClassName());
    }

    @Override
    public Object get() {
        return getKey();
    }
}
