/*
 * Gives BoostMainOptionsFragment Hilt injection through a FragmentComponentManager. On attach it
 * wraps the host context once and then injects the fragment once, through the component cast to
 * MainOptionsInjector. getContext and onGetLayoutInflater hand out component-wrapped contexts, and
 * the view model factory is wrapped so ViewModelProvider(this) in the subclass gets Hilt view
 * models. The component manager is created lazily under a lock.
 */
package com.elbedex.wizapp.activities.boost.fragment;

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

// CODE-GENERATED
abstract class HiltOptionsFragmentBase extends Fragment implements
        GeneratedComponentManager<Object>
{
    private ContextWrapper componentContext;
    /**
     * volatile is needed for the double-checked creation in getComponentManager, so other threads
     * see a fully built manager.
     */
    private volatile FragmentComponentManager componentManager;
    private final Object lock = new Object();
    /**
     * Both onAttach overloads call inject. On AndroidX, onAttach(Context) also calls
     * onAttach(Activity) when a host activity exists, and this flag limits injection to the first
     * call.
     */
    private boolean injected = false;
    
    private void initializeContext() {
        if (componentContext == null) {
            componentContext = FragmentComponentManager.createContextWrapper(super.getContext(), this);
        }
    }
    
    @Override
    public final Object generatedComponent(){
        return this.getComponentManager().generatedComponent();
    }
    
    public final FragmentComponentManager getComponentManager() {
        // The manager is checked once without the lock and again inside it, so at most one is
        // created.
        if (componentManager == null) {
            synchronized (lock) {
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
    
    /**
     * The unchecked cast holds only when the subclass really is BoostMainOptionsFragment.
     */
    protected void inject(){
    if (!injected) {
        injected = true;
        // Hilt Entry
        ((MainOptionsInjector) generatedComponent()).inject(
                (BoostMainOptionsFragment) UnsafeCasts.unsafeCast(this));
    }
}
    
    @Override
    public Context getContext() {
        // Before the first attach this returns null, as Fragment does. Once the wrapper exists, it
        // keeps being returned.
        if (super.getContext() == null && componentContext == null) {
            return null;
        }
        initializeContext();
        return componentContext;
    }
    
    @Override
    public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        return HiltViewModelFactories.fragmentFactory(this, super.getDefaultViewModelProviderFactory());
    }
    
    @CallSuper
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        initializeContext();
        inject();
    }
    
    @Override
    public LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
        // Views inflated for this fragment get a context wrapped with the fragment component.
        return LayoutInflater.from(
                FragmentComponentManager.createContextWrapper(
                        super.onGetLayoutInflater(savedInstanceState), this));
    }
    
    @SuppressWarnings("deprecation")
    @CallSuper @MainThread
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        final ContextWrapper componentContext = this.componentContext;
        // This throws if a wrapper built for one activity meets a different one, which happens
        // when the fragment instance is kept across activities.
        Preconditions.checkState(
                componentContext == null
                        || FragmentComponentManager.findActivity(
                        componentContext) == activity,
                "onAttach called multiple times with different Context! "
                        + "Hilt Fragments should not be retained.");
        initializeContext();
        inject();
    }
}
