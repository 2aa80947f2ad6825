/*
 * An ImageView that draws its image scaled to cover the whole view, centred and cropped, inside a
 * shape with 10dp rounded top corners and square bottom corners. setImageDrawable turns the
 * drawable into a bitmap and builds the cover matrix from the current view size. onMeasure repeats
 * that step once the size is known. onDraw fills the shape with white, clips to it and draws the
 * bitmap through that matrix on top of the standard ImageView drawing.
 */
package com.elbedex.wizapp.utils;

import com.elbedex.wizapp.utils.codec.AppUtils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

public class RoundedImageView extends AppCompatImageView {
    private Path path;
    /**
     * Corner radius in pixels: 10dp converted with the context's screen density.
     */
    private int cornerRadius = AppUtils.dpToPx(getContext(), 10);
    private Paint paint;
    private Drawable drawable;
    private Bitmap bitmap;
    private int viewWidth;
    private int viewHeight;

    private Matrix matrix;

    public RoundedImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    /**
     * A BitmapDrawable hands back its own bitmap without a copy. Any other drawable is drawn into
     * a new ARGB_8888 bitmap of its intrinsic size, or 1x1 when that size is unknown, as with a
     * ColorDrawable.
     */
    private Bitmap toBitmap(Drawable drawable) {

        if (drawable instanceof BitmapDrawable && ((BitmapDrawable) drawable).getBitmap() != null) {
            return ((BitmapDrawable) drawable).getBitmap();
        }

        Bitmap bitmap;

        if (drawable.getIntrinsicWidth() <= 0 || drawable.getIntrinsicHeight() <= 0) {
            bitmap = Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888); // Single color bitmap
            // will be created of 1x1
            // pixel
        } else {
            bitmap = Bitmap.createBitmap(drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight(),
                    Bitmap.Config.ARGB_8888);
        }

        Canvas canvas = new Canvas(bitmap);
        drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
        drawable.draw(canvas);
        return bitmap;
    }

    private void init() {
        paint = new Paint();
        paint.setColor(Color.WHITE);
        path =new Path();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // Until a drawable is set, only the standard ImageView drawing happens.
        if (bitmap == null)
            return;

        canvas.drawColor(Color.TRANSPARENT); // Make the canvas transparent

        // The path is rebuilt on every draw from the canvas size: straight sides and bottom, with
        // quadratic curves into the two top corners.
        path.reset();
        path.moveTo(0, cornerRadius);
        path.lineTo(0, canvas.getHeight());
        path.lineTo(canvas.getWidth(), canvas.getHeight());
        path.lineTo(canvas.getWidth(), cornerRadius);
        path.quadTo(canvas.getWidth(), 0, canvas.getWidth() - cornerRadius, 0);
        path.lineTo(cornerRadius, 0);
        path.quadTo(0, 0, 0, cornerRadius);

        canvas.drawPath(path, paint); // Draw the shape with rounded top corners
        canvas.clipPath(path); // Mask anything drawn outside the path
        canvas.drawBitmap(bitmap, matrix, paint);
    }
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Takes the spec sizes, which under AT_MOST or UNSPECIFIED can differ from the final
        // measured size.
        viewWidth = MeasureSpec.getSize(widthMeasureSpec);
        viewHeight = MeasureSpec.getSize(heightMeasureSpec);
        if (drawable == null) {
            return;
        }
        // Re-running setImageDrawable recomputes the matrix for the new size. A drawable set
        // before measuring got a scale of 0, because both sizes were still 0.
        if (viewHeight > 0 && viewWidth > 0) {
            setImageDrawable(drawable);
        }
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        this.drawable = drawable;
        if (drawable == null) {
            return;
        }
        bitmap = toBitmap(drawable);
        int bitmapWidth = bitmap.getWidth();
        int bitmapHeight = bitmap.getHeight();
        float scale;
        // The larger of the two ratios wins, so the image covers the view. For example, a 300x200
        // view and a 100x100 bitmap give ratios 2 and 3, so the scale is 3. The image becomes
        // 300x300 with top at -50, cropping 50 pixels above and below.
        if (viewHeight / (float) bitmapHeight >= (float) viewWidth / (float) bitmapWidth) {
            scale = viewHeight / (float) bitmapHeight;
        } else {
            scale = viewWidth / (float) bitmapWidth;
        }

        float scaledWidth = scale * bitmapWidth;
        float scaledHeight = scale * bitmapHeight;

        float left = (viewWidth - scaledWidth) / 2;
        float top = (viewHeight - scaledHeight) / 2;

        matrix = getImageMatrix();
        RectF mSrcRect = new RectF(0, 0, bitmapWidth, bitmapHeight);
        RectF mDstRect = new RectF(left, top, left + scaledWidth, top + scaledHeight);
        // Source and destination have the same aspect ratio, so CENTER maps one exactly onto the
        // other and only the scale and offset matter.
        matrix.setRectToRect(mSrcRect, mDstRect, Matrix.ScaleToFit.CENTER);
        invalidate();

    }

}
