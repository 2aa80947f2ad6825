// Stand-in for com.github.orangegangsters:swipy (the served 1.2.3 needs the old support library): a layout
// around one scrolling child that refreshes on a pull from its top or bottom edge (the app's `srl_direction`
// attribute, top = 0, bottom = 1, both = 2, when the resources declare it; top otherwise), showing AndroidX's
// CircularProgressDrawable at that edge.
package com.orangegangsters.github.swipyrefreshlayout.library;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.OvalShape;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.core.content.ContextCompat;
import androidx.swiperefreshlayout.widget.CircularProgressDrawable;

public class SwipyRefreshLayout extends ViewGroup {

    public interface OnRefreshListener {
        void onRefresh(SwipyRefreshLayoutDirection direction);
    }

    private static final float DRAG_RATE = 0.5f;

    private final int touchSlop;
    private final int indicatorSize;
    private final int indicatorMargin;
    private final float triggerDistance;
    private final CircularProgressDrawable progress;
    private final ImageView indicator;
    private SwipyRefreshLayoutDirection direction = SwipyRefreshLayoutDirection.TOP;
    private SwipyRefreshLayoutDirection pullDirection = SwipyRefreshLayoutDirection.TOP;
    private OnRefreshListener listener;
    private boolean refreshing;
    private boolean dragging;
    private float downY;
    private float pullDistance;

    public SwipyRefreshLayout(Context context) {
        this(context, null);
    }

    public SwipyRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        indicatorSize = (int) (40 * density);
        indicatorMargin = (int) (16 * density);
        triggerDistance = 64 * density;

        progress = new CircularProgressDrawable(context);
        progress.setStyle(CircularProgressDrawable.DEFAULT);
        ShapeDrawable circle = new ShapeDrawable(new OvalShape());
        circle.getPaint().setColor(Color.WHITE);
        indicator = new ImageView(context);
        indicator.setBackground(circle);
        indicator.setImageDrawable(progress);
        indicator.setElevation(4 * density);
        indicator.setVisibility(GONE);
        addView(indicator);

        int directionAttr = getResources().getIdentifier("srl_direction", "attr", context.getPackageName());
        if (directionAttr != 0 && attrs != null) {
            TypedArray a = context.obtainStyledAttributes(attrs, new int[]{directionAttr});
            direction = SwipyRefreshLayoutDirection.getFromInt(a.getInt(0, 0));
            a.recycle();
        }
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        this.listener = listener;
    }

    public boolean isRefreshing() {
        return refreshing;
    }

    public void setRefreshing(boolean refreshing) {
        this.refreshing = refreshing;
        if (refreshing) {
            indicator.setVisibility(VISIBLE);
            indicator.setTranslationY(0);
            progress.setArrowEnabled(false);
            progress.start();
        } else {
            // Ending a refresh hides the indicator at once, while the library, like
            // SwipeRefreshLayout, shrinks it away with an animation.
            progress.stop();
            indicator.setVisibility(GONE);
            pullDistance = 0;
        }
    }

    @Deprecated
    public void setColorScheme(int... colorResIds) {
        setColorSchemeResources(colorResIds);
    }

    public void setColorSchemeResources(int... colorResIds) {
        int[] colors = new int[colorResIds.length];
        for (int i = 0; i < colorResIds.length; i++) {
            colors[i] = ContextCompat.getColor(getContext(), colorResIds[i]);
        }
        setColorSchemeColors(colors);
    }

    public void setColorSchemeColors(int... colors) {
        progress.setColorSchemeColors(colors);
    }

    private View getTarget() {
        for (int i = 0; i < getChildCount(); i++) {
            if (getChildAt(i) != indicator) {
                return getChildAt(i);
            }
        }
        return null;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        View target = getTarget();
        if (target != null) {
            target.measure(
                    MeasureSpec.makeMeasureSpec(getMeasuredWidth() - getPaddingLeft() - getPaddingRight(), MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(getMeasuredHeight() - getPaddingTop() - getPaddingBottom(), MeasureSpec.EXACTLY));
        }
        indicator.measure(MeasureSpec.makeMeasureSpec(indicatorSize, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(indicatorSize, MeasureSpec.EXACTLY));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        View target = getTarget();
        if (target != null) {
            target.layout(getPaddingLeft(), getPaddingTop(),
                    getPaddingLeft() + target.getMeasuredWidth(), getPaddingTop() + target.getMeasuredHeight());
        }
        int left = (getMeasuredWidth() - indicatorSize) / 2;
        int top = pullDirection == SwipyRefreshLayoutDirection.BOTTOM
                ? getMeasuredHeight() - indicatorMargin - indicatorSize : indicatorMargin;
        indicator.layout(left, top, left + indicatorSize, top + indicatorSize);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        View target = getTarget();
        if (!isEnabled() || refreshing || target == null) {
            return false;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                startDragIfPulled(target, ev.getY() - downY);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                dragging = false;
                break;
        }
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        View target = getTarget();
        if (!isEnabled() || refreshing || target == null) {
            return false;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float dy = ev.getY() - downY;
                startDragIfPulled(target, dy);
                if (dragging) {
                    pullDistance = Math.max(0f, (pullDirection == SwipyRefreshLayoutDirection.TOP ? dy : -dy) * DRAG_RATE);
                    showPull();
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (dragging) {
                    dragging = false;
                    if (ev.getActionMasked() == MotionEvent.ACTION_UP && pullDistance >= triggerDistance) {
                        setRefreshing(true);
                        if (listener != null) {
                            listener.onRefresh(pullDirection);
                        }
                    } else {
                        // A pull released short of the trigger distance, or cancelled, hides the
                        // indicator at once. The library animates it back to its edge instead.
                        setRefreshing(false);
                    }
                }
                break;
        }
        return true;
    }

    private void startDragIfPulled(View target, float dy) {
        if (dragging) {
            return;
        }
        if (dy > touchSlop && direction != SwipyRefreshLayoutDirection.BOTTOM && !target.canScrollVertically(-1)) {
            pullDirection = SwipyRefreshLayoutDirection.TOP;
        } else if (dy < -touchSlop && direction != SwipyRefreshLayoutDirection.TOP && !target.canScrollVertically(1)) {
            pullDirection = SwipyRefreshLayoutDirection.BOTTOM;
        } else {
            return;
        }
        dragging = true;
        requestLayout();
    }

    private void showPull() {
        float fraction = Math.min(1f, pullDistance / triggerDistance);
        int away = pullDirection == SwipyRefreshLayoutDirection.TOP ? -1 : 1;
        indicator.setVisibility(VISIBLE);
        indicator.setTranslationY(away * (1f - fraction) * (indicatorSize + indicatorMargin));
        progress.setArrowEnabled(true);
        progress.setArrowScale(fraction);
        progress.setStartEndTrim(0f, 0.8f * fraction);
        progress.setProgressRotation(0.5f * pullDistance / triggerDistance);
    }
}
