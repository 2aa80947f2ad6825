/*
 * Holds typed references to every view of the activity_boost_report_detail layout, so a screen can
 * reach them without doing its own lookups. Callers either inflate the layout through one of the
 * two inflate methods, which both end in bind, or call bind on a view tree they already have. bind
 * looks up each child id in a fixed order and hands the found views to the private constructor.
 * The first id that is not found stops the lookup and becomes a NullPointerException naming that
 * id. Instances only hold these references and keep no other state.
 */
package com.elbedex.wizapp.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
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

/**
 * The class is final and its constructor private, so every instance comes from bind with all
 * fields already checked non-null.
 */
public final class BoostReportDetailBinding implements ViewBinding {
  /**
   * Root of the bound tree; it is kept private and exposed through getRoot.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout addedLayout;

  @NonNull
  public final ConstraintLayout clickLayout;

  @NonNull
  public final ConstraintLayout contentInfoLayout;

  @NonNull
  public final ConstraintLayout contentWrapper;

  /**
   * Same object as the root, not a separate child: bind fills it by casting the root instead of
   * looking up an id.
   */
  @NonNull
  public final ConstraintLayout rootContainer;

  @NonNull
  public final ConstraintLayout topBar;

  @NonNull
  public final ConstraintLayout viewLayout;

  @NonNull
  public final ImageView addedIcon;

  @NonNull
  public final ImageView backIcon;

  @NonNull
  public final ImageView clickIcon;

  @NonNull
  public final ImageView contentImage;

  @NonNull
  public final ImageView viewIcon;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final RelativeLayout loadingLayout;

  @NonNull
  public final NestedScrollView contentScroll;

  @NonNull
  public final TextView addedLabel;

  @NonNull
  public final CountAnimationTextView addedCount;

  @NonNull
  public final TextView clickLabel;

  @NonNull
  public final CountAnimationTextView clickCount;

  @NonNull
  public final TextView contentName;

  @NonNull
  public final TextView contentTitle;

  @NonNull
  public final TextView dateLabel;

  @NonNull
  public final TextView titleLabel;

  @NonNull
  public final TextView viewLabel;

  @NonNull
  public final CountAnimationTextView viewCount;

  /**
   * Only stores references. The argument order must match the call in bind one for one, because
   * many neighbouring parameters share a type and a swap would still compile.
   */
  private BoostReportDetailBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout addedLayout, @NonNull ConstraintLayout clickLayout,
      @NonNull ConstraintLayout contentInfoLayout, @NonNull ConstraintLayout contentWrapper,
      @NonNull ConstraintLayout rootContainer, @NonNull ConstraintLayout topBar,
      @NonNull ConstraintLayout viewLayout, @NonNull ImageView addedIcon,
      @NonNull ImageView backIcon, @NonNull ImageView clickIcon, @NonNull ImageView contentImage,
      @NonNull ImageView viewIcon, @NonNull ProgressBar progressBar,
      @NonNull RelativeLayout loadingLayout, @NonNull NestedScrollView contentScroll,
      @NonNull TextView addedLabel, @NonNull CountAnimationTextView addedCount,
      @NonNull TextView clickLabel, @NonNull CountAnimationTextView clickCount,
      @NonNull TextView contentName, @NonNull TextView contentTitle, @NonNull TextView dateLabel,
      @NonNull TextView titleLabel, @NonNull TextView viewLabel,
      @NonNull CountAnimationTextView viewCount) {
    this.rootView = rootView;
    this.addedLayout = addedLayout;
    this.clickLayout = clickLayout;
    this.contentInfoLayout = contentInfoLayout;
    this.contentWrapper = contentWrapper;
    this.rootContainer = rootContainer;
    this.topBar = topBar;
    this.viewLayout = viewLayout;
    this.addedIcon = addedIcon;
    this.backIcon = backIcon;
    this.clickIcon = clickIcon;
    this.contentImage = contentImage;
    this.viewIcon = viewIcon;
    this.progressBar = progressBar;
    this.loadingLayout = loadingLayout;
    this.contentScroll = contentScroll;
    this.addedLabel = addedLabel;
    this.addedCount = addedCount;
    this.clickLabel = clickLabel;
    this.clickCount = clickCount;
    this.contentName = contentName;
    this.contentTitle = contentTitle;
    this.dateLabel = dateLabel;
    this.titleLabel = titleLabel;
    this.viewLabel = viewLabel;
    this.viewCount = viewCount;
  }

  /**
   * Returns the ConstraintLayout passed to the constructor; the narrower return type saves callers
   * a cast.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent. With a null parent, LayoutInflater does not turn the root's layout_
   * attributes into LayoutParams, so a caller that adds the root somewhere sets layout params
   * itself.
   */
  @NonNull
  public static BoostReportDetailBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The parent is used only to build the root's layout params, and the root is attached here only
   * when asked. Passing true needs a non-null parent, since addView is called on it.
   */
  @NonNull
  public static BoostReportDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating detached and adding afterwards keeps the returned view the layout's own root
    // rather than the parent, which is what bind expects.
    View root = inflater.inflate(R.layout.activity_boost_report_detail, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Checks ids in a fixed order, and when several are missing only the first is reported. For
   * example, if ivBack and tvDate are both absent, the message names ivBack. The root must be a
   * ConstraintLayout, or the casts below throw ClassCastException.
   */
  @NonNull
  public static BoostReportDetailBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first view that is missing.
    int id;
    // The labeled block lets each failed lookup jump past the constructor call to the shared error
    // code, with id still holding the failing id.
    missingId: {
      id = R.id.clAdded;
      ConstraintLayout addedLayout = rootView.findViewById(id);
      if (addedLayout == null) {
        break missingId;
      }

      id = R.id.clClick;
      ConstraintLayout clickLayout = rootView.findViewById(id);
      if (clickLayout == null) {
        break missingId;
      }

      id = R.id.clContentInfo;
      ConstraintLayout contentInfoLayout = rootView.findViewById(id);
      if (contentInfoLayout == null) {
        break missingId;
      }

      id = R.id.clContentWrapper;
      ConstraintLayout contentWrapper = rootView.findViewById(id);
      if (contentWrapper == null) {
        break missingId;
      }

      // Taken from the root by cast, with no id check. It runs after the first four lookups, so a
      // root of another type fails here with ClassCastException only once clAdded through
      // clContentWrapper were found.
      ConstraintLayout rootContainer = (ConstraintLayout) rootView;

      id = R.id.clTopBar;
      ConstraintLayout topBar = rootView.findViewById(id);
      if (topBar == null) {
        break missingId;
      }

      id = R.id.clView;
      ConstraintLayout viewLayout = rootView.findViewById(id);
      if (viewLayout == null) {
        break missingId;
      }

      id = R.id.ivAdded;
      ImageView addedIcon = rootView.findViewById(id);
      if (addedIcon == null) {
        break missingId;
      }

      id = R.id.ivBack;
      ImageView backIcon = rootView.findViewById(id);
      if (backIcon == null) {
        break missingId;
      }

      id = R.id.ivClick;
      ImageView clickIcon = rootView.findViewById(id);
      if (clickIcon == null) {
        break missingId;
      }

      id = R.id.ivContent;
      ImageView contentImage = rootView.findViewById(id);
      if (contentImage == null) {
        break missingId;
      }

      id = R.id.ivView;
      ImageView viewIcon = rootView.findViewById(id);
      if (viewIcon == null) {
        break missingId;
      }

      id = R.id.progressBarMain;
      ProgressBar progressBar = rootView.findViewById(id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.rlLoadingMain;
      RelativeLayout loadingLayout = rootView.findViewById(id);
      if (loadingLayout == null) {
        break missingId;
      }

      id = R.id.svContent;
      NestedScrollView contentScroll = rootView.findViewById(id);
      if (contentScroll == null) {
        break missingId;
      }

      id = R.id.tvAdded;
      TextView addedLabel = rootView.findViewById(id);
      if (addedLabel == null) {
        break missingId;
      }

      id = R.id.tvAddedCount;
      // The assignment casts to CountAnimationTextView, so a view of a different type under
      // tvAddedCount raises ClassCastException instead of the missing-view error.
      CountAnimationTextView addedCount = rootView.findViewById(id);
      if (addedCount == null) {
        break missingId;
      }

      id = R.id.tvClick;
      TextView clickLabel = rootView.findViewById(id);
      if (clickLabel == null) {
        break missingId;
      }

      id = R.id.tvClickCount;
      CountAnimationTextView clickCount = rootView.findViewById(id);
      if (clickCount == null) {
        break missingId;
      }

      id = R.id.tvContentName;
      TextView contentName = rootView.findViewById(id);
      if (contentName == null) {
        break missingId;
      }

      id = R.id.tvContentTitle;
      TextView contentTitle = rootView.findViewById(id);
      if (contentTitle == null) {
        break missingId;
      }

      id = R.id.tvDate;
      TextView dateLabel = rootView.findViewById(id);
      if (dateLabel == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      TextView titleLabel = rootView.findViewById(id);
      if (titleLabel == null) {
        break missingId;
      }

      id = R.id.tvView;
      TextView viewLabel = rootView.findViewById(id);
      if (viewLabel == null) {
        break missingId;
      }

      id = R.id.tvViewCount;
      CountAnimationTextView viewCount = rootView.findViewById(id);
      if (viewCount == null) {
        break missingId;
      }

      // Reached only when every lookup succeeded. The root is cast again for the rootView field,
      // so rootView and rootContainer are one object.
      return new BoostReportDetailBinding((ConstraintLayout) rootView, addedLayout, clickLayout,
          contentInfoLayout, contentWrapper, rootContainer, topBar, viewLayout, addedIcon, backIcon,
          clickIcon, contentImage, viewIcon, progressBar, loadingLayout, contentScroll, addedLabel,
          addedCount, clickLabel, clickCount, contentName, contentTitle, dateLabel, titleLabel,
          viewLabel, viewCount);
    }
    // getResourceName gives the full name in package:type/entry form, so the message reads like
    // "Missing required view with ID: " followed by the package and ":id/clAdded". It uses the
    // resources of the view being bound.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
