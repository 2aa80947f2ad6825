/*
 * Holds typed references to activity_user_profile_deletion: a FrameLayout root with a close image,
 * a confirm check box, delete and cancel buttons, and a progress frame. inflate builds the layout
 * without a parent and passes it to bind. bind finds the five views by id and builds the binding
 * only when all exist; otherwise it throws, naming the first missing id.
 */
package com.elbedex.wizapp.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.elbedex.SwiftSpar.R;

/**
 * Binding for activity_user_profile_deletion: the confirm check box, the delete and cancel buttons,
 * the close button and the progress overlay shown while the request runs.
 */
public final class ActivityUserProfileDeletionBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageView closeButton;

  @NonNull
  public final CheckBox confirmCheckBox;

  @NonNull
  public final Button deleteButton;

  @NonNull
  public final Button cancelButton;

  /**
   * A second FrameLayout inside the root, found by its own id rather than taken from the root.
   */
  @NonNull
  public final FrameLayout progressLayout;

  private ActivityUserProfileDeletionBinding(@NonNull FrameLayout rootView,
      @NonNull ImageView closeButton, @NonNull CheckBox confirmCheckBox,
      @NonNull Button deleteButton, @NonNull Button cancelButton,
      @NonNull FrameLayout progressLayout) {
    this.rootView = rootView;
    this.closeButton = closeButton;
    this.confirmCheckBox = confirmCheckBox;
    this.deleteButton = deleteButton;
    this.cancelButton = cancelButton;
    this.progressLayout = progressLayout;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  /**
   * With no parent, the root's layout_ attributes produce no layout params here; whatever adds the
   * root supplies them.
   */
  @NonNull
  public static ActivityUserProfileDeletionBinding inflate(@NonNull LayoutInflater inflater) {
    View root = inflater.inflate(R.layout.activity_user_profile_deletion, null, false);
    return bind(root);
  }

  @NonNull
  public static ActivityUserProfileDeletionBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.ivClose;
      ImageView closeButton = rootView.findViewById(id);
      if (closeButton == null) {
        break missingId;
      }

      // Lookups run close, confirm, delete, cancel, progress, and that order decides which id the
      // message names when several are missing.
      id = R.id.cbConfirm;
      CheckBox confirmCheckBox = rootView.findViewById(id);
      if (confirmCheckBox == null) {
        break missingId;
      }

      id = R.id.btnDelete;
      Button deleteButton = rootView.findViewById(id);
      if (deleteButton == null) {
        break missingId;
      }

      id = R.id.btnCancel;
      Button cancelButton = rootView.findViewById(id);
      if (cancelButton == null) {
        break missingId;
      }

      id = R.id.flProgress;
      FrameLayout progressLayout = rootView.findViewById(id);
      if (progressLayout == null) {
        break missingId;
      }

      // The FrameLayout cast comes after all lookups, so a root of another type throws
      // ClassCastException only once all five views were found.
      return new ActivityUserProfileDeletionBinding((FrameLayout) rootView, closeButton,
          confirmCheckBox, deleteButton, cancelButton, progressLayout);
    }
    // Converts the numeric id to its full resource name, in the package:id/name form, for the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
