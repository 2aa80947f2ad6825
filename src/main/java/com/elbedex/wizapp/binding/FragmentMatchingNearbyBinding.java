/*
 * Collects the views of the fragment_matching_nearby layout into one object, including a nested
 * PremiumBannerBinding for an included banner. inflate builds the view tree and hands its root to
 * bind. bind looks up each required child by id, binds the banner's subtree through
 * PremiumBannerBinding.bind, and passes everything to the private constructor. The first missing
 * view stops bind, which then throws a NullPointerException naming that id, so a binding that
 * exists has every field set.
 */
package com.elbedex.wizapp.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SearchView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.elbedex.SwiftSpar.R;
import com.github.mmin18.widget.RealtimeBlurView;

public final class FragmentMatchingNearbyBinding implements ViewBinding {
  /**
   * This is the view passed to bind, cast to ConstraintLayout; no other field repeats it in this
   * class.
   */
  @NonNull
  private final ConstraintLayout root;

  @NonNull
  public final RealtimeBlurView blurView;

  @NonNull
  public final ConstraintLayout clFreeUserOverlay;

  @NonNull
  public final ConstraintLayout clMain;

  @NonNull
  public final ConstraintLayout clRecommendedProfile;

  @NonNull
  public final ImageView ibDistanceFilter;

  /**
   * This field is not a view but a binding over the subtree found under the id itemTopBanner, so
   * its name differs from that id. The banner's views are reached through this object rather than
   * through fields of this class.
   */
  @NonNull
  public final PremiumBannerBinding topBanner;

  @NonNull
  public final LinearLayout llRecommendedSeparator;

  @NonNull
  public final RelativeLayout rlSearch;

  @NonNull
  public final RecyclerView rvPeopleNearby;

  @NonNull
  public final RecyclerView rvRecommendedProfile;

  @NonNull
  public final SearchView searchView;

  /**
   * Found under the id shimmer_view_container; the field name is that id in camel case, so
   * searching the layout for the field name will not find it.
   */
  @NonNull
  public final RelativeLayout shimmerViewContainer;

  @NonNull
  public final NestedScrollView svMain;

  @NonNull
  public final TextView tvFilterCount;

  @NonNull
  public final TextView tvPeopleNearby;

  @NonNull
  public final TextView tvPeopleNearbyCount;

  @NonNull
  public final TextView tvRecommended;

  @NonNull
  public final TextView tvRecommendedCount;

  @NonNull
  public final TextView tvRecommendedSeeMore;

  /**
   * Arguments are stored as given. Only bind calls this, and only after every view and the nested
   * banner binding exist.
   */
  private FragmentMatchingNearbyBinding(@NonNull ConstraintLayout root,
      @NonNull RealtimeBlurView blurView, @NonNull ConstraintLayout clFreeUserOverlay,
      @NonNull ConstraintLayout clMain, @NonNull ConstraintLayout clRecommendedProfile,
      @NonNull ImageView ibDistanceFilter, @NonNull PremiumBannerBinding topBanner,
      @NonNull LinearLayout llRecommendedSeparator, @NonNull RelativeLayout rlSearch,
      @NonNull RecyclerView rvPeopleNearby, @NonNull RecyclerView rvRecommendedProfile,
      @NonNull SearchView searchView, @NonNull RelativeLayout shimmerViewContainer,
      @NonNull NestedScrollView svMain, @NonNull TextView tvFilterCount,
      @NonNull TextView tvPeopleNearby, @NonNull TextView tvPeopleNearbyCount,
      @NonNull TextView tvRecommended, @NonNull TextView tvRecommendedCount,
      @NonNull TextView tvRecommendedSeeMore) {
    this.root = root;
    this.blurView = blurView;
    this.clFreeUserOverlay = clFreeUserOverlay;
    this.clMain = clMain;
    this.clRecommendedProfile = clRecommendedProfile;
    this.ibDistanceFilter = ibDistanceFilter;
    this.topBanner = topBanner;
    this.llRecommendedSeparator = llRecommendedSeparator;
    this.rlSearch = rlSearch;
    this.rvPeopleNearby = rvPeopleNearby;
    this.rvRecommendedProfile = rvRecommendedProfile;
    this.searchView = searchView;
    this.shimmerViewContainer = shimmerViewContainer;
    this.svMain = svMain;
    this.tvFilterCount = tvFilterCount;
    this.tvPeopleNearby = tvPeopleNearby;
    this.tvPeopleNearbyCount = tvPeopleNearbyCount;
    this.tvRecommended = tvRecommended;
    this.tvRecommendedCount = tvRecommendedCount;
    this.tvRecommendedSeeMore = tvRecommendedSeeMore;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return root;
  }

  /**
   * Inflates with no parent and does not attach, so the layout_ attributes on the layout's root
   * element have no parent to build LayoutParams from.
   */
  @NonNull
  public static FragmentMatchingNearbyBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentMatchingNearbyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the returned view is the layout's root, which bind expects;
    // attaching, when requested, happens below and needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_matching_nearby, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentMatchingNearbyBinding bind(@NonNull View rootView) {
    int id;
    // Each step records its id before searching, so a break leaves the id of the first missing
    // view for the message after the block; later lookups do not run.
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

      id = R.id.clMain;
      ConstraintLayout clMain = rootView.findViewById(id);
      if (clMain == null) {
        break missingId;
      }

      id = R.id.clRecommendedProfile;
      ConstraintLayout clRecommendedProfile = rootView.findViewById(id);
      if (clRecommendedProfile == null) {
        break missingId;
      }

      id = R.id.ibDistanceFilter;
      ImageView ibDistanceFilter = rootView.findViewById(id);
      if (ibDistanceFilter == null) {
        break missingId;
      }

      // The banner's root is first found as a plain View, so a missing banner is reported by the
      // itemTopBanner id before any work on its subtree starts.
      id = R.id.itemTopBanner;
      View itemTopBanner = rootView.findViewById(id);
      if (itemTopBanner == null) {
        break missingId;
      }
      // This runs only once the banner root exists. If PremiumBannerBinding.bind throws, the
      // exception leaves this method and the lookups after it are skipped.
      PremiumBannerBinding topBanner = PremiumBannerBinding.bind(itemTopBanner);

      id = R.id.llRecommendedSeparator;
      LinearLayout llRecommendedSeparator = rootView.findViewById(id);
      if (llRecommendedSeparator == null) {
        break missingId;
      }

      id = R.id.rlSearch;
      RelativeLayout rlSearch = rootView.findViewById(id);
      if (rlSearch == null) {
        break missingId;
      }

      id = R.id.rvPeopleNearby;
      RecyclerView rvPeopleNearby = rootView.findViewById(id);
      if (rvPeopleNearby == null) {
        break missingId;
      }

      id = R.id.rvRecommendedProfile;
      RecyclerView rvRecommendedProfile = rootView.findViewById(id);
      if (rvRecommendedProfile == null) {
        break missingId;
      }

      id = R.id.searchView;
      SearchView searchView = rootView.findViewById(id);
      if (searchView == null) {
        break missingId;
      }

      id = R.id.shimmer_view_container;
      RelativeLayout shimmerViewContainer = rootView.findViewById(id);
      if (shimmerViewContainer == null) {
        break missingId;
      }

      id = R.id.svMain;
      NestedScrollView svMain = rootView.findViewById(id);
      if (svMain == null) {
        break missingId;
      }

      id = R.id.tvFilterCount;
      TextView tvFilterCount = rootView.findViewById(id);
      if (tvFilterCount == null) {
        break missingId;
      }

      id = R.id.tvPeopleNearby;
      TextView tvPeopleNearby = rootView.findViewById(id);
      if (tvPeopleNearby == null) {
        break missingId;
      }

      id = R.id.tvPeopleNearbyCount;
      TextView tvPeopleNearbyCount = rootView.findViewById(id);
      if (tvPeopleNearbyCount == null) {
        break missingId;
      }

      id = R.id.tvRecommended;
      TextView tvRecommended = rootView.findViewById(id);
      if (tvRecommended == null) {
        break missingId;
      }

      id = R.id.tvRecommendedCount;
      TextView tvRecommendedCount = rootView.findViewById(id);
      if (tvRecommendedCount == null) {
        break missingId;
      }

      id = R.id.tvRecommendedSeeMore;
      TextView tvRecommendedSeeMore = rootView.findViewById(id);
      if (tvRecommendedSeeMore == null) {
        break missingId;
      }

      // rootView is cast only here, after all the lookups, so a root that is not a
      // ConstraintLayout throws ClassCastException only when every child was found.
      return new FragmentMatchingNearbyBinding((ConstraintLayout) rootView, blurView,
          clFreeUserOverlay, clMain, clRecommendedProfile, ibDistanceFilter, topBanner,
          llRecommendedSeparator, rlSearch, rvPeopleNearby, rvRecommendedProfile, searchView,
          shimmerViewContainer, svMain, tvFilterCount, tvPeopleNearby, tvPeopleNearbyCount,
          tvRecommended, tvRecommendedCount, tvRecommendedSeeMore);
    }
    // Converts the recorded id to its resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
