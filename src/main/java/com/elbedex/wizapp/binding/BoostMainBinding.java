/*
 * Binds the boost screen's back icon, tab strip and ViewPager2 so callers can reach them through
 * fields. inflate creates the views with no parent and delegates to bind. bind resolves the three
 * children in order and throws, naming the first missing one.
 */
package com.elbedex.wizapp.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewpager2.widget.ViewPager2;

import com.elbedex.SwiftSpar.R;
import com.google.android.material.tabs.TabLayout;

/**
 * Binding for boost_main: the back icon and the tabs with their pager.
 */
public final class BoostMainBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView backIcon;

  @NonNull
  public final TabLayout tabLayout;

  @NonNull
  public final ViewPager2 viewPager;

  private BoostMainBinding(@NonNull LinearLayout rootView, @NonNull ImageView backIcon,
      @NonNull TabLayout tabLayout, @NonNull ViewPager2 viewPager) {
    this.rootView = rootView;
    this.backIcon = backIcon;
    this.tabLayout = tabLayout;
    this.viewPager = viewPager;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BoostMainBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the returned root carries no layout parameters from a container. The caller
    // sets it as content or adds it itself.
    View root = inflater.inflate(R.layout.boost_main, null, false);
    return bind(root);
  }

  @NonNull
  public static BoostMainBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      // Field and id names differ: backIcon is read from ivBack, so a failure message mentions
      // ivBack, not backIcon.
      id = R.id.ivBack;
      ImageView backIcon = rootView.findViewById(id);
      if (backIcon == null) {
        break missingId;
      }

      id = R.id.tabLayout;
      TabLayout tabLayout = rootView.findViewById(id);
      if (tabLayout == null) {
        break missingId;
      }

      id = R.id.viewPager;
      ViewPager2 viewPager = rootView.findViewById(id);
      if (viewPager == null) {
        break missingId;
      }

      // Nothing in this class links the tabs to the pager; both are only held. The root must be a
      // LinearLayout, or the cast throws ClassCastException.
      return new BoostMainBinding((LinearLayout) rootView, backIcon, tabLayout, viewPager);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
