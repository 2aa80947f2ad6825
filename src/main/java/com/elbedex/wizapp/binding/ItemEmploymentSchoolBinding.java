package com.elbedex.wizapp.binding;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.elbedex.SwiftSpar.R;

/**
 * Binding for item_employment_school, the employment type row of the WhoAmI screen. The field opens
 * a picker instead of taking typed text. Only bind is offered; WhoAmIBinding calls it on the view
 * included under itemEmploymentSchool.
 */
public final class ItemEmploymentSchoolBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final EditText editText;

  @NonNull
  public final ImageView clearButton;

  private ItemEmploymentSchoolBinding(@NonNull LinearLayout rootView, @NonNull EditText editText,
      @NonNull ImageView clearButton) {
    this.rootView = rootView;
    this.editText = editText;
    this.clearButton = clearButton;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemEmploymentSchoolBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.edt;
      EditText editText = rootView.findViewById(id);
      if (editText == null) {
        break missingId;
      }

      id = R.id.ivClear;
      ImageView clearButton = rootView.findViewById(id);
      if (clearButton == null) {
        break missingId;
      }

      return new ItemEmploymentSchoolBinding((LinearLayout) rootView, editText, clearButton);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
