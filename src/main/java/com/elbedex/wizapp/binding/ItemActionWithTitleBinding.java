/*
 * Gives typed access to the views of the item_action_with_title layout. inflate builds the view
 * tree from that layout and hands its root to bind. bind looks up each required child by id in a
 * fixed order and throws on the first one missing; otherwise it passes them all to the private
 * constructor. The root itself must be a ConstraintLayout, because it also fills the clRoot field.
 */
package com.elbedex.wizapp.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;

import com.elbedex.SwiftSpar.R;

public final class ItemActionWithTitleBinding implements ViewBinding {
  /**
   * Holds the same object as clRoot and is exposed through getRoot for the ViewBinding contract.
   */
  @NonNull
  private final ConstraintLayout root;

  @NonNull
  public final ConstraintLayout clContentWrapper;

  @NonNull
  public final TextView dropdownContent;

  @NonNull
  public final ConstraintLayout clRoot;

  @NonNull
  public final ImageView ivRight;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final Guideline verticalGuideline;

  private ItemActionWithTitleBinding(@NonNull ConstraintLayout root,
      @NonNull ConstraintLayout clContentWrapper, @NonNull TextView dropdownContent,
      @NonNull ConstraintLayout clRoot, @NonNull ImageView ivRight, @NonNull TextView tvTitle,
      @NonNull Guideline verticalGuideline) {
    this.root = root;
    this.clContentWrapper = clContentWrapper;
    this.dropdownContent = dropdownContent;
    this.clRoot = clRoot;
    this.ivRight = ivRight;
    this.tvTitle = tvTitle;
    this.verticalGuideline = verticalGuideline;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return root;
  }

  /**
   * The parent is given to the inflater only for layout params, never for attaching. The view is
   * added afterwards only on request, so a null parent with attachToParent true fails in addView.
   */
  @NonNull
  public static ItemActionWithTitleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_action_with_title, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemActionWithTitleBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    // Each failed lookup breaks out with id still naming that view, skipping the constructor. If
    // both ivRight and tvTitle were missing, ivRight's id is reported.
    missingId: {
      id = R.id.clContentWrapper;
      ConstraintLayout clContentWrapper = rootView.findViewById(id);
      if (clContentWrapper == null) {
        break missingId;
      }

      // The field dropdownContent is found under the id ddContent, and verticalGuideline below
      // under verticalGuideline25.
      id = R.id.ddContent;
      TextView dropdownContent = rootView.findViewById(id);
      if (dropdownContent == null) {
        break missingId;
      }

      // The root is cast, not looked up, so a root that is not a ConstraintLayout throws
      // ClassCastException rather than the missing-view error.
      ConstraintLayout clRoot = (ConstraintLayout) rootView;

      id = R.id.ivRight;
      ImageView ivRight = rootView.findViewById(id);
      if (ivRight == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      TextView tvTitle = rootView.findViewById(id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.verticalGuideline25;
      Guideline verticalGuideline = rootView.findViewById(id);
      if (verticalGuideline == null) {
        break missingId;
      }

      return new ItemActionWithTitleBinding((ConstraintLayout) rootView, clContentWrapper,
          dropdownContent, clRoot, ivRight, tvTitle, verticalGuideline);
    }
    // Converts the numeric id back into its resource name so the message names the absent layout
    // entry.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
