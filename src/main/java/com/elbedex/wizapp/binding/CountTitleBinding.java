/*
 * Wraps an existing view whose root is a ConstraintLayout containing two TextViews, tvCount and
 * tvTitle; with no inflate method, a caller must supply an already built hierarchy. bind casts the
 * root, looks the two children up in that order and throws naming the first absent ID.
 */
package com.elbedex.wizapp.binding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.elbedex.SwiftSpar.R;

public final class CountTitleBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  // Same view as the root layout.
  @NonNull
  public final ConstraintLayout clRoot;

  @NonNull
  public final TextView tvCount;

  @NonNull
  public final TextView tvTitle;

  private CountTitleBinding(@NonNull ConstraintLayout rootView, @NonNull ConstraintLayout clRoot,
      @NonNull TextView tvCount, @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.clRoot = clRoot;
    this.tvCount = tvCount;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CountTitleBinding bind(@NonNull View rootView) {
    // Cast before any lookup, so a root of another class fails with ClassCastException before
    // tvCount is searched for; this cast object becomes both rootView and clRoot.
    ConstraintLayout clRoot = (ConstraintLayout) rootView;
    int id;
    missingId: {
      id = R.id.tvCount;
      TextView tvCount = (TextView) rootView.findViewById(id);
      if (tvCount == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      TextView tvTitle = (TextView) rootView.findViewById(id);
      if (tvTitle == null) {
        break missingId;
      }

      return new CountTitleBinding((ConstraintLayout) rootView, clRoot, tvCount, tvTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
