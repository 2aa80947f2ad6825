/*
 * Wraps the root FrameLayout of user_profile. inflate makes the view without a parent, and bind
 * only casts it, with no child lookups.
 */
package com.elbedex.wizapp.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.elbedex.SwiftSpar.R;

/**
 * Binding for user_profile, the empty frame of the user profile screen. It binds no view by id.
 */
public final class UserProfileBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  private UserProfileBinding(@NonNull FrameLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static UserProfileBinding inflate(@NonNull LayoutInflater inflater) {
    View root = inflater.inflate(R.layout.user_profile, null, false);
    return bind(root);
  }

  /**
   * Since nothing is looked up, a missing view never causes an error here; a root of another type
   * throws ClassCastException.
   */
  @NonNull
  public static UserProfileBinding bind(@NonNull View rootView) {
    return new UserProfileBinding((FrameLayout) rootView);
  }
}
