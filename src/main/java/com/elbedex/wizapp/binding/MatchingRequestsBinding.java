/*
 * Holds typed references to the views of one matching_requests tree, so callers do not repeat
 * lookups. inflate builds the tree without a parent and hands its root to bind. bind finds each
 * required view by id in a fixed order and wraps the included banner with
 * PremiumBannerBinding.bind. Only after that does it call the private constructor, so a returned
 * instance never has a null field. If a lookup fails, bind throws a NullPointerException naming
 * that id instead of returning.
 */
package com.elbedex.wizapp.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.elbedex.SwiftSpar.R;

/**
 * Binding for matching_requests, the activity requests tab: the premium banner
 * (PremiumBannerBinding, included), the request count and list, the empty view and the progress
 * spinner.
 */
public final class MatchingRequestsBinding implements ViewBinding {
  /**
   * Returned by getRoot. It is the FrameLayout that bind casts the passed view to after all
   * lookups succeed, so a root of another type fails with ClassCastException rather than with a
   * missing-view error.
   */
  @NonNull
  private final FrameLayout rootView;

  /**
   * Binding of the layout included under id itemTopBanner.
   */
  @NonNull
  public final PremiumBannerBinding itemTopBanner;

  @NonNull
  public final TextView tvRequestCount;

  @NonNull
  public final RecyclerView rvRequests;

  @NonNull
  public final LinearLayout emptyView;

  @NonNull
  public final ProgressBar progressBar;

  private MatchingRequestsBinding(@NonNull FrameLayout rootView,
      @NonNull PremiumBannerBinding itemTopBanner, @NonNull TextView tvRequestCount,
      @NonNull RecyclerView rvRequests, @NonNull LinearLayout emptyView,
      @NonNull ProgressBar progressBar) {
    this.rootView = rootView;
    this.itemTopBanner = itemTopBanner;
    this.tvRequestCount = tvRequestCount;
    this.rvRequests = rvRequests;
    this.emptyView = emptyView;
    this.progressBar = progressBar;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MatchingRequestsBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent, the root's layout_ attributes are not turned into LayoutParams; the
    // container that later adds the root supplies them.
    View root = inflater.inflate(R.layout.matching_requests, null, false);
    return bind(root);
  }

  @NonNull
  public static MatchingRequestsBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.itemTopBanner;
      View itemTopBanner = rootView.findViewById(id);
      if (itemTopBanner == null) {
        break missingId;
      }
      // The banner is bound as soon as its view is found, so anything PremiumBannerBinding.bind
      // raises comes before the later lookups run.
      PremiumBannerBinding bind_itemTopBanner = PremiumBannerBinding.bind(itemTopBanner);

      id = R.id.tvRequestCount;
      TextView tvRequestCount = rootView.findViewById(id);
      if (tvRequestCount == null) {
        break missingId;
      }

      id = R.id.rvRequests;
      RecyclerView rvRequests = rootView.findViewById(id);
      if (rvRequests == null) {
        break missingId;
      }

      id = R.id.llEmpty;
      LinearLayout emptyView = rootView.findViewById(id);
      if (emptyView == null) {
        break missingId;
      }

      id = R.id.progressBar;
      ProgressBar progressBar = rootView.findViewById(id);
      if (progressBar == null) {
        break missingId;
      }

      return new MatchingRequestsBinding((FrameLayout) rootView, bind_itemTopBanner, tvRequestCount,
          rvRequests, emptyView, progressBar);
    }
    // Reached only through a break, with id holding the lookup that failed. For example, if
    // tvRequestCount and progressBar are both absent, the name is tvRequestCount's, since it is
    // checked first.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
