/*
 * Holds typed references to the views of the edit-profile layout, so callers can reach them
 * without repeated lookups. A caller either passes an inflater to inflate, which inflates
 * R.layout.layout_edit_user_profile and hands the root to bind, or passes an existing root
 * straight to bind. bind looks up each required ID under that root in a fixed order. Only when
 * every lookup succeeds does it call the private constructor, so an instance never holds a null
 * view. The first ID not found ends the lookup with a NullPointerException naming that resource.
 */
package com.elbedex.wizapp.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewpager.widget.ViewPager;

import com.elbedex.SwiftSpar.R;
import com.elbedex.wizapp.activities.profile.widgets.ItemActionWithTitle;
import com.elbedex.wizapp.activities.profile.widgets.ItemEditWithTitle;

import de.hdodenhof.circleimageview.CircleImageView;

public final class EditUserProfileBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout clImage;

  @NonNull
  public final ConstraintLayout clTopBar;

  @NonNull
  public final ConstraintLayout clUserContent;

  @NonNull
  public final ItemEditWithTitle edtBio;

  @NonNull
  public final ItemActionWithTitle edtBirthDay;

  @NonNull
  public final ItemEditWithTitle edtName;

  @NonNull
  public final ItemActionWithTitle edtWhoAmI;

  /**
   * Not looked up by ID: bind casts the root itself to ConstraintLayout, so this is the view that
   * getRoot returns.
   */
  @NonNull
  public final ConstraintLayout container;

  @NonNull
  public final ImageView ivAddPhoto;

  @NonNull
  public final ImageView ivClose;

  @NonNull
  public final ImageView ivDone;

  @NonNull
  public final CircleImageView ivPlaceHolder;

  @NonNull
  public final LinearLayout llExtend;

  @NonNull
  public final NestedScrollView svMain;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final ViewPager vPagerProfileImage;

  /**
   * Only bind calls this, after each argument has been found; it just stores the references.
   */
  private EditUserProfileBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout clImage, @NonNull ConstraintLayout clTopBar,
      @NonNull ConstraintLayout clUserContent, @NonNull ItemEditWithTitle edtBio,
      @NonNull ItemActionWithTitle edtBirthDay, @NonNull ItemEditWithTitle edtName,
      @NonNull ItemActionWithTitle edtWhoAmI, @NonNull ConstraintLayout container,
      @NonNull ImageView ivAddPhoto, @NonNull ImageView ivClose, @NonNull ImageView ivDone,
      @NonNull CircleImageView ivPlaceHolder, @NonNull LinearLayout llExtend,
      @NonNull NestedScrollView svMain, @NonNull TextView tvTitle,
      @NonNull ViewPager vPagerProfileImage) {
    this.rootView = rootView;
    this.clImage = clImage;
    this.clTopBar = clTopBar;
    this.clUserContent = clUserContent;
    this.edtBio = edtBio;
    this.edtBirthDay = edtBirthDay;
    this.edtName = edtName;
    this.edtWhoAmI = edtWhoAmI;
    this.container = container;
    this.ivAddPhoto = ivAddPhoto;
    this.ivClose = ivClose;
    this.ivDone = ivDone;
    this.ivPlaceHolder = ivPlaceHolder;
    this.llExtend = llExtend;
    this.svMain = svMain;
    this.tvTitle = tvTitle;
    this.vPagerProfileImage = vPagerProfileImage;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static EditUserProfileBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attachToRoot false even when a parent is given, so the parent still supplies
    // layout params for the root. Attaching is left to the explicit addView below and happens only
    // when attachToParent is true.
    View root = inflater.inflate(R.layout.layout_edit_user_profile, parent, false);
    // parent must be non-null when attachToParent is true, because addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after any attach, and its lookups search under root either way, so attaching does
    // not change which views are found.
    return bind(root);
  }

  @NonNull
  public static EditUserProfileBinding bind(@NonNull View rootView) {
    // Always holds the ID most recently looked up, so after a break it names the view that was not
    // found.
    int id;
    // Each failed lookup breaks out of this labelled block, skipping the return and landing on the
    // throw below. Lookups run in declaration order, so if clImage and clTopBar are both absent,
    // the message names clImage.
    missingId: {
      id = R.id.clImage;
      ConstraintLayout clImage = rootView.findViewById(id);
      if (clImage == null) {
        break missingId;
      }

      id = R.id.clTopBar;
      ConstraintLayout clTopBar = rootView.findViewById(id);
      if (clTopBar == null) {
        break missingId;
      }

      id = R.id.clUserContent;
      ConstraintLayout clUserContent = rootView.findViewById(id);
      if (clUserContent == null) {
        break missingId;
      }

      id = R.id.edtBio;
      ItemEditWithTitle edtBio = rootView.findViewById(id);
      if (edtBio == null) {
        break missingId;
      }

      id = R.id.edtBirthDay;
      ItemActionWithTitle edtBirthDay = rootView.findViewById(id);
      if (edtBirthDay == null) {
        break missingId;
      }

      id = R.id.edtName;
      ItemEditWithTitle edtName = rootView.findViewById(id);
      if (edtName == null) {
        break missingId;
      }

      id = R.id.edtWhoAmI;
      ItemActionWithTitle edtWhoAmI = rootView.findViewById(id);
      if (edtWhoAmI == null) {
        break missingId;
      }

      // The cast runs after the seven lookups above. A root that is not a ConstraintLayout
      // therefore still reports a missing ID first if one of those views is absent; otherwise this
      // line throws ClassCastException.
      ConstraintLayout container = (ConstraintLayout) rootView;

      id = R.id.ivAddPhoto;
      ImageView ivAddPhoto = rootView.findViewById(id);
      if (ivAddPhoto == null) {
        break missingId;
      }

      id = R.id.ivClose;
      ImageView ivClose = rootView.findViewById(id);
      if (ivClose == null) {
        break missingId;
      }

      id = R.id.ivDone;
      ImageView ivDone = rootView.findViewById(id);
      if (ivDone == null) {
        break missingId;
      }

      id = R.id.ivPlaceHolder;
      CircleImageView ivPlaceHolder = rootView.findViewById(id);
      if (ivPlaceHolder == null) {
        break missingId;
      }

      id = R.id.llExtend;
      LinearLayout llExtend = rootView.findViewById(id);
      if (llExtend == null) {
        break missingId;
      }

      id = R.id.svMain;
      NestedScrollView svMain = rootView.findViewById(id);
      if (svMain == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      TextView tvTitle = rootView.findViewById(id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.vPagerProfileImage;
      ViewPager vPagerProfileImage = rootView.findViewById(id);
      if (vPagerProfileImage == null) {
        break missingId;
      }

      return new EditUserProfileBinding((ConstraintLayout) rootView, clImage, clTopBar, clUserContent,
          edtBio, edtBirthDay, edtName, edtWhoAmI, container, ivAddPhoto, ivClose, ivDone,
          ivPlaceHolder, llExtend, svMain, tvTitle, vPagerProfileImage);
    }
    // getResourceName turns the integer into the full resource name, for example one ending in
    // id/ivDone, so the error points at the layout entry rather than a bare number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
