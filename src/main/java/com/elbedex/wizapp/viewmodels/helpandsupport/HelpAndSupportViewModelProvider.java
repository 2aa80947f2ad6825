/*
 * Supplies the HelpAndSupportViewModel class name as a key; get returns the same string, checked
 * non-null by Dagger's checkNotNullFromProvides.
 */
package com.elbedex.wizapp.viewmodels.helpandsupport;

import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class HelpAndSupportViewModelProvider implements Provider {
    public static String getKey() {
        return Preconditions.checkNotNullFromProvides(HelpAndSupportViewModelName.getClassName());
    }

    @Override
    public Object get() {
        return getKey();
    }
}
