/*
 * Makes a plain androidx Fragment a Hilt injection host for ProfileFragment. On attach it wraps
 * the base context and then hands itself once to the component, cast to ProfileFragmentCallback,
 * through handleProfileFragment with itself cast to ProfileFragment, so every instance must be a
 * ProfileFragment. The FragmentComponentManager is built on first request. getContext, the layout
 * inflater and the default view model factory are overridden so the subclass's views and view
 * models see Hilt-aware versions.
 */
package com.elbedex.wizapp.activities.profile.update0422.editprofile;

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

abstract class HiltInjectableFragmentAlt
        extends Fragment
        implements GeneratedComponentManager<Object> {

    // Guards the lazy creation of the component manager
    private final Object componentLock = new Object();
    /**
     * Double-checked creation: volatile publishes the manager built under componentLock to every
     * thread, and only one is ever stored per fragment.
     */
    private volatile FragmentComponentManager componentManager;

    /**
     * Built from the base context on the first attach and then kept, so any later attach must be
     * to the same activity.
     */
    private ContextWrapper contextWrapper;

    private void initContextWrapper() {
        if (contextWrapper == null) {
            contextWrapper = FragmentComponentManager.createContextWrapper(super.getContext(), this);
        }
    }

    @Override
    public final Object generatedComponent() {
        return componentManager().generatedComponent();
    }

    /**
     * Returns the component manager of this fragment, creating it on first use.
     */
    public final FragmentComponentManager componentManager() {
        if (componentManager == null) {
            synchronized (componentLock) {
                if (componentManager == null) {
                    componentManager = createComponentManager();
                }
            }
        }
        return componentManager;
    }

    protected FragmentComponentManager createComponentManager() {
        return new FragmentComponentManager(this);
    }

    // True if inject() has ever been called on this host.
    private boolean injected = false;



    // Call this from onAttach().
    protected void injectIfNeeded() {
        if (!injected) {
            // Set before the call; the base onAttach(Context) calls onAttach(Activity), so both
            // overrides arrive here in one attach and only the first hands the fragment to the
            // component.
            injected = true;
            ((ProfileFragmentCallback) generatedComponent()).handleProfileFragment((ProfileFragment) UnsafeCasts.unsafeCast(this));
        }
    }

    // ----------------------------------------
    // Finally, override all the required methods to ensure that they provide the correct context.
    // ----------------------------------------
    @Override
    public Context getContext() {
        // An unattached fragment that never wrapped a context gets null; once the wrapper exists
        // it is returned, also after detach.
        if (super.getContext() == null && contextWrapper == null) {
            return null;
        }
        initContextWrapper();
        return contextWrapper;
    }

    @Override
    public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        // This is the factory ViewModelProvider(this) uses in subclasses, built by
        // HiltViewModelFactories.fragmentFactory from the fragment and the base factory.
        return HiltViewModelFactories.fragmentFactory(this, super.getDefaultViewModelProviderFactory());
    }

    @CallSuper
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        initContextWrapper();
        injectIfNeeded();
    }

    @Override
    public LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
        LayoutInflater parentInflater = super.onGetLayoutInflater(savedInstanceState);
        // LayoutInflater.from, reached through the instance, yields an inflater for a Hilt wrapper
        // around the parent inflater, so inflated views can reach the fragment's component.
        return parentInflater.from(FragmentComponentManager.createContextWrapper(parentInflater, this));
    }

    @CallSuper
    @MainThread
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // A fragment must not be attached to a different activity than the one its context wraps.
        ContextWrapper wrapper = contextWrapper;
        // Checked before initContextWrapper, so a wrapper kept from an attach to another activity
        // raises an IllegalStateException instead of being reused.
        Preconditions.checkState(
                wrapper == null || FragmentComponentManager.findActivity(wrapper) == activity,
                "onAttach called multiple times with different Context! Hilt Fragments"
                        + " should not be retained.");
        initContextWrapper();
        injectIfNeeded();
    }

}
