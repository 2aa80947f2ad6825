/*
 * Holds typed references to the super filter result screen's views: the back and refine buttons,
 * the results list, and the refine, empty, upsell and progress containers. inflate builds the
 * layout without a parent and passes the root to bind. bind finds each id in turn, then either
 * returns a binding with every field set or throws, naming the first id not found. The fields are
 * final, so callers read them directly.
 */
package com.elbedex.wizapp.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.elbedex.SwiftSpar.R;

/**
 * Binding for super_filter_result: the result list, the refine button and overlay, the empty and
 * upsell views, the progress overlay and the back button.
 */
public final class SuperFilterResultBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageView btnBack;

  @NonNull
  public final Button btnRefine;

  @NonNull
  public final RecyclerView rvResults;

  @NonNull
  public final LinearLayout layoutRefine;

  @NonNull
  public final LinearLayout layoutEmpty;

  @NonNull
  public final LinearLayout layoutUpsell;

  @NonNull
  public final FrameLayout layoutProgress;

  private SuperFilterResultBinding(@NonNull FrameLayout rootView, @NonNull ImageView btnBack,
      @NonNull Button btnRefine, @NonNull RecyclerView rvResults,
      @NonNull LinearLayout layoutRefine, @NonNull LinearLayout layoutEmpty,
      @NonNull LinearLayout layoutUpsell, @NonNull FrameLayout layoutProgress) {
    this.rootView = rootView;
    this.btnBack = btnBack;
    this.btnRefine = btnRefine;
    this.rvResults = rvResults;
    this.layoutRefine = layoutRefine;
    this.layoutEmpty = layoutEmpty;
    this.layoutUpsell = layoutUpsell;
    this.layoutProgress = layoutProgress;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  /**
   * Because the parent is null, the inflater does not turn the root's layout_ attributes into
   * LayoutParams, and the returned root is attached to nothing.
   */
  @NonNull
  public static SuperFilterResultBinding inflate(@NonNull LayoutInflater inflater) {
    View root = inflater.inflate(R.layout.super_filter_result, null, false);
    return bind(root);
  }

  @NonNull
  public static SuperFilterResultBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    // Lookups run in the order the fields are declared, so if both llEmpty and llUpsell are
    // absent, the error names llEmpty and the later lookups never run.
    missingId: {
      id = R.id.btnBack;
      ImageView btnBack = rootView.findViewById(id);
      if (btnBack == null) {
        break missingId;
      }

      id = R.id.btnRefine;
      Button btnRefine = rootView.findViewById(id);
      if (btnRefine == null) {
        break missingId;
      }

      id = R.id.rvResults;
      RecyclerView rvResults = rootView.findViewById(id);
      if (rvResults == null) {
        break missingId;
      }

      id = R.id.llRefine;
      LinearLayout layoutRefine = rootView.findViewById(id);
      if (layoutRefine == null) {
        break missingId;
      }

      id = R.id.llEmpty;
      LinearLayout layoutEmpty = rootView.findViewById(id);
      if (layoutEmpty == null) {
        break missingId;
      }

      id = R.id.llUpsell;
      LinearLayout layoutUpsell = rootView.findViewById(id);
      if (layoutUpsell == null) {
        break missingId;
      }

      id = R.id.flProgress;
      FrameLayout layoutProgress = rootView.findViewById(id);
      if (layoutProgress == null) {
        break missingId;
      }

      // Every lookup has succeeded at this point, so the constructor is never given a null; the
      // cast of the root is the only check left.
      return new SuperFilterResultBinding((FrameLayout) rootView, btnBack, btnRefine, rvResults,
          layoutRefine, layoutEmpty, layoutUpsell, layoutProgress);
    }
    // id still holds the value assigned just before the failed lookup, which is what lets the
    // message name the right view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
