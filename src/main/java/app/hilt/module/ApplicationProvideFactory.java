/*
 * Returns the module's Application, and fails through Preconditions if it is null.
 */
package app.hilt.module;

import android.app.Application;

import dagger.internal.Preconditions;

public final class ApplicationProvideFactory {

    public static Application provideApplication(ApplicationContextModule ctxModule) {
        return Preconditions.checkNotNullFromProvides(ctxModule.getApplication());
    }
}
