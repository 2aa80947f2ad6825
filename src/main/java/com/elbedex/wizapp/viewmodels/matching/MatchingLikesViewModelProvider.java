/*
 * Supplies the likes view model class name through Provider; get and the static provide return one
 * string after Dagger's non-null check.
 */
package com.elbedex.wizapp.viewmodels.matching;

import javax.inject.Provider;

public final class MatchingLikesViewModelProvider implements Provider<String> {

    @Override
    public String get() {
        return provide();
    }

    public static String provide() {
        return dagger.internal.Preconditions.checkNotNullFromProvides(MatchingLikesViewModelName.getClassName());
    }
}
