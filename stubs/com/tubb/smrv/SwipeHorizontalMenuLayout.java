// Stand-in for com.tubb.smrv swipemenu-recyclerview (not served): a FrameLayout whose first child (the
// content) slides left by a drag, pulling the second child (the menu), laid out past its right edge, into
// view; smoothCloseMenu() slides it back.
package com.tubb.smrv;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import androidx.core.view.ViewCompat;
import androidx.customview.widget.ViewDragHelper;

public class SwipeHorizontalMenuLayout extends FrameLayout {

    private final ViewDragHelper dragHelper;
    private boolean swipeEnable = true;
    private boolean open;

    public SwipeHorizontalMenuLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        dragHelper = ViewDragHelper.create(this, new ViewDragHelper.Callback() {
            @Override
            public boolean tryCaptureView(View child, int pointerId) {
                return swipeEnable && getMenuView() != null && child == getContentView();
            }

            @Override
            public int getViewHorizontalDragRange(View child) {
                return getMenuView() == null ? 0 : getMenuView().getWidth();
            }

            @Override
            public int clampViewPositionHorizontal(View child, int left, int dx) {
                return Math.max(getPaddingLeft() - getMenuView().getWidth(), Math.min(getPaddingLeft(), left));
            }

            @Override
            public void onViewPositionChanged(View changedView, int left, int top, int dx, int dy) {
                getMenuView().offsetLeftAndRight(dx);
            }

            @Override
            public void onViewReleased(View child, float xvel, float yvel) {
                int shift = getPaddingLeft() - child.getLeft();
                settle(xvel < 0 || (xvel == 0 && shift > getMenuView().getWidth() / 2));
            }

            @Override
            public void onViewDragStateChanged(int state) {
                if (state == ViewDragHelper.STATE_DRAGGING && getParent() != null) {
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
            }
        });
    }

    public void setSwipeEnable(boolean swipeEnable) {
        this.swipeEnable = swipeEnable;
    }

    public void smoothCloseMenu() {
        settle(false);
    }

    /**
     * Content and menu are picked by child order here. The library finds them by the ids
     * smContentView and smMenuViewRight (or smMenuViewLeft), so this stub never handles a menu on
     * the left.
     */
    private View getContentView() {
        return getChildCount() == 0 ? null : getChildAt(0);
    }

    private View getMenuView() {
        return getChildCount() < 2 ? null : getChildAt(1);
    }

    private void settle(boolean toOpen) {
        View content = getContentView();
        View menu = getMenuView();
        if (content == null || menu == null) {
            return;
        }
        open = toOpen;
        int left = getPaddingLeft() - (toOpen ? menu.getWidth() : 0);
        if (dragHelper.smoothSlideViewTo(content, left, content.getTop())) {
            ViewCompat.postInvalidateOnAnimation(this);
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        View content = getContentView();
        View menu = getMenuView();
        if (menu != null) {
            if (open) {
                content.offsetLeftAndRight(-menu.getMeasuredWidth());
            }
            menu.layout(content.getRight(), menu.getTop(), content.getRight() + menu.getMeasuredWidth(), menu.getBottom());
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
