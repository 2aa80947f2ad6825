package com.elbedex.wizapp.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.elbedex.SwiftSpar.R;

/**
 * Binding for activity_item, one boost in the boost report list: its type, status and start date.
 */
public final class ActivityItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Same view as the root; bind takes it by casting the root.
   */
  @NonNull
  public final LinearLayout layoutItem;

  @NonNull
  public final TextView textType;

  @NonNull
  public final TextView textStatus;

  @NonNull
  public final TextView textDate;

  private ActivityItemBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout layoutItem,
      @NonNull TextView textType, @NonNull TextView textStatus, @NonNull TextView textDate) {
    this.rootView = rootView;
    this.layoutItem = layoutItem;
    this.textType = textType;
    this.textStatus = textStatus;
    this.textDate = textDate;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so bind receives this layout's root; attaching is done here.
    View root = inflater.inflate(R.layout.activity_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityItemBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      LinearLayout layoutItem = (LinearLayout) rootView;

      id = R.id.tvType;
      TextView textType = rootView.findViewById(id);
      if (textType == null) {
        break missingId;
      }

      id = R.id.tvStatus;
      TextView textStatus = rootView.findViewById(id);
      if (textStatus == null) {
        break missingId;
      }

      id = R.id.tvDate;
      TextView textDate = rootView.findViewById(id);
      if (textDate == null) {
        break missingId;
      }

      return new ActivityItemBinding((LinearLayout) rootView, layoutItem, textType, textStatus,
          textDate);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
