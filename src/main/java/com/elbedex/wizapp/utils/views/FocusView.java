/*
 * Draws a darkened overlay with a rounded-square window cut out of its center and outlined in
 * white. Each onDraw renders into a fresh offscreen bitmap, so CLEAR erases only the overlay's
 * pixels and what lies beneath the view shows through the hole.
 */
package com.elbedex.wizapp.utils.views;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.elbedex.SwiftSpar.R;

public class FocusView extends View {
    private Paint overlayPaint;
    private Paint borderPaint;
    private Path focusPath = new Path();

    public FocusView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaints();
    }

    private void initPaints() {
        overlayPaint = new Paint();
        overlayPaint.setColor(Color.parseColor("#A6000000")); // 蒙板颜色

        borderPaint = new Paint();
        borderPaint.setColor(Color.YELLOW); // 聚焦边框颜色
        borderPaint.setStrokeWidth(2f);
        borderPaint.setStyle(Paint.Style.STROKE);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // 设置聚焦区域
        focusPath.reset();

        float radius = 10f; // 圆角半径
        int width = canvas.getWidth();
        int height = canvas.getHeight();
        // The window is a square of the _200sdp dimension, centered using integer division. On a
        // 1080x1920 canvas with a 500 px size it spans 290,710 to 790,1210.
        int focusSize = getResources().getDimensionPixelSize(R.dimen._200sdp);

        RectF focusOval = new RectF(width / 2 - focusSize / 2, height / 2 - focusSize / 2,
                width / 2 + focusSize / 2, height / 2 + focusSize / 2);

        // 创建离屏Bitmap
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas offscreenCanvas = new Canvas(bitmap);

        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(0x77000000); // 半透明蒙层
        paint.setStyle(Paint.Style.FILL);

        // 绘制半透明蒙层
        offscreenCanvas.drawPaint(paint);

        // 使用PorterDuff CLEAR模式挖空圆角矩形聚焦区域
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
        offscreenCanvas.drawRoundRect(focusOval, radius, radius, paint);

        // 透明区域中绘制边框
        paint.setXfermode(null); // 取消Xfermode
        paint.setColor(Color.WHITE); // 设置边框颜色
        paint.setStyle(Paint.Style.STROKE); // 仅绘制边框
        // Strokes the same rectangle after clearing, so the border lies on the edge of the
        // transparent hole.
        offscreenCanvas.drawRoundRect(focusOval, radius, radius, paint);

        // 将离屏Bitmap绘制到主Canvas
        canvas.drawBitmap(bitmap, 0, 0, paint);
    }
}
