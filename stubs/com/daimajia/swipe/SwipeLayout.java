// Stand-in for com.daimajia.swipelayout (the served 1.2.0 needs the old support library): a FrameLayout
// whose last child (the surface) slides left, by a drag or by open(), to uncover the first child (the
// bottom view) at its right edge.
package com.daimajia.swipe;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import androidx.core.view.ViewCompat;
import androidx.customview.widget.ViewDragHelper;

public class SwipeLayout extends FrameLayout {

    private final ViewDragHelper dragHelper;
    private boolean rightSwipeEnabled = true;
    private boolean open;

    public SwipeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        dragHelper = ViewDragHelper.create(this, new ViewDragHelper.Callback() {
            @Override
            public boolean tryCaptureView(View child, int pointerId) {
                return rightSwipeEnabled && getBottomView() != null && child == getSurfaceView();
            }

            @Override
            public int getViewHorizontalDragRange(View child) {
                return getBottomView() == null ? 0 : getBottomView().getWidth();
            }

            @Override
            public int clampViewPositionHorizontal(View child, int left, int dx) {
                return Math.max(getPaddingLeft() - getBottomView().getWidth(), Math.min(getPaddingLeft(), left));
            }

            @Override
            public void onViewReleased(View child, float xvel, float yvel) {
                int shift = getPaddingLeft() - child.getLeft();
                // A fling in either direction decides alone: any leftward speed opens and any
                // rightward speed closes. At rest, the surface opens once it has moved past half
                // the bottom width. The library applies its own fling-speed and open-percent
                // thresholds instead.
                settle(xvel < 0 || (xvel == 0 && shift > getBottomView().getWidth() / 2));
            }

            @Override
            public void onViewDragStateChanged(int state) {
                if (state == ViewDragHelper.STATE_DRAGGING && getParent() != null) {
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
            }
        });
    }

    public void setRightSwipeEnabled(boolean rightSwipeEnabled) {
        this.rightSwipeEnabled = rightSwipeEnabled;
    }

    public void open() {
        settle(true);
    }

    private View getSurfaceView() {
        return getChildCount() == 0 ? null : getChildAt(getChildCount() - 1);
    }

    private View getBottomView() {
        return getChildCount() < 2 ? null : getChildAt(0);
    }

    private void settle(boolean toOpen) {
        View surface = getSurfaceView();
        View bottom = getBottomView();
        if (surface == null || bottom == null) {
            return;
        }
        open = toOpen;
        int left = getPaddingLeft() - (toOpen ? bottom.getWidth() : 0);
        if (dragHelper.smoothSlideViewTo(surface, left, surface.getTop())) {
            ViewCompat.postInvalidateOnAnimation(this);
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        View bottomView = getBottomView();
        if (bottomView != null) {
            int edge = getWidth() - getPaddingRight();
            // The bottom view stays pinned to the right edge while the surface slides over it, as
            // in the library's LayDown mode. The library's default PullOut mode moves the bottom
            // view along with the surface.
            bottomView.layout(edge - bottomView.getMeasuredWidth(), bottomView.getTop(), edge, bottomView.getBottom());
            if (open) {
                getSurfaceView().offsetLeftAndRight(-bottomView.getMeasuredWidth());
            }
        }
    }

    @Override
    public void computeScroll() {
        if (dragHelper.continueSettling(true)) {
            ViewCompat.postInvalidateOnAnimation(this);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return dragHelper.shouldInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        dragHelper.processTouchEvent(ev);
        return true;
    }
}
