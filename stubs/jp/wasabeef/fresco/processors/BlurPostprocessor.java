// Stand-in for jp.wasabeef fresco-processors (not served): BlurPostprocessor blurs the decoded image in place
// with the stack blur that the served glide-transformations library ships.
package jp.wasabeef.fresco.processors;

import android.content.Context;
import android.graphics.Bitmap;

import com.facebook.imagepipeline.request.BasePostprocessor;

import jp.wasabeef.glide.transformations.internal.FastBlur;

public class BlurPostprocessor extends BasePostprocessor {

    private final int radius;

    public BlurPostprocessor(Context context, int radius) {
        this.radius = radius;
    }

    @Override
    public void process(Bitmap bitmap) {
        FastBlur.blur(bitmap, radius, true);
    }

    @Override
    public String getName() {
        return "BlurPostprocessor(radius=" + radius + ")";
    }
}
