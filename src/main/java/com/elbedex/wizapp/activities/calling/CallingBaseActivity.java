package com.elbedex.wizapp.activities.calling;

import android.content.Context;

import androidx.activity.contextaware.OnContextAvailableListener;
import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.ViewModelProvider;

import app.hilt.holder.b_2;
import app.hilt.holder.d_2;

import dagger.hilt.android.internal.managers.a;

/**
 * Lifecycle base for the calling screen. Injection runs once, when the context becomes available,
 * and then hands the activity to the listener returned by I().
 */
abstract class CallingBaseActivity extends AppCompatActivity
        implements b_2 {

    private final Object lock =
            new Object();

    private volatile a componentManager;

    private boolean injected = false;

    CallingBaseActivity() {
        // Registered in the constructor so the listener is in place before the context is
        // attached.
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
    public final Object I() {
        return componentManager().I();
    }

    @Override
    public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        return d.a.b.d.d.a.a(this, super.getDefaultViewModelProviderFactory());
    }

    public final a componentManager() {
        if (componentManager == null) {
            // Double-checked locking. The volatile field and the second null check under the lock
            // mean only one manager is ever created, even if several threads race.
            synchronized (lock) {
                if (componentManager == null) {
                    componentManager = createComponentManager();
                }
            }
        }
        return componentManager;
    }

    protected a createComponentManager() {
        return new a(this);
    }

    protected void inject() {
        // Makes repeated calls no-ops, so onActivityReady fires at most once per instance.
        if (!injected) {
            injected = true;
            // Throws ClassCastException if I() does not return a CallingActivityListener.
            CallingActivityListener listener = (CallingActivityListener) I();
            listener.onActivityReady(
                    (CallingActivity) d_2.a(this));
        }
    }

}
