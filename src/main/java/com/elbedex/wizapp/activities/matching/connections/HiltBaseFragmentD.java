/*
 * Base for a Hilt-injected fragment. It lazily creates one FragmentComponentManager and wraps the
 * fragment's context and inflater with FragmentComponentManager.createContextWrapper. On attach it
 * casts the generated component to ViewsFragmentCallback and calls onFragmentReady with itself
 * cast to MatchingViewsFragment. Either onAttach overload builds the wrapper before that call.
 * getDefaultViewModelProviderFactory returns HiltViewModelFactories.fragmentFactory built from
 * this fragment and Fragment's own default factory.
 */
package com.elbedex.wizapp.activities.matching.connections;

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

abstract class HiltBaseFragmentD
    extends Fragment
    implements GeneratedComponentManager<Object> {
  /**
   * Lazily built from the base context on attach or on the first getContext call that has one;
   * after that, the same wrapper is always returned.
   */
  private ContextWrapper contextWrapper;
  private volatile FragmentComponentManager componentManager;
  private final Object componentLock = new Object();

  private boolean injected = false;

  private void ensureContextWrapper() {
    if (contextWrapper == null) {
      contextWrapper = FragmentComponentManager.createContextWrapper(super.getContext(), this);
    }
  }

  @Override
  public final Object generatedComponent() {
    return getComponentManager().generatedComponent();
  }

  public final FragmentComponentManager getComponentManager() {
    // Double-checked locking: the volatile field makes a created manager visible to other threads,
    // and the check inside the lock stops a duplicate creation.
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

  protected void inject() {
    if (!injected) {
      // Set first, so repeat calls from the other onAttach overload in the same attach do not call
      // onFragmentReady twice.
      injected = true;
      ((ViewsFragmentCallback) generatedComponent()).onFragmentReady(
              (MatchingViewsFragment) UnsafeCasts.unsafeCast(this));
    }
  }

  @Override
  public Context getContext() {
    // Returns null only before any context is available; once a wrapper exists it is returned even
    // if super.getContext() is null again.
    if (super.getContext() == null && contextWrapper == null) {
      return null;
    }
    ensureContextWrapper();
    return contextWrapper;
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
    ensureContextWrapper();
    inject();
  }

  @Override
  public LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
    LayoutInflater localInflater = super.onGetLayoutInflater(savedInstanceState);
    // Rewraps the inflater's context so views inflated here see the Hilt-aware context that
    // getContext also returns.
    return LayoutInflater.from(FragmentComponentManager.createContextWrapper(localInflater, this));
  }

  @MainThread
  @CallSuper
  @Override
  public void onAttach(Activity activity) {
    super.onAttach(activity);
    ContextWrapper wrappedContext = contextWrapper;
    // Allows the first attach, when no wrapper exists yet, and any re-attach to the same activity
    // instance; attaching to a different activity fails.
    Preconditions.checkState(
            wrappedContext == null
                    || FragmentComponentManager.findActivity(wrappedContext) == activity,
            "onAttach called multiple times with different Context! "
                    + "Hilt Fragments should not be retained.");
    ensureContextWrapper();
    inject();
  }
}
