package app.hilt.module;

import android.content.Context;

import app.dagger.Preconditions;

import javax.inject.Provider;

public final class ContextProvideFactory implements Provider {

    /**
     * Throws rather than return a null Context from the module.
     */
    public static Context provideContext(ApplicationContextModule ctxModule) {
        return Preconditions.checkNotNullFromProvides(ctxModule.getContext());
    }
}
