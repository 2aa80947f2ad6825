package com.elbedex.wizapp.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.elbedex.SwiftSpar.R;

/**
 * Binding for calling_camera, the content of CallingCameraLayout: the container that holds the
 * video surface, the placeholder and overlay shown while the camera is off, and the muted icon.
 */
public final class CallingCameraBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final FrameLayout cvCamera;

  @NonNull
  public final ImageView placeholder;

  @NonNull
  public final View disabledOverlay;

  @NonNull
  public final ImageView mutedIcon;

  private CallingCameraBinding(@NonNull FrameLayout rootView, @NonNull FrameLayout cvCamera,
      @NonNull ImageView placeholder, @NonNull View disabledOverlay, @NonNull ImageView mutedIcon) {
    this.rootView = rootView;
    this.cvCamera = cvCamera;
    this.placeholder = placeholder;
    this.disabledOverlay = disabledOverlay;
    this.mutedIcon = mutedIcon;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CallingCameraBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so bind receives this layout's root; attaching is done here.
    View root = inflater.inflate(R.layout.calling_camera, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CallingCameraBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.cvCamera;
      FrameLayout cvCamera = rootView.findViewById(id);
      if (cvCamera == null) {
        break missingId;
      }

      id = R.id.ivPlaceholder;
      ImageView placeholder = rootView.findViewById(id);
      if (placeholder == null) {
        break missingId;
      }

      id = R.id.vDisabledOverlay;
      View disabledOverlay = rootView.findViewById(id);
      if (disabledOverlay == null) {
        break missingId;
      }

      id = R.id.ivMuted;
      ImageView mutedIcon = rootView.findViewById(id);
      if (mutedIcon == null) {
        break missingId;
      }

      return new CallingCameraBinding((FrameLayout) rootView, cvCamera, placeholder,
          disabledOverlay, mutedIcon);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
