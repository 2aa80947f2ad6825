// Stand-in for com.daasuu:CountAnimationTextView (not served): a TextView that counts from one number to
// another over the set duration, showing each value through the set DecimalFormat.
package com.daasuu.cat;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import java.text.DecimalFormat;

public class CountAnimationTextView extends AppCompatTextView {

    private final ValueAnimator animator = new ValueAnimator();
    private DecimalFormat decimalFormat;

    public CountAnimationTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        animator.setDuration(1000L);
        animator.addUpdateListener(animation -> setValue((int) animation.getAnimatedValue()));
    }

    public CountAnimationTextView setAnimationDuration(long duration) {
        animator.setDuration(duration);
        return this;
    }

    public CountAnimationTextView setDecimalFormat(DecimalFormat decimalFormat) {
        this.decimalFormat = decimalFormat;
        return this;
    }

    public void countAnimation(int fromValue, int toValue) {
        animator.setIntValues(fromValue, toValue);
        animator.start();
    }

    private void setValue(int value) {
        setText(decimalFormat == null ? String.valueOf(value) : decimalFormat.format(value));
    }

    @Override
    protected void onDetachedFromWindow() {
        animator.cancel();
        super.onDetachedFromWindow();
    }
}
