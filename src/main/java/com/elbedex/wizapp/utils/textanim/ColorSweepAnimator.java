/*
 * Sweeps a colored span across a TextView's text from the first character to the last, then
 * repaints all of it in a final color, optionally repeating. animate stores the settings and posts
 * a self-rescheduling Runnable on a Handler. finish changes the shared cycle and repeat counters
 * so the pending Runnable stops at its next tick.
 */
package com.elbedex.wizapp.utils.textanim;

import android.os.Handler;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.widget.TextView;

import androidx.annotation.ColorInt;

public class ColorSweepAnimator {

    private static final  String TAG = "a";

    @ColorInt private int highlightColor;

    @ColorInt private int sweepColor;

    private long startTime, lastTime, elapsed = 0;

    private int reserved = 0;

    private TextView textView;

    private int cycleCount = 0;

    private int repeatCount = 0;

    /**
     * Colors the first length x streamer characters, truncated; for 20 characters and 0.5 that is
     * characters 0 to 9.
     */
    private void applySpan(TextView textView, @ColorInt int highlightColor, float streamer) {
        CharSequence text = textView.getText();
        Spannable spannable = new SpannableString(text);
        spannable.setSpan(
                new ForegroundColorSpan(highlightColor),
                0,
                (int) (text.length() * streamer),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        textView.setText(spannable);
    }

    /**
     * Starts a new animation.
     *
     * @param textView          TextView to animate
     * @param highlightColor    change keyword color when animation is complete
     * @param sweepColor        changes keyword color while playing animation
     * @param charAnimationTime duration of the animation per character
     * @param repeatCount       number of repeats, negative repeats infinitely
     */
    public void animate(TextView textView, @ColorInt int highlightColor, @ColorInt int sweepColor, long charAnimationTime, int repeatCount) {
        if (textView == null) return;
        this.textView = textView;
        this.highlightColor = highlightColor;
        this.sweepColor = sweepColor;
        this.repeatCount = repeatCount;

        // A Handler built without a Looper binds to the calling thread's Looper, so animate must
        // run on a thread that has one, normally the main thread.
        Handler handler = new Handler();
        cycleCount = 0;
        startTime = System.currentTimeMillis();
        lastTime = startTime;
        // One sweep lasts text length times charAnimationTime; for example, 20 characters at 50 ms
        // give 1000 ms. The Runnable allows 30 ms past that before ending the cycle.
        long duration = textView.getText().length() * charAnimationTime;
        handler.postDelayed(new Runnable() {
            @Override public void run() {
                lastTime = System.currentTimeMillis();

                elapsed = lastTime - startTime;
                Log.i(TAG, "count: " + cycleCount + "\n repeat: " + ColorSweepAnimator.this.repeatCount);

                if (elapsed < duration + 30) {
                    if(ColorSweepAnimator.this.repeatCount >= 0 && cycleCount > ColorSweepAnimator.this.repeatCount)//repeats done
                    {
                        applySpan(textView, highlightColor, 1f);
                    }
                    else
                    {
                        applySpan(textView, sweepColor, Math.min(1f, elapsed * 1f / duration));
                        handler.postDelayed(this, 10);
                    }
                } else {
                    applySpan(textView, highlightColor, 1f);
                    cycleCount++;
                    startTime = System.currentTimeMillis();
                    lastTime = startTime;
                    elapsed = 0;
                    // Cycles continue while cycleCount is at most repeatCount, so a repeatCount of
                    // 2 gives three sweeps.
                    if(ColorSweepAnimator.this.repeatCount < 0 || cycleCount <= ColorSweepAnimator.this.repeatCount)//repeat again, infinitely when negative
                        handler.postDelayed(this, 100);
                }
            }
        }, 10);
    }

    public void finish()
    {
        // Pushes cycleCount past the limit. With a non-negative prior repeatCount, the next
        // pending tick finds cycleCount above the new repeatCount of 0 and paints the final color
        // without rescheduling.
        cycleCount = repeatCount + 2;
        repeatCount = 0;

        if (textView == null) return;
        applySpan(textView, highlightColor, 1f);
    }
}
