/*
 * Gives typed access to the views of the item_preferences_selectable layout: two ImageViews, a
 * RelativeLayout, a CircleImageView from the circleimageview library and a TextView. inflate
 * builds the tree and delegates to bind, which resolves the children by id in order. bind throws
 * for the first absent child and only builds the instance once every lookup succeeds. The root
 * view must be a ConstraintLayout, since it serves as both getRoot and clRoot.
 */
package com.elbedex.wizapp.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.elbedex.SwiftSpar.R;

import de.hdodenhof.circleimageview.CircleImageView;

public final class ItemPreferencesSelectableBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout root;

  @NonNull
  public final ImageView checkboxSelected;

  @NonNull
  public final ImageView checkboxUnselected;

  @NonNull
  public final ConstraintLayout clRoot;

  @NonNull
  public final RelativeLayout rlButtons;

  @NonNull
  public final CircleImageView avatarImage;

  @NonNull
  public final TextView nameText;

  private ItemPreferencesSelectableBinding(@NonNull ConstraintLayout root,
      @NonNull ImageView checkboxSelected, @NonNull ImageView checkboxUnselected,
      @NonNull ConstraintLayout clRoot, @NonNull RelativeLayout rlButtons,
      @NonNull CircleImageView avatarImage, @NonNull TextView nameText) {
    this.root = root;
    this.checkboxSelected = checkboxSelected;
    this.checkboxUnselected = checkboxUnselected;
    this.clRoot = clRoot;
    this.rlButtons = rlButtons;
    this.avatarImage = avatarImage;
    this.nameText = nameText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return root;
  }

  @NonNull
  public static ItemPreferencesSelectableBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent while forcing false keeps the parent's layout params but defers attaching,
    // which happens below only when asked. With attachToParent true, the parent must be non-null.
    View root = inflater.inflate(R.layout.item_preferences_selectable, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemPreferencesSelectableBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    // id is reassigned before every lookup, so after a break it identifies exactly the first
    // missing view; later views are not checked.
    missingId: {
      id = R.id.checkboxSelected;
      ImageView checkboxSelected = rootView.findViewById(id);
      if (checkboxSelected == null) {
        break missingId;
      }

      id = R.id.checkboxUnselected;
      ImageView checkboxUnselected = rootView.findViewById(id);
      if (checkboxUnselected == null) {
        break missingId;
      }

      // Casts the root before the remaining lookups, so a wrong root type fails here even if
      // rlbuttons, sdvImage or tvName are absent.
      ConstraintLayout clRoot = (ConstraintLayout) rootView;

      // From here on, field names differ from ids: rlButtons uses rlbuttons, avatarImage uses
      // sdvImage and nameText uses tvName.
      id = R.id.rlbuttons;
      RelativeLayout rlButtons = rootView.findViewById(id);
      if (rlButtons == null) {
        break missingId;
      }

      id = R.id.sdvImage;
      CircleImageView avatarImage = rootView.findViewById(id);
      if (avatarImage == null) {
        break missingId;
      }

      id = R.id.tvName;
      TextView nameText = rootView.findViewById(id);
      if (nameText == null) {
        break missingId;
      }

      return new ItemPreferencesSelectableBinding((ConstraintLayout) rootView, checkboxSelected,
          checkboxUnselected, clRoot, rlButtons, avatarImage, nameText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
