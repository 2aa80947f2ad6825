/*
 * Abstract base that wires Dagger Hilt injection into the profile activity. The constructor
 * registers a context-available listener, and that listener injects once by casting the generated
 * component to OtherUserProfileActivityInjector. The component manager is created lazily and
 * guarded by double-checked locking on lock. The default ViewModel factory is routed through
 * HiltViewModelFactories. Injection unsafe-casts this to OtherUserProfileActivity, so that must be
 * the concrete subclass.
 */
package com.elbedex.wizapp.activities.profile;

import android.content.Context;

import androidx.activity.contextaware.OnContextAvailableListener;
import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.ViewModelProvider;

import app.hilt.viewmodel.factory.HiltViewModelFactories;

import dagger.hilt.android.internal.managers.ActivityComponentManager;
import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.internal.UnsafeCasts;

abstract class BaseProfileActivity extends AppCompatActivity implements GeneratedComponentManager<Object> {

    private final Object lock = new Object();
    /**
     * volatile is required so double-checked locking never sees a partly built manager.
     */
    private volatile ActivityComponentManager componentManager;
    private boolean injected = false;

    BaseProfileActivity() {
        // Registering in the constructor puts the listener in place before onCreate dispatches
        // context availability, so fields are injected before subclass code reads them.
        setupContextListener();
    }

    /**
     * Injects dependencies as soon as a context is available.
     */
    private void setupContextListener() {
        addOnContextAvailableListener(new OnContextAvailableListener() {
            @Override
            public void onContextAvailable(Context context) {
                injectIfNeeded();
            }
        });
    }

    @Override
    public final Object generatedComponent() {
        return componentManager().generatedComponent();
    }

    @Override
    public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        return HiltViewModelFactories.activityFactory(this, super.getDefaultViewModelProviderFactory());
    }

    /**
     * Lazily creates the component manager using double-checked locking.
     */
    public final ActivityComponentManager componentManager() {
        if (componentManager == null) {
            synchronized (lock) {
                if (componentManager == null) {
                    componentManager = createComponentManager();
                }
            }
        }
        return componentManager;
    }

    /**
     * An override point for supplying a different component manager.
     */
    protected ActivityComponentManager createComponentManager() {
        return new ActivityComponentManager(this);
    }

    //- Injection -

    /**
     * Injects the activity once.
     */
    protected void injectIfNeeded() {
        if (!injected) {
            // The flag is set before injecting, so a repeat context callback does not inject
            // twice.
            injected = true;
            ((OtherUserProfileActivityInjector) generatedComponent())
                    .injectActivity(UnsafeCasts.<OtherUserProfileActivity>unsafeCast(this));
        }
    }
}
