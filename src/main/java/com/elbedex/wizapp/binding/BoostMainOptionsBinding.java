package com.elbedex.wizapp.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;

import com.elbedex.SwiftSpar.R;

/**
 * Binding for boost_main_options, the boost offers tab. Each offer is a boost_option_item included
 * under its own id.
 */
public final class BoostMainOptionsBinding implements ViewBinding {
  @NonNull
  private final NestedScrollView rootView;

  /**
   * Binding of the layout included under id itemProfileOption.
   */
  @NonNull
  public final BoostOptionItemBinding profileOption;

  /**
   * Binding of the layout included under id itemCommunityOption.
   */
  @NonNull
  public final BoostOptionItemBinding communityOption;

  /**
   * Binding of the layout included under id itemActivityOption.
   */
  @NonNull
  public final BoostOptionItemBinding activityOption;

  private BoostMainOptionsBinding(@NonNull NestedScrollView rootView,
      @NonNull BoostOptionItemBinding profileOption,
      @NonNull BoostOptionItemBinding communityOption,
      @NonNull BoostOptionItemBinding activityOption) {
    this.rootView = rootView;
    this.profileOption = profileOption;
    this.communityOption = communityOption;
    this.activityOption = activityOption;
  }

  @Override
  @NonNull
  public NestedScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static BoostMainOptionsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so bind receives this layout's root; attaching is done here.
    View root = inflater.inflate(R.layout.boost_main_options, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BoostMainOptionsBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.itemProfileOption;
      View profileOption = rootView.findViewById(id);
      if (profileOption == null) {
        break missingId;
      }
      BoostOptionItemBinding bind_profileOption = BoostOptionItemBinding.bind(profileOption);

      id = R.id.itemCommunityOption;
      View communityOption = rootView.findViewById(id);
      if (communityOption == null) {
        break missingId;
      }
      BoostOptionItemBinding bind_communityOption = BoostOptionItemBinding.bind(communityOption);

      id = R.id.itemActivityOption;
      View activityOption = rootView.findViewById(id);
      if (activityOption == null) {
        break missingId;
      }
      BoostOptionItemBinding bind_activityOption = BoostOptionItemBinding.bind(activityOption);

      return new BoostMainOptionsBinding((NestedScrollView) rootView, bind_profileOption,
          bind_communityOption, bind_activityOption);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
