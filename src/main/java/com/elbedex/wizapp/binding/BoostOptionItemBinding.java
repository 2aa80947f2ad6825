package com.elbedex.wizapp.binding;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;

import com.elbedex.SwiftSpar.R;

/**
 * Binding for boost_option_item, one boost offer with its title and boost button. Only bind is
 * offered; BoostMainOptionsBinding calls it for each included offer.
 */
public final class BoostOptionItemBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final Button btnBoost;

  private BoostOptionItemBinding(@NonNull CardView rootView, @NonNull TextView tvTitle,
      @NonNull Button btnBoost) {
    this.rootView = rootView;
    this.tvTitle = tvTitle;
    this.btnBoost = btnBoost;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static BoostOptionItemBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.tvTitle;
      TextView tvTitle = rootView.findViewById(id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.btnBoost;
      Button btnBoost = rootView.findViewById(id);
      if (btnBoost == null) {
        break missingId;
      }

      return new BoostOptionItemBinding((CardView) rootView, tvTitle, btnBoost);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
