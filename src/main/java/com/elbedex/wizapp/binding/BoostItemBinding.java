/*
 * Holds typed references to the views of one boost row so callers can fill them without searching
 * the tree again. An instance comes from inflate, which inflates the row and may add it to a
 * parent, or from bind on a row that is already inflated. Both routes end in bind. bind looks up
 * eight children in a fixed order and stops at the first one that is absent.
 */
package com.elbedex.wizapp.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.elbedex.SwiftSpar.R;
import de.hdodenhof.circleimageview.CircleImageView;

/**
 * Binding for boost_item, one person reached by a boost: picture, premium and online badges, name,
 * age, gender, the friend status button and the accept button.
 */
public final class BoostItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final CircleImageView ivUserPic;

  @NonNull
  public final ImageView ivPremium;

  @NonNull
  public final ImageView ivOnlineStatus;

  @NonNull
  public final TextView tvName;

  @NonNull
  public final TextView tvAge;

  @NonNull
  public final TextView tvGender;

  @NonNull
  public final ImageView btnFriendStatus;

  @NonNull
  public final Button btnAccept;

  private BoostItemBinding(@NonNull LinearLayout rootView, @NonNull CircleImageView ivUserPic,
      @NonNull ImageView ivPremium, @NonNull ImageView ivOnlineStatus, @NonNull TextView tvName,
      @NonNull TextView tvAge, @NonNull TextView tvGender, @NonNull ImageView btnFriendStatus,
      @NonNull Button btnAccept) {
    this.rootView = rootView;
    this.ivUserPic = ivUserPic;
    this.ivPremium = ivPremium;
    this.ivOnlineStatus = ivOnlineStatus;
    this.tvName = tvName;
    this.tvAge = tvAge;
    this.tvGender = tvGender;
    this.btnFriendStatus = btnFriendStatus;
    this.btnAccept = btnAccept;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BoostItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so bind receives this layout's root; attaching is done here.
    View root = inflater.inflate(R.layout.boost_item, parent, false);
    if (attachToParent) {
      // Precondition: parent must be non-null whenever attachToParent is true. Otherwise addView
      // is called on null and throws NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BoostItemBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      // Lookups run in this order, so the reported id is the earliest absent one. For example, if
      // both tvAge and tvGender are missing, the exception names tvAge.
      id = R.id.ivUserPic;
      CircleImageView ivUserPic = rootView.findViewById(id);
      if (ivUserPic == null) {
        break missingId;
      }

      id = R.id.ivPremium;
      ImageView ivPremium = rootView.findViewById(id);
      if (ivPremium == null) {
        break missingId;
      }

      id = R.id.ivOnlineStatus;
      ImageView ivOnlineStatus = rootView.findViewById(id);
      if (ivOnlineStatus == null) {
        break missingId;
      }

      id = R.id.tvName;
      TextView tvName = rootView.findViewById(id);
      if (tvName == null) {
        break missingId;
      }

      id = R.id.tvAge;
      TextView tvAge = rootView.findViewById(id);
      if (tvAge == null) {
        break missingId;
      }

      id = R.id.tvGender;
      TextView tvGender = rootView.findViewById(id);
      if (tvGender == null) {
        break missingId;
      }

      id = R.id.btnFriendStatus;
      // btnFriendStatus is bound as an ImageView. If the layout gives this id to a view of an
      // incompatible type, the assignment throws ClassCastException rather than the missing-view
      // message.
      ImageView btnFriendStatus = rootView.findViewById(id);
      if (btnFriendStatus == null) {
        break missingId;
      }

      id = R.id.btnAccept;
      Button btnAccept = rootView.findViewById(id);
      if (btnAccept == null) {
        break missingId;
      }

      // This line is reached only when all eight lookups succeeded, so every public field is
      // non-null, as its annotation states. The root must be a LinearLayout for the cast to pass.
      return new BoostItemBinding((LinearLayout) rootView, ivUserPic, ivPremium, ivOnlineStatus,
          tvName, tvAge, tvGender, btnFriendStatus, btnAccept);
    }
    // The message carries the resource name in the form package:id/entry, for example ending in
    // id/btnAccept, rather than the raw integer id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
