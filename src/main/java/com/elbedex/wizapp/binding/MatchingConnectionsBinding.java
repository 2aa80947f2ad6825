/*
 * Binds the fragment_matching_connections layout. The inflate methods inflate it and call bind,
 * which finds each view in a fixed order and turns two sub-trees into nested
 * NewConnectionLabelBinding and PremiumBannerBinding objects. The finished binding gives a screen
 * direct fields for the blur view, the overlay, both RecyclerViews, the loading indicator and the
 * text labels. A missing id stops the sequence and is reported as a NullPointerException with its
 * resource name. No other state is kept.
 */
package com.elbedex.wizapp.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.elbedex.SwiftSpar.R;
import com.github.mmin18.widget.RealtimeBlurView;

public final class MatchingConnectionsBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final RealtimeBlurView blurView;

  @NonNull
  public final ConstraintLayout freeUserOverlay;

  @NonNull
  public final ConstraintLayout newConnectionsWrapper;

  /**
   * A nested binding built from the view found under itemNewConnectionLabel, not that view itself.
   */
  @NonNull
  public final NewConnectionLabelBinding newConnectionLabel;

  /**
   * Likewise a nested binding built from the view found under itemTopBanner.
   */
  @NonNull
  public final PremiumBannerBinding topBanner;

  @NonNull
  public final ImageView newConnectionIcon;

  @NonNull
  public final LinearLayout separator;

  @NonNull
  public final LinearLayout newConnectionView;

  @NonNull
  public final ProgressBar newConnectionsProgress;

  @NonNull
  public final RelativeLayout newConnectionsLoading;

  @NonNull
  public final RecyclerView connectionsList;

  @NonNull
  public final RecyclerView newConnectionsList;

  @NonNull
  public final TextView connectionCount;

  @NonNull
  public final TextView connectionTitle;

  @NonNull
  public final TextView newConnectionText;

  /**
   * The argument order must match the call in bind. Same-typed neighbours, such as the two
   * RecyclerViews or the three TextViews, would still compile if swapped.
   */
  private MatchingConnectionsBinding(@NonNull ConstraintLayout rootView,
      @NonNull RealtimeBlurView blurView, @NonNull ConstraintLayout freeUserOverlay,
      @NonNull ConstraintLayout newConnectionsWrapper,
      @NonNull NewConnectionLabelBinding newConnectionLabel,
      @NonNull PremiumBannerBinding topBanner, @NonNull ImageView newConnectionIcon,
      @NonNull LinearLayout separator, @NonNull LinearLayout newConnectionView,
      @NonNull ProgressBar newConnectionsProgress,
      @NonNull RelativeLayout newConnectionsLoading, @NonNull RecyclerView connectionsList,
      @NonNull RecyclerView newConnectionsList, @NonNull TextView connectionCount,
      @NonNull TextView connectionTitle, @NonNull TextView newConnectionText) {
    this.rootView = rootView;
    this.blurView = blurView;
    this.freeUserOverlay = freeUserOverlay;
    this.newConnectionsWrapper = newConnectionsWrapper;
    this.newConnectionLabel = newConnectionLabel;
    this.topBanner = topBanner;
    this.newConnectionIcon = newConnectionIcon;
    this.separator = separator;
    this.newConnectionView = newConnectionView;
    this.newConnectionsProgress = newConnectionsProgress;
    this.newConnectionsLoading = newConnectionsLoading;
    this.connectionsList = connectionsList;
    this.newConnectionsList = newConnectionsList;
    this.connectionCount = connectionCount;
    this.connectionTitle = connectionTitle;
    this.newConnectionText = newConnectionText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * With no parent, LayoutInflater skips the root's layout_ attributes, so a caller that later
   * adds the root to a container sets layout params itself.
   */
  @NonNull
  public static MatchingConnectionsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflates detached and adds the root afterwards, so the value handed to bind is the layout's
   * own ConstraintLayout rather than the parent. Passing true with a null parent fails at addView.
   */
  @NonNull
  public static MatchingConnectionsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_matching_connections, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * The root must be a ConstraintLayout because it is cast for the constructor. Since that cast
   * comes last, a root of another type is caught only after every id has been found.
   */
  @NonNull
  public static MatchingConnectionsBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first view that is missing.
    int id;
    missingId: {
      id = R.id.blurView;
      RealtimeBlurView blurView = rootView.findViewById(id);
      if (blurView == null) {
        break missingId;
      }

      id = R.id.clFreeUserOverlay;
      ConstraintLayout freeUserOverlay = rootView.findViewById(id);
      if (freeUserOverlay == null) {
        break missingId;
      }

      id = R.id.clNewConnectionsWrapper;
      ConstraintLayout newConnectionsWrapper = rootView.findViewById(id);
      if (newConnectionsWrapper == null) {
        break missingId;
      }

      id = R.id.itemNewConnectionLabel;
      // Found as a plain View, since it is only handed on to the nested binding. The null check
      // runs first, so an absent view is reported under itemNewConnectionLabel.
      View itemNewConnectionLabel = rootView.findViewById(id);
      if (itemNewConnectionLabel == null) {
        break missingId;
      }
      // Runs before the later ids are checked, so if this nested bind throws, itemTopBanner and
      // every id after it are never looked up.
      NewConnectionLabelBinding binding_newConnectionLabel = NewConnectionLabelBinding.bind(itemNewConnectionLabel);

      id = R.id.itemTopBanner;
      View itemTopBanner = rootView.findViewById(id);
      if (itemTopBanner == null) {
        break missingId;
      }
      // Same pattern as the label: null check first, then PremiumBannerBinding.bind on the found
      // view.
      PremiumBannerBinding binding_topBanner = PremiumBannerBinding.bind(itemTopBanner);

      id = R.id.ivNewConnection;
      ImageView newConnectionIcon = rootView.findViewById(id);
      if (newConnectionIcon == null) {
        break missingId;
      }

      id = R.id.llSeparator;
      LinearLayout separator = rootView.findViewById(id);
      if (separator == null) {
        break missingId;
      }

      id = R.id.newConnectionView;
      LinearLayout newConnectionView = rootView.findViewById(id);
      if (newConnectionView == null) {
        break missingId;
      }

      id = R.id.progressBarNewConnections;
      ProgressBar newConnectionsProgress = rootView.findViewById(id);
      if (newConnectionsProgress == null) {
        break missingId;
      }

      id = R.id.rlNewConnectionsLoading;
      RelativeLayout newConnectionsLoading = rootView.findViewById(id);
      if (newConnectionsLoading == null) {
        break missingId;
      }

      id = R.id.rvConnections;
      RecyclerView connectionsList = rootView.findViewById(id);
      if (connectionsList == null) {
        break missingId;
      }

      id = R.id.rvNewConnections;
      RecyclerView newConnectionsList = rootView.findViewById(id);
      if (newConnectionsList == null) {
        break missingId;
      }

      id = R.id.tvConnectionCount;
      TextView connectionCount = rootView.findViewById(id);
      if (connectionCount == null) {
        break missingId;
      }

      id = R.id.tvConnectionTitle;
      TextView connectionTitle = rootView.findViewById(id);
      if (connectionTitle == null) {
        break missingId;
      }

      id = R.id.tvNewConnection;
      TextView newConnectionText = rootView.findViewById(id);
      if (newConnectionText == null) {
        break missingId;
      }

      return new MatchingConnectionsBinding((ConstraintLayout) rootView, blurView, freeUserOverlay,
          newConnectionsWrapper, binding_newConnectionLabel, binding_topBanner, newConnectionIcon,
          separator, newConnectionView, newConnectionsProgress, newConnectionsLoading,
          connectionsList, newConnectionsList, connectionCount, connectionTitle, newConnectionText);
    }
    // id is left at the failing lookup. For example, it holds rvNewConnections when rvConnections
    // was found but rvNewConnections was not, and getResourceName turns it into the full
    // package:id/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
