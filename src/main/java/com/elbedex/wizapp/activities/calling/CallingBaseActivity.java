/*
 * Sets up Hilt injection for a calling-screen activity. The constructor registers a
 * context-available listener, and that listener calls inject() once. inject() gets the component
 * from a lazily created ActivityComponentManager and hands the activity to it as a
 * CallingActivityListener. The same manager backs generatedComponent(). The default ViewModel
 * factory is wrapped with Hilt's activity factory, so injected ViewModels resolve through this
 * component.
 */
package com.elbedex.wizapp.activities.calling;

import android.content.Context;

import androidx.activity.contextaware.OnContextAvailableListener;
import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.ViewModelProvider;

import app.hilt.viewmodel.factory.HiltViewModelFactories;

import dagger.hilt.android.internal.managers.ActivityComponentManager;
import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.internal.UnsafeCasts;

/**
 * Lifecycle base for the calling screen. Injection runs once, when the context becomes available,
 * and then hands the activity to the listener returned by generatedComponent().
 */
abstract class CallingBaseActivity extends AppCompatActivity
        implements GeneratedComponentManager<Object> {

    /**
     * Monitor used only by componentManager() for its double-checked creation.
     */
    private final Object lock =
            new Object();

    /**
     * Volatile so that a manager published inside the synchronized block is seen fully built by
     * threads that read it without taking the lock.
     */
    private volatile ActivityComponentManager componentManager;

    /**
     * Stops repeated context-available callbacks from injecting twice; it is read and written
     * without locking.
     */
    private boolean injected = false;

    CallingBaseActivity() {
        // Registering in the constructor puts the listener in place before the activity receives
        // its context, which is when the callback fires.
        registerInjectionListener();
    }

    private void registerInjectionListener() {
        addOnContextAvailableListener(
                new OnContextAvailableListener() {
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
        return HiltViewModelFactories.activityFactory(this, super.getDefaultViewModelProviderFactory());
    }

    /**
     * Double-checked lazy creation: the unlocked first check skips the lock once the manager is
     * set, and the second check inside the lock keeps two threads from each creating one.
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
     * Overridable hook; componentManager() calls it at most once per activity instance.
     */
    protected ActivityComponentManager createComponentManager() {
        return new ActivityComponentManager(this);
    }

    protected void inject() {
        if (!injected) {
            injected = true;
            // Throws ClassCastException if generatedComponent() does not return a CallingActivityListener.
            CallingActivityListener listener = (CallingActivityListener) generatedComponent();
            // The unchecked cast requires the concrete subclass to be CallingActivity.
            listener.onActivityReady(
                    (CallingActivity) UnsafeCasts.unsafeCast(this));
        }
    }

}
