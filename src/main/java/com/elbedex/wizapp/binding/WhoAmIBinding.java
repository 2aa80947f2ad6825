/*
 * Gives typed access to the views of the layout_who_am_i layout, where five children are wrapped
 * in their own binding classes rather than exposed as plain views. bind checks each id in order.
 * For a wrapped child it finds the container view and passes it to that binding class, so the
 * field holds a nested binding. The first missing id ends the lookup with an exception, and the
 * root must be a ConstraintLayout, cast only when the instance is built.
 */
package com.elbedex.wizapp.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.elbedex.SwiftSpar.R;

public final class WhoAmIBinding implements ViewBinding {
  /**
   * Also the value of getRoot; this layout has no separate clRoot field.
   */
  @NonNull
  private final ConstraintLayout root;

  @NonNull
  public final ConstraintLayout clTopBar;

  @NonNull
  public final ConstraintLayout clUserCard;

  /**
   * Nested bindings: callers reach the inner views through these objects. For example, itemTitle
   * holds an EditTextFieldBinding, not a view.
   */
  @NonNull
  public final ItemCompanySchoolBinding itemCompanySchool;

  @NonNull
  public final ItemEditLocationBinding itemEditLocation;

  @NonNull
  public final ItemEmploymentSchoolBinding itemEmploymentSchool;

  @NonNull
  public final ItemShareNetworkBinding itemShareNetwork;

  @NonNull
  public final EditTextFieldBinding itemTitle;

  @NonNull
  public final ImageView ivClose;

  @NonNull
  public final ImageView ivDone;

  @NonNull
  public final ScrollView scrollView;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final TextView tvTitleDescription;

  private WhoAmIBinding(@NonNull ConstraintLayout root, @NonNull ConstraintLayout clTopBar,
      @NonNull ConstraintLayout clUserCard, @NonNull ItemCompanySchoolBinding itemCompanySchool,
      @NonNull ItemEditLocationBinding itemEditLocation,
      @NonNull ItemEmploymentSchoolBinding itemEmploymentSchool,
      @NonNull ItemShareNetworkBinding itemShareNetwork, @NonNull EditTextFieldBinding itemTitle,
      @NonNull ImageView ivClose, @NonNull ImageView ivDone, @NonNull ScrollView scrollView,
      @NonNull TextView tvTitle, @NonNull TextView tvTitleDescription) {
    this.root = root;
    this.clTopBar = clTopBar;
    this.clUserCard = clUserCard;
    this.itemCompanySchool = itemCompanySchool;
    this.itemEditLocation = itemEditLocation;
    this.itemEmploymentSchool = itemEmploymentSchool;
    this.itemShareNetwork = itemShareNetwork;
    this.itemTitle = itemTitle;
    this.ivClose = ivClose;
    this.ivDone = ivDone;
    this.scrollView = scrollView;
    this.tvTitle = tvTitle;
    this.tvTitleDescription = tvTitleDescription;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return root;
  }

  @NonNull
  public static WhoAmIBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WhoAmIBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Only false reaches the inflater; attachToParent true adds the root by hand and so needs a
    // non-null parent.
    View root = inflater.inflate(R.layout.layout_who_am_i, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WhoAmIBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    // A break leaves id at the first missing view. For example, with itemEditLocation and ivDone
    // both absent, itemEditLocation is reported and later ids are never searched.
    missingId: {
      id = R.id.clTopBar;
      ConstraintLayout clTopBar = rootView.findViewById(id);
      if (clTopBar == null) {
        break missingId;
      }

      id = R.id.clUserCard;
      ConstraintLayout clUserCard = rootView.findViewById(id);
      if (clUserCard == null) {
        break missingId;
      }

      id = R.id.itemCompanySchool;
      View itemCompanySchool = rootView.findViewById(id);
      if (itemCompanySchool == null) {
        break missingId;
      }
      // Delegates to the child's own bind after the null check here. Anything that call throws
      // propagates out of this method before later ids are checked.
      ItemCompanySchoolBinding binditemCompanySchool = ItemCompanySchoolBinding.bind(itemCompanySchool);

      id = R.id.itemEditLocation;
      View itemEditLocation = rootView.findViewById(id);
      if (itemEditLocation == null) {
        break missingId;
      }
      ItemEditLocationBinding binditemEditLocation = ItemEditLocationBinding.bind(itemEditLocation);

      id = R.id.itemEmploymentSchool;
      View itemEmploymentSchool = rootView.findViewById(id);
      if (itemEmploymentSchool == null) {
        break missingId;
      }
      ItemEmploymentSchoolBinding binditemEmploymentSchool = ItemEmploymentSchoolBinding.bind(itemEmploymentSchool);

      id = R.id.itemShareNetwork;
      View itemShareNetwork = rootView.findViewById(id);
      if (itemShareNetwork == null) {
        break missingId;
      }
      ItemShareNetworkBinding binditemShareNetwork = ItemShareNetworkBinding.bind(itemShareNetwork);

      id = R.id.itemTitle;
      View itemTitle = rootView.findViewById(id);
      if (itemTitle == null) {
        break missingId;
      }
      EditTextFieldBinding binditemTitle = EditTextFieldBinding.bind(itemTitle);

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

      // The field scrollView is looked up under the id svMain.
      id = R.id.svMain;
      ScrollView scrollView = rootView.findViewById(id);
      if (scrollView == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      TextView tvTitle = rootView.findViewById(id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.tvTitleDescription;
      TextView tvTitleDescription = rootView.findViewById(id);
      if (tvTitleDescription == null) {
        break missingId;
      }

      // Passes the nested binding objects, not the raw views found above. The root is cast only
      // here, so a non-ConstraintLayout root is reported only after every child is found.
      return new WhoAmIBinding((ConstraintLayout) rootView, clTopBar, clUserCard,
          binditemCompanySchool, binditemEditLocation, binditemEmploymentSchool, binditemShareNetwork,
          binditemTitle, ivClose, ivDone, scrollView, tvTitle, tvTitleDescription);
    }
    // Resource name of the id that broke out of the block above.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
