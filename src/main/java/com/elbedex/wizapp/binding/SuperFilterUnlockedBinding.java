/*
 * Gives typed access to the close icon and continue button of the super_filter_unlocked layout,
 * whose root must be a LinearLayout. inflate creates the tree with no parent and hands it to bind.
 * bind looks up ivClose and then btnContinue, and throws for the first one that is absent.
 */
package com.elbedex.wizapp.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.elbedex.SwiftSpar.R;

/**
 * Binding for super_filter_unlocked: the continue and close buttons.
 */
public final class SuperFilterUnlockedBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView ivClose;

  @NonNull
  public final Button btnContinue;

  private SuperFilterUnlockedBinding(@NonNull LinearLayout rootView, @NonNull ImageView ivClose,
      @NonNull Button btnContinue) {
    this.rootView = rootView;
    this.ivClose = ivClose;
    this.btnContinue = btnContinue;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * With no parent given, the root's layout_ attributes are not applied, and the returned root is
   * attached to nothing.
   */
  @NonNull
  public static SuperFilterUnlockedBinding inflate(@NonNull LayoutInflater inflater) {
    View root = inflater.inflate(R.layout.super_filter_unlocked, null, false);
    return bind(root);
  }

  @NonNull
  public static SuperFilterUnlockedBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.ivClose;
      ImageView ivClose = rootView.findViewById(id);
      if (ivClose == null) {
        break missingId;
      }

      id = R.id.btnContinue;
      Button btnContinue = rootView.findViewById(id);
      if (btnContinue == null) {
        break missingId;
      }

      // Both children were found, so only the cast of the root can still fail, with
      // ClassCastException.
      return new SuperFilterUnlockedBinding((LinearLayout) rootView, ivClose, btnContinue);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
