/*
 * Runs short view animations from the app's animation resources, and a loading-dots text effect
 * driven by a main-thread Handler.
 */
package com.elbedex.wizapp.utils.codec;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.TextView;

import com.elbedex.SwiftSpar.R;

public class ViewAnimator {
    public static void rotateView(View view , float value) {
        // value is the absolute angle in degrees. The animation starts by itself, so no start call
        // is needed.
        view.animate().rotation(value).setDuration(300);
    }

    public static void animateShowView(View view, boolean infinite) {
        final Context context = view.getContext();
        Animation anim = AnimationUtils.loadAnimation(context, R.anim.anim_ltr_infinite_58_inside);
        // When not infinite, the repeat count is 1, so the animation plays twice in all.
        if(!infinite) {
            anim.setRepeatCount(1);
            anim.setRepeatMode(0);
        }
        if(context != null) {
            view.setVisibility(View.VISIBLE);
            view.requestLayout();
            view.startAnimation(anim);
        }
    }

    public static void  fadeIn(View view) {
        final Context context = view.getContext();
        if(context != null)
            view.startAnimation(AnimationUtils.loadAnimation(context, R.anim.anim_view_opacity));
    }

    public static void bounceFadeIn(View view) {
        final Context context = view.getContext();
        if(context != null)
            view.startAnimation(AnimationUtils.loadAnimation(context, R.anim.anim_view_opacity_bounce));
    }

    /**
     * Returns the handler running the steps; handler.removeCallbacksAndMessages(null) stops the
     * loop.
     */
    public static Handler animateLoadingDots(TextView textView, boolean loop, long delay) {
        return animateLoadingDots(textView, loop, delay, new Handler(Looper.getMainLooper()));
    }

    private static Handler animateLoadingDots(TextView textView, boolean loop, long delay, Handler handler) {
        final Context context = textView.getContext();


        // The text is captured once, and the cast requires a plain String. At delay, 2×delay and
        // 3×delay one more leading space and dot are added, and at 4×delay the text is restored.
        // With loop set, that last step schedules the next round.
        final String text = (String) textView.getText();
        handler.postDelayed(() -> {
            textView.setText(" " + text + ".");
        }, delay);
        handler.postDelayed(() -> {
            textView.setText("  " + text + "..");
        }, 2*delay);
        handler.postDelayed(() -> {
            textView.setText("   " + text + "...");
        }, 3*delay);
        handler.postDelayed(() -> {
            textView.setText(text);

            if(loop)
                animateLoadingDots(textView, loop, delay, handler);
        }, 4*delay);

        return handler;
    }


}
