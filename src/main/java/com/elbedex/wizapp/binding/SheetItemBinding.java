/*
 * Wraps the views of one inflated sheet_item so callers reach its divider, item row, icon and
 * title as typed fields. inflate creates the view tree and hands its root to bind. bind looks up
 * each required id under that root in a fixed order, then either builds the binding or throws,
 * naming the first id it could not find. Fields are final and set once, so a binding does not
 * change after it is built.
 */
package com.elbedex.wizapp.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.elbedex.SwiftSpar.R;

/**
 * Binding for sheet_item, one button of the iOS-style action sheet: the divider above it, and its
 * icon and title.
 */
public final class SheetItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final View divider;

  @NonNull
  public final LinearLayout itemLayout;

  @NonNull
  public final ImageView icon;

  @NonNull
  public final TextView titleText;

  private SheetItemBinding(@NonNull LinearLayout rootView, @NonNull View divider,
      @NonNull LinearLayout itemLayout, @NonNull ImageView icon, @NonNull TextView titleText) {
    this.rootView = rootView;
    this.divider = divider;
    this.itemLayout = itemLayout;
    this.icon = icon;
    this.titleText = titleText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * When attachToParent is true, parent must be non-null, since addView is called on it. Passing a
   * parent while keeping attachToRoot false still lets the inflater build layout params for the
   * root from that parent.
   */
  @NonNull
  public static SheetItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so bind receives this layout's root; attaching is done here.
    View root = inflater.inflate(R.layout.sheet_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SheetItemBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.vDivider;
      View divider = rootView.findViewById(id);
      if (divider == null) {
        break missingId;
      }

      id = R.id.llItem;
      LinearLayout itemLayout = rootView.findViewById(id);
      if (itemLayout == null) {
        break missingId;
      }

      id = R.id.ivIcon;
      ImageView icon = rootView.findViewById(id);
      if (icon == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      TextView titleText = rootView.findViewById(id);
      if (titleText == null) {
        break missingId;
      }

      // The root is cast only after all four lookups succeed, so a root that is not a LinearLayout
      // fails here with ClassCastException rather than with the missing-view error.
      return new SheetItemBinding((LinearLayout) rootView, divider, itemLayout, icon, titleText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
