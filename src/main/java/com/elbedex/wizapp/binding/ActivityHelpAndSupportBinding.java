/*
 * Holds typed references to activity_help_and_support: a LinearLayout root with a back image and
 * two buttons. inflate builds the layout with no parent and hands it to bind, which finds each
 * view by id and, if any is absent, throws naming the first missing id.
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
 * Binding for activity_help_and_support: the back button and the website and support entries.
 */
public final class ActivityHelpAndSupportBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView backButton;

  @NonNull
  public final Button websiteButton;

  @NonNull
  public final Button supportButton;

  private ActivityHelpAndSupportBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView backButton, @NonNull Button websiteButton, @NonNull Button supportButton) {
    this.rootView = rootView;
    this.backButton = backButton;
    this.websiteButton = websiteButton;
    this.supportButton = supportButton;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * With no parent, the root's layout_ attributes produce no layout params here; whatever adds the
   * root supplies them.
   */
  @NonNull
  public static ActivityHelpAndSupportBinding inflate(@NonNull LayoutInflater inflater) {
    View root = inflater.inflate(R.layout.activity_help_and_support, null, false);
    return bind(root);
  }

  @NonNull
  public static ActivityHelpAndSupportBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      // Lookups run back, website, support, and that order decides which id the message names when
      // several are missing.
      id = R.id.ivBack;
      ImageView backButton = rootView.findViewById(id);
      if (backButton == null) {
        break missingId;
      }

      id = R.id.btnWebsite;
      Button websiteButton = rootView.findViewById(id);
      if (websiteButton == null) {
        break missingId;
      }

      id = R.id.btnSupport;
      Button supportButton = rootView.findViewById(id);
      if (supportButton == null) {
        break missingId;
      }

      // The LinearLayout cast comes after all lookups, so a root of another type throws
      // ClassCastException only once all three views were found.
      return new ActivityHelpAndSupportBinding((LinearLayout) rootView, backButton, websiteButton,
          supportButton);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
