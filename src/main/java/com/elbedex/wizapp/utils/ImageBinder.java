/*
 * Callback that binds one NamedImage at a list position into a current image view and a
 * placeholder view.
 */
package com.elbedex.wizapp.utils;

import android.widget.ImageView;

import com.elbedex.wizapp.models.NamedImage;

public interface ImageBinder {
    void bind(int pos, NamedImage item, ImageView current_img, ImageView place_holder_img, String item_name);
}
