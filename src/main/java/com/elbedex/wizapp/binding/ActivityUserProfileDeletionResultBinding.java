/*
 * Wraps the deletion-result layout so callers reach its root and continue button through typed
 * fields instead of repeated lookups. inflate builds the views and hands the root to bind. bind
 * checks the one required child and either returns the binding or throws, naming the missing id.
 */
package com.elbedex.wizapp.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.elbedex.SwiftSpar.R;

/**
 * Binding for activity_user_profile_deletion_result: the message and the continue button.
 */
public final class ActivityUserProfileDeletionResultBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button continueButton;

  private ActivityUserProfileDeletionResultBinding(@NonNull LinearLayout rootView,
      @NonNull Button continueButton) {
    this.rootView = rootView;
    this.continueButton = continueButton;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityUserProfileDeletionResultBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent, inflate returns the layout's own root and does not apply its layout_
    // attributes. The caller decides how the root is shown.
    View root = inflater.inflate(R.layout.activity_user_profile_deletion_result, null, false);
    return bind(root);
  }

  @NonNull
  public static ActivityUserProfileDeletionResultBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.btnContinue;
      Button continueButton = rootView.findViewById(id);
      if (continueButton == null) {
        break missingId;
      }

      // The cast requires the layout's root to be a LinearLayout; any other root type fails here
      // with ClassCastException.
      return new ActivityUserProfileDeletionResultBinding((LinearLayout) rootView, continueButton);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
