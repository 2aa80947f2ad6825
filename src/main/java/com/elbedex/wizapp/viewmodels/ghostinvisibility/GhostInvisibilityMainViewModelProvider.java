/*
 * Supplies the GhostInvisibilityMainViewModel class name as a key; get returns the same string,
 * checked non-null by Dagger's checkNotNullFromProvides.
 */
package com.elbedex.wizapp.viewmodels.ghostinvisibility;

import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class GhostInvisibilityMainViewModelProvider implements Provider {
    public static String getKey() {
        return Preconditions.checkNotNullFromProvides(GhostInvisibilityMainViewModelName.getClassName());
    }

    @Override
    public Object get() {
        return getKey();
    }
}
