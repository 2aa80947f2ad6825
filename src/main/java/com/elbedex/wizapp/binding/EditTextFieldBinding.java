/*
 * Wraps an already inflated text-field row. bind finds the edit text, its
 * CustomErrorTextInputLayout wrapper, two icons and a title inside the given root, then passes
 * them with the root to the private constructor. There is no inflate method, so the layout must be
 * inflated elsewhere before bind is called. Lookups run in a fixed order, and the first missing id
 * ends in a NullPointerException carrying its resource name.
 */
package com.elbedex.wizapp.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.elbedex.SwiftSpar.R;
import com.elbedex.wizapp.activities.profile.update0422.widgets.CustomErrorTextInputLayout;
import com.google.android.material.textfield.TextInputEditText;

public final class EditTextFieldBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextInputEditText editText;

  /**
   * Typed as CustomErrorTextInputLayout, so the assignment in bind fails with ClassCastException
   * if edtWrapper is a view of any other class.
   */
  @NonNull
  public final CustomErrorTextInputLayout editTextWrapper;

  /**
   * Not a child view: bind sets it to the root itself, so it and getRoot return the same object.
   */
  @NonNull
  public final ConstraintLayout contentLayout;

  @NonNull
  public final ImageView addIcon;

  @NonNull
  public final ImageView titleIcon;

  @NonNull
  public final TextView titleLabel;

  private EditTextFieldBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextInputEditText editText,
      @NonNull CustomErrorTextInputLayout editTextWrapper,
      @NonNull ConstraintLayout contentLayout, @NonNull ImageView addIcon,
      @NonNull ImageView titleIcon, @NonNull TextView titleLabel) {
    this.rootView = rootView;
    this.editText = editText;
    this.editTextWrapper = editTextWrapper;
    this.contentLayout = contentLayout;
    this.addIcon = addIcon;
    this.titleIcon = titleIcon;
    this.titleLabel = titleLabel;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static EditTextFieldBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first view that is missing.
    int id;
    missingId: {
      id = R.id.edt;
      TextInputEditText editText = rootView.findViewById(id);
      if (editText == null) {
        break missingId;
      }

      id = R.id.edtWrapper;
      CustomErrorTextInputLayout editTextWrapper = rootView.findViewById(id);
      if (editTextWrapper == null) {
        break missingId;
      }

      // There is no lookup or null check here. The cast fails with ClassCastException when the
      // root is not a ConstraintLayout, before ivAdd, ivTitle and tvTitle are checked.
      ConstraintLayout contentLayout = (ConstraintLayout) rootView;

      id = R.id.ivAdd;
      ImageView addIcon = rootView.findViewById(id);
      if (addIcon == null) {
        break missingId;
      }

      id = R.id.ivTitle;
      ImageView titleIcon = rootView.findViewById(id);
      if (titleIcon == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      TextView titleLabel = rootView.findViewById(id);
      if (titleLabel == null) {
        break missingId;
      }

      return new EditTextFieldBinding((ConstraintLayout) rootView, editText, editTextWrapper,
          contentLayout, addIcon, titleIcon, titleLabel);
    }
    // Reached only through a break, when id holds the first missing id. For example, it is ivTitle
    // if edt, edtWrapper and ivAdd were all found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
