/*
 * Holds typed references to the views of fragment_activity_groups under a RelativeLayout root: a
 * refresh container, a search field, four lists, a history title, two see-more links, three
 * ProgressBar spinners, no-data and error panels, a shimmer loader and four placeholder rows.
 * inflate creates the layout and passes its root to bind. bind looks up each of the 21 views by id
 * in a fixed order and returns a binding only when all are found; otherwise it throws with the
 * name of the first missing id.
 */
package com.elbedex.wizapp.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.elbedex.SwiftSpar.R;
import com.facebook.shimmer.ShimmerFrameLayout;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayout;

/**
 * Binding for fragment_activity_groups, the history page of the groups screen: the history and
 * archive lists with their "see more" links, the activity type and filter chip rows, and the
 * loading, empty and error states. The ids are snake_case because the fragment compares clicked ids
 * with R.id.tv_history_see_more and the like. The layout is not activity_groups, which is the
 * groups screen itself.
 */
public final class ActivityGroupsBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Typed as the SwipyRefreshLayout library class; a view of another class under
   * swipe_refresh_layout throws ClassCastException in bind.
   */
  @NonNull
  public final SwipyRefreshLayout swipeRefreshLayout;

  @NonNull
  public final EditText etSearch;

  @NonNull
  public final RecyclerView rvActivityTypes;

  @NonNull
  public final RecyclerView rvSelectedFilters;

  @NonNull
  public final LinearLayout layoutHistory;

  @NonNull
  public final TextView tvHistoryTitle;

  /**
   * The history list, followed by its see-more link and spinner; the archive list below has the
   * same trio.
   */
  @NonNull
  public final RecyclerView rvGroups;

  @NonNull
  public final TextView tvHistorySeeMore;

  @NonNull
  public final ProgressBar historyProgress;

  @NonNull
  public final RecyclerView rvArchiveGroups;

  @NonNull
  public final TextView tvArchiveSeeMore;

  @NonNull
  public final ProgressBar archiveProgress;

  @NonNull
  public final LinearLayout layoutNoData;

  @NonNull
  public final TextView tvNoFilterResults;

  @NonNull
  public final LinearLayout layoutError;

  @NonNull
  public final ProgressBar listProgress;

  /**
   * A ShimmerFrameLayout, not a ProgressBar, even though its id is progress_bar; the three
   * ProgressBar spinners are historyProgress, archiveProgress and listProgress.
   */
  @NonNull
  public final ShimmerFrameLayout progressBar;

  /**
   * The four placeholders are typed as plain View, so any widget class under their ids passes
   * bind.
   */
  @NonNull
  public final View placeholderItem1;

  @NonNull
  public final View placeholderItem2;

  @NonNull
  public final View placeholderItem3;

  @NonNull
  public final View placeholderItem4;

  /**
   * Arguments are positional and follow bind's lookup order, so a new view has to go into the
   * fields, this signature and the constructor call at the end of bind in matching places.
   */
  private ActivityGroupsBinding(@NonNull RelativeLayout rootView,
      @NonNull SwipyRefreshLayout swipeRefreshLayout, @NonNull EditText etSearch,
      @NonNull RecyclerView rvActivityTypes, @NonNull RecyclerView rvSelectedFilters,
      @NonNull LinearLayout layoutHistory, @NonNull TextView tvHistoryTitle,
      @NonNull RecyclerView rvGroups, @NonNull TextView tvHistorySeeMore,
      @NonNull ProgressBar historyProgress, @NonNull RecyclerView rvArchiveGroups,
      @NonNull TextView tvArchiveSeeMore, @NonNull ProgressBar archiveProgress,
      @NonNull LinearLayout layoutNoData, @NonNull TextView tvNoFilterResults,
      @NonNull LinearLayout layoutError, @NonNull ProgressBar listProgress,
      @NonNull ShimmerFrameLayout progressBar, @NonNull View placeholderItem1,
      @NonNull View placeholderItem2, @NonNull View placeholderItem3,
      @NonNull View placeholderItem4) {
    this.rootView = rootView;
    this.swipeRefreshLayout = swipeRefreshLayout;
    this.etSearch = etSearch;
    this.rvActivityTypes = rvActivityTypes;
    this.rvSelectedFilters = rvSelectedFilters;
    this.layoutHistory = layoutHistory;
    this.tvHistoryTitle = tvHistoryTitle;
    this.rvGroups = rvGroups;
    this.tvHistorySeeMore = tvHistorySeeMore;
    this.historyProgress = historyProgress;
    this.rvArchiveGroups = rvArchiveGroups;
    this.tvArchiveSeeMore = tvArchiveSeeMore;
    this.archiveProgress = archiveProgress;
    this.layoutNoData = layoutNoData;
    this.tvNoFilterResults = tvNoFilterResults;
    this.layoutError = layoutError;
    this.listProgress = listProgress;
    this.progressBar = progressBar;
    this.placeholderItem1 = placeholderItem1;
    this.placeholderItem2 = placeholderItem2;
    this.placeholderItem3 = placeholderItem3;
    this.placeholderItem4 = placeholderItem4;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * Giving the inflater the parent, even unattached, lets it build root layout params of the
   * parent's type.
   */
  @NonNull
  public static ActivityGroupsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so bind receives this layout's root; attaching is done here.
    View root = inflater.inflate(R.layout.fragment_activity_groups, parent, false);
    // When attachToParent is true, parent must not be null, since addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Each step sets id before its lookup, so the throw below names exactly the view whose lookup
   * returned null.
   */
  @NonNull
  public static ActivityGroupsBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      // findViewById checks rootView itself and then its descendants, so each id may sit at any
      // depth.
      id = R.id.swipe_refresh_layout;
      SwipyRefreshLayout swipeRefreshLayout = rootView.findViewById(id);
      if (swipeRefreshLayout == null) {
        break missingId;
      }

      id = R.id.et_search;
      EditText etSearch = rootView.findViewById(id);
      if (etSearch == null) {
        break missingId;
      }

      id = R.id.rv_activity_types;
      RecyclerView rvActivityTypes = rootView.findViewById(id);
      if (rvActivityTypes == null) {
        break missingId;
      }

      id = R.id.rv_selected_filters;
      RecyclerView rvSelectedFilters = rootView.findViewById(id);
      if (rvSelectedFilters == null) {
        break missingId;
      }

      id = R.id.layout_history;
      LinearLayout layoutHistory = rootView.findViewById(id);
      if (layoutHistory == null) {
        break missingId;
      }

      id = R.id.tv_history_title;
      TextView tvHistoryTitle = rootView.findViewById(id);
      if (tvHistoryTitle == null) {
        break missingId;
      }

      id = R.id.rv_groups;
      RecyclerView rvGroups = rootView.findViewById(id);
      if (rvGroups == null) {
        break missingId;
      }

      id = R.id.tv_history_see_more;
      TextView tvHistorySeeMore = rootView.findViewById(id);
      if (tvHistorySeeMore == null) {
        break missingId;
      }

      id = R.id.history_progress;
      ProgressBar historyProgress = rootView.findViewById(id);
      if (historyProgress == null) {
        break missingId;
      }

      id = R.id.rv_archive_groups;
      RecyclerView rvArchiveGroups = rootView.findViewById(id);
      if (rvArchiveGroups == null) {
        break missingId;
      }

      id = R.id.tv_archive_see_more;
      TextView tvArchiveSeeMore = rootView.findViewById(id);
      if (tvArchiveSeeMore == null) {
        break missingId;
      }

      id = R.id.archive_progress;
      ProgressBar archiveProgress = rootView.findViewById(id);
      if (archiveProgress == null) {
        break missingId;
      }

      // Both state panels are required just like the lists; a layout lacking either one cannot be
      // bound.
      id = R.id.layout_no_data;
      LinearLayout layoutNoData = rootView.findViewById(id);
      if (layoutNoData == null) {
        break missingId;
      }

      id = R.id.tv_no_filter_results;
      TextView tvNoFilterResults = rootView.findViewById(id);
      if (tvNoFilterResults == null) {
        break missingId;
      }

      id = R.id.layout_error;
      LinearLayout layoutError = rootView.findViewById(id);
      if (layoutError == null) {
        break missingId;
      }

      id = R.id.list_progress;
      ProgressBar listProgress = rootView.findViewById(id);
      if (listProgress == null) {
        break missingId;
      }

      // The shimmer container is requested as ShimmerFrameLayout under progress_bar; a plain
      // ProgressBar there would fail the cast.
      id = R.id.progress_bar;
      ShimmerFrameLayout progressBar = rootView.findViewById(id);
      if (progressBar == null) {
        break missingId;
      }

      // Example: if placeholder_item_3 is absent, placeholder_item_4 is never looked up and the
      // message names placeholder_item_3.
      id = R.id.placeholder_item_1;
      View placeholderItem1 = rootView.findViewById(id);
      if (placeholderItem1 == null) {
        break missingId;
      }

      id = R.id.placeholder_item_2;
      View placeholderItem2 = rootView.findViewById(id);
      if (placeholderItem2 == null) {
        break missingId;
      }

      id = R.id.placeholder_item_3;
      View placeholderItem3 = rootView.findViewById(id);
      if (placeholderItem3 == null) {
        break missingId;
      }

      id = R.id.placeholder_item_4;
      View placeholderItem4 = rootView.findViewById(id);
      if (placeholderItem4 == null) {
        break missingId;
      }

      // Reached only after all 21 lookups succeed; the RelativeLayout cast can still throw
      // ClassCastException if the root is another type.
      return new ActivityGroupsBinding((RelativeLayout) rootView, swipeRefreshLayout, etSearch,
          rvActivityTypes, rvSelectedFilters, layoutHistory, tvHistoryTitle, rvGroups,
          tvHistorySeeMore, historyProgress, rvArchiveGroups, tvArchiveSeeMore, archiveProgress,
          layoutNoData, tvNoFilterResults, layoutError, listProgress, progressBar, placeholderItem1,
          placeholderItem2, placeholderItem3, placeholderItem4);
    }
    // Converts the numeric id to its full resource name, in the package:id/name form, for the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    // A missing view surfaces as a NullPointerException carrying the resource name, never as a
    // null field.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
