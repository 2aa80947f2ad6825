/*
 * Holds typed references to the views of activity_filter_item: a LinearLayout root with a
 * background frame, a round image and a name label. inflate creates the layout and hands its root
 * to bind. bind looks each child up by id and either builds the binding or throws, naming the
 * first id it did not find, so an instance never has a missing view.
 */
package com.elbedex.wizapp.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.elbedex.SwiftSpar.R;
import de.hdodenhof.circleimageview.CircleImageView;

/**
 * Binding for activity_filter_item, one activity type in the super filter chip list.
 */
public final class ActivityFilterItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Same view as the root; bind takes it by casting the root.
   */
  @NonNull
  public final LinearLayout itemRoot;

  @NonNull
  public final FrameLayout itemBackground;

  @NonNull
  public final CircleImageView activityImage;

  @NonNull
  public final TextView activityNameText;

  /**
   * Private, so bind is the only way to create an instance.
   */
  private ActivityFilterItemBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout itemRoot,
      @NonNull FrameLayout itemBackground, @NonNull CircleImageView activityImage,
      @NonNull TextView activityNameText) {
    this.rootView = rootView;
    this.itemRoot = itemRoot;
    this.itemBackground = itemBackground;
    this.activityImage = activityImage;
    this.activityNameText = activityNameText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Passing parent, even without attaching, lets the inflater give the root layout params of the
   * parent's type.
   */
  @NonNull
  public static ActivityFilterItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so bind receives this layout's root; attaching is done here.
    View root = inflater.inflate(R.layout.activity_filter_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityFilterItemBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      // The cast runs before any lookup, so a root that is not a LinearLayout throws
      // ClassCastException instead of the missing-view error.
      LinearLayout itemRoot = (LinearLayout) rootView;

      id = R.id.flBackground;
      FrameLayout itemBackground = rootView.findViewById(id);
      if (itemBackground == null) {
        break missingId;
      }

      id = R.id.ivActivity;
      CircleImageView activityImage = rootView.findViewById(id);
      if (activityImage == null) {
        break missingId;
      }

      id = R.id.tvActivityName;
      TextView activityNameText = rootView.findViewById(id);
      if (activityNameText == null) {
        break missingId;
      }

      return new ActivityFilterItemBinding((LinearLayout) rootView, itemRoot, itemBackground,
          activityImage, activityNameText);
    }
    // Converts the numeric id to its full resource name, in the package:id/name form, for the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
