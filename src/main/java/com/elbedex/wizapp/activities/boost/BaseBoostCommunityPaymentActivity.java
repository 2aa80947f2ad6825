package com.elbedex.wizapp.activities.boost;

import android.content.Context;

import androidx.activity.contextaware.OnContextAvailableListener;
import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.ViewModelProvider;

import app.hilt.holder.b_2;
import app.hilt.holder.d_2;

import dagger.hilt.android.internal.managers.a;

// Injects the activity through its component once a context is available.
abstract class BaseBoostCommunityPaymentActivity extends AppCompatActivity implements b_2 {
  /**
   * Volatile so the unlocked read below never sees a half-built instance.
   */
  private volatile a componentManager;

  private final Object componentLock = new Object();

  private boolean injected = false;

  BaseBoostCommunityPaymentActivity() {
    // Registered here so injection runs during super.onCreate, before the subclass uses injected
    // fields.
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
  public final Object I() {
    return getComponentManager().I();
  }

  @Override
  public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
    return d.a.b.d.d.a.a(
        this, super.getDefaultViewModelProviderFactory());
  }

  /**
   * Creates the instance at most once, and later calls skip the lock.
   */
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
    if (!injected) {
      // Set before the call, so a failed injection is never retried.
      injected = true;
      ((BoostCommunityPaymentInjector) I()).injectCommunityPayment(((BoostCommunityPaymentActivity) d_2.a(this)));
    }
  }
}
