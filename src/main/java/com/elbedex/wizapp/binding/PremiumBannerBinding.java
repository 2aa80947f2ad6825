/*
 * Holds typed references to the views of the premium banner section: a button, two texts, and five
 * avatar slots inside a frame. It has no inflate method. A caller supplies a root view that is
 * already present, as MatchingViewsBinding does with its itemTopBanner view. bind casts that root
 * to ConstraintLayout, checks each required child ID in order, and calls the private constructor
 * only when all are found. The first missing ID causes a NullPointerException naming it.
 */
package com.elbedex.wizapp.binding;

import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.elbedex.SwiftSpar.R;
import com.elbedex.wizapp.activities.matching.widgets.DecoratedCircleAvatar;

public final class PremiumBannerBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button btnGoPremium;

  /**
   * Same object as the root: bind casts the supplied view itself rather than looking up an ID.
   */
  @NonNull
  public final ConstraintLayout container;

  @NonNull
  public final FrameLayout flBannerIcons;

  /**
   * One of five DecoratedCircleAvatar slots, a centre plus two on each side. bind requires each
   * one separately.
   */
  @NonNull
  public final DecoratedCircleAvatar ivTopBannerIconCenter;

  @NonNull
  public final DecoratedCircleAvatar ivTopBannerIconLeft1;

  @NonNull
  public final DecoratedCircleAvatar ivTopBannerIconLeft2;

  @NonNull
  public final DecoratedCircleAvatar ivTopBannerIconRight1;

  @NonNull
  public final DecoratedCircleAvatar ivTopBannerIconRight2;

  @NonNull
  public final TextView tvBannerContent;

  @NonNull
  public final TextView tvBannerTitle;

  /**
   * Only bind calls this, after every view has been found; it only stores the references.
   */
  private PremiumBannerBinding(@NonNull ConstraintLayout rootView, @NonNull Button btnGoPremium,
      @NonNull ConstraintLayout container, @NonNull FrameLayout flBannerIcons,
      @NonNull DecoratedCircleAvatar ivTopBannerIconCenter,
      @NonNull DecoratedCircleAvatar ivTopBannerIconLeft1,
      @NonNull DecoratedCircleAvatar ivTopBannerIconLeft2,
      @NonNull DecoratedCircleAvatar ivTopBannerIconRight1,
      @NonNull DecoratedCircleAvatar ivTopBannerIconRight2, @NonNull TextView tvBannerContent,
      @NonNull TextView tvBannerTitle) {
    this.rootView = rootView;
    this.btnGoPremium = btnGoPremium;
    this.container = container;
    this.flBannerIcons = flBannerIcons;
    this.ivTopBannerIconCenter = ivTopBannerIconCenter;
    this.ivTopBannerIconLeft1 = ivTopBannerIconLeft1;
    this.ivTopBannerIconLeft2 = ivTopBannerIconLeft2;
    this.ivTopBannerIconRight1 = ivTopBannerIconRight1;
    this.ivTopBannerIconRight2 = ivTopBannerIconRight2;
    this.tvBannerContent = tvBannerContent;
    this.tvBannerTitle = tvBannerTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * rootView must be the banner's ConstraintLayout root, not a parent containing it, because the
   * root itself is cast and its descendants are searched.
   */
  @NonNull
  public static PremiumBannerBinding bind(@NonNull View rootView) {
    // Holds the ID of the current lookup, so the throw at the end can name whichever view was
    // missing.
    int id;
    // A null lookup breaks to the code after this labelled block, bypassing the constructor call.
    missingId: {
      id = R.id.btnGoPremium;
      Button btnGoPremium = rootView.findViewById(id);
      if (btnGoPremium == null) {
        break missingId;
      }

      // Cast right after the btnGoPremium lookup, so a root of the wrong type throws
      // ClassCastException before any later ID is checked.
      ConstraintLayout container = (ConstraintLayout) rootView;

      id = R.id.flBannerIcons;
      FrameLayout flBannerIcons = rootView.findViewById(id);
      if (flBannerIcons == null) {
        break missingId;
      }

      // The avatars are checked in the order centre, left1, left2, right1, right2. If only right2
      // exists, the message names ivTopBannerIconCenter, the first absent one.
      id = R.id.ivTopBannerIconCenter;
      DecoratedCircleAvatar ivTopBannerIconCenter = rootView.findViewById(id);
      if (ivTopBannerIconCenter == null) {
        break missingId;
      }

      id = R.id.ivTopBannerIconLeft1;
      DecoratedCircleAvatar ivTopBannerIconLeft1 = rootView.findViewById(id);
      if (ivTopBannerIconLeft1 == null) {
        break missingId;
      }

      id = R.id.ivTopBannerIconLeft2;
      DecoratedCircleAvatar ivTopBannerIconLeft2 = rootView.findViewById(id);
      if (ivTopBannerIconLeft2 == null) {
        break missingId;
      }

      id = R.id.ivTopBannerIconRight1;
      DecoratedCircleAvatar ivTopBannerIconRight1 = rootView.findViewById(id);
      if (ivTopBannerIconRight1 == null) {
        break missingId;
      }

      id = R.id.ivTopBannerIconRight2;
      DecoratedCircleAvatar ivTopBannerIconRight2 = rootView.findViewById(id);
      if (ivTopBannerIconRight2 == null) {
        break missingId;
      }

      id = R.id.tvBannerContent;
      TextView tvBannerContent = rootView.findViewById(id);
      if (tvBannerContent == null) {
        break missingId;
      }

      id = R.id.tvBannerTitle;
      TextView tvBannerTitle = rootView.findViewById(id);
      if (tvBannerTitle == null) {
        break missingId;
      }

      // Reached only when all nine lookups succeeded; the repeated root cast cannot fail, because
      // container already came from the same cast.
      return new PremiumBannerBinding((ConstraintLayout) rootView, btnGoPremium, container,
          flBannerIcons, ivTopBannerIconCenter, ivTopBannerIconLeft1, ivTopBannerIconLeft2,
          ivTopBannerIconRight1, ivTopBannerIconRight2, tvBannerContent, tvBannerTitle);
    }
    // Converts the numeric ID into its resource name, for example one ending in id/tvBannerTitle,
    // so the exception identifies the missing banner view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
