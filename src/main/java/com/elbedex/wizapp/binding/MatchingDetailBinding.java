/*
 * Gives typed access to the views of the activity_matching_detail layout: a ConstraintLayout, two
 * ImageViews, a ProgressBar, a RelativeLayout, a RecyclerView and two TextViews. Either inflate
 * overload ends in bind, which checks eight ids in a fixed order and throws on the first missing
 * one before any instance exists. There is no clRoot field, and the root's type is checked only by
 * the cast at construction.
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
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.elbedex.SwiftSpar.R;

public final class MatchingDetailBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout root;

  @NonNull
  public final ConstraintLayout clTop;

  @NonNull
  public final ImageView ibFilter;

  @NonNull
  public final ImageView ivBack;

  @NonNull
  public final ProgressBar progressBarMain;

  @NonNull
  public final RelativeLayout rlLoadingMain;

  @NonNull
  public final RecyclerView rvContent;

  @NonNull
  public final TextView tvFilterCount;

  @NonNull
  public final TextView tvScreenTitle;

  private MatchingDetailBinding(@NonNull ConstraintLayout root, @NonNull ConstraintLayout clTop,
      @NonNull ImageView ibFilter, @NonNull ImageView ivBack,
      @NonNull ProgressBar progressBarMain, @NonNull RelativeLayout rlLoadingMain,
      @NonNull RecyclerView rvContent, @NonNull TextView tvFilterCount,
      @NonNull TextView tvScreenTitle) {
    this.root = root;
    this.clTop = clTop;
    this.ibFilter = ibFilter;
    this.ivBack = ivBack;
    this.progressBarMain = progressBarMain;
    this.rlLoadingMain = rlLoadingMain;
    this.rvContent = rvContent;
    this.tvFilterCount = tvFilterCount;
    this.tvScreenTitle = tvScreenTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return root;
  }

  /**
   * Convenience form with no parent, so the root gets no layout params from a parent and is never
   * attached.
   */
  @NonNull
  public static MatchingDetailBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MatchingDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Only false reaches the inflater and attaching is done by hand below, so attachToParent true
    // needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_matching_detail, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MatchingDetailBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    // A break leaves id at the first missing view's id. For example, with both progressBarMain and
    // rvContent absent, the message names progressBarMain.
    missingId: {
      id = R.id.clTop;
      ConstraintLayout clTop = rootView.findViewById(id);
      if (clTop == null) {
        break missingId;
      }

      id = R.id.ibFilter;
      ImageView ibFilter = rootView.findViewById(id);
      if (ibFilter == null) {
        break missingId;
      }

      id = R.id.ivBack;
      ImageView ivBack = rootView.findViewById(id);
      if (ivBack == null) {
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

      id = R.id.rvContent;
      RecyclerView rvContent = rootView.findViewById(id);
      if (rvContent == null) {
        break missingId;
      }

      id = R.id.tvFilterCount;
      TextView tvFilterCount = rootView.findViewById(id);
      if (tvFilterCount == null) {
        break missingId;
      }

      id = R.id.tvScreenTitle;
      TextView tvScreenTitle = rootView.findViewById(id);
      if (tvScreenTitle == null) {
        break missingId;
      }

      // The cast runs only after all eight lookups succeed. A root that is not a ConstraintLayout
      // therefore surfaces as ClassCastException only when every child is present.
      return new MatchingDetailBinding((ConstraintLayout) rootView, clTop, ibFilter, ivBack,
          progressBarMain, rlLoadingMain, rvContent, tvFilterCount, tvScreenTitle);
    }
    // Converts the numeric id back into its resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
