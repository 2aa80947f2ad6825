package app.hilt.module;

import android.app.Application;
import android.content.Context;

import dagger.hilt.android.internal.Contexts;

/**
 * Holds the application context that the component hands out as Context and as Application.
 */
public final class ApplicationContextModule {
    private final Context applicationContext;

    public ApplicationContextModule(Context applicationContext) {
        this.applicationContext = applicationContext;
    }

    public Context getContext() {
        return applicationContext;
    }

    public Application getApplication() {
        return Contexts.getApplication(applicationContext);
    }
}
