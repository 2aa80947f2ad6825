/*
 * Maps the community card layout to typed fields covering its images, texts, like and join
 * controls and their progress indicators, so adapter code can update a card without repeated
 * lookups. inflate inflates the card and passes its root to bind. bind first treats the root
 * itself as the card, then resolves eighteen child ids in a fixed order and throws on the first
 * absent one. Every field is filled in one pass, so a returned binding never holds a null view.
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
 * Binding for group_activity_item, one community card: pictures, name, meeting times, location or
 * online label, member count, the like and join buttons with their spinners, and the mute, premium
 * and options icons.
 */
public final class GroupActivityItemBinding implements ViewBinding {
  /**
   * getRoot returns this with the CardView type, so callers can change card properties such as
   * elevation without casting.
   */
  @NonNull
  private final CardView rootView;

  /**
   * Same view as the root; bind takes it by casting the root.
   */
  @NonNull
  public final CardView groupCard;

  @NonNull
  public final ImageView groupImage;

  /**
   * Typed as CircleImageView from the circleimageview library, so the view found at ivActivity
   * must be of that class; otherwise the assignment fails with ClassCastException.
   */
  @NonNull
  public final CircleImageView activityImage;

  @NonNull
  public final ImageView muteIcon;

  @NonNull
  public final ImageView premiumIcon;

  @NonNull
  public final ImageView optionsButton;

  @NonNull
  public final TextView groupNameText;

  @NonNull
  public final TextView meetingTimesText;

  @NonNull
  public final TextView locationText;

  @NonNull
  public final TextView onlineLabel;

  @NonNull
  public final TextView memberCountText;

  /**
   * The clickable container, its icon, its count and its spinner are bound as separate views, so
   * each can be changed on its own.
   */
  @NonNull
  public final LinearLayout likeButton;

  @NonNull
  public final ImageView likeIcon;

  @NonNull
  public final TextView likeCountText;

  @NonNull
  public final ProgressBar likeProgress;

  @NonNull
  public final LinearLayout joinButton;

  @NonNull
  public final ImageView memberStatusIcon;

  @NonNull
  public final ImageView joinStatusIcon;

  @NonNull
  public final ProgressBar joinProgress;

  /**
   * The twenty arguments, root first, arrive in the order bind looks them up. Keep the two lists
   * aligned when adding a view, because neighbouring arguments of the same type, such as the three
   * ImageViews muteIcon, premiumIcon and optionsButton, would compile even if swapped.
   */
  private GroupActivityItemBinding(@NonNull CardView rootView, @NonNull CardView groupCard,
      @NonNull ImageView groupImage, @NonNull CircleImageView activityImage,
      @NonNull ImageView muteIcon, @NonNull ImageView premiumIcon, @NonNull ImageView optionsButton,
      @NonNull TextView groupNameText, @NonNull TextView meetingTimesText,
      @NonNull TextView locationText, @NonNull TextView onlineLabel,
      @NonNull TextView memberCountText, @NonNull LinearLayout likeButton,
      @NonNull ImageView likeIcon, @NonNull TextView likeCountText,
      @NonNull ProgressBar likeProgress, @NonNull LinearLayout joinButton,
      @NonNull ImageView memberStatusIcon, @NonNull ImageView joinStatusIcon,
      @NonNull ProgressBar joinProgress) {
    this.rootView = rootView;
    this.groupCard = groupCard;
    this.groupImage = groupImage;
    this.activityImage = activityImage;
    this.muteIcon = muteIcon;
    this.premiumIcon = premiumIcon;
    this.optionsButton = optionsButton;
    this.groupNameText = groupNameText;
    this.meetingTimesText = meetingTimesText;
    this.locationText = locationText;
    this.onlineLabel = onlineLabel;
    this.memberCountText = memberCountText;
    this.likeButton = likeButton;
    this.likeIcon = likeIcon;
    this.likeCountText = likeCountText;
    this.likeProgress = likeProgress;
    this.joinButton = joinButton;
    this.memberStatusIcon = memberStatusIcon;
    this.joinStatusIcon = joinStatusIcon;
    this.joinProgress = joinProgress;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static GroupActivityItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so bind receives this layout's root; attaching is done here.
    View root = inflater.inflate(R.layout.group_activity_item, parent, false);
    // If attachToParent is true and the parent is null, this throws NullPointerException after
    // inflation has already happened.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static GroupActivityItemBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      // The root is the card itself, so it is cast before any lookup. A root that is not a
      // CardView fails with ClassCastException before any missing-id check runs, and this step
      // never breaks out of the block.
      CardView groupCard = (CardView) rootView;

      id = R.id.ivGroup;
      ImageView groupImage = rootView.findViewById(id);
      if (groupImage == null) {
        break missingId;
      }

      id = R.id.ivActivity;
      CircleImageView activityImage = rootView.findViewById(id);
      if (activityImage == null) {
        break missingId;
      }

      id = R.id.ivMute;
      ImageView muteIcon = rootView.findViewById(id);
      if (muteIcon == null) {
        break missingId;
      }

      id = R.id.ivPremium;
      ImageView premiumIcon = rootView.findViewById(id);
      if (premiumIcon == null) {
        break missingId;
      }

      id = R.id.ivOptions;
      ImageView optionsButton = rootView.findViewById(id);
      if (optionsButton == null) {
        break missingId;
      }

      id = R.id.tvGroupName;
      TextView groupNameText = rootView.findViewById(id);
      if (groupNameText == null) {
        break missingId;
      }

      id = R.id.tvMeetingTimes;
      TextView meetingTimesText = rootView.findViewById(id);
      if (meetingTimesText == null) {
        break missingId;
      }

      id = R.id.tvLocation;
      TextView locationText = rootView.findViewById(id);
      if (locationText == null) {
        break missingId;
      }

      id = R.id.tvOnline;
      TextView onlineLabel = rootView.findViewById(id);
      if (onlineLabel == null) {
        break missingId;
      }

      id = R.id.tvMemberCount;
      TextView memberCountText = rootView.findViewById(id);
      if (memberCountText == null) {
        break missingId;
      }

      id = R.id.llLike;
      LinearLayout likeButton = rootView.findViewById(id);
      if (likeButton == null) {
        break missingId;
      }

      id = R.id.ivLike;
      ImageView likeIcon = rootView.findViewById(id);
      if (likeIcon == null) {
        break missingId;
      }

      id = R.id.tvLikeCount;
      TextView likeCountText = rootView.findViewById(id);
      if (likeCountText == null) {
        break missingId;
      }

      // A missing pbLike is reported only if every earlier id is present; for example, with both
      // tvLocation and pbLike absent, the message names tvLocation, because the lookups stop at
      // the first failure.
      id = R.id.pbLike;
      ProgressBar likeProgress = rootView.findViewById(id);
      if (likeProgress == null) {
        break missingId;
      }

      id = R.id.llJoin;
      LinearLayout joinButton = rootView.findViewById(id);
      if (joinButton == null) {
        break missingId;
      }

      id = R.id.ivMemberStatus;
      ImageView memberStatusIcon = rootView.findViewById(id);
      if (memberStatusIcon == null) {
        break missingId;
      }

      id = R.id.ivJoinStatus;
      ImageView joinStatusIcon = rootView.findViewById(id);
      if (joinStatusIcon == null) {
        break missingId;
      }

      id = R.id.pbJoin;
      ProgressBar joinProgress = rootView.findViewById(id);
      if (joinProgress == null) {
        break missingId;
      }

      // rootView is cast to CardView a second time here; the result is the same object already
      // held in groupCard.
      return new GroupActivityItemBinding((CardView) rootView, groupCard, groupImage, activityImage,
          muteIcon, premiumIcon, optionsButton, groupNameText, meetingTimesText, locationText,
          onlineLabel, memberCountText, likeButton, likeIcon, likeCountText, likeProgress,
          joinButton, memberStatusIcon, joinStatusIcon, joinProgress);
    }
    // This line is reached only through a break, so id holds the last id assigned, the one whose
    // lookup returned null; getResourceName turns it into a readable name of the form
    // package:id/entry for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
