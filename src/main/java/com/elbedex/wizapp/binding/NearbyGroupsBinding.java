/*
 * Holds typed references to every view of one nearby_groups tree, so callers reach them without
 * their own lookups. inflate creates the tree, optionally attaches it to a parent, and passes the
 * layout's root to bind. bind looks up nineteen views by id in a fixed order and stops at the
 * first one that is absent. Only when all are present does it cast the root to RelativeLayout and
 * call the private constructor. A returned instance therefore never holds a null field, and its
 * views stay tied to the tree it was bound from.
 */
package com.elbedex.wizapp.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.elbedex.SwiftSpar.R;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayout;

/**
 * Binding for nearby_groups, the nearby page of the groups screen: search, my and liked community
 * tabs, the category and filter chip rows, the filter bar with the online groups and section lists,
 * the online loader and the location permission prompt. The ids are snake_case because the fragment
 * compares clicked ids with R.id.btn_allow_location and the like and places the filter bar below
 * R.id.rv_categories or R.id.rv_filters.
 */
public final class NearbyGroupsBinding implements ViewBinding {
  /**
   * Returned by getRoot; it is the same view that was passed to bind, typed as RelativeLayout.
   */
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Each field holds the view whose snake_case id reads as its camelCase name, here
   * swipy_refresh_layout.
   */
  @NonNull
  public final SwipyRefreshLayout swipyRefreshLayout;

  /**
   * scrollView and swipyRefreshLayout are both bound directly, so callers can reach the scroll
   * container without going through the refresh layout.
   */
  @NonNull
  public final NestedScrollView scrollView;

  @NonNull
  public final EditText etSearch;

  @NonNull
  public final LinearLayout llMyGroups;

  @NonNull
  public final TextView tvMyCommunities;

  @NonNull
  public final LinearLayout llLikedGroups;

  @NonNull
  public final TextView tvLikedCommunities;

  @NonNull
  public final RecyclerView rvCategories;

  @NonNull
  public final RecyclerView rvFilters;

  @NonNull
  public final RelativeLayout rlFilterBar;

  @NonNull
  public final TextView tvOnlineHeader;

  @NonNull
  public final RecyclerView rvOnlineGroups;

  @NonNull
  public final LinearLayout llOnlineEmpty;

  @NonNull
  public final TextView tvOnlineSeeMore;

  @NonNull
  public final ProgressBar progressSeeMore;

  @NonNull
  public final RecyclerView rvSections;

  @NonNull
  public final RelativeLayout rlOnlineLoader;

  @NonNull
  public final RelativeLayout rlLocationPermission;

  @NonNull
  public final Button btnAllowLocation;

  /**
   * Private, so bind is the only way to get an instance; the arguments are not checked again here
   * because bind passes only views it found.
   */
  private NearbyGroupsBinding(@NonNull RelativeLayout rootView,
      @NonNull SwipyRefreshLayout swipyRefreshLayout, @NonNull NestedScrollView scrollView,
      @NonNull EditText etSearch, @NonNull LinearLayout llMyGroups,
      @NonNull TextView tvMyCommunities, @NonNull LinearLayout llLikedGroups,
      @NonNull TextView tvLikedCommunities, @NonNull RecyclerView rvCategories,
      @NonNull RecyclerView rvFilters, @NonNull RelativeLayout rlFilterBar,
      @NonNull TextView tvOnlineHeader, @NonNull RecyclerView rvOnlineGroups,
      @NonNull LinearLayout llOnlineEmpty, @NonNull TextView tvOnlineSeeMore,
      @NonNull ProgressBar progressSeeMore, @NonNull RecyclerView rvSections,
      @NonNull RelativeLayout rlOnlineLoader, @NonNull RelativeLayout rlLocationPermission,
      @NonNull Button btnAllowLocation) {
    this.rootView = rootView;
    this.swipyRefreshLayout = swipyRefreshLayout;
    this.scrollView = scrollView;
    this.etSearch = etSearch;
    this.llMyGroups = llMyGroups;
    this.tvMyCommunities = tvMyCommunities;
    this.llLikedGroups = llLikedGroups;
    this.tvLikedCommunities = tvLikedCommunities;
    this.rvCategories = rvCategories;
    this.rvFilters = rvFilters;
    this.rlFilterBar = rlFilterBar;
    this.tvOnlineHeader = tvOnlineHeader;
    this.rvOnlineGroups = rvOnlineGroups;
    this.llOnlineEmpty = llOnlineEmpty;
    this.tvOnlineSeeMore = tvOnlineSeeMore;
    this.progressSeeMore = progressSeeMore;
    this.rvSections = rvSections;
    this.rlOnlineLoader = rlOnlineLoader;
    this.rlLocationPermission = rlLocationPermission;
    this.btnAllowLocation = btnAllowLocation;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * A non-null parent lets the inflater build LayoutParams for the root from that parent, even
   * though the inflate call itself does not attach it.
   */
  @NonNull
  public static NearbyGroupsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so bind receives this layout's root; attaching is done here.
    View root = inflater.inflate(R.layout.nearby_groups, parent, false);
    // parent may be null only when attachToParent is false, since addView is called on it
    // otherwise.
    if (attachToParent) {
      parent.addView(root);
    }
    // bind sees the same root either way, so attaching first does not change which views are
    // found.
    return bind(root);
  }

  /**
   * Any view whose subtree holds all nineteen ids is accepted. findViewById searches from rootView
   * down, so a duplicated id resolves to the first match in traversal order.
   */
  @NonNull
  public static NearbyGroupsBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      // The order of these lookups sets which id an error names: if scroll_view and
      // btn_allow_location are both absent, the message names scroll_view.
      id = R.id.swipy_refresh_layout;
      SwipyRefreshLayout swipyRefreshLayout = rootView.findViewById(id);
      if (swipyRefreshLayout == null) {
        break missingId;
      }

      id = R.id.scroll_view;
      NestedScrollView scrollView = rootView.findViewById(id);
      if (scrollView == null) {
        break missingId;
      }

      id = R.id.et_search;
      // findViewById is generic, so each assignment casts. A view of another type under et_search,
      // say a plain TextView, throws ClassCastException here rather than a missing-view error.
      EditText etSearch = rootView.findViewById(id);
      if (etSearch == null) {
        break missingId;
      }

      id = R.id.ll_my_groups;
      LinearLayout llMyGroups = rootView.findViewById(id);
      if (llMyGroups == null) {
        break missingId;
      }

      id = R.id.tv_my_communities;
      TextView tvMyCommunities = rootView.findViewById(id);
      if (tvMyCommunities == null) {
        break missingId;
      }

      id = R.id.ll_liked_groups;
      LinearLayout llLikedGroups = rootView.findViewById(id);
      if (llLikedGroups == null) {
        break missingId;
      }

      id = R.id.tv_liked_communities;
      TextView tvLikedCommunities = rootView.findViewById(id);
      if (tvLikedCommunities == null) {
        break missingId;
      }

      id = R.id.rv_categories;
      RecyclerView rvCategories = rootView.findViewById(id);
      if (rvCategories == null) {
        break missingId;
      }

      id = R.id.rv_filters;
      RecyclerView rvFilters = rootView.findViewById(id);
      if (rvFilters == null) {
        break missingId;
      }

      id = R.id.rl_filter_bar;
      RelativeLayout rlFilterBar = rootView.findViewById(id);
      if (rlFilterBar == null) {
        break missingId;
      }

      id = R.id.tv_online_header;
      TextView tvOnlineHeader = rootView.findViewById(id);
      if (tvOnlineHeader == null) {
        break missingId;
      }

      id = R.id.rv_online_groups;
      RecyclerView rvOnlineGroups = rootView.findViewById(id);
      if (rvOnlineGroups == null) {
        break missingId;
      }

      id = R.id.ll_online_empty;
      LinearLayout llOnlineEmpty = rootView.findViewById(id);
      if (llOnlineEmpty == null) {
        break missingId;
      }

      id = R.id.tv_online_see_more;
      TextView tvOnlineSeeMore = rootView.findViewById(id);
      if (tvOnlineSeeMore == null) {
        break missingId;
      }

      id = R.id.progress_see_more;
      ProgressBar progressSeeMore = rootView.findViewById(id);
      if (progressSeeMore == null) {
        break missingId;
      }

      id = R.id.rv_sections;
      RecyclerView rvSections = rootView.findViewById(id);
      if (rvSections == null) {
        break missingId;
      }

      id = R.id.rl_online_loader;
      RelativeLayout rlOnlineLoader = rootView.findViewById(id);
      if (rlOnlineLoader == null) {
        break missingId;
      }

      // The permission prompt and its button are checked last, yet a layout lacking only them
      // still fails the whole bind.
      id = R.id.rl_location_permission;
      RelativeLayout rlLocationPermission = rootView.findViewById(id);
      if (rlLocationPermission == null) {
        break missingId;
      }

      id = R.id.btn_allow_location;
      Button btnAllowLocation = rootView.findViewById(id);
      if (btnAllowLocation == null) {
        break missingId;
      }

      // The RelativeLayout cast comes after all lookups, so a missing view is reported before a
      // wrong root type, which throws ClassCastException.
      return new NearbyGroupsBinding((RelativeLayout) rootView, swipyRefreshLayout, scrollView,
          etSearch, llMyGroups, tvMyCommunities, llLikedGroups, tvLikedCommunities, rvCategories,
          rvFilters, rlFilterBar, tvOnlineHeader, rvOnlineGroups, llOnlineEmpty, tvOnlineSeeMore,
          progressSeeMore, rvSections, rlOnlineLoader, rlLocationPermission, btnAllowLocation);
    }
    // Reached only through a break, with id still holding the failing lookup; getResourceName
    // turns it into the package:type/entry name used in the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
