package com.elbedex.wizapp.binding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.elbedex.SwiftSpar.R;

/**
 * Binding for filter_seek_bar, the distance seek bar included in the super filter screen under the
 * id itemFilterSeekBar. Only bind is offered; FilterMainBinding calls it on the included view.
 */
public final class FilterSeekBarBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView tvDistance;

  @NonNull
  public final SeekBar seekBar;

  @NonNull
  public final TextView tvMinDistance;

  @NonNull
  public final TextView tvMaxDistance;

  private FilterSeekBarBinding(@NonNull LinearLayout rootView, @NonNull TextView tvDistance,
      @NonNull SeekBar seekBar, @NonNull TextView tvMinDistance, @NonNull TextView tvMaxDistance) {
    this.rootView = rootView;
    this.tvDistance = tvDistance;
    this.seekBar = seekBar;
    this.tvMinDistance = tvMinDistance;
    this.tvMaxDistance = tvMaxDistance;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FilterSeekBarBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.tvDistance;
      TextView tvDistance = rootView.findViewById(id);
      if (tvDistance == null) {
        break missingId;
      }

      id = R.id.seekBar;
      SeekBar seekBar = rootView.findViewById(id);
      if (seekBar == null) {
        break missingId;
      }

      id = R.id.tvMinDistance;
      TextView tvMinDistance = rootView.findViewById(id);
      if (tvMinDistance == null) {
        break missingId;
      }

      id = R.id.tvMaxDistance;
      TextView tvMaxDistance = rootView.findViewById(id);
      if (tvMaxDistance == null) {
        break missingId;
      }

      return new FilterSeekBarBinding((LinearLayout) rootView, tvDistance, seekBar, tvMinDistance,
          tvMaxDistance);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
