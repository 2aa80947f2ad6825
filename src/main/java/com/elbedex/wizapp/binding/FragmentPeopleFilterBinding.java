package com.elbedex.wizapp.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.elbedex.SwiftSpar.R;

/**
 * Binding for fragment_people_filter: the activity grid and the miles seek bar (miles_seek_bar,
 * included). The back, clear and apply buttons and the progress bar are looked up by id in the
 * fragment.
 */
public final class FragmentPeopleFilterBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Binding of the layout included under id milesLayout.
   */
  @NonNull
  public final MilesSeekBarBinding milesLayout;

  @NonNull
  public final RecyclerView rvActivities;

  private FragmentPeopleFilterBinding(@NonNull LinearLayout rootView,
      @NonNull MilesSeekBarBinding milesLayout, @NonNull RecyclerView rvActivities) {
    this.rootView = rootView;
    this.milesLayout = milesLayout;
    this.rvActivities = rvActivities;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentPeopleFilterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so bind receives this layout's root; attaching is done here.
    View root = inflater.inflate(R.layout.fragment_people_filter, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentPeopleFilterBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.milesLayout;
      View milesLayout = rootView.findViewById(id);
      if (milesLayout == null) {
        break missingId;
      }
      MilesSeekBarBinding bind_milesLayout = MilesSeekBarBinding.bind(milesLayout);

      id = R.id.rvActivities;
      RecyclerView rvActivities = rootView.findViewById(id);
      if (rvActivities == null) {
        break missingId;
      }

      return new FragmentPeopleFilterBinding((LinearLayout) rootView, bind_milesLayout,
          rvActivities);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
