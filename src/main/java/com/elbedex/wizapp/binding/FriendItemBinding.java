/*
 * Resolves the friend row layout into typed fields, including a nested NearbyBinding for the
 * included avatar, so list code can fill the name, age and networks texts and reach the divider
 * without its own lookups. inflate creates the row and delegates to bind, which checks each id in
 * order and fails on the first one absent. The avatar is bound only after its container view has
 * been found.
 */
package com.elbedex.wizapp.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.elbedex.SwiftSpar.R;

/**
 * Binding for friend_item, one person in the super filter results: the avatar (nearby, included),
 * name, age and networks, and the divider below the row.
 */
public final class FriendItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout friendCard;

  /**
   * Binding of the layout included under id layoutAvatar.
   */
  @NonNull
  public final NearbyBinding avatarLayout;

  @NonNull
  public final TextView nameText;

  @NonNull
  public final TextView ageText;

  @NonNull
  public final TextView networksText;

  @NonNull
  public final View divider;

  /**
   * Called only from bind, once every view and the avatar's own binding have been resolved.
   */
  private FriendItemBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout friendCard,
      @NonNull NearbyBinding avatarLayout, @NonNull TextView nameText, @NonNull TextView ageText,
      @NonNull TextView networksText, @NonNull View divider) {
    this.rootView = rootView;
    this.friendCard = friendCard;
    this.avatarLayout = avatarLayout;
    this.nameText = nameText;
    this.ageText = ageText;
    this.networksText = networksText;
    this.divider = divider;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FriendItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so bind receives this layout's root; attaching is done here.
    View root = inflater.inflate(R.layout.friend_item, parent, false);
    // With attachToParent true, a null parent throws NullPointerException at addView; with false,
    // the inflater uses the parent only to build layout parameters.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FriendItemBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.llFriendCard;
      LinearLayout friendCard = rootView.findViewById(id);
      if (friendCard == null) {
        break missingId;
      }

      // The avatar is an included layout, so only its root is looked up here and
      // NearbyBinding.bind resolves the views inside it; nothing here catches an exception thrown
      // there, so it passes out of this method unchanged.
      id = R.id.layoutAvatar;
      View avatarLayout = rootView.findViewById(id);
      if (avatarLayout == null) {
        break missingId;
      }
      NearbyBinding bind_avatarLayout = NearbyBinding.bind(avatarLayout);

      id = R.id.tvName;
      TextView nameText = rootView.findViewById(id);
      if (nameText == null) {
        break missingId;
      }

      id = R.id.tvAge;
      TextView ageText = rootView.findViewById(id);
      if (ageText == null) {
        break missingId;
      }

      id = R.id.tvNetworks;
      TextView networksText = rootView.findViewById(id);
      if (networksText == null) {
        break missingId;
      }

      id = R.id.vDivider;
      View divider = rootView.findViewById(id);
      if (divider == null) {
        break missingId;
      }

      // The root is cast to LinearLayout last, after all six lookups have succeeded.
      return new FriendItemBinding((LinearLayout) rootView, friendCard, bind_avatarLayout, nameText,
          ageText, networksText, divider);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
