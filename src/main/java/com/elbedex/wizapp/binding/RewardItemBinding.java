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

import com.elbedex.SwiftSpar.R;

/**
 * Binding for reward_item, one boost package: coin image, number of gold coins, price and the check
 * box image.
 */
public final class RewardItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Same view as the root; bind takes it by casting the root.
   */
  @NonNull
  public final LinearLayout layoutItem;

  @NonNull
  public final ImageView imageCoin;

  @NonNull
  public final TextView textGoldCoins;

  @NonNull
  public final TextView textPrice;

  @NonNull
  public final ImageView imageCheckbox;

  private RewardItemBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout layoutItem,
      @NonNull ImageView imageCoin, @NonNull TextView textGoldCoins, @NonNull TextView textPrice,
      @NonNull ImageView imageCheckbox) {
    this.rootView = rootView;
    this.layoutItem = layoutItem;
    this.imageCoin = imageCoin;
    this.textGoldCoins = textGoldCoins;
    this.textPrice = textPrice;
    this.imageCheckbox = imageCheckbox;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RewardItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so bind receives this layout's root; attaching is done here.
    View root = inflater.inflate(R.layout.reward_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RewardItemBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      LinearLayout layoutItem = (LinearLayout) rootView;

      id = R.id.ivCoin;
      ImageView imageCoin = rootView.findViewById(id);
      if (imageCoin == null) {
        break missingId;
      }

      id = R.id.tvGoldCoins;
      TextView textGoldCoins = rootView.findViewById(id);
      if (textGoldCoins == null) {
        break missingId;
      }

      id = R.id.tvPrice;
      TextView textPrice = rootView.findViewById(id);
      if (textPrice == null) {
        break missingId;
      }

      id = R.id.ivCheckbox;
      ImageView imageCheckbox = rootView.findViewById(id);
      if (imageCheckbox == null) {
        break missingId;
      }

      return new RewardItemBinding((LinearLayout) rootView, layoutItem, imageCoin, textGoldCoins,
          textPrice, imageCheckbox);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
