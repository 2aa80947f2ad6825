package com.elbedex.wizapp.activities.superfilter;

import android.content.Context;

import androidx.activity.contextaware.OnContextAvailableListener;
import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.ViewModelProvider;

import app.hilt.holder.b_2;
import app.hilt.holder.d_2;

import dagger.hilt.android.internal.managers.a;

/**
 * Base for SuperFilterPaymentMainActivity that creates the component lazily and injects once a
 * context exists.
 */
abstract class HiltPaymentActivity extends AppCompatActivity implements b_2 {

    private volatile a componentManager;
    private final Object componentLock = new Object();
    private boolean injected = false;

    /**
     * Registering in the constructor makes injection run inside super.onCreate, before the rest of
     * the subclass's onCreate.
     */
    HiltPaymentActivity() { registerContextListener(); }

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
    public final Object I() {
        return getComponentManager().I();
    }

    @Override
    public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        return d.a.b.d.d.a.a(this, super.getDefaultViewModelProviderFactory());
    }

    public final a getComponentManager() {
        // Double-checked locking; the volatile field makes the created manager visible to other
        // threads.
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

    protected void inject() {
        // The flag keeps injection to a single run; the cast requires this instance to be a
        // SuperFilterPaymentMainActivity.
        if (!injected) {
            injected = true;
            ((PaymentActivityComponent) I()).injectPaymentActivity((SuperFilterPaymentMainActivity) d_2.a(this));
        }
    }
}
