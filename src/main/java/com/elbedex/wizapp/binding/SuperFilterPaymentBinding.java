/*
 * Gives typed access to the views of the layout_super_filter_payment layout: a Button, three
 * ConstraintLayout containers, three ImageViews and five TextViews. inflate builds the tree and
 * hands its root to bind. bind resolves twelve children by id in a fixed order and throws on the
 * first missing one, so an instance only exists when every field is non-null. The root must be a
 * ConstraintLayout because it serves as both getRoot and clRoot.
 */
package com.elbedex.wizapp.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.elbedex.SwiftSpar.R;

public final class SuperFilterPaymentBinding implements ViewBinding {
  /**
   * Same object as clRoot; getRoot is its only accessor.
   */
  @NonNull
  private final ConstraintLayout root;

  @NonNull
  public final Button btnContinue;

  @NonNull
  public final ConstraintLayout clContentWrapper;

  @NonNull
  public final ConstraintLayout clPaymentCard;

  @NonNull
  public final ConstraintLayout clPaymentCheckItem;

  /**
   * Not looked up: it is the root view cast to ConstraintLayout.
   */
  @NonNull
  public final ConstraintLayout clRoot;

  @NonNull
  public final ImageView ivCheckCircle;

  @NonNull
  public final ImageView ivClose;

  @NonNull
  public final ImageView ivGoldCoin;

  @NonNull
  public final TextView tvCompleteYourPurchase;

  @NonNull
  public final TextView tvContent;

  @NonNull
  public final TextView tvPriceGoldCoin;

  @NonNull
  public final TextView tvPriceUsd;

  @NonNull
  public final TextView tvTitle;

  private SuperFilterPaymentBinding(@NonNull ConstraintLayout root, @NonNull Button btnContinue,
      @NonNull ConstraintLayout clContentWrapper, @NonNull ConstraintLayout clPaymentCard,
      @NonNull ConstraintLayout clPaymentCheckItem, @NonNull ConstraintLayout clRoot,
      @NonNull ImageView ivCheckCircle, @NonNull ImageView ivClose, @NonNull ImageView ivGoldCoin,
      @NonNull TextView tvCompleteYourPurchase, @NonNull TextView tvContent,
      @NonNull TextView tvPriceGoldCoin, @NonNull TextView tvPriceUsd, @NonNull TextView tvTitle) {
    this.root = root;
    this.btnContinue = btnContinue;
    this.clContentWrapper = clContentWrapper;
    this.clPaymentCard = clPaymentCard;
    this.clPaymentCheckItem = clPaymentCheckItem;
    this.clRoot = clRoot;
    this.ivCheckCircle = ivCheckCircle;
    this.ivClose = ivClose;
    this.ivGoldCoin = ivGoldCoin;
    this.tvCompleteYourPurchase = tvCompleteYourPurchase;
    this.tvContent = tvContent;
    this.tvPriceGoldCoin = tvPriceGoldCoin;
    this.tvPriceUsd = tvPriceUsd;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return root;
  }

  /**
   * There is no parent-less overload here, so callers always pass parent and attachToParent. With
   * attachToParent true, the parent must be non-null because it is added by hand.
   */
  @NonNull
  public static SuperFilterPaymentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false is forced so the inflater only borrows the parent's layout params; the explicit
    // addView below does any attaching.
    View root = inflater.inflate(R.layout.layout_super_filter_payment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SuperFilterPaymentBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    // Every lookup first stores its id, so a break leaves id naming the first absent view. For
    // example, if ivClose and tvTitle are both missing, ivClose is reported and tvTitle is never
    // searched.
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
      ConstraintLayout clPaymentCard = rootView.findViewById(id);
      if (clPaymentCard == null) {
        break missingId;
      }

      id = R.id.clPaymentCheckItem;
      ConstraintLayout clPaymentCheckItem = rootView.findViewById(id);
      if (clPaymentCheckItem == null) {
        break missingId;
      }

      // The cast sits after the first four lookups. If those succeed and the root is some other
      // layout type, ClassCastException is thrown rather than the missing-view error, before
      // ivCheckCircle is checked.
      ConstraintLayout clRoot = (ConstraintLayout) rootView;

      id = R.id.ivCheckCircle;
      ImageView ivCheckCircle = rootView.findViewById(id);
      if (ivCheckCircle == null) {
        break missingId;
      }

      id = R.id.ivClose;
      ImageView ivClose = rootView.findViewById(id);
      if (ivClose == null) {
        break missingId;
      }

      id = R.id.ivGoldCoin;
      ImageView ivGoldCoin = rootView.findViewById(id);
      if (ivGoldCoin == null) {
        break missingId;
      }

      id = R.id.tvCompleteYourPurchase;
      TextView tvCompleteYourPurchase = rootView.findViewById(id);
      if (tvCompleteYourPurchase == null) {
        break missingId;
      }

      id = R.id.tvContent;
      TextView tvContent = rootView.findViewById(id);
      if (tvContent == null) {
        break missingId;
      }

      id = R.id.tvPriceGoldCoin;
      TextView tvPriceGoldCoin = rootView.findViewById(id);
      if (tvPriceGoldCoin == null) {
        break missingId;
      }

      id = R.id.tvPriceUsd;
      TextView tvPriceUsd = rootView.findViewById(id);
      if (tvPriceUsd == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      TextView tvTitle = rootView.findViewById(id);
      if (tvTitle == null) {
        break missingId;
      }

      // Argument order here must match the constructor's parameter order. Several arguments share
      // a type, so a swap would still compile and bind the wrong view.
      return new SuperFilterPaymentBinding((ConstraintLayout) rootView, btnContinue,
          clContentWrapper, clPaymentCard, clPaymentCheckItem, clRoot, ivCheckCircle, ivClose,
          ivGoldCoin, tvCompleteYourPurchase, tvContent, tvPriceGoldCoin, tvPriceUsd, tvTitle);
    }
    // Converts the id to its resource name so the message names the layout entry.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
