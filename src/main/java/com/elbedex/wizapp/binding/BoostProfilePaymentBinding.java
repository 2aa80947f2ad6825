/*
 * Gives typed access to the boost payment view's close and pay controls. inflate inflates the
 * layout without a parent and passes the root to bind. bind requires both controls and throws if
 * either id is absent.
 */
package com.elbedex.wizapp.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.elbedex.SwiftSpar.R;

/**
 * Binding for boost_profile_payment: the close button and the pay button.
 */
public final class BoostProfilePaymentBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView closeButton;

  @NonNull
  public final Button payButton;

  private BoostProfilePaymentBinding(@NonNull LinearLayout rootView, @NonNull ImageView closeButton,
      @NonNull Button payButton) {
    this.rootView = rootView;
    this.closeButton = closeButton;
    this.payButton = payButton;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BoostProfilePaymentBinding inflate(@NonNull LayoutInflater inflater) {
    // Passing null as the parent returns the layout's own root, which bind then casts. Where it is
    // shown is up to the caller.
    View root = inflater.inflate(R.layout.boost_profile_payment, null, false);
    return bind(root);
  }

  @NonNull
  public static BoostProfilePaymentBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      // closeButton is read from id ivClose and must be an ImageView; payButton comes from btnPay.
      // If both are missing, only ivClose is reported, since it is checked first.
      id = R.id.ivClose;
      ImageView closeButton = rootView.findViewById(id);
      if (closeButton == null) {
        break missingId;
      }

      id = R.id.btnPay;
      Button payButton = rootView.findViewById(id);
      if (payButton == null) {
        break missingId;
      }

      // The root must be a LinearLayout for this cast to succeed.
      return new BoostProfilePaymentBinding((LinearLayout) rootView, closeButton, payButton);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
