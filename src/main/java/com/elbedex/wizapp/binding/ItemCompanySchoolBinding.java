package com.elbedex.wizapp.binding;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.elbedex.SwiftSpar.R;

/**
 * Binding for item_company_school, the company or school row of the WhoAmI screen. Only bind is
 * offered; WhoAmIBinding calls it on the view included under itemCompanySchool.
 */
public final class ItemCompanySchoolBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final EditText editText;

  @NonNull
  public final ImageView clearIcon;

  private ItemCompanySchoolBinding(@NonNull LinearLayout rootView, @NonNull EditText editText,
      @NonNull ImageView clearIcon) {
    this.rootView = rootView;
    this.editText = editText;
    this.clearIcon = clearIcon;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemCompanySchoolBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.edt;
      EditText editText = rootView.findViewById(id);
      if (editText == null) {
        break missingId;
      }

      id = R.id.ivClear;
      ImageView clearIcon = rootView.findViewById(id);
      if (clearIcon == null) {
        break missingId;
      }

      return new ItemCompanySchoolBinding((LinearLayout) rootView, editText, clearIcon);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
