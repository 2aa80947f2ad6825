// Stand-in for yarolegovich discrete-scrollview (not served): a horizontal RecyclerView that snaps an item
// to its centre (AndroidX snap helpers), applies the item transformer by each item's distance from the
// centre, and reports scroll start/progress/end and the change of the current item.
package com.yarolegovich.discretescrollview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSnapHelper;
import androidx.recyclerview.widget.PagerSnapHelper;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SnapHelper;

import com.yarolegovich.discretescrollview.transform.DiscreteScrollItemTransformer;

import java.util.ArrayList;
import java.util.List;

public class DiscreteScrollView extends RecyclerView {

    public interface ScrollStateChangeListener<T extends ViewHolder> {
        void onScrollStart(T currentItemHolder, int adapterPosition);

        void onScrollEnd(T currentItemHolder, int adapterPosition);

        void onScroll(float scrollPosition, int currentPosition, int newPosition, T currentHolder, T newCurrent);
    }

    public interface OnItemChangedListener<T extends ViewHolder> {
        void onCurrentItemChanged(T viewHolder, int adapterPosition);
    }

    private SnapHelper snapHelper = new PagerSnapHelper();
    private final List<ScrollStateChangeListener> scrollStateChangeListeners = new ArrayList<>();
    private final List<OnItemChangedListener> onItemChangedListeners = new ArrayList<>();
    private DiscreteScrollItemTransformer itemTransformer;
    private int currentPosition = NO_POSITION;

    /**
     * Only the XML-inflation constructor is given; the library also builds the view from a Context
     * alone.
     */
    public DiscreteScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // A plain horizontal LinearLayoutManager is installed here, and nothing stops another from
        // being set; the library installs its own layout manager and throws if one is set from
        // outside.
        setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
        setClipToPadding(false);
        snapHelper.attachToRecyclerView(this);
    }

    /** With slide-on-fling a fling may pass several items; without it, one at most. */
    public void setSlideOnFling(boolean slideOnFling) {
        snapHelper.attachToRecyclerView(null);
        snapHelper = slideOnFling ? new LinearSnapHelper() : new PagerSnapHelper();
        snapHelper.attachToRecyclerView(this);
    }

    /** The snap helper times the settle to the centre, so the given time is not used. */
    public void setItemTransitionTimeMillis(int millis) {
    }

    public void setItemTransformer(DiscreteScrollItemTransformer transformer) {
        itemTransformer = transformer;
        applyItemTransformer();
    }

    public void addScrollStateChangeListener(ScrollStateChangeListener<?> listener) {
        scrollStateChangeListeners.add(listener);
    }

    public void addOnItemChangedListener(OnItemChangedListener<?> listener) {
        onItemChangedListeners.add(listener);
    }

    @Override
    public void scrollToPosition(int position) {
        super.scrollToPosition(position);
        // Once laid out, the item is moved from the start to the centre.
        post(() -> {
            snapToCentre();
            notifyCurrentItem(position);
        });
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        // Side padding lets the first and last items reach the centre.
        View child = getChildCount() > 0 ? getChildAt(0) : null;
        if (child != null) {
            int side = Math.max(0, (getWidth() - child.getWidth()) / 2);
            if (getPaddingLeft() != side || getPaddingRight() != side) {
                setPadding(side, getPaddingTop(), side, getPaddingBottom());
            }
        }
        applyItemTransformer();
    }

    @Override
    public void onScrolled(int dx, int dy) {
        super.onScrolled(dx, dy);
        applyItemTransformer();
        if (currentPosition == NO_POSITION || dx == 0) {
            return;
        }
        View current = getLayoutManager().findViewByPosition(currentPosition);
        if (current == null) {
            return;
        }
        float scrollPosition = Math.max(-1f, Math.min(1f, -positionOf(current)));
        int newPosition = currentPosition + (scrollPosition > 0 ? 1 : -1);
        for (ScrollStateChangeListener listener : scrollStateChangeListeners) {
            listener.onScroll(scrollPosition, currentPosition, newPosition,
                    findViewHolderForAdapterPosition(currentPosition), findViewHolderForAdapterPosition(newPosition));
        }
    }

    @Override
    public void onScrollStateChanged(int state) {
        super.onScrollStateChanged(state);
        if (state == SCROLL_STATE_DRAGGING) {
            for (ScrollStateChangeListener listener : scrollStateChangeListeners) {
                listener.onScrollStart(findViewHolderForAdapterPosition(currentPosition), currentPosition);
            }
        } else if (state == SCROLL_STATE_IDLE) {
            View snapView = snapHelper.findSnapView(getLayoutManager());
            int position = snapView == null ? NO_POSITION : getChildAdapterPosition(snapView);
            for (ScrollStateChangeListener listener : scrollStateChangeListeners) {
                listener.onScrollEnd(findViewHolderForAdapterPosition(position), position);
            }
            notifyCurrentItem(position);
        }
    }

    private void snapToCentre() {
        View snapView = snapHelper.findSnapView(getLayoutManager());
        if (snapView != null) {
            int[] distance = snapHelper.calculateDistanceToFinalSnap(getLayoutManager(), snapView);
            if (distance != null && (distance[0] != 0 || distance[1] != 0)) {
                scrollBy(distance[0], distance[1]);
            }
        }
    }

    private void notifyCurrentItem(int position) {
        if (position == NO_POSITION || position == currentPosition) {
            return;
        }
        currentPosition = position;
        for (OnItemChangedListener listener : onItemChangedListeners) {
            listener.onCurrentItemChanged(findViewHolderForAdapterPosition(position), position);
        }
    }

    private float positionOf(View child) {
        float childCentre = (child.getLeft() + child.getRight()) / 2f;
        return (childCentre - getWidth() / 2f) / Math.max(1, child.getWidth());
    }

    private void applyItemTransformer() {
        if (itemTransformer == null) {
            return;
        }
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            itemTransformer.transformItem(child, positionOf(child));
        }
    }
}
