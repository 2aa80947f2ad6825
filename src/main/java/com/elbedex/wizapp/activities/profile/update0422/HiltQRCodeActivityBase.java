/*
 * Base class that sets up injection for QRCodeActivity. The constructor registers a listener that
 * injects the activity once its context is available. The activity component comes from an
 * ActivityComponentManager that is created lazily and held for the activity's lifetime. View
 * models get the Hilt factory, which wraps the default factory.
 */
package com.elbedex.wizapp.activities.profile.update0422;

import android.content.Context;

import androidx.activity.contextaware.OnContextAvailableListener;
import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.ViewModelProvider;

import app.hilt.viewmodel.factory.HiltViewModelFactories;

import dagger.hilt.android.internal.managers.ActivityComponentManager;
import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.internal.UnsafeCasts;

abstract class HiltQRCodeActivityBase extends AppCompatActivity implements GeneratedComponentManager<Object> {

    /**
     * Volatile, so the double-checked creation in getComponentManager publishes a fully built
     * manager to other threads.
     */
    private volatile ActivityComponentManager componentManager;

    private final Object componentLock = new Object();

    private boolean injected = false;

    HiltQRCodeActivityBase() {
        registerInjectListener();
    }

    private void registerInjectListener() {
        addOnContextAvailableListener(
                new OnContextAvailableListener() {
                    @Override
                    public void onContextAvailable(Context context) {
                        injectActivity();
                    }
                });
    }

    @Override
    public final Object generatedComponent() {
        return getComponentManager().generatedComponent();
    }

    @Override
    public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        return HiltViewModelFactories.activityFactory(this, super.getDefaultViewModelProviderFactory());
    }

    /**
     * Creates the manager at most once: the second null check inside the lock stops two threads
     * from each building one.
     */
    public final ActivityComponentManager getComponentManager() {
        if (componentManager == null) {
            synchronized (componentLock) {
                if (componentManager == null) {
                    componentManager = createComponentManager();
                }
            }
        }
        return componentManager;
    }

    protected ActivityComponentManager createComponentManager() {
        return new ActivityComponentManager(this);
    }

    /**
     * The flag makes later calls do nothing, so fields are injected only once per instance.
     */
    protected void injectActivity() {
        if (!injected) {
            injected = true;
            ((QRCodeActivityInjector) generatedComponent()).injectQRCodeActivity((QRCodeActivity) UnsafeCasts.unsafeCast(this));
        }
    }
}
