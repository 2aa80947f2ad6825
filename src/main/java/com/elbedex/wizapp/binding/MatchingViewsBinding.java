/*
 * Holds typed references to the views of the viewed-profiles fragment layout, including a nested
 * PremiumBannerBinding for its included banner. inflate inflates R.layout.fragment_matching_views
 * and passes the root to bind. bind checks each required ID in order and delegates the banner
 * subtree to PremiumBannerBinding.bind. It returns an instance only when every view resolves;
 * otherwise it throws a NullPointerException naming the first missing ID.
 */
package com.elbedex.wizapp.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.elbedex.SwiftSpar.R;
import com.github.mmin18.widget.RealtimeBlurView;

public final class MatchingViewsBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final RealtimeBlurView blurView;

  @NonNull
  public final ConstraintLayout clFreeUserOverlay;

  /**
   * A PremiumBannerBinding wrapping the included banner layout, not a plain view, so its child
   * views are reached through this object.
   */
  @NonNull
  public final PremiumBannerBinding itemTopBanner;

  @NonNull
  public final RecyclerView rvViewedProfile;

  @NonNull
  public final TextView tvViewedProfileCount;

  @NonNull
  public final TextView tvViewedProfileTitle;

  private MatchingViewsBinding(@NonNull ConstraintLayout rootView,
      @NonNull RealtimeBlurView blurView, @NonNull ConstraintLayout clFreeUserOverlay,
      @NonNull PremiumBannerBinding itemTopBanner, @NonNull RecyclerView rvViewedProfile,
      @NonNull TextView tvViewedProfileCount, @NonNull TextView tvViewedProfileTitle) {
    this.rootView = rootView;
    this.blurView = blurView;
    this.clFreeUserOverlay = clFreeUserOverlay;
    this.itemTopBanner = itemTopBanner;
    this.rvViewedProfile = rvViewedProfile;
    this.tvViewedProfileCount = tvViewedProfileCount;
    this.tvViewedProfileTitle = tvViewedProfileTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MatchingViewsBinding inflate(@NonNull LayoutInflater inflater) {
    // Overload without a parent: the root is neither attached nor given parent-built layout
    // params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MatchingViewsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching, so layout params can come from parent while attaching stays
    // under attachToParent, which requires a non-null parent when true.
    View root = inflater.inflate(R.layout.fragment_matching_views, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MatchingViewsBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.blurView;
      RealtimeBlurView blurView = rootView.findViewById(id);
      if (blurView == null) {
        break missingId;
      }

      id = R.id.clFreeUserOverlay;
      ConstraintLayout clFreeUserOverlay = rootView.findViewById(id);
      if (clFreeUserOverlay == null) {
        break missingId;
      }

      id = R.id.itemTopBanner;
      View itemTopBanner = rootView.findViewById(id);
      // Finds the banner's include root; its children are resolved by PremiumBannerBinding.bind on
      // the next line.
      if (itemTopBanner == null) {
        break missingId;
      }
      // PremiumBannerBinding.bind casts the banner root to ConstraintLayout and checks the
      // banner's own IDs. A failure there throws from inside this call, naming the banner's
      // missing ID rather than one from this layout.
      PremiumBannerBinding binding_itemTopBanner = PremiumBannerBinding.bind(itemTopBanner);

      id = R.id.rvViewedProfile;
      RecyclerView rvViewedProfile = rootView.findViewById(id);
      if (rvViewedProfile == null) {
        break missingId;
      }

      id = R.id.tvViewedProfileCount;
      TextView tvViewedProfileCount = rootView.findViewById(id);
      if (tvViewedProfileCount == null) {
        break missingId;
      }

      id = R.id.tvViewedProfileTitle;
      TextView tvViewedProfileTitle = rootView.findViewById(id);
      if (tvViewedProfileTitle == null) {
        break missingId;
      }

      // This class has no earlier cast of the root, so a non-ConstraintLayout root throws
      // ClassCastException only here, after every lookup has succeeded.
      return new MatchingViewsBinding((ConstraintLayout) rootView, blurView, clFreeUserOverlay,
          binding_itemTopBanner, rvViewedProfile, tvViewedProfileCount, tvViewedProfileTitle);
    }
    // id still holds the failing lookup, so the message names that exact view, such as one ending
    // in id/rvViewedProfile.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
