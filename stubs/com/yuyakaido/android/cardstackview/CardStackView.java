// Stand-in for yuyakaido card-stack-view (not served): a RecyclerView showing a CardStackLayoutManager's
// stack; a horizontal drag moves and tilts the top card, and a release past a third of the width swipes it
// out to that side, else it springs back.
package com.yuyakaido.android.cardstackview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import androidx.recyclerview.widget.RecyclerView;

public class CardStackView extends RecyclerView {

    private final int touchSlop;
    private float downX;
    private boolean dragging;

    public CardStackView(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    private CardStackLayoutManager stackManager() {
        LayoutManager manager = getLayoutManager();
        return manager instanceof CardStackLayoutManager ? (CardStackLayoutManager) manager : null;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent e) {
        CardStackLayoutManager manager = stackManager();
        if (manager == null || manager.getTopView() == null || !manager.getSwipeableMethod().canSwipeManually()) {
            return super.onInterceptTouchEvent(e);
        }
        if (e.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downX = e.getX();
            dragging = false;
        } else if (e.getActionMasked() == MotionEvent.ACTION_MOVE && Math.abs(e.getX() - downX) > touchSlop) {
            dragging = true;
        }
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        CardStackLayoutManager manager = stackManager();
        View top = manager == null ? null : manager.getTopView();
        if (top == null || !manager.getSwipeableMethod().canSwipeManually()) {
            return super.onTouchEvent(e);
        }
        float dx = e.getX() - downX;
        Direction direction = dx < 0 ? Direction.Left : Direction.Right;
        switch (e.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = e.getX();
                return true;
            case MotionEvent.ACTION_MOVE:
                top.setTranslationX(dx);
                // The tilt is fixed at 20 degrees per full width; the library reads it from the
                // layout manager's max degree setting.
                top.setRotation(20f * dx / getWidth());
                manager.onDragging(direction, Math.min(1f, Math.abs(dx) / getWidth()));
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                dragging = false;
                // A release past a fixed third of the width swipes; the library reads the
                // threshold and allowed directions from CardStackLayoutManager settings, and here
                // no vertical swipe can happen.
                if (e.getActionMasked() == MotionEvent.ACTION_UP && Math.abs(dx) > getWidth() / 3f) {
                    top.animate().translationX(Math.signum(dx) * getWidth() * 1.5f).setDuration(200)
                            .withEndAction(() -> manager.onSwiped(direction)).start();
                } else {
                    top.animate().translationX(0).rotation(0).setDuration(200).start();
                    manager.onCanceled();
                }
                return true;
            default:
                return true;
        }
    }
}
