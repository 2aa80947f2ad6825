/*
 * Binds a small item layout to its two required children, the circular filter image and the
 * activity name text. inflate builds the tree from item_other_user_preferences_filter422, and bind
 * throws a NullPointerException naming the first child it cannot find.
 */
package com.elbedex.wizapp.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.elbedex.SwiftSpar.R;

import de.hdodenhof.circleimageview.CircleImageView;

public final class OtherUserPreferencesFilterBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final CircleImageView filterImage;

  @NonNull
  public final TextView activityNameText;

  private OtherUserPreferencesFilterBinding(@NonNull ConstraintLayout rootView,
      @NonNull CircleImageView filterImage, @NonNull TextView activityNameText) {
    this.rootView = rootView;
    this.filterImage = filterImage;
    this.activityNameText = activityNameText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static OtherUserPreferencesFilterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching, so the item root is returned. A given parent only supplies
    // LayoutParams, unless attachToParent is true; in that case parent must be non-null for
    // addView.
    View root = inflater.inflate(R.layout.item_other_user_preferences_filter422, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * ivFilter is checked before tvActivityName. If both are absent, the error names ivFilter.
   */
  @NonNull
  public static OtherUserPreferencesFilterBinding bind(@NonNull View rootView) {
    // Holds the id being looked up, so a missing view can be named in the error.
    int id = R.id.ivFilter;
    CircleImageView filterImage = (CircleImageView) rootView.findViewById(R.id.ivFilter);
    if (filterImage != null) {
      id = R.id.tvActivityName;
      TextView activityNameText = (TextView) rootView.findViewById(R.id.tvActivityName);
      if (activityNameText != null) {
        return new OtherUserPreferencesFilterBinding((ConstraintLayout) rootView, filterImage,
            activityNameText);
      }
    }
    String resourceName = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
  }
}
