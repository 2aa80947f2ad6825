/*
 * Binds the community selection screen. inflate creates the layout detached and passes it to bind,
 * which looks up the boost title, close button, title, list and spinner in that order. The first
 * lookup that returns null stops the search and becomes a NullPointerException naming that id. The
 * constructor runs only after every lookup succeeded, so all public fields are non-null once a
 * binding is returned.
 */
package com.elbedex.wizapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.elbedex.SwiftSpar.R;

/**
 * Binding for activity_boost_community_selection_list: the titles, the list of communities to
 * boost, the loading spinner and the close button.
 */
public final class ActivityBoostCommunitySelectionListBinding implements ViewBinding {
  /**
   * Returned by getRoot typed as FrameLayout, the type bind casts the root to.
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final TextView boostTitleText;

  @NonNull
  public final ImageView closeButton;

  @NonNull
  public final TextView titleText;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final ProgressBar loadingView;

  private ActivityBoostCommunitySelectionListBinding(@NonNull FrameLayout rootView,
      @NonNull TextView boostTitleText, @NonNull ImageView closeButton, @NonNull TextView titleText,
      @NonNull RecyclerView recyclerView, @NonNull ProgressBar loadingView) {
    this.rootView = rootView;
    this.boostTitleText = boostTitleText;
    this.closeButton = closeButton;
    this.titleText = titleText;
    this.recyclerView = recyclerView;
    this.loadingView = loadingView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityBoostCommunitySelectionListBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the root gets no layout params here and stays unattached until the
    // caller adds it.
    View root = inflater.inflate(R.layout.activity_boost_community_selection_list, null, false);
    return bind(root);
  }

  @NonNull
  public static ActivityBoostCommunitySelectionListBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.tvBoostTitle;
      TextView boostTitleText = rootView.findViewById(id);
      if (boostTitleText == null) {
        break missingId;
      }

      id = R.id.ivClose;
      ImageView closeButton = rootView.findViewById(id);
      if (closeButton == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      TextView titleText = rootView.findViewById(id);
      if (titleText == null) {
        break missingId;
      }

      id = R.id.rvList;
      RecyclerView recyclerView = rootView.findViewById(id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.pbLoading;
      ProgressBar loadingView = rootView.findViewById(id);
      if (loadingView == null) {
        break missingId;
      }

      // A root that is not a FrameLayout fails here with ClassCastException, after all five child
      // lookups succeeded.
      return new ActivityBoostCommunitySelectionListBinding((FrameLayout) rootView, boostTitleText,
          closeButton, titleText, recyclerView, loadingView);
    }
    // Because id is assigned before each lookup, it names the view that failed. For example, it
    // names rvList when the titles and close button exist but the list does not.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
