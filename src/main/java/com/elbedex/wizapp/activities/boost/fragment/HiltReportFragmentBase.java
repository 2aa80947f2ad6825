/*
 * Gives BoostReportFragment Hilt injection through a FragmentComponentManager. Attaching wraps the
 * host context once and then injects the fragment a single time, through the component cast to
 * ReportOptionsInjector. getContext and onGetLayoutInflater return component-wrapped contexts, and
 * the default view model factory is wrapped so ViewModelProvider(this) in the subclass yields Hilt
 * view models. The component manager is built lazily under a lock.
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
abstract class HiltReportFragmentBase extends Fragment implements
        GeneratedComponentManager<Object>
{
    private ContextWrapper componentContext;
    /**
     * volatile lets the double-checked creation publish a fully built manager to other threads.
     */
    private volatile FragmentComponentManager componentManager;
    private final Object lock = new Object();
    /**
     * onAttach(Context) can lead into onAttach(Activity) on AndroidX, and both call inject, so
     * this flag makes only the first call inject.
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
        // The check runs once outside the lock and once inside it, so only one manager is ever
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
     * The unchecked cast is valid only when the subclass is BoostReportFragment.
     */
    protected void inject(){
    if (!injected) {
        injected = true;
        // Hilt Entry
        ((ReportOptionsInjector) generatedComponent()).inject(
                (BoostReportFragment) UnsafeCasts.unsafeCast(this));
    }
}
    
    @Override
    public Context getContext() {
        // This returns null while the fragment has no host and no wrapper yet. After that, the
        // stored wrapper is returned.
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
        // The inflater's context is wrapped so inflated views resolve through the fragment
        // component.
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
        // Reattaching with a wrapper from a different activity fails this check and throws.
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
