package com.elbedex.wizapp.binding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

/**
 * Binding for my_preferences_item, the preferences entry of the profile tab. Only bind is offered;
 * UserProfileBinding2 calls it on the included view.
 */
public final class MyPreferencesItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Same view as the root; bind takes it by casting the root.
   */
  @NonNull
  public final LinearLayout itemLayout;

  private MyPreferencesItemBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout itemLayout) {
    this.rootView = rootView;
    this.itemLayout = itemLayout;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MyPreferencesItemBinding bind(@NonNull View rootView) {
    LinearLayout itemLayout = (LinearLayout) rootView;

    return new MyPreferencesItemBinding((LinearLayout) rootView, itemLayout);
  }
}
