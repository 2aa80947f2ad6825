// Stand-in for the Stripe Android SDK (payments service): the base of the SDK's card fields: an EditText that
// can be told to show its text in an error colour.
package com.stripe.android.view;

import android.content.Context;
import android.content.res.ColorStateList;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

public class StripeEditText extends AppCompatEditText {

    private final ColorStateList defaultColors = getTextColors();
    private int errorColor = 0xFFFF0000;
    private boolean shouldShowError;

    public StripeEditText(Context context) {
        super(context);
    }

    public StripeEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public StripeEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setErrorColor(int errorColor) {
        this.errorColor = errorColor;
    }

    public void setShouldShowError(boolean shouldShowError) {
        this.shouldShowError = shouldShowError;
        if (shouldShowError) {
            setTextColor(errorColor);
        } else {
            setTextColor(defaultColors);
        }
    }
}
