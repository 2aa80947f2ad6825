/*
 * Collects an accept button, a reject button and their container from a view tree that is already
 * inflated; the class offers only bind, with no inflate method. The caller's root must be a
 * ConstraintLayout holding btnAcceptCall, btnRejectCall and lButtonContainer. bind checks those
 * ids in that order and throws a NullPointerException naming the first one that is absent.
 */
package com.elbedex.wizapp.binding;

import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.elbedex.SwiftSpar.R;

public final class CallButtonsBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageButton acceptCallButton;

  @NonNull
  public final ImageButton rejectCallButton;

  @NonNull
  public final LinearLayout buttonContainer;

  private CallButtonsBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageButton acceptCallButton, @NonNull ImageButton rejectCallButton,
      @NonNull LinearLayout buttonContainer) {
    this.rootView = rootView;
    this.acceptCallButton = acceptCallButton;
    this.rejectCallButton = rejectCallButton;
    this.buttonContainer = buttonContainer;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CallButtonsBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first view that is missing.
    int id;
    missingId: {
      id = R.id.btnAcceptCall;
      ImageButton acceptCallButton = rootView.findViewById(id);
      if (acceptCallButton == null) {
        break missingId;
      }

      id = R.id.btnRejectCall;
      ImageButton rejectCallButton = rootView.findViewById(id);
      if (rejectCallButton == null) {
        break missingId;
      }

      id = R.id.lButtonContainer;
      LinearLayout buttonContainer = rootView.findViewById(id);
      if (buttonContainer == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the root is not a ConstraintLayout, but only after
      // all three lookups have succeeded.
      return new CallButtonsBinding((ConstraintLayout) rootView, acceptCallButton, rejectCallButton,
          buttonContainer);
    }
    // The message uses the full resource name. For example, when only the reject button is missing
    // it holds the package followed by ":id/btnRejectCall".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
