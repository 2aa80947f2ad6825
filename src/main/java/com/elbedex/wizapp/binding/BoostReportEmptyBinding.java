package com.elbedex.wizapp.binding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

/**
 * Binding for boost_report_empty, the message shown when the boost report list is empty. It binds
 * no view by id; callers only show or hide its root.
 */
public final class BoostReportEmptyBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  private BoostReportEmptyBinding(@NonNull LinearLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BoostReportEmptyBinding bind(@NonNull View rootView) {
    return new BoostReportEmptyBinding((LinearLayout) rootView);
  }
}
