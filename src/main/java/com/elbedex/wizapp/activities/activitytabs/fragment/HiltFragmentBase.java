/*
 * Gives its subclass a lazily built Hilt fragment component and injects the subclass once when it
 * attaches. On attach it wraps the host context for this fragment and calls inject, which casts
 * the component to FragmentInjector and passes itself as ActivityTabsFragment. getContext and
 * onGetLayoutInflater hand out component-aware wrappers, and ViewModels come from a Hilt factory
 * layered over the default one.
 */
package com.elbedex.wizapp.activities.activitytabs.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.annotation.CallSuper;
import androidx.annotation.MainThread;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

import app.hilt.viewmodel.factory.HiltViewModelFactories;

import dagger.hilt.android.internal.managers.FragmentComponentManager;
import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.internal.Preconditions;
import dagger.hilt.internal.UnsafeCasts;

// Base fragment that sets up the Hilt component and injects ActivityTabsFragment.
abstract class HiltFragmentBase extends Fragment implements GeneratedComponentManager<Object> {

    /**
     * Built once from the first host context and reused afterwards; the Activity overload of
     * onAttach checks that later attaches use the same activity.
     */
    private ContextWrapper componentContext;
    private final Object componentLock = new Object();
    /**
     * volatile makes the double-checked creation in getComponentManager publish a fully built
     * manager to other threads.
     */
    private volatile FragmentComponentManager componentManager;
    /**
     * Fragment.onAttach(Context) also calls onAttach(Activity) when there is a host activity, so
     * both overloads reach inject, and this flag keeps injection to one run.
     */
    private boolean injected = false;

    private void ensureComponentContext() {
        if (componentContext == null) {
            componentContext = FragmentComponentManager.createContextWrapper(super.getContext(), this);
        }
    }

    @Override
    public final Object generatedComponent() {
        return getComponentManager().generatedComponent();
    }

    public final FragmentComponentManager getComponentManager() {
        if (componentManager == null) {
            synchronized (componentLock) {
                if (componentManager == null) {
                    componentManager = createComponentManager();
                }
            }
        }
        return componentManager;
    }

    /**
     * This is protected so that a subclass can supply a different manager.
     */
    protected FragmentComponentManager createComponentManager() {
        return new FragmentComponentManager(this);
    }

    protected void inject() {
        if (!injected) {
            // The cast succeeds only when this instance really is an ActivityTabsFragment;
            // otherwise it throws ClassCastException.
            injected = true;
            ((FragmentInjector) generatedComponent())
                    .inject((ActivityTabsFragment) UnsafeCasts.unsafeCast(this));
        }
    }

    @Override
    public Context getContext() {
        // When not attached there is no host context, so this returns null rather than
        // wrapping null or an old host.
        if (super.getContext() == null) {
            return null;
        }
        ensureComponentContext();
        return componentContext;
    }

    @Override
    public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        return HiltViewModelFactories.fragmentFactory(
                this, super.getDefaultViewModelProviderFactory());
    }

    @CallSuper
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        ensureComponentContext();
        inject();
    }

    @Override
    public LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
        LayoutInflater inflater = super.onGetLayoutInflater(savedInstanceState);
        // Wrapping the inflater gives views inflated by this fragment a context that resolves
        // through the fragment's component.
        return LayoutInflater.from(FragmentComponentManager.createContextWrapper(inflater, this));
    }

    @MainThread
    @CallSuper
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // This throws IllegalStateException when the existing wrapper belongs to a different
        // activity, as happens when the fragment is reattached to a new host.
        Preconditions.checkState(
                componentContext == null || FragmentComponentManager.findActivity(componentContext) == activity,
                "onAttach called multiple times with different Context! Hilt Fragments should not be retained"
                        + ".");
        ensureComponentContext();
        inject();
    }
}
