package com.elbedex.wizapp.binding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

/**
 * Binding for super_filter_item, the super filter entry of the profile tab. Only bind is offered;
 * UserProfileBinding2 calls it on the included view.
 */
public final class SuperFilterItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Same view as the root; bind takes it by casting the root.
   */
  @NonNull
  public final LinearLayout itemLayout;

  private SuperFilterItemBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout itemLayout) {
    this.rootView = rootView;
    this.itemLayout = itemLayout;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SuperFilterItemBinding bind(@NonNull View rootView) {
    LinearLayout itemLayout = (LinearLayout) rootView;

    return new SuperFilterItemBinding((LinearLayout) rootView, itemLayout);
  }
}
