/*
 * Keeps a Matrix and a scale factor that together transform the drawn photo. Pinch and double-tap
 * gestures scale the matrix around the gesture's focus point, and scrolls translate it. After each
 * change, keepInBounds pulls the translation back so the scaled photo still covers the view.
 * onDraw applies the matrix to the canvas, and setPhotoUri resets both the matrix and the scale
 * for a new photo.
 */
package com.elbedex.wizapp.utils.photodraweeview;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.view.SimpleDraweeView;

/**
 * A drawee that shows one photo which the user can zoom (pinch, or double tap) and, once zoomed,
 * pan. While zoomed it keeps the touches from its parent, so a pager does not turn the page.
 */
public class PhotoDraweeView extends SimpleDraweeView {

    /**
     * Scale stays between 1 and 3; a double tap goes to 2 from below 2, and back to 1 from 2 or
     * above.
     */
    private static final float MIN_SCALE = 1f;
    private static final float MID_SCALE = 2f;
    private static final float MAX_SCALE = 3f;

    private final Matrix matrix = new Matrix();
    /**
     * Mirrors the scale held in the matrix; zoomBy updates both together so they stay equal.
     */
    private float scale = MIN_SCALE;
    private ScaleGestureDetector scaleDetector;
    private GestureDetector gestureDetector;

    public PhotoDraweeView(Context context) {
        super(context);
        init();
    }

    public PhotoDraweeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        scaleDetector = new ScaleGestureDetector(getContext(), new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                zoomBy(detector.getScaleFactor(), detector.getFocusX(), detector.getFocusY());
                return true;
            }
        });
        gestureDetector = new GestureDetector(getContext(), new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                // At scale 1 panning is ignored, so the unzoomed photo never moves.
                if (scale <= MIN_SCALE) return false;
                matrix.postTranslate(-distanceX, -distanceY);
                keepInBounds();
                return true;
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                // The factor brings scale to its target, e.g. from 1.5 the factor is 2 / 1.5, and
                // from 2.5 it is 1 / 2.5.
                zoomBy((scale < MID_SCALE ? MID_SCALE : MIN_SCALE) / scale, e.getX(), e.getY());
                return true;
            }
        });
    }

    /**
     * Loads the photo at uri and resets the zoom.
     */
    public void setPhotoUri(Uri uri) {
        // Reset before loading, so a new photo starts unzoomed and with no translation.
        matrix.reset();
        scale = MIN_SCALE;
        setController(Fresco.newDraweeControllerBuilder()
                .setUri(uri)
                .setOldController(getController())
                .build());
    }

    private void zoomBy(float factor, float focusX, float focusY) {
        // The target is clamped first and the factor recomputed from it, e.g. at scale 2.5 a pinch
        // factor of 2 becomes 3 / 2.5 = 1.2, so the matrix never passes the limits.
        float target = Math.max(MIN_SCALE, Math.min(MAX_SCALE, scale * factor));
        factor = target / scale;
        scale = target;
        matrix.postScale(factor, factor, focusX, focusY);
        keepInBounds();
    }

    /**
     * Keeps the zoomed view covering the whole visible area.
     */
    private void keepInBounds() {
        float[] values = new float[9];
        matrix.getValues(values);
        // The scaled photo overflows the view by width × (scale − 1), so the x translation must
        // lie between minus that and 0; with a width of 1000 at scale 2 it is clamped into −1000
        // to 0.
        float minX = getWidth() - getWidth() * scale;
        float minY = getHeight() - getHeight() * scale;
        float dx = Math.max(minX, Math.min(0, values[Matrix.MTRANS_X])) - values[Matrix.MTRANS_X];
        float dy = Math.max(minY, Math.min(0, values[Matrix.MTRANS_Y])) - values[Matrix.MTRANS_Y];
        matrix.postTranslate(dx, dy);
        // Redraws with the adjusted matrix.
        invalidate();
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        scaleDetector.onTouchEvent(event);
        gestureDetector.onTouchEvent(event);
        // Runs on every event: while zoomed the parent may not intercept the touches, and at scale
        // 1 it may again, e.g. to swipe pages.
        if (getParent() != null) getParent().requestDisallowInterceptTouchEvent(scale > MIN_SCALE);
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int saveCount = canvas.save();
        // The matrix applies only to this drawing; restoring to the saved count undoes it for
        // whatever draws later.
        canvas.concat(matrix);
        super.onDraw(canvas);
        canvas.restoreToCount(saveCount);
    }
}
