/*
 * Base activity that injects its dependencies through a lazily built ActivityComponentManager. The
 * constructor registers a context-available listener, and that listener calls injectActivity.
 * injectActivity runs at most once per instance. It casts the generated component to
 * ResultActivityComponent and injects this instance as a SuperFilterResultActivity. Default
 * ViewModel creation is routed through a Hilt factory that wraps the platform default.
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

abstract class SuperFilterActivityBase extends AppCompatActivity implements GeneratedComponentManager<Object> {
    private final Object componentLock = new Object();
    /**
     * Volatile so the double-checked locking in getComponentManager hands other threads a fully
     * constructed manager.
     */
    private volatile ActivityComponentManager componentManager;
    /**
     * Keeps injection to a single run even if the context-available callback is dispatched more
     * than once.
     */
    private boolean injected = false;

    SuperFilterActivityBase() {
        // Registering in the constructor means injection is triggered as soon as the activity's
        // context becomes available.
        registerContextListener();
    }

    private void registerContextListener() {
        addOnContextAvailableListener(new OnContextAvailableListener() {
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

    public final ActivityComponentManager getComponentManager() {
        // The unsynchronized check avoids locking once the manager exists, and the second check
        // inside the lock stops two threads from each creating one.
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

    protected void injectActivity() {
        if (!injected) {
            injected = true;
            // Throws ClassCastException if the generated component does not implement
            // ResultActivityComponent.
            ResultActivityComponent activityComponent = ((ResultActivityComponent) generatedComponent());
            // unsafeCast performs no check, so this relies on the runtime instance actually being
            // a SuperFilterResultActivity.
            SuperFilterResultActivity superFilterResultActivity = UnsafeCasts.unsafeCast(this);
            activityComponent.injectResultActivity(superFilterResultActivity);
        }
    }

    /**
     * Support ViewModels via ViewModelProvider integration.
     */
    @Override
    public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        // Wraps the superclass factory so Hilt-aware ViewModels can be created and others fall
        // back to the default.
        return HiltViewModelFactories.activityFactory(this, super.getDefaultViewModelProviderFactory());
    }

}
