/*
 * Binds the boost reports tab so callers can drive the filter button and count, the report list,
 * the empty state and the progress spinner from one object. inflate creates the tab and may attach
 * it. bind looks up five children in order, building a nested BoostReportEmptyBinding for the
 * included empty layout, and throws naming the first missing id. The list, empty layout and
 * spinner are exposed side by side; which of them is visible is left to callers.
 */
package com.elbedex.wizapp.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.elbedex.SwiftSpar.R;

/**
 * Binding for boost_report_options, the boost reports tab: the filter button with its count, the
 * report list, its empty state (boost_report_empty, included) and the progress spinner.
 */
public final class BoostReportOptionsBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageView btnFilter;

  @NonNull
  public final TextView tvFilterCount;

  @NonNull
  public final RecyclerView rvReports;

  /**
   * Binding of the layout included under id layoutEmpty.
   */
  @NonNull
  public final BoostReportEmptyBinding layoutEmpty;

  @NonNull
  public final ProgressBar progressBar;

  private BoostReportOptionsBinding(@NonNull FrameLayout rootView, @NonNull ImageView btnFilter,
      @NonNull TextView tvFilterCount, @NonNull RecyclerView rvReports,
      @NonNull BoostReportEmptyBinding layoutEmpty, @NonNull ProgressBar progressBar) {
    this.rootView = rootView;
    this.btnFilter = btnFilter;
    this.tvFilterCount = tvFilterCount;
    this.rvReports = rvReports;
    this.layoutEmpty = layoutEmpty;
    this.progressBar = progressBar;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BoostReportOptionsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so bind receives this layout's root; attaching is done here.
    View root = inflater.inflate(R.layout.boost_report_options, parent, false);
    if (attachToParent) {
      // Precondition: a non-null parent is required when attachToParent is true, or addView throws
      // NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BoostReportOptionsBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.btnFilter;
      ImageView btnFilter = rootView.findViewById(id);
      if (btnFilter == null) {
        break missingId;
      }

      id = R.id.tvFilterCount;
      TextView tvFilterCount = rootView.findViewById(id);
      if (tvFilterCount == null) {
        break missingId;
      }

      id = R.id.rvReports;
      RecyclerView rvReports = rootView.findViewById(id);
      if (rvReports == null) {
        break missingId;
      }

      id = R.id.layoutEmpty;
      // The include's id is looked up as a plain View. When the include tag carries this id, the
      // view found is the included layout's root, not a child inside it.
      View layoutEmpty = rootView.findViewById(id);
      if (layoutEmpty == null) {
        break missingId;
      }
      // BoostReportEmptyBinding.bind only casts this view to LinearLayout. An included layout with
      // another root type fails here with ClassCastException rather than the missing-view message.
      BoostReportEmptyBinding bind_layoutEmpty = BoostReportEmptyBinding.bind(layoutEmpty);

      id = R.id.progressBar;
      ProgressBar progressBar = rootView.findViewById(id);
      if (progressBar == null) {
        break missingId;
      }

      // The root must be a FrameLayout. The empty state is stored as its binding, so callers reach
      // its view through layoutEmpty.getRoot().
      return new BoostReportOptionsBinding((FrameLayout) rootView, btnFilter, tvFilterCount,
          rvReports, bind_layoutEmpty, progressBar);
    }
    // If several ids are missing, only the first in lookup order (btnFilter, tvFilterCount,
    // rvReports, layoutEmpty, progressBar) appears in the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
