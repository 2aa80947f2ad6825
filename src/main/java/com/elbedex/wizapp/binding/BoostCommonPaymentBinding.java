/*
 * Wraps the views of the layout_boost_common_payment layout in one object, so callers get typed
 * references instead of repeating lookups. inflate builds the view tree from the layout and hands
 * its root to bind. bind can also be called directly on a tree that already exists; it finds each
 * required child by id and passes them all to the private constructor. Construction either
 * succeeds with every field set or throws, so a binding that exists never holds a null view.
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
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.elbedex.SwiftSpar.R;

public final class BoostCommonPaymentBinding implements ViewBinding {
  /**
   * Holds the same object as clRoot, because both come from the view passed to bind, cast to
   * ConstraintLayout.
   */
  @NonNull
  private final ConstraintLayout root;

  @NonNull
  public final Button btnContinue;

  @NonNull
  public final ConstraintLayout clContentWrapper;

  @NonNull
  public final LinearLayout clPaymentCard;

  @NonNull
  public final ConstraintLayout clRoot;

  @NonNull
  public final ImageView ivClose;

  @NonNull
  public final RecyclerView rvPlans;

  @NonNull
  public final NestedScrollView svContent;

  @NonNull
  public final TextView tvContent;

  @NonNull
  public final TextView tvPaymentListTitle;

  @NonNull
  public final TextView tvTitle;

  private BoostCommonPaymentBinding(@NonNull ConstraintLayout root, @NonNull Button btnContinue,
      @NonNull ConstraintLayout clContentWrapper, @NonNull LinearLayout clPaymentCard,
      @NonNull ConstraintLayout clRoot, @NonNull ImageView ivClose, @NonNull RecyclerView rvPlans,
      @NonNull NestedScrollView svContent, @NonNull TextView tvContent,
      @NonNull TextView tvPaymentListTitle, @NonNull TextView tvTitle) {
    this.root = root;
    this.btnContinue = btnContinue;
    this.clContentWrapper = clContentWrapper;
    this.clPaymentCard = clPaymentCard;
    this.clRoot = clRoot;
    this.ivClose = ivClose;
    this.rvPlans = rvPlans;
    this.svContent = svContent;
    this.tvContent = tvContent;
    this.tvPaymentListTitle = tvPaymentListTitle;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return root;
  }

  @NonNull
  public static BoostCommonPaymentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so that the call returns the layout's own root rather than parent,
    // which is what bind needs; parent still supplies the LayoutParams, and the view is added to
    // it below only when asked.
    View root = inflater.inflate(R.layout.layout_boost_common_payment, parent, false);
    // A true attachToParent requires a non-null parent, because addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BoostCommonPaymentBinding bind(@NonNull View rootView) {
    int id;
    // Each step stores its id in id before searching, so when a lookup returns null the break
    // leaves the failed id there for the message below. The first missing view ends the search,
    // and later views are never checked.
    missingId: {
      id = R.id.btnContinue;
      Button btnContinue = rootView.findViewById(id);
      if (btnContinue == null) {
        break missingId;
      }

      id = R.id.clContentWrapper;
      ConstraintLayout clContentWrapper = rootView.findViewById(id);
      if (clContentWrapper == null) {
        break missingId;
      }

      id = R.id.clPaymentCard;
      LinearLayout clPaymentCard = rootView.findViewById(id);
      if (clPaymentCard == null) {
        break missingId;
      }

      // The root itself serves as clRoot, with no lookup. The cast throws ClassCastException for a
      // root that is not a ConstraintLayout, but only after the three lookups above have passed.
      ConstraintLayout clRoot = (ConstraintLayout) rootView;

      id = R.id.ivClose;
      ImageView ivClose = rootView.findViewById(id);
      if (ivClose == null) {
        break missingId;
      }

      id = R.id.rvPlans;
      RecyclerView rvPlans = rootView.findViewById(id);
      if (rvPlans == null) {
        break missingId;
      }

      id = R.id.svContent;
      NestedScrollView svContent = rootView.findViewById(id);
      if (svContent == null) {
        break missingId;
      }

      id = R.id.tvContent;
      TextView tvContent = rootView.findViewById(id);
      if (tvContent == null) {
        break missingId;
      }

      id = R.id.tvPaymentListTitle;
      TextView tvPaymentListTitle = rootView.findViewById(id);
      if (tvPaymentListTitle == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      TextView tvTitle = rootView.findViewById(id);
      if (tvTitle == null) {
        break missingId;
      }

      return new BoostCommonPaymentBinding((ConstraintLayout) rootView, btnContinue,
          clContentWrapper, clPaymentCard, clRoot, ivClose, rvPlans, svContent, tvContent,
          tvPaymentListTitle, tvTitle);
    }
    // Turns the numeric id into its full resource name, so the exception names the missing view
    // rather than a bare number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
