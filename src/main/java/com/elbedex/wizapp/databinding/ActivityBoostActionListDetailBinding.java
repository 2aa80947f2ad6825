/*
 * Collects typed references to the boost action list detail views: the back button, the total
 * count text, the scroll view and its content layout, the action list and two progress bars.
 * inflate builds the layout without a parent and passes its root to bind, which checks seven ids
 * in a fixed order. Either all seven are found and a binding is built with every field non-null,
 * or the first missing one is reported by resource name in a NullPointerException.
 */
package com.elbedex.wizapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.elbedex.SwiftSpar.R;

/**
 * Binding for activity_boost_action_list_detail: the total count, the grid of people reached inside
 * its scroll view, the loading spinners for the first and later pages, and the back button.
 */
public final class ActivityBoostActionListDetailBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageView backButton;

  @NonNull
  public final TextView totalCountText;

  /**
   * The scroll view, its content layout and the list are each looked up from the root, so the
   * binding does not check that one contains another.
   */
  @NonNull
  public final NestedScrollView scrollView;

  @NonNull
  public final LinearLayout contentLayout;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final ProgressBar loadingView;

  @NonNull
  public final ProgressBar emptyLoadingView;

  private ActivityBoostActionListDetailBinding(@NonNull FrameLayout rootView,
      @NonNull ImageView backButton, @NonNull TextView totalCountText,
      @NonNull NestedScrollView scrollView, @NonNull LinearLayout contentLayout,
      @NonNull RecyclerView recyclerView, @NonNull ProgressBar loadingView,
      @NonNull ProgressBar emptyLoadingView) {
    this.rootView = rootView;
    this.backButton = backButton;
    this.totalCountText = totalCountText;
    this.scrollView = scrollView;
    this.contentLayout = contentLayout;
    this.recyclerView = recyclerView;
    this.loadingView = loadingView;
    this.emptyLoadingView = emptyLoadingView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  /**
   * The root is inflated with a null parent, so its layout_ attributes are not turned into
   * LayoutParams until it is added to a container.
   */
  @NonNull
  public static ActivityBoostActionListDetailBinding inflate(@NonNull LayoutInflater inflater) {
    View root = inflater.inflate(R.layout.activity_boost_action_list_detail, null, false);
    return bind(root);
  }

  @NonNull
  public static ActivityBoostActionListDetailBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    // For example, if pbLoading is absent, the first five lookups succeed, id is left at
    // R.id.pbLoading, the block is left, and pbEmptyLoading is never looked up.
    missingId: {
      id = R.id.ivBack;
      ImageView backButton = rootView.findViewById(id);
      if (backButton == null) {
        break missingId;
      }

      id = R.id.tvTotalCount;
      TextView totalCountText = rootView.findViewById(id);
      if (totalCountText == null) {
        break missingId;
      }

      id = R.id.svContent;
      NestedScrollView scrollView = rootView.findViewById(id);
      if (scrollView == null) {
        break missingId;
      }

      id = R.id.llContent;
      LinearLayout contentLayout = rootView.findViewById(id);
      if (contentLayout == null) {
        break missingId;
      }

      id = R.id.rvActions;
      RecyclerView recyclerView = rootView.findViewById(id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.pbLoading;
      ProgressBar loadingView = rootView.findViewById(id);
      if (loadingView == null) {
        break missingId;
      }

      id = R.id.pbEmptyLoading;
      ProgressBar emptyLoadingView = rootView.findViewById(id);
      if (emptyLoadingView == null) {
        break missingId;
      }

      return new ActivityBoostActionListDetailBinding((FrameLayout) rootView, backButton,
          totalCountText, scrollView, contentLayout, recyclerView, loadingView, emptyLoadingView);
    }
    // getResourceName turns the numeric id into its package:type/name form for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
