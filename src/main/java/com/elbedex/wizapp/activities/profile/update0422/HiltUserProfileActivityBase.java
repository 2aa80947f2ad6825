package com.elbedex.wizapp.activities.profile.update0422;

import android.content.Context;

import androidx.activity.contextaware.OnContextAvailableListener;
import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.ViewModelProvider;

import app.hilt.holder.b_2;
import app.hilt.holder.d_2;

import dagger.hilt.android.internal.managers.a;

/**
 * Lazily builds a component manager and injects a UserProfileActivity once, when its context
 * becomes available.
 */
abstract class HiltUserProfileActivityBase extends AppCompatActivity implements b_2 {

    /**
     * volatile so double-checked locking in getComponentManager never hands out a partly built
     * instance.
     */
    private volatile a componentManager;

    private final Object componentLock = new Object();

    private boolean injected = false;

    HiltUserProfileActivityBase() {
        // Registered in the constructor, so injection runs inside ComponentActivity.onCreate,
        // before the subclass's onCreate body.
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
    public final Object I() {
        return getComponentManager().I();
    }

    @Override
    public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        return d.a.b.d.d.a.a(this, super.getDefaultViewModelProviderFactory());
    }

    public final a getComponentManager() {
        if (componentManager == null) {
            synchronized (componentLock) {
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

    protected void injectActivity() {
        // The flag makes injection happen at most once, even if the context becomes available
        // again.
        if (!injected) {
            injected = true;
            ((UserProfileActivityInjector) I()).injectUserProfileActivity((UserProfileActivity) d_2.a(this));
        }
    }
}
