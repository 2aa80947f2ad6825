/*
 * Serves the main options view model's class name as an injectable String; get simply delegates to
 * the static getBindingName.
 */
package com.elbedex.wizapp.viewmodels.boost;

import javax.inject.Provider;

import dagger.internal.Preconditions;

public final class BoostMainOptionsViewModelProvider implements Provider<String> {
    public static String getBindingName() {
        return Preconditions.checkNotNullFromProvides(BoostMainOptionsViewModelName.getClassName());
    }

    @Override
    public String get() {
        return getBindingName();
    }
}
