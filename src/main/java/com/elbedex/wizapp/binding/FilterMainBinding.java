/*
 * Holds typed references to the views of the filter screen layout, including a nested binding for
 * an included seek-bar section. The inflate overloads inflate R.layout.activity_filter_main,
 * optionally attach it to a parent, and pass the root to bind. bind resolves each required ID in a
 * fixed order, builds the seek-bar binding from its included view, and calls the private
 * constructor only after every step succeeds. A missing ID stops bind with a NullPointerException
 * naming that ID, so a returned instance has no null fields.
 */
package com.elbedex.wizapp.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.elbedex.SwiftSpar.R;

public final class FilterMainBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button btnApply;

  /**
   * Same object as the root: bind casts rootView itself instead of looking up an ID.
   */
  @NonNull
  public final ConstraintLayout container;

  @NonNull
  public final ConstraintLayout clOthersWrapper;

  @NonNull
  public final ConstraintLayout clPopularWrapper;

  @NonNull
  public final ConstraintLayout clPreferencesWrapper;

  @NonNull
  public final ConstraintLayout clQuickSelectionsWrapper;

  @NonNull
  public final ConstraintLayout clTopBar;

  /**
   * Nested binding for the included seek-bar layout. bind builds it from the view with ID
   * itemFilterSeekBar, so this field name differs from the ID in the layout.
   */
  @NonNull
  public final FilterSeekBarBinding filterSeekBar;

  @NonNull
  public final ImageView ivBack;

  @NonNull
  public final ImageView ivCheck;

  @NonNull
  public final ProgressBar progressBarMain;

  @NonNull
  public final RelativeLayout rlLoadingMain;

  @NonNull
  public final RecyclerView rvFilter;

  @NonNull
  public final RecyclerView rvOthers;

  @NonNull
  public final RecyclerView rvPopular;

  @NonNull
  public final RecyclerView rvQuickSelections;

  @NonNull
  public final NestedScrollView svPreferences;

  @NonNull
  public final TextView tvClearAll;

  @NonNull
  public final TextView tvOthers;

  @NonNull
  public final TextView tvOthersCount;

  @NonNull
  public final TextView tvPopular;

  @NonNull
  public final TextView tvPopularCount;

  @NonNull
  public final TextView tvQuickSelections;

  @NonNull
  public final TextView tvQuickSelectionsCount;

  @NonNull
  public final TextView tvTitle;

  /**
   * Only bind calls this, with every argument already resolved; it just stores the references.
   */
  private FilterMainBinding(@NonNull ConstraintLayout rootView, @NonNull Button btnApply,
      @NonNull ConstraintLayout container, @NonNull ConstraintLayout clOthersWrapper,
      @NonNull ConstraintLayout clPopularWrapper,
      @NonNull ConstraintLayout clPreferencesWrapper,
      @NonNull ConstraintLayout clQuickSelectionsWrapper, @NonNull ConstraintLayout clTopBar,
      @NonNull FilterSeekBarBinding filterSeekBar, @NonNull ImageView ivBack,
      @NonNull ImageView ivCheck, @NonNull ProgressBar progressBarMain,
      @NonNull RelativeLayout rlLoadingMain, @NonNull RecyclerView rvFilter,
      @NonNull RecyclerView rvOthers, @NonNull RecyclerView rvPopular,
      @NonNull RecyclerView rvQuickSelections, @NonNull NestedScrollView svPreferences,
      @NonNull TextView tvClearAll, @NonNull TextView tvOthers, @NonNull TextView tvOthersCount,
      @NonNull TextView tvPopular, @NonNull TextView tvPopularCount,
      @NonNull TextView tvQuickSelections, @NonNull TextView tvQuickSelectionsCount,
      @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.btnApply = btnApply;
    this.container = container;
    this.clOthersWrapper = clOthersWrapper;
    this.clPopularWrapper = clPopularWrapper;
    this.clPreferencesWrapper = clPreferencesWrapper;
    this.clQuickSelectionsWrapper = clQuickSelectionsWrapper;
    this.clTopBar = clTopBar;
    this.filterSeekBar = filterSeekBar;
    this.ivBack = ivBack;
    this.ivCheck = ivCheck;
    this.progressBarMain = progressBarMain;
    this.rlLoadingMain = rlLoadingMain;
    this.rvFilter = rvFilter;
    this.rvOthers = rvOthers;
    this.rvPopular = rvPopular;
    this.rvQuickSelections = rvQuickSelections;
    this.svPreferences = svPreferences;
    this.tvClearAll = tvClearAll;
    this.tvOthers = tvOthers;
    this.tvOthersCount = tvOthersCount;
    this.tvPopular = tvPopular;
    this.tvPopularCount = tvPopularCount;
    this.tvQuickSelections = tvQuickSelections;
    this.tvQuickSelectionsCount = tvQuickSelectionsCount;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Convenience overload with no parent, so the inflated root gets no parent-built layout params
   * and is never attached.
   */
  @NonNull
  public static FilterMainBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FilterMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false here even with a parent, so the parent only supplies layout params.
    // Actual attaching happens below, and only on request.
    View root = inflater.inflate(R.layout.activity_filter_main, parent, false);
    // A caller passing attachToParent true must also pass a non-null parent, because addView is
    // called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FilterMainBinding bind(@NonNull View rootView) {
    // Tracks the ID being looked up; after a break it still holds the first ID that was not found.
    int id;
    // Any null lookup breaks out of this labelled block, skipping the return and reaching the
    // throw at the end. Views are checked top to bottom, and the first absent one decides the
    // message.
    missingId: {
      id = R.id.btnApply;
      Button btnApply = rootView.findViewById(id);
      if (btnApply == null) {
        break missingId;
      }

      // This cast runs right after the first lookup. A root that is not a ConstraintLayout
      // therefore throws ClassCastException here, before any later ID is checked; only a missing
      // btnApply is reported ahead of it.
      ConstraintLayout container = (ConstraintLayout) rootView;

      id = R.id.clOthersWrapper;
      ConstraintLayout clOthersWrapper = rootView.findViewById(id);
      if (clOthersWrapper == null) {
        break missingId;
      }

      id = R.id.clPopularWrapper;
      ConstraintLayout clPopularWrapper = rootView.findViewById(id);
      if (clPopularWrapper == null) {
        break missingId;
      }

      id = R.id.clPreferencesWrapper;
      ConstraintLayout clPreferencesWrapper = rootView.findViewById(id);
      if (clPreferencesWrapper == null) {
        break missingId;
      }

      id = R.id.clQuickSelectionsWrapper;
      ConstraintLayout clQuickSelectionsWrapper = rootView.findViewById(id);
      if (clQuickSelectionsWrapper == null) {
        break missingId;
      }

      id = R.id.clTopBar;
      ConstraintLayout clTopBar = rootView.findViewById(id);
      if (clTopBar == null) {
        break missingId;
      }

      id = R.id.itemFilterSeekBar;
      // Finds the included seek-bar section by its include ID. Only that subtree is handed to the
      // nested bind below.
      View itemFilterSeekBar = rootView.findViewById(id);
      if (itemFilterSeekBar == null) {
        break missingId;
      }
      // Any exception thrown inside FilterSeekBarBinding.bind propagates straight out of this
      // method; the labelled block only handles the explicit breaks.
      FilterSeekBarBinding filterSeekBar = FilterSeekBarBinding.bind(itemFilterSeekBar);

      id = R.id.ivBack;
      ImageView ivBack = rootView.findViewById(id);
      if (ivBack == null) {
        break missingId;
      }

      id = R.id.ivCheck;
      ImageView ivCheck = rootView.findViewById(id);
      if (ivCheck == null) {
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

      id = R.id.rvFilter;
      RecyclerView rvFilter = rootView.findViewById(id);
      if (rvFilter == null) {
        break missingId;
      }

      id = R.id.rvOthers;
      RecyclerView rvOthers = rootView.findViewById(id);
      if (rvOthers == null) {
        break missingId;
      }

      id = R.id.rvPopular;
      RecyclerView rvPopular = rootView.findViewById(id);
      if (rvPopular == null) {
        break missingId;
      }

      id = R.id.rvQuickSelections;
      RecyclerView rvQuickSelections = rootView.findViewById(id);
      if (rvQuickSelections == null) {
        break missingId;
      }

      id = R.id.svPreferences;
      NestedScrollView svPreferences = rootView.findViewById(id);
      if (svPreferences == null) {
        break missingId;
      }

      id = R.id.tvClearAll;
      TextView tvClearAll = rootView.findViewById(id);
      if (tvClearAll == null) {
        break missingId;
      }

      id = R.id.tvOthers;
      TextView tvOthers = rootView.findViewById(id);
      if (tvOthers == null) {
        break missingId;
      }

      id = R.id.tvOthersCount;
      TextView tvOthersCount = rootView.findViewById(id);
      if (tvOthersCount == null) {
        break missingId;
      }

      id = R.id.tvPopular;
      TextView tvPopular = rootView.findViewById(id);
      if (tvPopular == null) {
        break missingId;
      }

      id = R.id.tvPopularCount;
      TextView tvPopularCount = rootView.findViewById(id);
      if (tvPopularCount == null) {
        break missingId;
      }

      id = R.id.tvQuickSelections;
      TextView tvQuickSelections = rootView.findViewById(id);
      if (tvQuickSelections == null) {
        break missingId;
      }

      id = R.id.tvQuickSelectionsCount;
      TextView tvQuickSelectionsCount = rootView.findViewById(id);
      if (tvQuickSelectionsCount == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      TextView tvTitle = rootView.findViewById(id);
      if (tvTitle == null) {
        break missingId;
      }

      // Reached only when all 24 lookups succeeded. The root is cast again here, which cannot
      // fail, because the same cast already succeeded for container.
      return new FilterMainBinding((ConstraintLayout) rootView, btnApply, container,
          clOthersWrapper, clPopularWrapper, clPreferencesWrapper, clQuickSelectionsWrapper,
          clTopBar, filterSeekBar, ivBack, ivCheck, progressBarMain, rlLoadingMain, rvFilter,
          rvOthers, rvPopular, rvQuickSelections, svPreferences, tvClearAll, tvOthers,
          tvOthersCount, tvPopular, tvPopularCount, tvQuickSelections, tvQuickSelectionsCount,
          tvTitle);
    }
    // Builds a readable resource name from the failing ID, for example one ending in id/tvTitle,
    // and reports it in the exception.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
