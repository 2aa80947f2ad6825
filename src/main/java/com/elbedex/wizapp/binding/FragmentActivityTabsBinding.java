/*
 * Wraps the views of the tabs screen layout in typed final fields, so callers reach each tab
 * label, badge, action icon and the pager without repeated lookups. Callers either use inflate,
 * which inflates the layout and hands its root to bind, or call bind on a root they already hold.
 * bind resolves every required id in a fixed order and either returns a fully populated binding or
 * throws naming the first absent id. The binding holds only these references, so binding the same
 * root twice gives two bindings over the same views.
 */
package com.elbedex.wizapp.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewpager.widget.ViewPager;

import com.elbedex.SwiftSpar.R;

/**
 * Binding for fragment_activity_tabs: the two page tabs with their badges, the invitations, filter
 * and create-group buttons, and the pager.
 */
public final class FragmentActivityTabsBinding implements ViewBinding {
  /**
   * Kept private and exposed through getRoot, whose LinearLayout return type lets callers use
   * layout methods without casting.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView listTab;

  @NonNull
  public final TextView firstBadge;

  @NonNull
  public final TextView groupTab;

  @NonNull
  public final TextView secondBadge;

  @NonNull
  public final ImageView invitationsButton;

  @NonNull
  public final ImageView filterButton;

  @NonNull
  public final ImageView createGroupButton;

  @NonNull
  public final ViewPager viewPager;

  private FragmentActivityTabsBinding(@NonNull LinearLayout rootView, @NonNull TextView listTab,
      @NonNull TextView firstBadge, @NonNull TextView groupTab, @NonNull TextView secondBadge,
      @NonNull ImageView invitationsButton, @NonNull ImageView filterButton,
      @NonNull ImageView createGroupButton, @NonNull ViewPager viewPager) {
    this.rootView = rootView;
    this.listTab = listTab;
    this.firstBadge = firstBadge;
    this.groupTab = groupTab;
    this.secondBadge = secondBadge;
    this.invitationsButton = invitationsButton;
    this.filterButton = filterButton;
    this.createGroupButton = createGroupButton;
    this.viewPager = viewPager;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentActivityTabsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so bind receives this layout's root; attaching is done here.
    View root = inflater.inflate(R.layout.fragment_activity_tabs, parent, false);
    // When attachToParent is true the parent must be non-null; a null parent throws
    // NullPointerException at addView after the layout has been inflated.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentActivityTabsBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      // Lookups run in declaration order, so when several ids are absent the exception names the
      // first one; for example, with both tvFirstBadge and viewPager missing, the message names
      // tvFirstBadge.
      id = R.id.tvListTab;
      TextView listTab = rootView.findViewById(id);
      if (listTab == null) {
        break missingId;
      }

      id = R.id.tvFirstBadge;
      TextView firstBadge = rootView.findViewById(id);
      if (firstBadge == null) {
        break missingId;
      }

      id = R.id.tvGroupTab;
      TextView groupTab = rootView.findViewById(id);
      if (groupTab == null) {
        break missingId;
      }

      id = R.id.tvSecondBadge;
      TextView secondBadge = rootView.findViewById(id);
      if (secondBadge == null) {
        break missingId;
      }

      id = R.id.ivInvitations;
      ImageView invitationsButton = rootView.findViewById(id);
      if (invitationsButton == null) {
        break missingId;
      }

      id = R.id.ivFilter;
      ImageView filterButton = rootView.findViewById(id);
      if (filterButton == null) {
        break missingId;
      }

      id = R.id.ivCreateGroup;
      ImageView createGroupButton = rootView.findViewById(id);
      if (createGroupButton == null) {
        break missingId;
      }

      id = R.id.viewPager;
      ViewPager viewPager = rootView.findViewById(id);
      if (viewPager == null) {
        break missingId;
      }

      // The cast to LinearLayout is reached only after all eight views are found, so a root of
      // another type passes every lookup and then fails here with ClassCastException.
      return new FragmentActivityTabsBinding((LinearLayout) rootView, listTab, firstBadge, groupTab,
          secondBadge, invitationsButton, filterButton, createGroupButton, viewPager);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
