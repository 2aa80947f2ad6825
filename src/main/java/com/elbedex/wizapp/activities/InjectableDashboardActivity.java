/*
 * Gives DashboardActivity Hilt injection through this base class. The constructor adds a
 * context-available listener, so inject() runs while the activity is being created.
 * generatedComponent() reads from an ActivityComponentManager that is built once, on first use,
 * under a lock. inject() casts that component to DashboardActivityInjector and injects only on its
 * first call.
 */
package com.elbedex.wizapp.activities;

import android.content.Context;

import androidx.activity.contextaware.OnContextAvailableListener;
import androidx.lifecycle.ViewModelProvider;

import com.elbedex.wizapp.activities.nav.BaseNavActivity;

import app.hilt.viewmodel.factory.HiltViewModelFactories;

import dagger.hilt.android.internal.managers.ActivityComponentManager;
import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.internal.UnsafeCasts;

/**
 * Hilt base for DashboardActivity: builds its component lazily and injects the activity once, when
 * its context becomes available.
 */
abstract class InjectableDashboardActivity extends BaseNavActivity implements GeneratedComponentManager<Object> {

    private final Object lock = new Object();
    /**
     * volatile so that a manager published inside the lock is seen fully by threads reading it
     * without the lock.
     */
    private volatile ActivityComponentManager componentManager;
    /**
     * Makes inject() idempotent if the listener fires more than once.
     */
    private boolean injected = false;

    InjectableDashboardActivity() {
        addOnContextAvailableListener(new OnContextAvailableListener() {
            @Override
            public void onContextAvailable(Context context) {
                inject();
            }
        });
    }

    @Override
    public final Object generatedComponent() {
        return componentManager().generatedComponent();
    }

    @Override
    public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        // Wraps the default factory, so Hilt-annotated view models get their dependencies and
        // other view models fall back to the default behaviour.
        return HiltViewModelFactories.activityFactory(this, super.getDefaultViewModelProviderFactory());
    }

    public final ActivityComponentManager componentManager() {
        // Double-checked locking: the unlocked check skips synchronization once the manager
        // exists, and the inner check stops two threads from each building one.
        if (componentManager == null) {
            synchronized (lock) {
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
            injected = true;
            ((DashboardActivityInjector) generatedComponent())
                    .injectDashboardActivity(UnsafeCasts.<DashboardActivity>unsafeCast(this));
        }
    }
}
