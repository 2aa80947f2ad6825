/*
 * Base activity that injects its subclass through a Hilt component manager. The constructor
 * registers a listener, so inject() runs when the activity's context becomes available. inject()
 * gets the component from the lazily created manager, casts it to HelpAndSupportInjector and
 * injects the activity cast to HelpAndSupportActivity. Only HelpAndSupportActivity instances can
 * be injected this way.
 */
package com.elbedex.wizapp.activities.helpandsupport;

import android.content.Context;

import androidx.activity.contextaware.OnContextAvailableListener;
import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.ViewModelProvider;

import app.hilt.viewmodel.factory.HiltViewModelFactories;

import dagger.hilt.android.internal.managers.ActivityComponentManager;
import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.internal.UnsafeCasts;

abstract class GeneratedComponentActivity extends AppCompatActivity implements GeneratedComponentManager<Object>
{
    /**
     * volatile so the double-checked locking in componentManager() sees a fully assigned reference
     * from any thread.
     */
    private volatile ActivityComponentManager componentManager;

    private final Object componentLock = new Object();

    /**
     * Makes inject() run at most once, even if the context listener fires again.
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
    public final Object generatedComponent()
    {
        return componentManager().generatedComponent();
    }

    @Override
    public ViewModelProvider.Factory getDefaultViewModelProviderFactory()
    {
        // Wraps the default factory so ViewModelProvider can create Hilt view models for this
        // activity.
        return HiltViewModelFactories.activityFactory(this, super.getDefaultViewModelProviderFactory());
    }

    // Lazily created with double-checked locking
    public final ActivityComponentManager componentManager()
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

    protected ActivityComponentManager createComponentManager()
    {
        return new ActivityComponentManager(this);
    }

    protected void inject()
    {
        if (!injected)
        {
            injected = true;
            HelpAndSupportInjector injector = (HelpAndSupportInjector) generatedComponent();
            injector.inject((HelpAndSupportActivity) UnsafeCasts.unsafeCast(this));
        }
    }
}
