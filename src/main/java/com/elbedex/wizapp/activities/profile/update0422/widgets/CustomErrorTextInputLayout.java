/*
 * A TextInputLayout whose error text, once enabled, is restyled: sized from a dimension resource,
 * set in a medium font and right-aligned across the full width.
 */
package com.elbedex.wizapp.activities.profile.update0422.widgets;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.res.ResourcesCompat;

import com.google.android.material.textfield.TextInputLayout;
import com.elbedex.SwiftSpar.R;

public class CustomErrorTextInputLayout extends TextInputLayout {

    public CustomErrorTextInputLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setErrorEnabled(boolean enabled) {
        // The parent call runs first, since it creates the error view that is looked up below.
        super.setErrorEnabled(enabled);
        try {
            Context context = getContext();
            if (enabled) {
                TextView errorView = findViewById(R.id.textinput_error);
                final float pixels = getResources().getDimension(com.elbedex.SwiftSpar.R.dimen._10sdp);
                // The dimension is in pixels and setTextSize(float) expects sp, so it is divided
                // by density; e.g. 20px at density 2.0 becomes 10.
                errorView.setTextSize(pixels / getResources().getDisplayMetrics().density);
                Typeface medium = ResourcesCompat.getFont(context, com.elbedex.SwiftSpar.R.font.circular_std_medium);
                errorView.setTypeface(medium);

                // The error view's parent is given full-width params, so END gravity puts the text
                // at the right edge of the field.
                FrameLayout frameLayout = (FrameLayout) errorView.getParent();
                LinearLayout.LayoutParams lParam = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                frameLayout.setLayoutParams(lParam);
                errorView.setGravity(Gravity.END);
            }
        } catch (Exception e) {
            // A missing view or a parent of another type lands here; the error stays as the parent
            // class set it up.
            e.printStackTrace();
        }
    }
}
