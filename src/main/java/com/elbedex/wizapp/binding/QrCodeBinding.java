/*
 * Gives typed access to one qr_code tree: the close button, picture, name text and QR image.
 * inflate builds it with no parent and calls bind. bind checks btnClose, ivProfilePic, tvName and
 * ivQrCode in that order and returns an instance only when all four exist, so callers can use
 * every field without null checks.
 */
package com.elbedex.wizapp.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.elbedex.SwiftSpar.R;
import de.hdodenhof.circleimageview.CircleImageView;

/**
 * Binding for qr_code: the user's picture, name and QR code, and the close button.
 */
public final class QrCodeBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView btnClose;

  @NonNull
  public final CircleImageView ivProfilePic;

  @NonNull
  public final TextView tvName;

  @NonNull
  public final ImageView ivQrCode;

  private QrCodeBinding(@NonNull LinearLayout rootView, @NonNull ImageView btnClose,
      @NonNull CircleImageView ivProfilePic, @NonNull TextView tvName,
      @NonNull ImageView ivQrCode) {
    this.rootView = rootView;
    this.btnClose = btnClose;
    this.ivProfilePic = ivProfilePic;
    this.tvName = tvName;
    this.ivQrCode = ivQrCode;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static QrCodeBinding inflate(@NonNull LayoutInflater inflater) {
    // Called with a null parent, so the tree is not attached anywhere and the root gets no
    // LayoutParams until a container adds it.
    View root = inflater.inflate(R.layout.qr_code, null, false);
    return bind(root);
  }

  @NonNull
  public static QrCodeBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.btnClose;
      ImageView btnClose = rootView.findViewById(id);
      if (btnClose == null) {
        break missingId;
      }

      id = R.id.ivProfilePic;
      CircleImageView ivProfilePic = rootView.findViewById(id);
      if (ivProfilePic == null) {
        break missingId;
      }

      id = R.id.tvName;
      TextView tvName = rootView.findViewById(id);
      if (tvName == null) {
        break missingId;
      }

      id = R.id.ivQrCode;
      ImageView ivQrCode = rootView.findViewById(id);
      if (ivQrCode == null) {
        break missingId;
      }

      // Any missing id stops bind before this point; for example, a layout lacking only ivQrCode
      // passes three lookups and then throws naming ivQrCode. The LinearLayout cast happens here,
      // after the lookups.
      return new QrCodeBinding((LinearLayout) rootView, btnClose, ivProfilePic, tvName, ivQrCode);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
