// Stand-in for the Stripe Android SDK (payments service): the MM/YY expiry field.
package com.stripe.android.view;

import android.content.Context;
import android.util.AttributeSet;

import java.util.Calendar;

public class ExpiryDateEditText extends StripeEditText {

    public ExpiryDateEditText(Context context) {
        super(context);
    }

    public ExpiryDateEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ExpiryDateEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /** True when the text is a month and a two-digit year ("MM/YY") that has not passed. */
    public boolean isDateValid() {
        String text = getText() == null ? "" : getText().toString().trim();
        if (!text.matches("\\d{1,2}/\\d{2}")) {
            return false;
        }
        String[] parts = text.split("/");
        int month = Integer.parseInt(parts[0]);
        int year = 2000 + Integer.parseInt(parts[1]);
        Calendar now = Calendar.getInstance();
        int thisYear = now.get(Calendar.YEAR);
        return month >= 1 && month <= 12
                && (year > thisYear || (year == thisYear && month >= now.get(Calendar.MONTH) + 1));
    }
}
