// Stand-in for yuyakaido card-stack-view (not served): lays out the card at the top position over the next
// one, both filling the CardStackView; CardStackView drags the top card and reports swipes here.
package com.yuyakaido.android.cardstackview;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;

import androidx.recyclerview.widget.RecyclerView;

public class CardStackLayoutManager extends RecyclerView.LayoutManager {

    private final CardStackListener listener;
    private SwipeableMethod swipeableMethod = SwipeableMethod.AutomaticAndManual;
    private Interpolator overlayInterpolator = new LinearInterpolator();
    private int topPosition;
    private int appearedPosition = RecyclerView.NO_POSITION;

    public CardStackLayoutManager(Context context, CardStackListener listener) {
        this.listener = listener;
    }

    public void setSwipeableMethod(SwipeableMethod swipeableMethod) {
        this.swipeableMethod = swipeableMethod;
    }

    public void setOverlayInterpolator(Interpolator overlayInterpolator) {
        this.overlayInterpolator = overlayInterpolator;
    }

    SwipeableMethod getSwipeableMethod() {
        return swipeableMethod;
    }

    View getTopView() {
        return getChildCount() == 0 ? null : getChildAt(getChildCount() - 1);
    }

    void onDragging(Direction direction, float ratio) {
        listener.onCardDragging(direction, overlayInterpolator.getInterpolation(ratio));
    }

    void onCanceled() {
        listener.onCardCanceled();
    }

    void onSwiped(Direction direction) {
        View top = getTopView();
        if (top != null) {
            listener.onCardDisappeared(top, topPosition);
        }
        topPosition++;
        listener.onCardSwiped(direction);
        requestLayout();
    }

    @Override
    public RecyclerView.LayoutParams generateDefaultLayoutParams() {
        return new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        detachAndScrapAttachedViews(recycler);
        int count = state.getItemCount();
        // The next card goes in first, so the top card is drawn over it.
        for (int position = Math.min(topPosition + 1, count - 1); position >= topPosition; position--) {
            View card = recycler.getViewForPosition(position);
            addView(card);
            measureChildWithMargins(card, 0, 0);
            layoutDecoratedWithMargins(card, getPaddingLeft(), getPaddingTop(),
                    getWidth() - getPaddingRight(), getHeight() - getPaddingBottom());
            card.setTranslationX(0);
            card.setRotation(0);
        }
        View top = getTopView();
        if (top != null && !state.isPreLayout() && appearedPosition != topPosition) {
            appearedPosition = topPosition;
            listener.onCardAppeared(top, topPosition);
        }
    }

    /**
     * Jumping to a position here only moves the top card; no swipe animation is played.
     */
    @Override
    public void scrollToPosition(int position) {
        topPosition = position;
        requestLayout();
    }
}
