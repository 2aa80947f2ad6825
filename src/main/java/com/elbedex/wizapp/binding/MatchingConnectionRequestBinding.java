/*
 * Binds the matching_connection_request layout into final typed fields. These are a nested
 * CompactMatchBinding for the included user card, the close, reject, decline and accept controls,
 * the like image, the similar-things text and a loading overlay. inflate takes no parent and never
 * attaches, so the caller places the root itself. bind looks ids up in a fixed order, builds the
 * nested card binding as soon as its include is found, and throws naming the first id it cannot
 * find.
 */
package com.elbedex.wizapp.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.elbedex.SwiftSpar.R;

/**
 * Binding for matching_connection_request: the user card (compact_match, included), the
 * similar-things text, the like image, the profile, decline and accept buttons, the close button
 * and the loading overlay.
 */
public final class MatchingConnectionRequestBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  /**
   * Found under ivClose. Several fields here are named apart from their ids; for example,
   * rejectButton is btnReject, likeImage is ivLike and loadingLayout is flLoading.
   */
  @NonNull
  public final ImageView closeButton;

  /**
   * Binding of the layout included under id itemUserCard.
   */
  @NonNull
  public final CompactMatchBinding userCard;

  @NonNull
  public final TextView similarText;

  @NonNull
  public final Button rejectButton;

  @NonNull
  public final ImageView likeImage;

  @NonNull
  public final Button declineButton;

  @NonNull
  public final Button acceptButton;

  @NonNull
  public final FrameLayout loadingLayout;

  private MatchingConnectionRequestBinding(@NonNull FrameLayout rootView,
      @NonNull ImageView closeButton, @NonNull CompactMatchBinding userCard,
      @NonNull TextView similarText, @NonNull Button rejectButton, @NonNull ImageView likeImage,
      @NonNull Button declineButton, @NonNull Button acceptButton,
      @NonNull FrameLayout loadingLayout) {
    this.rootView = rootView;
    this.closeButton = closeButton;
    this.userCard = userCard;
    this.similarText = similarText;
    this.rejectButton = rejectButton;
    this.likeImage = likeImage;
    this.declineButton = declineButton;
    this.acceptButton = acceptButton;
    this.loadingLayout = loadingLayout;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  /**
   * Only a LayoutInflater is taken: there is no parent and no attaching.
   */
  @NonNull
  public static MatchingConnectionRequestBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent, the inflater creates no LayoutParams for the root, so its XML layout_
    // attributes are dropped. Whoever adds the root to a container must supply its own.
    View root = inflater.inflate(R.layout.matching_connection_request, null, false);
    return bind(root);
  }

  @NonNull
  public static MatchingConnectionRequestBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.ivClose;
      ImageView closeButton = rootView.findViewById(id);
      if (closeButton == null) {
        break missingId;
      }

      id = R.id.itemUserCard;
      View userCard = rootView.findViewById(id);
      if (userCard == null) {
        break missingId;
      }
      // Built right after its include is found and before tvSimilar is checked. An exception from
      // CompactMatchBinding.bind propagates out of this method without reaching the missing-id
      // message below.
      CompactMatchBinding bind_userCard = CompactMatchBinding.bind(userCard);

      id = R.id.tvSimilar;
      TextView similarText = rootView.findViewById(id);
      if (similarText == null) {
        break missingId;
      }

      id = R.id.btnReject;
      Button rejectButton = rootView.findViewById(id);
      if (rejectButton == null) {
        break missingId;
      }

      // findViewById searches the whole tree, including the included card, and returns the first
      // view with this id that it meets.
      id = R.id.ivLike;
      ImageView likeImage = rootView.findViewById(id);
      if (likeImage == null) {
        break missingId;
      }

      id = R.id.btnDecline;
      Button declineButton = rootView.findViewById(id);
      if (declineButton == null) {
        break missingId;
      }

      id = R.id.btnAccept;
      Button acceptButton = rootView.findViewById(id);
      if (acceptButton == null) {
        break missingId;
      }

      id = R.id.flLoading;
      FrameLayout loadingLayout = rootView.findViewById(id);
      if (loadingLayout == null) {
        break missingId;
      }

      // The root is cast to FrameLayout only here, after all eight lookups, so a root of another
      // type fails with ClassCastException.
      return new MatchingConnectionRequestBinding((FrameLayout) rootView, closeButton,
          bind_userCard, similarText, rejectButton, likeImage, declineButton, acceptButton,
          loadingLayout);
    }
    // For example, a layout without btnReject ends here with a message ending in id/btnReject.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
