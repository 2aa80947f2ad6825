/*
 * Supplies the UserChatViewModel class name as a key; get returns the same string, checked
 * non-null by Dagger's checkNotNullFromProvides.
 */
package com.elbedex.wizapp.viewmodels.calling;

import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class UserChatViewModelProvider implements Provider {
    public static String getKey() {
        return Preconditions.checkNotNullFromProvides(UserChatViewModelName.getClassName());
    }

    @Override
    public Object get() {
        return getKey();
    }
}
