/*
 * Binds a two-choice prompt: a message text plus no and yes buttons, all required. Callers inflate
 * it, optionally into a parent, or bind an existing root. Both routes end in bind, which checks
 * tvMessage, btnNo and btnYes in that order and throws naming the first absent id.
 */
package com.elbedex.wizapp.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.elbedex.SwiftSpar.R;

/**
 * Binding for bottom_sheet_yes_no: the message and the yes and no buttons.
 */
public final class BottomSheetYesNoBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView messageText;

  @NonNull
  public final Button noButton;

  @NonNull
  public final Button yesButton;

  private BottomSheetYesNoBinding(@NonNull LinearLayout rootView, @NonNull TextView messageText,
      @NonNull Button noButton, @NonNull Button yesButton) {
    this.rootView = rootView;
    this.messageText = messageText;
    this.noButton = noButton;
    this.yesButton = yesButton;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BottomSheetYesNoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so bind receives this layout's root; attaching is done here.
    View root = inflater.inflate(R.layout.bottom_sheet_yes_no, parent, false);
    // If attachToParent is true and the parent is null, addView throws NullPointerException. Pass
    // a parent whenever attaching.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BottomSheetYesNoBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.tvMessage;
      TextView messageText = rootView.findViewById(id);
      if (messageText == null) {
        break missingId;
      }

      id = R.id.btnNo;
      // noButton and yesButton are both Buttons, so swapping the constructor arguments would still
      // compile but bind each field to the other button. Keep the argument order matching these
      // lookups.
      Button noButton = rootView.findViewById(id);
      if (noButton == null) {
        break missingId;
      }

      id = R.id.btnYes;
      Button yesButton = rootView.findViewById(id);
      if (yesButton == null) {
        break missingId;
      }

      // The cast requires a LinearLayout root. The three children are stored unchanged in the
      // final fields.
      return new BottomSheetYesNoBinding((LinearLayout) rootView, messageText, noButton, yesButton);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
