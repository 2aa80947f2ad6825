package com.elbedex.wizapp.viewmodels.calling;

import app.dagger.d_2;

import javax.inject.Provider;

/**
 * get returns the key string from getKey, not a view model instance.
 */
public final class CallingViewModelProvider implements Provider {
    public static String getKey() {
        return d_2.d(CallingViewModelName.getClassName());
    }

    @Override
    public Object get() {
        return getKey();
    }
}
