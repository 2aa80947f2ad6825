/*
 * Gives typed, non-null access to the views of the activity_boost_report_filter layout. Both
 * inflate overloads create the hierarchy detached and then hand its root to bind, which callers
 * may also use directly on a hierarchy created elsewhere. bind resolves each required child by ID
 * in a fixed order and stops at the first one that is absent, throwing an exception that names
 * that ID. The resulting instance only stores the references it was given.
 */
package com.elbedex.wizapp.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;

import com.elbedex.SwiftSpar.R;
import com.elbedex.wizapp.utils.calendardaterangepicker.customviews.DateRangeCalendarView;

public final class BoostReportFilterBinding implements ViewBinding {
  /**
   * Returned by getRoot; bind passes the same cast root object here and as clRoot, so the two
   * fields always refer to one view.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button btnApply;

  @NonNull
  public final ConstraintLayout clBoostTypeWrapper;

  @NonNull
  public final ConstraintLayout clContentWrapper;

  @NonNull
  public final ConstraintLayout clDateWrapper;

  // Same view as the root layout.
  @NonNull
  public final ConstraintLayout clRoot;

  @NonNull
  public final ConstraintLayout clTopBar;

  @NonNull
  public final DateRangeCalendarView cvCalendar;

  @NonNull
  public final ImageView ivBack;

  @NonNull
  public final ImageView ivCheck;

  @NonNull
  public final LinearLayout llTopDivider;

  @NonNull
  public final ProgressBar progressBarMain;

  @NonNull
  public final RelativeLayout rlLoadingMain;

  @NonNull
  public final NestedScrollView svContent;

  @NonNull
  public final TextView tvActivity;

  @NonNull
  public final TextView tvAll;

  @NonNull
  public final TextView tvBoostType;

  @NonNull
  public final TextView tvClearAll;

  @NonNull
  public final TextView tvCommunity;

  @NonNull
  public final TextView tvDate;

  @NonNull
  public final TextView tvProfile;

  @NonNull
  public final TextView tvTitle;

  /**
   * Private so that only bind creates instances; since bind returns only after every lookup
   * succeeded, no field of a built binding is null.
   */
  private BoostReportFilterBinding(@NonNull ConstraintLayout rootView, @NonNull Button btnApply,
      @NonNull ConstraintLayout clBoostTypeWrapper, @NonNull ConstraintLayout clContentWrapper,
      @NonNull ConstraintLayout clDateWrapper, @NonNull ConstraintLayout clRoot,
      @NonNull ConstraintLayout clTopBar,
      @NonNull DateRangeCalendarView cvCalendar, @NonNull ImageView ivBack,
      @NonNull ImageView ivCheck, @NonNull LinearLayout llTopDivider,
      @NonNull ProgressBar progressBarMain, @NonNull RelativeLayout rlLoadingMain,
      @NonNull NestedScrollView svContent, @NonNull TextView tvActivity, @NonNull TextView tvAll,
      @NonNull TextView tvBoostType, @NonNull TextView tvClearAll, @NonNull TextView tvCommunity,
      @NonNull TextView tvDate, @NonNull TextView tvProfile, @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.btnApply = btnApply;
    this.clBoostTypeWrapper = clBoostTypeWrapper;
    this.clContentWrapper = clContentWrapper;
    this.clDateWrapper = clDateWrapper;
    this.clRoot = clRoot;
    this.clTopBar = clTopBar;
    this.cvCalendar = cvCalendar;
    this.ivBack = ivBack;
    this.ivCheck = ivCheck;
    this.llTopDivider = llTopDivider;
    this.progressBarMain = progressBarMain;
    this.rlLoadingMain = rlLoadingMain;
    this.svContent = svContent;
    this.tvActivity = tvActivity;
    this.tvAll = tvAll;
    this.tvBoostType = tvBoostType;
    this.tvClearAll = tvClearAll;
    this.tvCommunity = tvCommunity;
    this.tvDate = tvDate;
    this.tvProfile = tvProfile;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    // Returns the top of the bound hierarchy; inner views are reached through the public fields
    // instead.
    return rootView;
  }

  @NonNull
  public static BoostReportFilterBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent the inflater has no container to build layout params for the root element,
    // and the returned hierarchy is attached to nothing.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BoostReportFilterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates with attachToRoot false, so the inflater returns the layout's own root
    // instead of parent; parent is still passed so the root receives layout params matching that
    // container.
    View root = inflater.inflate(R.layout.activity_boost_report_filter, parent, false);
    if (attachToParent) {
      // Attaching is done by hand after inflating; with attachToParent true, parent must be
      // non-null or this call throws NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BoostReportFilterBinding bind(@NonNull View rootView) {
    // Holds the ID of the lookup currently being tried, so after a break the code below the block
    // knows which view was absent.
    int id;
    // Each failed lookup breaks out of this labelled block to the throw at the end; the return
    // inside is reached only when every lookup succeeded, so only the first absent view in this
    // order is ever reported.
    missingId: {
      id = R.id.btnApply;
      Button btnApply = (Button) rootView.findViewById(id);
      if (btnApply == null) {
        break missingId;
      }

      id = R.id.clBoostTypeWrapper;
      ConstraintLayout clBoostTypeWrapper = (ConstraintLayout) rootView.findViewById(id);
      if (clBoostTypeWrapper == null) {
        break missingId;
      }

      id = R.id.clContentWrapper;
      ConstraintLayout clContentWrapper = (ConstraintLayout) rootView.findViewById(id);
      if (clContentWrapper == null) {
        break missingId;
      }

      id = R.id.clDateWrapper;
      ConstraintLayout clDateWrapper = (ConstraintLayout) rootView.findViewById(id);
      if (clDateWrapper == null) {
        break missingId;
      }

      // The root is itself clRoot, so it is cast instead of searched for; a root that is not a
      // ConstraintLayout fails here with ClassCastException, after the four lookups above have
      // already succeeded.
      ConstraintLayout clRoot = (ConstraintLayout) rootView;

      id = R.id.clTopBar;
      ConstraintLayout clTopBar = (ConstraintLayout) rootView.findViewById(id);
      if (clTopBar == null) {
        break missingId;
      }

      id = R.id.cvCalendar;
      // The cast must match the element type in the layout; a view with this ID but another class
      // throws ClassCastException rather than the missing-view exception.
      DateRangeCalendarView cvCalendar = (DateRangeCalendarView) rootView.findViewById(id);
      if (cvCalendar == null) {
        break missingId;
      }

      id = R.id.ivBack;
      ImageView ivBack = (ImageView) rootView.findViewById(id);
      if (ivBack == null) {
        break missingId;
      }

      id = R.id.ivCheck;
      ImageView ivCheck = (ImageView) rootView.findViewById(id);
      if (ivCheck == null) {
        break missingId;
      }

      id = R.id.llTopDivider;
      LinearLayout llTopDivider = (LinearLayout) rootView.findViewById(id);
      if (llTopDivider == null) {
        break missingId;
      }

      id = R.id.progressBarMain;
      ProgressBar progressBarMain = (ProgressBar) rootView.findViewById(id);
      if (progressBarMain == null) {
        break missingId;
      }

      id = R.id.rlLoadingMain;
      RelativeLayout rlLoadingMain = (RelativeLayout) rootView.findViewById(id);
      if (rlLoadingMain == null) {
        break missingId;
      }

      id = R.id.svContent;
      NestedScrollView svContent = (NestedScrollView) rootView.findViewById(id);
      if (svContent == null) {
        break missingId;
      }

      id = R.id.tvActivity;
      TextView tvActivity = (TextView) rootView.findViewById(id);
      if (tvActivity == null) {
        break missingId;
      }

      id = R.id.tvAll;
      TextView tvAll = (TextView) rootView.findViewById(id);
      if (tvAll == null) {
        break missingId;
      }

      id = R.id.tvBoostType;
      TextView tvBoostType = (TextView) rootView.findViewById(id);
      if (tvBoostType == null) {
        break missingId;
      }

      id = R.id.tvClearAll;
      TextView tvClearAll = (TextView) rootView.findViewById(id);
      if (tvClearAll == null) {
        break missingId;
      }

      id = R.id.tvCommunity;
      TextView tvCommunity = (TextView) rootView.findViewById(id);
      if (tvCommunity == null) {
        break missingId;
      }

      id = R.id.tvDate;
      TextView tvDate = (TextView) rootView.findViewById(id);
      if (tvDate == null) {
        break missingId;
      }

      id = R.id.tvProfile;
      TextView tvProfile = (TextView) rootView.findViewById(id);
      if (tvProfile == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      TextView tvTitle = (TextView) rootView.findViewById(id);
      if (tvTitle == null) {
        break missingId;
      }

      // clRoot is passed twice, once as rootView and once for the clRoot field, in the
      // constructor's parameter order; swapping two arguments of the same type would still compile
      // but bind the wrong views.
      return new BoostReportFilterBinding(clRoot, btnApply, clBoostTypeWrapper,
          clContentWrapper, clDateWrapper, clRoot, clTopBar, cvCalendar, ivBack,
          ivCheck, llTopDivider, progressBarMain, rlLoadingMain, svContent, tvActivity, tvAll,
          tvBoostType, tvClearAll, tvCommunity, tvDate, tvProfile, tvTitle);
    }
    // For example, if tvDate is absent, id still holds R.id.tvDate here and getResourceName turns
    // it into the full package:type/name string used in the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
