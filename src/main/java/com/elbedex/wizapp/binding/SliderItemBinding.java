package com.elbedex.wizapp.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.elbedex.SwiftSpar.R;

/**
 * Binding for slider_item, one picture of the image slider.
 */
public final class SliderItemBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  /**
   * Same view as the root; bind takes it by casting the root.
   */
  @NonNull
  public final FrameLayout itemContainer;

  @NonNull
  public final ImageView sliderImage;

  private SliderItemBinding(@NonNull FrameLayout rootView, @NonNull FrameLayout itemContainer,
      @NonNull ImageView sliderImage) {
    this.rootView = rootView;
    this.itemContainer = itemContainer;
    this.sliderImage = sliderImage;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SliderItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so bind receives this layout's root; attaching is done here.
    View root = inflater.inflate(R.layout.slider_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SliderItemBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      FrameLayout itemContainer = (FrameLayout) rootView;

      id = R.id.ivSlider;
      ImageView sliderImage = rootView.findViewById(id);
      if (sliderImage == null) {
        break missingId;
      }

      return new SliderItemBinding((FrameLayout) rootView, itemContainer, sliderImage);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
