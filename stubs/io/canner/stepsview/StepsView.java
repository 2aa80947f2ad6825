// Stand-in for io.canner StepsView (not served): a row of step dots joined by a bar, drawn up to the
// completed position; done steps take the progress colour, the current step the label colour.
package io.canner.stepsview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

public class StepsView extends View {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int barColor = Color.LTGRAY;
    private int progressColor = Color.BLUE;
    private int labelColor = Color.BLACK;
    private int completedPosition;

    public StepsView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public StepsView setBarColorIndicator(int color) {
        barColor = color;
        return this;
    }

    public StepsView setProgressColorIndicator(int color) {
        progressColor = color;
        return this;
    }

    public StepsView setLabelColorIndicator(int color) {
        labelColor = color;
        return this;
    }

    public StepsView setCompletedPosition(int completedPosition) {
        this.completedPosition = completedPosition;
        return this;
    }

    public void drawView() {
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // No labels are set, so the row holds the steps up to the completed one.
        int count = completedPosition + 1;
        float radius = getResources().getDisplayMetrics().density * 6;
        float left = getPaddingLeft() + radius;
        float right = getWidth() - getPaddingRight() - radius;
        float y = getHeight() / 2f;
        float step = count > 1 ? (right - left) / (count - 1) : 0;

        paint.setStrokeWidth(radius / 2);
        paint.setColor(barColor);
        canvas.drawLine(left, y, right, y, paint);
        paint.setColor(progressColor);
        canvas.drawLine(left, y, left + step * (count - 1), y, paint);
        for (int i = 0; i < count; i++) {
            paint.setColor(i == completedPosition ? labelColor : progressColor);
            canvas.drawCircle(left + step * i, y, radius, paint);
        }
    }
}
