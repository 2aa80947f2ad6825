/*
 * Gives typed access to the views of the activity_matching_main layout, including a TabLayout and
 * a ViewPager2. Both inflate overloads funnel into bind, which resolves the children by id in
 * order and throws on the first missing one. Otherwise it builds the instance, with the root
 * filling both root and clRoot. No link between the tabs and the pager is made here.
 */
package com.elbedex.wizapp.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewpager2.widget.ViewPager2;

import com.elbedex.SwiftSpar.R;
import com.google.android.material.tabs.TabLayout;

public final class MatchingMainBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout root;

  @NonNull
  public final ConstraintLayout clTop;

  @NonNull
  public final ImageView ivBack;

  @NonNull
  public final TabLayout tabList;

  @NonNull
  public final ConstraintLayout clRoot;

  @NonNull
  public final TextView tvMeetPeople;

  @NonNull
  public final ViewPager2 viewPager;

  private MatchingMainBinding(@NonNull ConstraintLayout root, @NonNull ConstraintLayout clTop,
      @NonNull ImageView ivBack, @NonNull TabLayout tabList, @NonNull ConstraintLayout clRoot,
      @NonNull TextView tvMeetPeople, @NonNull ViewPager2 viewPager) {
    this.root = root;
    this.clTop = clTop;
    this.ivBack = ivBack;
    this.tabList = tabList;
    this.clRoot = clRoot;
    this.tvMeetPeople = tvMeetPeople;
    this.viewPager = viewPager;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return root;
  }

  @NonNull
  public static MatchingMainBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MatchingMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_matching_main, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MatchingMainBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    // After a break, id holds the first missing view's id. With lTabList and vpMainList both
    // absent, lTabList is named.
    missingId: {
      id = R.id.clTop;
      ConstraintLayout clTop = rootView.findViewById(id);
      if (clTop == null) {
        break missingId;
      }

      id = R.id.ivBack;
      ImageView ivBack = rootView.findViewById(id);
      if (ivBack == null) {
        break missingId;
      }

      // Ids and fields differ: tabList comes from lTabList, and viewPager below comes from
      // vpMainList.
      id = R.id.lTabList;
      TabLayout tabList = rootView.findViewById(id);
      if (tabList == null) {
        break missingId;
      }

      // The root is cast, not looked up. The cast runs before tvMeetPeople and vpMainList are
      // checked, so a wrong root type fails first with ClassCastException.
      ConstraintLayout clRoot = (ConstraintLayout) rootView;

      id = R.id.tvMeetPeople;
      TextView tvMeetPeople = rootView.findViewById(id);
      if (tvMeetPeople == null) {
        break missingId;
      }

      id = R.id.vpMainList;
      ViewPager2 viewPager = rootView.findViewById(id);
      if (viewPager == null) {
        break missingId;
      }

      return new MatchingMainBinding((ConstraintLayout) rootView, clTop, ivBack, tabList, clRoot,
          tvMeetPeople, viewPager);
    }
    // Resource name of the failing id, so the message points at the layout entry.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
