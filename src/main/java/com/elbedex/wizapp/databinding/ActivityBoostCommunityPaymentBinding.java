/*
 * Gives typed access to the close and boost views of the community boost payment layout. inflate
 * creates the tree without a parent and delegates to bind. bind checks ivClose and then btnBoost,
 * and throws NullPointerException naming the first missing id. A binding therefore exists only
 * when both views are present.
 */
package com.elbedex.wizapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.elbedex.SwiftSpar.R;

/**
 * Binding for activity_boost_community_payment: the close button and the boost button of the
 * community boost payment screen.
 */
public final class ActivityBoostCommunityPaymentBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView closeButton;

  @NonNull
  public final Button boostButton;

  private ActivityBoostCommunityPaymentBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView closeButton, @NonNull Button boostButton) {
    this.rootView = rootView;
    this.closeButton = closeButton;
    this.boostButton = boostButton;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityBoostCommunityPaymentBinding inflate(@NonNull LayoutInflater inflater) {
    // The root is returned detached, with no layout params from a parent, so the caller attaches
    // getRoot().
    View root = inflater.inflate(R.layout.activity_boost_community_payment, null, false);
    return bind(root);
  }

  @NonNull
  public static ActivityBoostCommunityPaymentBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.ivClose;
      ImageView closeButton = rootView.findViewById(id);
      if (closeButton == null) {
        break missingId;
      }

      id = R.id.btnBoost;
      Button boostButton = rootView.findViewById(id);
      if (boostButton == null) {
        break missingId;
      }

      // Throws ClassCastException if the root is not a LinearLayout.
      return new ActivityBoostCommunityPaymentBinding((LinearLayout) rootView, closeButton,
          boostButton);
    }
    // If ivClose is found but btnBoost is not, id still holds btnBoost's id and the message names
    // it.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
