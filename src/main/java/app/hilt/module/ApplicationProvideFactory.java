package app.hilt.module;

import android.app.Application;

import app.dagger.Preconditions;

import javax.inject.Provider;

public final class ApplicationProvideFactory implements Provider {

    /**
     * Throws rather than return a null Application from the module.
     */
    public static Application provideApplication(ApplicationContextModule ctxModule) {
        return Preconditions.checkNotNullFromProvides(ctxModule.getApplication());
    }
}
