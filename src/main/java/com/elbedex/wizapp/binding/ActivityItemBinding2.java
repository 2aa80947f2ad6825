/*
 * Holds typed references to the activity_item2 layout, a CardView root with 19 child views:
 * pictures, status icons, texts, the like and join controls with their spinners, and an info
 * button. inflate creates the layout and passes the root to bind. bind looks up each view by id in
 * declaration order and constructs the binding only when all are present; otherwise it throws,
 * naming the first missing id.
 */
package com.elbedex.wizapp.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;

import com.elbedex.SwiftSpar.R;
import de.hdodenhof.circleimageview.CircleImageView;

/**
 * Binding for activity_item2, one linkup activity in the profile activity list: picture, name,
 * time, location or online badge, member count, and the like, join and info buttons with their
 * progress spinners.
 */
public final class ActivityItemBinding2 implements ViewBinding {
  @NonNull
  private final CardView rootView;

  /**
   * A plain ImageView, while ivLinkupImage below is a CircleImageView; the layout must declare
   * each class to pass bind.
   */
  @NonNull
  public final ImageView ivActivityPic;

  @NonNull
  public final CircleImageView ivLinkupImage;

  @NonNull
  public final ImageView ivMute;

  @NonNull
  public final ImageView ivJoined;

  @NonNull
  public final TextView tvActivityName;

  @NonNull
  public final TextView tvLinkupTime;

  @NonNull
  public final TextView tvLocation;

  @NonNull
  public final LinearLayout layoutOnline;

  @NonNull
  public final LinearLayout layoutMembers;

  @NonNull
  public final TextView tvMemberCount;

  /**
   * btnLike and btnJoin are LinearLayouts, not Button widgets, and are looked up as such.
   */
  @NonNull
  public final LinearLayout btnLike;

  @NonNull
  public final ImageView ivLike;

  @NonNull
  public final TextView tvLikes;

  @NonNull
  public final ProgressBar progressLike;

  @NonNull
  public final LinearLayout btnJoin;

  @NonNull
  public final ImageView ivJoinType;

  @NonNull
  public final ImageView ivJoinStatus;

  @NonNull
  public final ProgressBar progressJoin;

  /**
   * Unlike the other two controls named btn, btnInfo is an ImageView.
   */
  @NonNull
  public final ImageView btnInfo;

  /**
   * Arguments are positional and follow bind's lookup order, so a new view has to go into the
   * fields, this signature and the constructor call at the end of bind in matching places.
   */
  private ActivityItemBinding2(@NonNull CardView rootView, @NonNull ImageView ivActivityPic,
      @NonNull CircleImageView ivLinkupImage, @NonNull ImageView ivMute,
      @NonNull ImageView ivJoined, @NonNull TextView tvActivityName, @NonNull TextView tvLinkupTime,
      @NonNull TextView tvLocation, @NonNull LinearLayout layoutOnline,
      @NonNull LinearLayout layoutMembers, @NonNull TextView tvMemberCount,
      @NonNull LinearLayout btnLike, @NonNull ImageView ivLike, @NonNull TextView tvLikes,
      @NonNull ProgressBar progressLike, @NonNull LinearLayout btnJoin,
      @NonNull ImageView ivJoinType, @NonNull ImageView ivJoinStatus,
      @NonNull ProgressBar progressJoin, @NonNull ImageView btnInfo) {
    // Each argument is stored unchanged; no view is looked up or checked again here.
    this.rootView = rootView;
    this.ivActivityPic = ivActivityPic;
    this.ivLinkupImage = ivLinkupImage;
    this.ivMute = ivMute;
    this.ivJoined = ivJoined;
    this.tvActivityName = tvActivityName;
    this.tvLinkupTime = tvLinkupTime;
    this.tvLocation = tvLocation;
    this.layoutOnline = layoutOnline;
    this.layoutMembers = layoutMembers;
    this.tvMemberCount = tvMemberCount;
    this.btnLike = btnLike;
    this.ivLike = ivLike;
    this.tvLikes = tvLikes;
    this.progressLike = progressLike;
    this.btnJoin = btnJoin;
    this.ivJoinType = ivJoinType;
    this.ivJoinStatus = ivJoinStatus;
    this.progressJoin = progressJoin;
    this.btnInfo = btnInfo;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  /**
   * Giving the inflater the parent, even unattached, lets it build root layout params of the
   * parent's type.
   */
  @NonNull
  public static ActivityItemBinding2 inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so bind receives this layout's root; attaching is done here.
    View root = inflater.inflate(R.layout.activity_item2, parent, false);
    // When attachToParent is true, parent must not be null, since addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityItemBinding2 bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      // Lookups follow declaration order; for example, with both ivMute and btnInfo absent the
      // message names ivMute, since the search stops at the first failure.
      id = R.id.ivActivityPic;
      ImageView ivActivityPic = rootView.findViewById(id);
      if (ivActivityPic == null) {
        break missingId;
      }

      id = R.id.ivLinkupImage;
      CircleImageView ivLinkupImage = rootView.findViewById(id);
      if (ivLinkupImage == null) {
        break missingId;
      }

      id = R.id.ivMute;
      ImageView ivMute = rootView.findViewById(id);
      if (ivMute == null) {
        break missingId;
      }

      id = R.id.ivJoined;
      ImageView ivJoined = rootView.findViewById(id);
      if (ivJoined == null) {
        break missingId;
      }

      id = R.id.tvActivityName;
      TextView tvActivityName = rootView.findViewById(id);
      if (tvActivityName == null) {
        break missingId;
      }

      id = R.id.tvLinkupTime;
      TextView tvLinkupTime = rootView.findViewById(id);
      if (tvLinkupTime == null) {
        break missingId;
      }

      id = R.id.tvLocation;
      TextView tvLocation = rootView.findViewById(id);
      if (tvLocation == null) {
        break missingId;
      }

      id = R.id.layoutOnline;
      LinearLayout layoutOnline = rootView.findViewById(id);
      if (layoutOnline == null) {
        break missingId;
      }

      id = R.id.layoutMembers;
      LinearLayout layoutMembers = rootView.findViewById(id);
      if (layoutMembers == null) {
        break missingId;
      }

      id = R.id.tvMemberCount;
      TextView tvMemberCount = rootView.findViewById(id);
      if (tvMemberCount == null) {
        break missingId;
      }

      // Requested as LinearLayout; any other widget class under btnLike throws ClassCastException
      // on this assignment.
      id = R.id.btnLike;
      LinearLayout btnLike = rootView.findViewById(id);
      if (btnLike == null) {
        break missingId;
      }

      id = R.id.ivLike;
      ImageView ivLike = rootView.findViewById(id);
      if (ivLike == null) {
        break missingId;
      }

      id = R.id.tvLikes;
      TextView tvLikes = rootView.findViewById(id);
      if (tvLikes == null) {
        break missingId;
      }

      // Both spinners, progressLike and progressJoin, are required, so a layout without either one
      // cannot be bound.
      id = R.id.progressLike;
      ProgressBar progressLike = rootView.findViewById(id);
      if (progressLike == null) {
        break missingId;
      }

      id = R.id.btnJoin;
      LinearLayout btnJoin = rootView.findViewById(id);
      if (btnJoin == null) {
        break missingId;
      }

      id = R.id.ivJoinType;
      ImageView ivJoinType = rootView.findViewById(id);
      if (ivJoinType == null) {
        break missingId;
      }

      id = R.id.ivJoinStatus;
      ImageView ivJoinStatus = rootView.findViewById(id);
      if (ivJoinStatus == null) {
        break missingId;
      }

      id = R.id.progressJoin;
      ProgressBar progressJoin = rootView.findViewById(id);
      if (progressJoin == null) {
        break missingId;
      }

      id = R.id.btnInfo;
      ImageView btnInfo = rootView.findViewById(id);
      if (btnInfo == null) {
        break missingId;
      }

      // Reached only when all 19 lookups succeed; the CardView cast still throws
      // ClassCastException if the root is another type.
      return new ActivityItemBinding2((CardView) rootView, ivActivityPic, ivLinkupImage, ivMute,
          ivJoined, tvActivityName, tvLinkupTime, tvLocation, layoutOnline, layoutMembers,
          tvMemberCount, btnLike, ivLike, tvLikes, progressLike, btnJoin, ivJoinType, ivJoinStatus,
          progressJoin, btnInfo);
    }
    // Converts the numeric id to its full resource name, in the package:id/name form, for the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    // A missing view surfaces as a NullPointerException carrying the resource name, never as a
    // null field.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
