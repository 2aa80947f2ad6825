// Stand-in for smarteist autoimageslider (not served): a ViewPager of the adapter's pages with a row of
// page dots drawn at the bottom; with auto cycle on it moves to the next page every few seconds.
package com.smarteist.autoimageslider;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import androidx.viewpager.widget.ViewPager;

public class SliderView extends FrameLayout {

    private static final long CYCLE_DELAY_MILLIS = 2000L;

    private final ViewPager pager;
    private final Paint dotPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Runnable cycle = new Runnable() {
        @Override
        public void run() {
            int count = pager.getAdapter() == null ? 0 : pager.getAdapter().getCount();
            if (count > 1) {
                pager.setCurrentItem((pager.getCurrentItem() + 1) % count, true);
            }
            postDelayed(this, CYCLE_DELAY_MILLIS);
        }
    };
    private boolean indicatorVisible = true;

    public SliderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        pager = new ViewPager(context);
        pager.setId(generateViewId());
        addView(pager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                invalidate();
            }
        });
    }

    public void setSliderAdapter(SliderViewAdapter<?> adapter) {
        pager.setAdapter(adapter);
    }

    public void setIndicatorVisibility(boolean visible) {
        indicatorVisible = visible;
        invalidate();
    }

    public void setAutoCycle(boolean autoCycle) {
        removeCallbacks(cycle);
        if (autoCycle) {
            postDelayed(cycle, CYCLE_DELAY_MILLIS);
        }
    }

    /** A ViewPager cannot wrap around, so the pages always end at the first and the last. */
    public void setInfiniteAdapterEnabled(boolean enabled) {
    }

    public void setCurrentPagePosition(int position) {
        pager.setCurrentItem(position, false);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        int count = pager.getAdapter() == null ? 0 : pager.getAdapter().getCount();
        if (!indicatorVisible || count < 2) {
            return;
        }
        // Unlike the library, which shows a separate indicator view with settable colours and
        // animations, this stub paints fixed dots over the pager itself: white for the current
        // page and translucent white for the others.
        float radius = 3 * getResources().getDisplayMetrics().density;
        float gap = radius * 4;
        float x = (getWidth() - gap * (count - 1)) / 2f;
        float y = getHeight() - radius * 4;
        for (int i = 0; i < count; i++) {
            dotPaint.setColor(i == pager.getCurrentItem() ? Color.WHITE : 0x88FFFFFF);
            canvas.drawCircle(x + gap * i, y, radius, dotPaint);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        removeCallbacks(cycle);
        super.onDetachedFromWindow();
    }
}
