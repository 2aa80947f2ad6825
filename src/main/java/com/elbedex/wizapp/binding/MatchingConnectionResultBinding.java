/*
 * Binds matching_connection_result into final typed fields: the close and loader images, the two
 * circular avatars, the description text and the message button. inflate builds the tree with no
 * parent and hands it to bind. bind looks up six ids in declaration order and builds the binding
 * only when every view is found; the first missing id becomes the message of a
 * NullPointerException.
 */
package com.elbedex.wizapp.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.elbedex.SwiftSpar.R;
import de.hdodenhof.circleimageview.CircleImageView;

/**
 * Binding for matching_connection_result: both avatars, the loader image turning while the result
 * loads, the description, and the message and close buttons.
 */
public final class MatchingConnectionResultBinding implements ViewBinding {
  /**
   * bind casts the root to LinearLayout only after all six lookups, so a root of another type
   * throws ClassCastException.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView closeButton;

  @NonNull
  public final ImageView loaderImage;

  /**
   * ownAvatar and friendAvatar share a type and sit next to each other in the constructor. Only
   * the lookup order in bind keeps ivOwnAvatar in ownAvatar and ivFriendAvatar in friendAvatar.
   */
  @NonNull
  public final CircleImageView ownAvatar;

  @NonNull
  public final CircleImageView friendAvatar;

  @NonNull
  public final TextView descriptionText;

  @NonNull
  public final Button messageButton;

  private MatchingConnectionResultBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView closeButton, @NonNull ImageView loaderImage,
      @NonNull CircleImageView ownAvatar, @NonNull CircleImageView friendAvatar,
      @NonNull TextView descriptionText, @NonNull Button messageButton) {
    this.rootView = rootView;
    this.closeButton = closeButton;
    this.loaderImage = loaderImage;
    this.ownAvatar = ownAvatar;
    this.friendAvatar = friendAvatar;
    this.descriptionText = descriptionText;
    this.messageButton = messageButton;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MatchingConnectionResultBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent, the root's layout_ attributes get no LayoutParams, and nothing is
    // attached.
    View root = inflater.inflate(R.layout.matching_connection_result, null, false);
    return bind(root);
  }

  @NonNull
  public static MatchingConnectionResultBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      // Field names differ from their ids: closeButton is ivClose, loaderImage is ivLoader,
      // descriptionText is tvDescription and messageButton is btnMessage.
      id = R.id.ivClose;
      ImageView closeButton = rootView.findViewById(id);
      if (closeButton == null) {
        break missingId;
      }

      id = R.id.ivLoader;
      ImageView loaderImage = rootView.findViewById(id);
      if (loaderImage == null) {
        break missingId;
      }

      id = R.id.ivOwnAvatar;
      CircleImageView ownAvatar = rootView.findViewById(id);
      if (ownAvatar == null) {
        break missingId;
      }

      id = R.id.ivFriendAvatar;
      CircleImageView friendAvatar = rootView.findViewById(id);
      if (friendAvatar == null) {
        break missingId;
      }

      id = R.id.tvDescription;
      TextView descriptionText = rootView.findViewById(id);
      if (descriptionText == null) {
        break missingId;
      }

      id = R.id.btnMessage;
      Button messageButton = rootView.findViewById(id);
      if (messageButton == null) {
        break missingId;
      }

      return new MatchingConnectionResultBinding((LinearLayout) rootView, closeButton, loaderImage,
          ownAvatar, friendAvatar, descriptionText, messageButton);
    }
    // If ivLoader is absent, id still holds R.id.ivLoader and the message ends in id/ivLoader,
    // whatever else is missing. getResourceName throws Resources.NotFoundException for an unknown
    // id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
