/*
 * Keeps direct references to the close button, picture, name and action button of one
 * profile_dialog tree. inflate creates the tree without a parent and passes its root to bind. bind
 * looks the four views up by id in declaration order and builds the instance through the private
 * constructor only when all are found. Otherwise it throws a NullPointerException naming the first
 * missing id.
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
 * Binding for profile_dialog, the small profile card: picture, name, the action button and the
 * close button.
 */
public final class ProfileDialogBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView ivClose;

  @NonNull
  public final CircleImageView ivProfilePic;

  @NonNull
  public final TextView tvName;

  @NonNull
  public final Button btnAction;

  private ProfileDialogBinding(@NonNull LinearLayout rootView, @NonNull ImageView ivClose,
      @NonNull CircleImageView ivProfilePic, @NonNull TextView tvName, @NonNull Button btnAction) {
    this.rootView = rootView;
    this.ivClose = ivClose;
    this.ivProfilePic = ivProfilePic;
    this.tvName = tvName;
    this.btnAction = btnAction;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ProfileDialogBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent means the root's layout_ attributes are not applied as LayoutParams; whatever
    // container receives the root supplies them.
    View root = inflater.inflate(R.layout.profile_dialog, null, false);
    return bind(root);
  }

  @NonNull
  public static ProfileDialogBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    // The checks run ivClose, ivProfilePic, tvName, btnAction, so a layout lacking both tvName and
    // btnAction reports tvName.
    missingId: {
      id = R.id.ivClose;
      ImageView ivClose = rootView.findViewById(id);
      if (ivClose == null) {
        break missingId;
      }

      id = R.id.ivProfilePic;
      CircleImageView ivProfilePic = rootView.findViewById(id);
      if (ivProfilePic == null) {
        break missingId;
      }

      id = R.id.tvName;
      TextView tvName = rootView.findViewById(id);
      if (tvName == null) {
        break missingId;
      }

      id = R.id.btnAction;
      Button btnAction = rootView.findViewById(id);
      if (btnAction == null) {
        break missingId;
      }

      // The root is cast to LinearLayout only after the four lookups succeed, so a missing view is
      // reported ahead of a wrong root type, which raises ClassCastException.
      return new ProfileDialogBinding((LinearLayout) rootView, ivClose, ivProfilePic, tvName,
          btnAction);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
