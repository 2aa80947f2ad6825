/*
 * Supplies BoostActionListDetailActivity with its dependencies and view-model factory. The
 * constructor registers a context listener that calls injectActivity. That method reads the
 * component through generatedComponent, which builds the ActivityComponentManager lazily in
 * getComponentManager, and then passes this activity to BoostActionListDetailInjector. The
 * injected flag stops a repeat injection.
 */
package com.elbedex.wizapp.activities.boost;

import android.content.Context;

import androidx.activity.contextaware.OnContextAvailableListener;
import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.ViewModelProvider;

import app.hilt.viewmodel.factory.HiltViewModelFactories;

import dagger.hilt.android.internal.managers.ActivityComponentManager;
import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.internal.UnsafeCasts;

// Injects the activity through its component once a context is available.
abstract class BaseBoostActionListDetailActivity extends AppCompatActivity implements GeneratedComponentManager<Object> {
  /**
   * Built on first request; volatile so the unlocked null check sees a fully constructed manager.
   */
  private volatile ActivityComponentManager componentManager;

  private final Object componentLock = new Object();

  /**
   * Set before the injector call, so a second context callback skips injection.
   */
  private boolean injected = false;

  BaseBoostActionListDetailActivity() {
    registerContextListener();
  }

  private void registerContextListener() {
    addOnContextAvailableListener(new OnContextAvailableListener() {
      @Override
      public void onContextAvailable(Context context) {
        injectActivity();
      }
    });
  }

  @Override
  public final Object generatedComponent() {
    return getComponentManager().generatedComponent();
  }

  @Override
  public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
    return HiltViewModelFactories.activityFactory(
        this, super.getDefaultViewModelProviderFactory());
  }

  public final ActivityComponentManager getComponentManager() {
    if (componentManager == null) {
      synchronized (componentLock) {
        // Rechecked under the lock so two threads racing past the first check still create one
        // manager.
        if (componentManager == null) {
          componentManager = createComponentManager();
        }
      }
    }
    return componentManager;
  }

  protected ActivityComponentManager createComponentManager() {
    return new ActivityComponentManager(this);
  }

  protected void injectActivity() {
    if (!injected) {
      injected = true;
      ((BoostActionListDetailInjector) generatedComponent()).injectActionListDetail(((BoostActionListDetailActivity) UnsafeCasts.unsafeCast(this)));
    }
  }
}
