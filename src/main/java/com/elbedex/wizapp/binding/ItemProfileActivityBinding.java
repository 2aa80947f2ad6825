/*
 * Holds typed references to the views of the item_profile_activity layout, so callers reach them
 * through fields instead of repeated id lookups. inflate builds the tree, attaches it to a parent
 * only when asked, and hands the root to bind; bind can also be called directly on a tree inflated
 * elsewhere. bind checks seven ids in a fixed order and builds the binding only if every view is
 * found; otherwise it throws, naming the first missing id.
 */
package com.elbedex.wizapp.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;

import com.elbedex.SwiftSpar.R;

/**
 * Binding for item_profile_activity, one activity on a profile: picture, name, like count, and the
 * like and request buttons with their spinners.
 */
public final class ItemProfileActivityBinding implements ViewBinding {
  /**
   * Returned by getRoot. bind fills it by casting the passed-in root, so the layout's top view
   * must be a CardView.
   */
  @NonNull
  private final CardView rootView;

  @NonNull
  public final ImageView activityImage;

  @NonNull
  public final TextView activityNameText;

  @NonNull
  public final ImageView likeButton;

  @NonNull
  public final ProgressBar likeProgress;

  @NonNull
  public final TextView likeCountText;

  @NonNull
  public final ImageView requestButton;

  @NonNull
  public final ProgressBar requestProgress;

  /**
   * The constructor is private, so every instance comes from bind. Each field is assigned once
   * here and never changes.
   */
  private ItemProfileActivityBinding(@NonNull CardView rootView, @NonNull ImageView activityImage,
      @NonNull TextView activityNameText, @NonNull ImageView likeButton,
      @NonNull ProgressBar likeProgress, @NonNull TextView likeCountText,
      @NonNull ImageView requestButton, @NonNull ProgressBar requestProgress) {
    this.rootView = rootView;
    this.activityImage = activityImage;
    this.activityNameText = activityNameText;
    this.likeButton = likeButton;
    this.likeProgress = likeProgress;
    this.likeCountText = likeCountText;
    this.requestButton = requestButton;
    this.requestProgress = requestProgress;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemProfileActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so bind receives this layout's root; attaching is done here.
    View root = inflater.inflate(R.layout.item_profile_activity, parent, false);
    // A true flag needs a non-null parent, because addView is called on it. With false, the parent
    // only supplies layout params during inflation.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemProfileActivityBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      // Field names differ from their ids: activityImage is ivActivity, activityNameText is
      // tvActivityName, likeButton is ivLike, likeProgress is pbLike, likeCountText is
      // tvLikeCount, requestButton is ivRequest and requestProgress is pbRequest.
      id = R.id.ivActivity;
      ImageView activityImage = rootView.findViewById(id);
      if (activityImage == null) {
        break missingId;
      }

      id = R.id.tvActivityName;
      TextView activityNameText = rootView.findViewById(id);
      if (activityNameText == null) {
        break missingId;
      }

      id = R.id.ivLike;
      ImageView likeButton = rootView.findViewById(id);
      if (likeButton == null) {
        break missingId;
      }

      id = R.id.pbLike;
      ProgressBar likeProgress = rootView.findViewById(id);
      if (likeProgress == null) {
        break missingId;
      }

      id = R.id.tvLikeCount;
      TextView likeCountText = rootView.findViewById(id);
      if (likeCountText == null) {
        break missingId;
      }

      id = R.id.ivRequest;
      ImageView requestButton = rootView.findViewById(id);
      if (requestButton == null) {
        break missingId;
      }

      id = R.id.pbRequest;
      ProgressBar requestProgress = rootView.findViewById(id);
      if (requestProgress == null) {
        break missingId;
      }

      // The CardView cast runs only after all seven lookups succeed, so a root of another type
      // throws ClassCastException instead of the missing-view error.
      return new ItemProfileActivityBinding((CardView) rootView, activityImage, activityNameText,
          likeButton, likeProgress, likeCountText, requestButton, requestProgress);
    }
    // id still holds the last id tried. For example, if pbLike is absent, the message ends with
    // id/pbLike even when pbRequest is missing too, because the later lookups never run.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
