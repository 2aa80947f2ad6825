package com.elbedex.wizapp.viewmodels.boost;

import javax.inject.Provider;

import app.dagger.ClassNameResolver;

/**
 * Provider whose get() returns the resolved name from the matching Name class.
 */
public final class BoostMainViewModelProvider implements Provider<String> {
    public static String getBindingName() {
        return ClassNameResolver.resolve(BoostMainViewModelName.getClassName());
    }

    @Override
    public String get() {
        return getBindingName();
    }
}
