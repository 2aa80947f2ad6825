/*
 * Binds one qr_scan tree: the camera SurfaceView, the scan frame, the loading text and the back
 * button. inflate creates the tree without a parent and passes its root to bind. bind looks the
 * views up in that order, casts the root to FrameLayout and builds the instance only when all four
 * are present. Otherwise it throws a NullPointerException with the missing id's resource name.
 */
package com.elbedex.wizapp.binding;

import android.view.LayoutInflater;
import android.view.SurfaceView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.elbedex.SwiftSpar.R;

/**
 * Binding for qr_scan: the camera surface, the scan frame, the loading dots and the back button.
 */
public final class QrScanBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final SurfaceView surfaceView;

  /**
   * Typed as plain View, so whatever view type carries vScanFrame satisfies the lookup with no
   * narrowing cast.
   */
  @NonNull
  public final View scanFrame;

  @NonNull
  public final TextView loadingDots;

  @NonNull
  public final ImageView btnBack;

  private QrScanBinding(@NonNull FrameLayout rootView, @NonNull SurfaceView surfaceView,
      @NonNull View scanFrame, @NonNull TextView loadingDots, @NonNull ImageView btnBack) {
    this.rootView = rootView;
    this.surfaceView = surfaceView;
    this.scanFrame = scanFrame;
    this.loadingDots = loadingDots;
    this.btnBack = btnBack;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static QrScanBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the root is left unattached and without LayoutParams from its layout_
    // attributes.
    View root = inflater.inflate(R.layout.qr_scan, null, false);
    return bind(root);
  }

  @NonNull
  public static QrScanBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.surfaceView;
      SurfaceView surfaceView = rootView.findViewById(id);
      if (surfaceView == null) {
        break missingId;
      }

      id = R.id.vScanFrame;
      View scanFrame = rootView.findViewById(id);
      if (scanFrame == null) {
        break missingId;
      }

      id = R.id.tvLoadingDots;
      TextView loadingDots = rootView.findViewById(id);
      if (loadingDots == null) {
        break missingId;
      }

      id = R.id.btnBack;
      ImageView btnBack = rootView.findViewById(id);
      if (btnBack == null) {
        break missingId;
      }

      return new QrScanBinding((FrameLayout) rootView, surfaceView, scanFrame, loadingDots,
          btnBack);
    }
    // Only reached through a break; id still holds the failed lookup, for example tvLoadingDots
    // when surfaceView and vScanFrame were found but it was not.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
