package com.elbedex.wizapp.binding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.elbedex.SwiftSpar.R;

/**
 * Binding for miles_seek_bar, the radius seek bar and its label on the people filter. Only bind is
 * offered; FragmentPeopleFilterBinding calls it on the view included under milesLayout.
 */
public final class MilesSeekBarBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView tvMiles;

  @NonNull
  public final SeekBar sbMiles;

  private MilesSeekBarBinding(@NonNull LinearLayout rootView, @NonNull TextView tvMiles,
      @NonNull SeekBar sbMiles) {
    this.rootView = rootView;
    this.tvMiles = tvMiles;
    this.sbMiles = sbMiles;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MilesSeekBarBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.tvMiles;
      TextView tvMiles = rootView.findViewById(id);
      if (tvMiles == null) {
        break missingId;
      }

      id = R.id.sbMiles;
      SeekBar sbMiles = rootView.findViewById(id);
      if (sbMiles == null) {
        break missingId;
      }

      return new MilesSeekBarBinding((LinearLayout) rootView, tvMiles, sbMiles);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
