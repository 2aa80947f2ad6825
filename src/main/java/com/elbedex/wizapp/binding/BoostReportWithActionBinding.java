/*
 * Holds typed references to the views of the activity_boost_report_with_action layout. There are
 * three parallel sets, named Added, Click and View. Each set has a wrapper and a text wrapper, an
 * image, a horizontal and a vertical separator, a label, a CountAnimationTextView count and a
 * description. Alongside them are two buttons, a title, a scroll container, a RelativeLayout and a
 * ProgressBar. Either inflate overload creates the tree and passes it to bind. bind resolves every
 * child by id in a fixed order, then either builds the binding or throws, naming the first view it
 * could not find.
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

import com.daasuu.cat.CountAnimationTextView;
import com.elbedex.SwiftSpar.R;

public final class BoostReportWithActionBinding implements ViewBinding {
  /**
   * This is the same view as clRoot, because bind passes clRoot for both the root and clRoot
   * constructor arguments.
   */
  @NonNull
  private final ConstraintLayout root;

  @NonNull
  public final Button btnBoostAgain;

  @NonNull
  public final Button btnCancel;

  @NonNull
  public final ConstraintLayout clAdded;

  @NonNull
  public final ConstraintLayout clAddedTextWrapper;

  @NonNull
  public final ConstraintLayout clClick;

  @NonNull
  public final ConstraintLayout clClickTextWrapper;

  @NonNull
  public final ConstraintLayout clContentWrapper;

  @NonNull
  public final ConstraintLayout clRoot;

  @NonNull
  public final ConstraintLayout clView;

  @NonNull
  public final ConstraintLayout clViewTextWrapper;

  @NonNull
  public final ImageView ivAdded;

  @NonNull
  public final ImageView ivClick;

  @NonNull
  public final ImageView ivView;

  @NonNull
  public final LinearLayout llAddedHSeparator;

  @NonNull
  public final LinearLayout llAddedVSeparator;

  @NonNull
  public final LinearLayout llClickHSeparator;

  @NonNull
  public final LinearLayout llClickVSeparator;

  @NonNull
  public final LinearLayout llViewHSeparator;

  @NonNull
  public final LinearLayout llViewVSeparator;

  @NonNull
  public final ProgressBar progressBarMain;

  @NonNull
  public final RelativeLayout rlLoadingMain;

  @NonNull
  public final NestedScrollView svContent;

  @NonNull
  public final TextView tvAdded;

  /**
   * The field is typed as CountAnimationTextView, so the view with this id must be of that class,
   * or the generic findViewById assignment in bind fails with ClassCastException; the same holds
   * for tvClickCount and tvViewCount.
   */
  @NonNull
  public final CountAnimationTextView tvAddedCount;

  @NonNull
  public final TextView tvAddedDescription;

  @NonNull
  public final TextView tvClick;

  @NonNull
  public final CountAnimationTextView tvClickCount;

  @NonNull
  public final TextView tvClickDescription;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final TextView tvView;

  @NonNull
  public final CountAnimationTextView tvViewCount;

  @NonNull
  public final TextView tvViewDescription;

  /**
   * Only bind calls this, after every argument has been found. It just stores the references and
   * performs no checks of its own.
   */
  private BoostReportWithActionBinding(@NonNull ConstraintLayout root,
      @NonNull Button btnBoostAgain, @NonNull Button btnCancel, @NonNull ConstraintLayout clAdded,
      @NonNull ConstraintLayout clAddedTextWrapper, @NonNull ConstraintLayout clClick,
      @NonNull ConstraintLayout clClickTextWrapper, @NonNull ConstraintLayout clContentWrapper,
      @NonNull ConstraintLayout clRoot, @NonNull ConstraintLayout clView,
      @NonNull ConstraintLayout clViewTextWrapper, @NonNull ImageView ivAdded,
      @NonNull ImageView ivClick, @NonNull ImageView ivView, @NonNull LinearLayout llAddedHSeparator,
      @NonNull LinearLayout llAddedVSeparator, @NonNull LinearLayout llClickHSeparator,
      @NonNull LinearLayout llClickVSeparator, @NonNull LinearLayout llViewHSeparator,
      @NonNull LinearLayout llViewVSeparator, @NonNull ProgressBar progressBarMain,
      @NonNull RelativeLayout rlLoadingMain, @NonNull NestedScrollView svContent,
      @NonNull TextView tvAdded, @NonNull CountAnimationTextView tvAddedCount,
      @NonNull TextView tvAddedDescription, @NonNull TextView tvClick,
      @NonNull CountAnimationTextView tvClickCount, @NonNull TextView tvClickDescription,
      @NonNull TextView tvTitle, @NonNull TextView tvView,
      @NonNull CountAnimationTextView tvViewCount, @NonNull TextView tvViewDescription) {
    this.root = root;
    this.btnBoostAgain = btnBoostAgain;
    this.btnCancel = btnCancel;
    this.clAdded = clAdded;
    this.clAddedTextWrapper = clAddedTextWrapper;
    this.clClick = clClick;
    this.clClickTextWrapper = clClickTextWrapper;
    this.clContentWrapper = clContentWrapper;
    this.clRoot = clRoot;
    this.clView = clView;
    this.clViewTextWrapper = clViewTextWrapper;
    this.ivAdded = ivAdded;
    this.ivClick = ivClick;
    this.ivView = ivView;
    this.llAddedHSeparator = llAddedHSeparator;
    this.llAddedVSeparator = llAddedVSeparator;
    this.llClickHSeparator = llClickHSeparator;
    this.llClickVSeparator = llClickVSeparator;
    this.llViewHSeparator = llViewHSeparator;
    this.llViewVSeparator = llViewVSeparator;
    this.progressBarMain = progressBarMain;
    this.rlLoadingMain = rlLoadingMain;
    this.svContent = svContent;
    this.tvAdded = tvAdded;
    this.tvAddedCount = tvAddedCount;
    this.tvAddedDescription = tvAddedDescription;
    this.tvClick = tvClick;
    this.tvClickCount = tvClickCount;
    this.tvClickDescription = tvClickDescription;
    this.tvTitle = tvTitle;
    this.tvView = tvView;
    this.tvViewCount = tvViewCount;
    this.tvViewDescription = tvViewDescription;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return root;
  }

  /**
   * Inflates with no parent, so the layout_ attributes on the layout's root element have no parent
   * to build LayoutParams from, and the returned view is not attached anywhere.
   */
  @NonNull
  public static BoostReportWithActionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BoostReportWithActionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so that the layout's root, not parent, comes back for bind;
    // attaching is done by hand below when requested.
    View root = inflater.inflate(R.layout.activity_boost_report_with_action, parent, false);
    // Calling this with attachToParent true and a null parent ends in a NullPointerException from
    // addView, so callers must pair true with a real parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BoostReportWithActionBinding bind(@NonNull View rootView) {
    int id;
    // The lookups run in alphabetical order of their ids, and each stores its id first, so when
    // several views are missing only the alphabetically first one is reported. A break jumps past
    // the return to the error code below the block.
    missingId: {
      id = R.id.btnBoostAgain;
      Button btnBoostAgain = rootView.findViewById(id);
      if (btnBoostAgain == null) {
        break missingId;
      }

      id = R.id.btnCancel;
      Button btnCancel = rootView.findViewById(id);
      if (btnCancel == null) {
        break missingId;
      }

      id = R.id.clAdded;
      ConstraintLayout clAdded = rootView.findViewById(id);
      if (clAdded == null) {
        break missingId;
      }

      id = R.id.clAddedTextWrapper;
      ConstraintLayout clAddedTextWrapper = rootView.findViewById(id);
      if (clAddedTextWrapper == null) {
        break missingId;
      }

      id = R.id.clClick;
      ConstraintLayout clClick = rootView.findViewById(id);
      if (clClick == null) {
        break missingId;
      }

      id = R.id.clClickTextWrapper;
      ConstraintLayout clClickTextWrapper = rootView.findViewById(id);
      if (clClickTextWrapper == null) {
        break missingId;
      }

      id = R.id.clContentWrapper;
      ConstraintLayout clContentWrapper = rootView.findViewById(id);
      if (clContentWrapper == null) {
        break missingId;
      }

      // The root needs no lookup. Because this cast comes after seven successful lookups, a
      // missing btnBoostAgain is reported before a wrong root type would be.
      ConstraintLayout clRoot = (ConstraintLayout) rootView;

      id = R.id.clView;
      ConstraintLayout clView = rootView.findViewById(id);
      if (clView == null) {
        break missingId;
      }

      id = R.id.clViewTextWrapper;
      ConstraintLayout clViewTextWrapper = rootView.findViewById(id);
      if (clViewTextWrapper == null) {
        break missingId;
      }

      id = R.id.ivAdded;
      ImageView ivAdded = rootView.findViewById(id);
      if (ivAdded == null) {
        break missingId;
      }

      id = R.id.ivClick;
      ImageView ivClick = rootView.findViewById(id);
      if (ivClick == null) {
        break missingId;
      }

      id = R.id.ivView;
      ImageView ivView = rootView.findViewById(id);
      if (ivView == null) {
        break missingId;
      }

      id = R.id.llAddedHSeparator;
      LinearLayout llAddedHSeparator = rootView.findViewById(id);
      if (llAddedHSeparator == null) {
        break missingId;
      }

      id = R.id.llAddedVSeparator;
      LinearLayout llAddedVSeparator = rootView.findViewById(id);
      if (llAddedVSeparator == null) {
        break missingId;
      }

      id = R.id.llClickHSeparator;
      LinearLayout llClickHSeparator = rootView.findViewById(id);
      if (llClickHSeparator == null) {
        break missingId;
      }

      id = R.id.llClickVSeparator;
      LinearLayout llClickVSeparator = rootView.findViewById(id);
      if (llClickVSeparator == null) {
        break missingId;
      }

      id = R.id.llViewHSeparator;
      LinearLayout llViewHSeparator = rootView.findViewById(id);
      if (llViewHSeparator == null) {
        break missingId;
      }

      id = R.id.llViewVSeparator;
      LinearLayout llViewVSeparator = rootView.findViewById(id);
      if (llViewVSeparator == null) {
        break missingId;
      }

      id = R.id.progressBarMain;
      ProgressBar progressBarMain = rootView.findViewById(id);
      if (progressBarMain == null) {
        break missingId;
      }

      id = R.id.rlLoadingMain;
      RelativeLayout rlLoadingMain = rootView.findViewById(id);
      if (rlLoadingMain == null) {
        break missingId;
      }

      id = R.id.svContent;
      NestedScrollView svContent = rootView.findViewById(id);
      if (svContent == null) {
        break missingId;
      }

      id = R.id.tvAdded;
      TextView tvAdded = rootView.findViewById(id);
      if (tvAdded == null) {
        break missingId;
      }

      id = R.id.tvAddedCount;
      CountAnimationTextView tvAddedCount = rootView.findViewById(id);
      if (tvAddedCount == null) {
        break missingId;
      }

      id = R.id.tvAddedDescription;
      TextView tvAddedDescription = rootView.findViewById(id);
      if (tvAddedDescription == null) {
        break missingId;
      }

      id = R.id.tvClick;
      TextView tvClick = rootView.findViewById(id);
      if (tvClick == null) {
        break missingId;
      }

      id = R.id.tvClickCount;
      CountAnimationTextView tvClickCount = rootView.findViewById(id);
      if (tvClickCount == null) {
        break missingId;
      }

      id = R.id.tvClickDescription;
      TextView tvClickDescription = rootView.findViewById(id);
      if (tvClickDescription == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      TextView tvTitle = rootView.findViewById(id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.tvView;
      TextView tvView = rootView.findViewById(id);
      if (tvView == null) {
        break missingId;
      }

      id = R.id.tvViewCount;
      CountAnimationTextView tvViewCount = rootView.findViewById(id);
      if (tvViewCount == null) {
        break missingId;
      }

      id = R.id.tvViewDescription;
      TextView tvViewDescription = rootView.findViewById(id);
      if (tvViewDescription == null) {
        break missingId;
      }

      // clRoot fills both the root and clRoot parameters, so getRoot() and clRoot return the same
      // view. The arguments are matched by position and many share a type, so swapping two
      // ConstraintLayouts or TextViews here would still compile but would wire the wrong views.
      return new BoostReportWithActionBinding(clRoot, btnBoostAgain, btnCancel,
          clAdded, clAddedTextWrapper, clClick, clClickTextWrapper, clContentWrapper, clRoot,
          clView, clViewTextWrapper, ivAdded, ivClick, ivView, llAddedHSeparator, llAddedVSeparator,
          llClickHSeparator, llClickVSeparator, llViewHSeparator, llViewVSeparator, progressBarMain,
          rlLoadingMain, svContent, tvAdded, tvAddedCount, tvAddedDescription, tvClick, tvClickCount,
          tvClickDescription, tvTitle, tvView, tvViewCount, tvViewDescription);
    }
    // Turns the failed id into its resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
