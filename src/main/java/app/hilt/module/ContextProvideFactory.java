/*
 * Returns the module's Context, and fails through Preconditions if it is null.
 */
package app.hilt.module;

import android.content.Context;

import dagger.internal.Preconditions;

public final class ContextProvideFactory {

    public static Context provideContext(ApplicationContextModule ctxModule) {
        return Preconditions.checkNotNullFromProvides(ctxModule.getContext());
    }
}
