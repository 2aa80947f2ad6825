/*
 * Binds the boost confirmation view: the close icon, the title text and a progress bar, each
 * required. inflate creates the layout with no parent and passes its root to bind. bind checks the
 * three ids in order and either builds the binding or throws with the first missing id's resource
 * name.
 */
package com.elbedex.wizapp.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.elbedex.SwiftSpar.R;

/**
 * Binding for boost_successful: the title, the close button and the progress bar that runs down
 * from 0 to -360 while the boost starts.
 */
public final class BoostSuccessfulBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView closeButton;

  @NonNull
  public final TextView titleText;

  @NonNull
  public final ProgressBar progressBar;

  private BoostSuccessfulBinding(@NonNull LinearLayout rootView, @NonNull ImageView closeButton,
      @NonNull TextView titleText, @NonNull ProgressBar progressBar) {
    this.rootView = rootView;
    this.closeButton = closeButton;
    this.titleText = titleText;
    this.progressBar = progressBar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BoostSuccessfulBinding inflate(@NonNull LayoutInflater inflater) {
    // The root comes back unattached; showing it is up to the caller.
    View root = inflater.inflate(R.layout.boost_successful, null, false);
    return bind(root);
  }

  @NonNull
  public static BoostSuccessfulBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.ivClose;
      ImageView closeButton = rootView.findViewById(id);
      if (closeButton == null) {
        break missingId;
      }

      // The ids ivClose and tvTitle also appear in other layouts. findViewById searches only this
      // root and its descendants, so these lookups never pick up another layout's views.
      id = R.id.tvTitle;
      TextView titleText = rootView.findViewById(id);
      if (titleText == null) {
        break missingId;
      }

      id = R.id.progressBar;
      ProgressBar progressBar = rootView.findViewById(id);
      if (progressBar == null) {
        break missingId;
      }

      // The root must be a LinearLayout. The progress bar is only held here; nothing in this class
      // sets its value.
      return new BoostSuccessfulBinding((LinearLayout) rootView, closeButton, titleText,
          progressBar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
