package com.elbedex.wizapp.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;

import com.elbedex.SwiftSpar.R;
import de.hdodenhof.circleimageview.CircleImageView;

/**
 * Binding for nearby, a round user picture with its decorations: an indicator, a premium badge, a
 * secondary action and the friend status button. It is a list row of its own, the content of
 * DecoratedCircleAvatar, and the included avatar of the match and friend rows.
 */
public final class NearbyBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  /**
   * Same view as the root; bind takes it by casting the root.
   */
  @NonNull
  public final CardView cardUser;

  @NonNull
  public final CircleImageView ivUserPic;

  @NonNull
  public final ImageView ivIndicator;

  @NonNull
  public final ImageView ivPremium;

  @NonNull
  public final ImageView btnSecondaryAction;

  @NonNull
  public final ImageView btnFriendStatus;

  private NearbyBinding(@NonNull CardView rootView, @NonNull CardView cardUser,
      @NonNull CircleImageView ivUserPic, @NonNull ImageView ivIndicator,
      @NonNull ImageView ivPremium, @NonNull ImageView btnSecondaryAction,
      @NonNull ImageView btnFriendStatus) {
    this.rootView = rootView;
    this.cardUser = cardUser;
    this.ivUserPic = ivUserPic;
    this.ivIndicator = ivIndicator;
    this.ivPremium = ivPremium;
    this.btnSecondaryAction = btnSecondaryAction;
    this.btnFriendStatus = btnFriendStatus;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static NearbyBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // attachToRoot stays false so bind receives this layout's root; attaching is done here.
    View root = inflater.inflate(R.layout.nearby, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NearbyBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      CardView cardUser = (CardView) rootView;

      id = R.id.ivUserPic;
      CircleImageView ivUserPic = rootView.findViewById(id);
      if (ivUserPic == null) {
        break missingId;
      }

      id = R.id.ivIndicator;
      ImageView ivIndicator = rootView.findViewById(id);
      if (ivIndicator == null) {
        break missingId;
      }

      id = R.id.ivPremium;
      ImageView ivPremium = rootView.findViewById(id);
      if (ivPremium == null) {
        break missingId;
      }

      id = R.id.btnSecondaryAction;
      ImageView btnSecondaryAction = rootView.findViewById(id);
      if (btnSecondaryAction == null) {
        break missingId;
      }

      id = R.id.btnFriendStatus;
      ImageView btnFriendStatus = rootView.findViewById(id);
      if (btnFriendStatus == null) {
        break missingId;
      }

      return new NearbyBinding((CardView) rootView, cardUser, ivUserPic, ivIndicator, ivPremium,
          btnSecondaryAction, btnFriendStatus);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
