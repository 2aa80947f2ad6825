package com.elbedex.wizapp.activities.helpandsupport;

import android.content.Context;

import androidx.activity.contextaware.OnContextAvailableListener;
import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.ViewModelProvider;

import app.hilt.holder.b_2;
import app.hilt.holder.d_2;

import dagger.hilt.android.internal.managers.a;

/**
 * Base class for HelpAndSupportActivity. Injection is tied to context availability, so it runs
 * during super.onCreate.
 */
abstract class GeneratedComponentActivity extends AppCompatActivity implements b_2
{
    /**
     * volatile so that the unlocked first read in componentManager() sees a fully built object.
     */
    private volatile a componentManager;

    private final Object componentLock = new Object();

    /**
     * Keeps injection to one run if the context listener fires again.
     */
    private boolean injected = false;

    GeneratedComponentActivity()
    {
        registerContextListener();
    }

    private void registerContextListener()
    {
        addOnContextAvailableListener(new OnContextAvailableListener()
        {
            @Override
            public void onContextAvailable(Context context)
            {
                inject();
            }
        });
    }

    @Override
    public final Object I()
    {
        return componentManager().I();
    }

    @Override
    public ViewModelProvider.Factory getDefaultViewModelProviderFactory()
    {
        return d.a.b.d.d.a.a(this, super.getDefaultViewModelProviderFactory());
    }

    // Lazily created with double-checked locking
    public final a componentManager()
    {
        if (componentManager == null)
        {
            synchronized (componentLock)
            {
                if (componentManager == null)
                {
                    componentManager = createComponentManager();
                }
            }
        }
        return componentManager;
    }

    protected a createComponentManager()
    {
        return new a(this);
    }

    protected void inject()
    {
        if (!injected)
        {
            injected = true;
            HelpAndSupportInjector injector = (HelpAndSupportInjector) I();
            // The cast assumes this is a HelpAndSupportActivity; any other subclass fails here.
            injector.inject((HelpAndSupportActivity) d_2.a(this));
        }
    }
}
