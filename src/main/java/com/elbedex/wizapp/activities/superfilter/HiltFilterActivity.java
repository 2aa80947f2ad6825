/*
 * Base activity for FilterMainActivity that wires in Hilt injection and the Hilt view-model
 * factory. A listener registered in the constructor calls inject() once a context is available,
 * which happens during ComponentActivity.onCreate. inject() fetches the component from a lazily
 * created ActivityComponentManager and casts it to FilterActivityComponent.
 */
package com.elbedex.wizapp.activities.superfilter;

import android.content.Context;

import androidx.activity.contextaware.OnContextAvailableListener;
import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.ViewModelProvider;

import app.hilt.viewmodel.factory.HiltViewModelFactories;

import dagger.hilt.android.internal.managers.ActivityComponentManager;
import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.internal.UnsafeCasts;

abstract class HiltFilterActivity extends AppCompatActivity implements GeneratedComponentManager<Object> {

    /**
     * Created on first use by getComponentManager; volatile so that the double-checked lock
     * publishes it safely.
     */
    private volatile ActivityComponentManager componentManager;
    private final Object componentLock = new Object();
    /**
     * Ensures injectFilterActivity runs at most once, even if the context listener fires again.
     */
    private boolean injected = false;

    /**
     * Registering in the constructor makes injection happen inside super.onCreate, before the
     * subclass body runs.
     */
    HiltFilterActivity() { registerContextListener(); }

    @SuppressWarnings("deprecation")
    private void registerContextListener() {
        addOnContextAvailableListener(new OnContextAvailableListener() {
            @Override
            public void onContextAvailable(Context context) {
                // inject as soon as a context is available
                inject();
            }
        });
    }

    @SuppressWarnings("deprecation")
    @Override
    public final Object generatedComponent() {
        return getComponentManager().generatedComponent();
    }

    @Override
    public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        // Wraps the default factory, so ViewModelProvider(this) in the subclass creates Hilt view
        // models.
        return HiltViewModelFactories.activityFactory(this, super.getDefaultViewModelProviderFactory());
    }

    public final ActivityComponentManager getComponentManager() {
        // Double-checked locking: only the first caller builds the manager, and later calls skip
        // the lock.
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

    protected void inject() {
        if (!injected) {
            // The flag is set before injecting, so a repeated call does nothing.
            injected = true;
            ((FilterActivityComponent) generatedComponent()).injectFilterActivity((FilterMainActivity) UnsafeCasts.unsafeCast(this));
        }
    }
}
