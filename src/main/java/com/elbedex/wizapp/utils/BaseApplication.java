package com.elbedex.wizapp.utils;

import android.app.Application;

import androidx.annotation.CallSuper;

import app.hilt.module.ApplicationContextModule;

import dagger.hilt.android.internal.managers.ApplicationComponentManager;
import dagger.hilt.android.internal.managers.ComponentSupplier;
import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.internal.UnsafeCasts;

/**
 * Base of MyApplication. It builds the app component on first use and holds it for the activity
 * and fragment component managers, which reach it through generatedComponent().
 */
public abstract class BaseApplication extends Application implements GeneratedComponentManager<Object> {

    private final ApplicationComponentManager componentManager = new ApplicationComponentManager(new ComponentSupplier() {
        @Override
        public Object get() {
            return DaggerAppComponent.builder()
                    .applicationContextModule(new ApplicationContextModule(BaseApplication.this))
                    .build();
        }
    });

    private boolean injected = false;

    @Override
    public final Object generatedComponent() {
        return componentManager.generatedComponent();
    }

    @CallSuper
    @Override
    public void onCreate() {
        // Injected before super.onCreate, so the app is ready when MyApplication.onCreate goes on.
        inject();
        super.onCreate();
    }

    protected void inject() {
        if (!injected) {
            injected = true;
            ((ApplicationListener) generatedComponent()).onAppReady(UnsafeCasts.<MyApplication>unsafeCast(this));
        }
    }
}
