package com.elbedex.wizapp.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.elbedex.SwiftSpar.R;

/**
 * Binding for item_answer, one answer of the deletion reason list with its check mark.
 */
public final class ItemAnswerBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Same view as the root; bind takes it by casting the root.
   */
  @NonNull
  public final LinearLayout answerContainer;

  @NonNull
  public final FrameLayout checkBackground;

  @NonNull
  public final ImageView checkIcon;

  @NonNull
  public final TextView answerText;

  private ItemAnswerBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout answerContainer,
      @NonNull FrameLayout checkBackground, @NonNull ImageView checkIcon,
      @NonNull TextView answerText) {
    this.rootView = rootView;
    this.answerContainer = answerContainer;
    this.checkBackground = checkBackground;
    this.checkIcon = checkIcon;
    this.answerText = answerText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemAnswerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so bind receives this layout's root; attaching is done here.
    View root = inflater.inflate(R.layout.item_answer, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemAnswerBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      LinearLayout answerContainer = (LinearLayout) rootView;

      id = R.id.flCheck;
      FrameLayout checkBackground = rootView.findViewById(id);
      if (checkBackground == null) {
        break missingId;
      }

      id = R.id.ivCheck;
      ImageView checkIcon = rootView.findViewById(id);
      if (checkIcon == null) {
        break missingId;
      }

      id = R.id.tvAnswer;
      TextView answerText = rootView.findViewById(id);
      if (answerText == null) {
        break missingId;
      }

      return new ItemAnswerBinding((LinearLayout) rootView, answerContainer, checkBackground,
          checkIcon, answerText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
