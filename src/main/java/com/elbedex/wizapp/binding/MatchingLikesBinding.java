/*
 * Gives typed, non-null access to the views of the fragment_matching_likes layout. Most fields
 * come in four parallel sets named for activities, groups, photos and profile, each with a
 * wrapper, a header item, a separator, a progress bar, a loading layout and a RecyclerView,
 * alongside single views such as the blur view, an overlay, a banner and the scroll view. The
 * inflate overloads create the hierarchy detached and pass its root to bind, which looks each
 * child up by ID, stops at the first absent one and throws naming it. Five children are included
 * layouts, stored as nested bindings rather than raw views.
 */
package com.elbedex.wizapp.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.elbedex.SwiftSpar.R;
import com.github.mmin18.widget.RealtimeBlurView;

public final class MatchingLikesBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * RealtimeBlurView comes from the mmin18 widget library; the layout element with this ID must be
   * that class or the cast in bind throws ClassCastException.
   */
  @NonNull
  public final RealtimeBlurView blurView;

  @NonNull
  public final ConstraintLayout clFreeUserOverlay;

  @NonNull
  public final ConstraintLayout clLikedActivitiesWrapper;

  @NonNull
  public final ConstraintLayout clLikedGroupWrapper;

  @NonNull
  public final ConstraintLayout clLikedPhotoWrapper;

  @NonNull
  public final ConstraintLayout clLikedProfileWrapper;

  /**
   * Not a view but a nested binding: bind finds the included layout's root by its include ID and
   * hands it to TitleCountItemBinding.bind. All four item fields share that binding class, so each
   * section's header exposes the same field names.
   */
  @NonNull
  public final TitleCountItemBinding itemLikedMyActivities;

  @NonNull
  public final TitleCountItemBinding itemLikedMyGroups;

  @NonNull
  public final TitleCountItemBinding itemLikedMyPhotos;

  @NonNull
  public final TitleCountItemBinding itemLikedMyProfile;

  /**
   * A nested binding of a different class, PremiumBannerBinding, built from the included root the
   * same way as the four header items.
   */
  @NonNull
  public final PremiumBannerBinding itemTopBanner;

  @NonNull
  public final LinearLayout llActivitiesSeparator;

  @NonNull
  public final LinearLayout llGroupSeparator;

  @NonNull
  public final LinearLayout llPhotosSeparator;

  @NonNull
  public final LinearLayout llProfileSeparator;

  @NonNull
  public final ProgressBar progressBarActivities;

  @NonNull
  public final ProgressBar progressBarGroup;

  @NonNull
  public final ProgressBar progressBarMain;

  @NonNull
  public final ProgressBar progressBarPhoto;

  @NonNull
  public final ProgressBar progressBarProfile;

  @NonNull
  public final RelativeLayout rlLoadingActivities;

  @NonNull
  public final RelativeLayout rlLoadingGroup;

  @NonNull
  public final RelativeLayout rlLoadingMain;

  @NonNull
  public final RelativeLayout rlLoadingPhoto;

  @NonNull
  public final RelativeLayout rlLoadingProfile;

  @NonNull
  public final RecyclerView rvLikedMyActivities;

  @NonNull
  public final RecyclerView rvLikedMyGroups;

  @NonNull
  public final RecyclerView rvLikedMyPhotos;

  @NonNull
  public final RecyclerView rvLikedMyProfile;

  /**
   * Typed as the platform ScrollView, unlike the NestedScrollView used in
   * BoostReportFilterBinding; the layout element must match this class for the cast in bind.
   */
  @NonNull
  public final ScrollView svMain;

  /**
   * Private, so bind is the only creator and every field of a built binding is non-null. Many
   * parameters share a type, such as the five ProgressBars and five RelativeLayouts, so the
   * argument order at the call in bind must match this list exactly; a swap compiles and silently
   * binds the wrong view.
   */
  private MatchingLikesBinding(@NonNull ConstraintLayout rootView,
      @NonNull RealtimeBlurView blurView, @NonNull ConstraintLayout clFreeUserOverlay,
      @NonNull ConstraintLayout clLikedActivitiesWrapper,
      @NonNull ConstraintLayout clLikedGroupWrapper,
      @NonNull ConstraintLayout clLikedPhotoWrapper,
      @NonNull ConstraintLayout clLikedProfileWrapper,
      @NonNull TitleCountItemBinding itemLikedMyActivities,
      @NonNull TitleCountItemBinding itemLikedMyGroups,
      @NonNull TitleCountItemBinding itemLikedMyPhotos,
      @NonNull TitleCountItemBinding itemLikedMyProfile,
      @NonNull PremiumBannerBinding itemTopBanner, @NonNull LinearLayout llActivitiesSeparator,
      @NonNull LinearLayout llGroupSeparator, @NonNull LinearLayout llPhotosSeparator,
      @NonNull LinearLayout llProfileSeparator, @NonNull ProgressBar progressBarActivities,
      @NonNull ProgressBar progressBarGroup, @NonNull ProgressBar progressBarMain,
      @NonNull ProgressBar progressBarPhoto, @NonNull ProgressBar progressBarProfile,
      @NonNull RelativeLayout rlLoadingActivities, @NonNull RelativeLayout rlLoadingGroup,
      @NonNull RelativeLayout rlLoadingMain, @NonNull RelativeLayout rlLoadingPhoto,
      @NonNull RelativeLayout rlLoadingProfile, @NonNull RecyclerView rvLikedMyActivities,
      @NonNull RecyclerView rvLikedMyGroups, @NonNull RecyclerView rvLikedMyPhotos,
      @NonNull RecyclerView rvLikedMyProfile, @NonNull ScrollView svMain) {
    this.rootView = rootView;
    this.blurView = blurView;
    this.clFreeUserOverlay = clFreeUserOverlay;
    this.clLikedActivitiesWrapper = clLikedActivitiesWrapper;
    this.clLikedGroupWrapper = clLikedGroupWrapper;
    this.clLikedPhotoWrapper = clLikedPhotoWrapper;
    this.clLikedProfileWrapper = clLikedProfileWrapper;
    this.itemLikedMyActivities = itemLikedMyActivities;
    this.itemLikedMyGroups = itemLikedMyGroups;
    this.itemLikedMyPhotos = itemLikedMyPhotos;
    this.itemLikedMyProfile = itemLikedMyProfile;
    this.itemTopBanner = itemTopBanner;
    this.llActivitiesSeparator = llActivitiesSeparator;
    this.llGroupSeparator = llGroupSeparator;
    this.llPhotosSeparator = llPhotosSeparator;
    this.llProfileSeparator = llProfileSeparator;
    this.progressBarActivities = progressBarActivities;
    this.progressBarGroup = progressBarGroup;
    this.progressBarMain = progressBarMain;
    this.progressBarPhoto = progressBarPhoto;
    this.progressBarProfile = progressBarProfile;
    this.rlLoadingActivities = rlLoadingActivities;
    this.rlLoadingGroup = rlLoadingGroup;
    this.rlLoadingMain = rlLoadingMain;
    this.rlLoadingPhoto = rlLoadingPhoto;
    this.rlLoadingProfile = rlLoadingProfile;
    this.rvLikedMyActivities = rvLikedMyActivities;
    this.rvLikedMyGroups = rvLikedMyGroups;
    this.rvLikedMyPhotos = rvLikedMyPhotos;
    this.rvLikedMyProfile = rvLikedMyProfile;
    this.svMain = svMain;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    // Returns the root ConstraintLayout that bind cast at the end of its lookups; inner views are
    // reached through the fields.
    return rootView;
  }

  @NonNull
  public static MatchingLikesBinding inflate(@NonNull LayoutInflater inflater) {
    // Detached inflation with no container, so the root element receives no layout params from a
    // parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MatchingLikesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here so the inflater returns the layout root, which bind needs,
    // rather than parent; when attaching is requested it is done on the next lines.
    View root = inflater.inflate(R.layout.fragment_matching_likes, parent, false);
    if (attachToParent) {
      // With attachToParent true, parent must be non-null despite its annotation, or this call
      // throws NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MatchingLikesBinding bind(@NonNull View rootView) {
    // Tracks the ID of the lookup in progress so the code after the block can name the view that
    // was missing.
    int id;
    // Every failed lookup breaks to the throw after this block, so lookups after the first absent
    // view never run and only that one ID is reported, even if several are missing.
    missingId: {
      id = R.id.blurView;
      RealtimeBlurView blurView = (RealtimeBlurView) rootView.findViewById(id);
      if (blurView == null) {
        break missingId;
      }

      id = R.id.clFreeUserOverlay;
      ConstraintLayout clFreeUserOverlay = (ConstraintLayout) rootView.findViewById(id);
      if (clFreeUserOverlay == null) {
        break missingId;
      }

      id = R.id.clLikedActivitiesWrapper;
      ConstraintLayout clLikedActivitiesWrapper = (ConstraintLayout) rootView.findViewById(id);
      if (clLikedActivitiesWrapper == null) {
        break missingId;
      }

      id = R.id.clLikedGroupWrapper;
      ConstraintLayout clLikedGroupWrapper = (ConstraintLayout) rootView.findViewById(id);
      if (clLikedGroupWrapper == null) {
        break missingId;
      }

      id = R.id.clLikedPhotoWrapper;
      ConstraintLayout clLikedPhotoWrapper = (ConstraintLayout) rootView.findViewById(id);
      if (clLikedPhotoWrapper == null) {
        break missingId;
      }

      id = R.id.clLikedProfileWrapper;
      ConstraintLayout clLikedProfileWrapper = (ConstraintLayout) rootView.findViewById(id);
      if (clLikedProfileWrapper == null) {
        break missingId;
      }

      id = R.id.itemLikedMyActivities;
      // The include's ID is looked up as a plain View with no cast; the nested binding class
      // receives it as is.
      View itemLikedMyActivities = rootView.findViewById(id);
      if (itemLikedMyActivities == null) {
        break missingId;
      }
      // The nested bind runs at once, before the remaining outer lookups; nothing here catches its
      // exceptions, so a failure inside it leaves this method immediately and the outer
      // missing-view message is not produced.
      TitleCountItemBinding binding_itemLikedMyActivities = TitleCountItemBinding.bind(itemLikedMyActivities);

      id = R.id.itemLikedMyGroups;
      View itemLikedMyGroups = rootView.findViewById(id);
      if (itemLikedMyGroups == null) {
        break missingId;
      }
      TitleCountItemBinding binding_itemLikedMyGroups = TitleCountItemBinding.bind(itemLikedMyGroups);

      id = R.id.itemLikedMyPhotos;
      View itemLikedMyPhotos = rootView.findViewById(id);
      if (itemLikedMyPhotos == null) {
        break missingId;
      }
      TitleCountItemBinding binding_itemLikedMyPhotos = TitleCountItemBinding.bind(itemLikedMyPhotos);

      id = R.id.itemLikedMyProfile;
      View itemLikedMyProfile = rootView.findViewById(id);
      if (itemLikedMyProfile == null) {
        break missingId;
      }
      TitleCountItemBinding binding_itemLikedMyProfile = TitleCountItemBinding.bind(itemLikedMyProfile);

      id = R.id.itemTopBanner;
      View itemTopBanner = rootView.findViewById(id);
      if (itemTopBanner == null) {
        break missingId;
      }
      // Same pattern for the banner: a missing itemTopBanner is reported by the outer throw, while
      // anything raised by PremiumBannerBinding.bind propagates unchanged.
      PremiumBannerBinding binding_itemTopBanner = PremiumBannerBinding.bind(itemTopBanner);

      id = R.id.llActivitiesSeparator;
      LinearLayout llActivitiesSeparator = (LinearLayout) rootView.findViewById(id);
      if (llActivitiesSeparator == null) {
        break missingId;
      }

      id = R.id.llGroupSeparator;
      LinearLayout llGroupSeparator = (LinearLayout) rootView.findViewById(id);
      if (llGroupSeparator == null) {
        break missingId;
      }

      id = R.id.llPhotosSeparator;
      LinearLayout llPhotosSeparator = (LinearLayout) rootView.findViewById(id);
      if (llPhotosSeparator == null) {
        break missingId;
      }

      id = R.id.llProfileSeparator;
      LinearLayout llProfileSeparator = (LinearLayout) rootView.findViewById(id);
      if (llProfileSeparator == null) {
        break missingId;
      }

      id = R.id.progressBarActivities;
      ProgressBar progressBarActivities = (ProgressBar) rootView.findViewById(id);
      if (progressBarActivities == null) {
        break missingId;
      }

      id = R.id.progressBarGroup;
      ProgressBar progressBarGroup = (ProgressBar) rootView.findViewById(id);
      if (progressBarGroup == null) {
        break missingId;
      }

      id = R.id.progressBarMain;
      ProgressBar progressBarMain = (ProgressBar) rootView.findViewById(id);
      if (progressBarMain == null) {
        break missingId;
      }

      id = R.id.progressBarPhoto;
      ProgressBar progressBarPhoto = (ProgressBar) rootView.findViewById(id);
      if (progressBarPhoto == null) {
        break missingId;
      }

      id = R.id.progressBarProfile;
      ProgressBar progressBarProfile = (ProgressBar) rootView.findViewById(id);
      if (progressBarProfile == null) {
        break missingId;
      }

      id = R.id.rlLoadingActivities;
      RelativeLayout rlLoadingActivities = (RelativeLayout) rootView.findViewById(id);
      if (rlLoadingActivities == null) {
        break missingId;
      }

      id = R.id.rlLoadingGroup;
      RelativeLayout rlLoadingGroup = (RelativeLayout) rootView.findViewById(id);
      if (rlLoadingGroup == null) {
        break missingId;
      }

      id = R.id.rlLoadingMain;
      RelativeLayout rlLoadingMain = (RelativeLayout) rootView.findViewById(id);
      if (rlLoadingMain == null) {
        break missingId;
      }

      id = R.id.rlLoadingPhoto;
      RelativeLayout rlLoadingPhoto = (RelativeLayout) rootView.findViewById(id);
      if (rlLoadingPhoto == null) {
        break missingId;
      }

      id = R.id.rlLoadingProfile;
      RelativeLayout rlLoadingProfile = (RelativeLayout) rootView.findViewById(id);
      if (rlLoadingProfile == null) {
        break missingId;
      }

      id = R.id.rvLikedMyActivities;
      RecyclerView rvLikedMyActivities = (RecyclerView) rootView.findViewById(id);
      if (rvLikedMyActivities == null) {
        break missingId;
      }

      id = R.id.rvLikedMyGroups;
      RecyclerView rvLikedMyGroups = (RecyclerView) rootView.findViewById(id);
      if (rvLikedMyGroups == null) {
        break missingId;
      }

      id = R.id.rvLikedMyPhotos;
      RecyclerView rvLikedMyPhotos = (RecyclerView) rootView.findViewById(id);
      if (rvLikedMyPhotos == null) {
        break missingId;
      }

      id = R.id.rvLikedMyProfile;
      RecyclerView rvLikedMyProfile = (RecyclerView) rootView.findViewById(id);
      if (rvLikedMyProfile == null) {
        break missingId;
      }

      id = R.id.svMain;
      ScrollView svMain = (ScrollView) rootView.findViewById(id);
      if (svMain == null) {
        break missingId;
      }

      // Unlike the other two bindings here, which cast the root before all or most of their
      // lookups, the root is cast only here, after all thirty child lookups; a root that is not a
      // ConstraintLayout throws ClassCastException at this point.
      return new MatchingLikesBinding((ConstraintLayout) rootView, blurView, clFreeUserOverlay,
          clLikedActivitiesWrapper, clLikedGroupWrapper, clLikedPhotoWrapper, clLikedProfileWrapper,
          binding_itemLikedMyActivities, binding_itemLikedMyGroups, binding_itemLikedMyPhotos,
          binding_itemLikedMyProfile, binding_itemTopBanner, llActivitiesSeparator, llGroupSeparator,
          llPhotosSeparator, llProfileSeparator, progressBarActivities, progressBarGroup,
          progressBarMain, progressBarPhoto, progressBarProfile, rlLoadingActivities, rlLoadingGroup,
          rlLoadingMain, rlLoadingPhoto, rlLoadingProfile, rvLikedMyActivities, rvLikedMyGroups,
          rvLikedMyPhotos, rvLikedMyProfile, svMain);
    }
    // For example, if rvLikedMyPhotos is absent, id still holds R.id.rvLikedMyPhotos here, so the
    // message names it and rvLikedMyProfile and svMain were never searched for.
    String missingId = rootView.getResources().getResourceName(id);
    // A NullPointerException reports the absence; a view present but of the wrong class would
    // instead have failed earlier with ClassCastException.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
