/*
 * Wraps a row made of a root ConstraintLayout, an arrow image and two text views in one object. It
 * is built only from an existing view tree through bind, because this class offers no inflate
 * method.
 */
package com.elbedex.wizapp.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.elbedex.SwiftSpar.R;

public final class TitleCountItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout root;

  @NonNull
  public final ConstraintLayout clContainer;

  @NonNull
  public final ImageView ivArrow;

  @NonNull
  public final TextView tvCount;

  @NonNull
  public final TextView tvTitle;

  private TitleCountItemBinding(@NonNull ConstraintLayout root,
      @NonNull ConstraintLayout clContainer, @NonNull ImageView ivArrow, @NonNull TextView tvCount,
      @NonNull TextView tvTitle) {
    this.root = root;
    this.clContainer = clContainer;
    this.ivArrow = ivArrow;
    this.tvCount = tvCount;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return root;
  }

  @NonNull
  public static TitleCountItemBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The root serves as clContainer and is cast before any lookup, so a root that is not a
      // ConstraintLayout fails with ClassCastException before any missing child could be reported.
      ConstraintLayout clContainer = (ConstraintLayout) rootView;

      id = R.id.ivArrow;
      ImageView ivArrow = rootView.findViewById(id);
      if (ivArrow == null) {
        break missingId;
      }

      id = R.id.tvCount;
      TextView tvCount = rootView.findViewById(id);
      if (tvCount == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      TextView tvTitle = rootView.findViewById(id);
      if (tvTitle == null) {
        break missingId;
      }

      // root and clContainer receive the same view, so getRoot() and clContainer are
      // interchangeable.
      return new TitleCountItemBinding((ConstraintLayout) rootView, clContainer, ivArrow, tvCount,
          tvTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
