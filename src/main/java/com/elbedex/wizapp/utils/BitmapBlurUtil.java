/*
 * Produces a blurred copy of a bitmap by first shrinking it to 40 percent and then running
 * RenderScript's intrinsic Gaussian blur on the smaller image.
 */
package com.elbedex.wizapp.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Build;
import android.renderscript.Allocation;
import android.renderscript.Element;
import android.renderscript.RenderScript;
import android.renderscript.ScriptIntrinsicBlur;

public class BitmapBlurUtil {

    public static Bitmap blurBitmap(Context context, Bitmap bitmap){
        // Shrinking reduces blur cost, and the result stays small; for example a 1000x500 input
        // becomes 400x200.
        final Bitmap scaledBitmap = Bitmap.createScaledBitmap(bitmap, Math.round(bitmap.getWidth() * 0.4F),
                Math.round(bitmap.getHeight() * 0.4F),
                false);

        // Output bitmap with the same size and contents as the scaled one, which the blur writes
        // into.
        Bitmap rsBlurredBitmap = Bitmap.createBitmap(scaledBitmap);

        //blurring
        RenderScript rs = RenderScript.create(context);
        ScriptIntrinsicBlur blurScript=null;
        // Below API 17 no blur script is created, and the method returns the scaled bitmap
        // unblurred.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            blurScript = ScriptIntrinsicBlur.create(rs, Element.U8_4(rs));
        }

        Allocation allIn = Allocation.createFromBitmap(rs, scaledBitmap);
        Allocation allOut = Allocation.createFromBitmap(rs, rsBlurredBitmap);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            // The intrinsic blur accepts radii above 0 up to 25 pixels, and this value falls
            // within that range.
            blurScript.setRadius(15.5f);
            blurScript.setInput(allIn);
            blurScript.forEach(allOut);
        }

        allOut.copyTo(rsBlurredBitmap);

        // Frees the native RenderScript resources created for this call, so none survive the
        // method.
        allIn.destroy();
        allOut.destroy();
        if (blurScript != null) {
            blurScript.destroy();
        }
        rs.destroy();

        return rsBlurredBitmap;
    }
}
