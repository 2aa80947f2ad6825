/*
 * The two animated methods record a group's state in the adapter, then let the list rebuild its
 * rows. While that state is set, the adapter reports firstChildPosition plus one child rows:
 * zero-height rows first, then a DummyView that measures the real children and paints them as its
 * own content. An ExpandAnimation changes that view's height each frame and stores it in the
 * shared GroupInfo. Its end listener clears the state, collapses the group for real when
 * shrinking, and calls notifyDataSetChanged so the real child rows return. A tag on each DummyView
 * keeps rebinding from restarting a running animation.
 */
package com.elbedex.wizapp.utils;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.widget.AbsListView;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;

import java.util.ArrayList;
import java.util.List;

/**
 * An ExpandableListView whose groups can open and close with a sliding animation. Its adapter
 * must extend AnimatedExpandableListAdapter for the animation; other adapters expand at once.
 * While a group animates, its children are drawn together by one placeholder row whose height
 * grows or shrinks. setExpanded(true) makes the list as tall as all its rows, for use inside a
 * scroll view.
 */
public class AnimatedExpandableListView extends ExpandableListView {

    /**
     * Milliseconds, as Animation.setDuration takes them; the same length serves both directions.
     */
    private static final int ANIMATION_DURATION = 300;

    /**
     * Null unless the adapter extends AnimatedExpandableListAdapter; the animated methods then
     * fall back to plain expandGroup and collapseGroup.
     */
    private AnimatedExpandableListAdapter adapter;
    /**
     * When true, onMeasure drops the parent's height limit.
     */
    private boolean expanded;

    public AnimatedExpandableListView(Context context) {
        super(context);
    }

    public AnimatedExpandableListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AnimatedExpandableListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void setAdapter(ExpandableListAdapter adapter) {
        // The list is wired to any adapter first; the cast copy is kept so this class can reach
        // the adapter's private state methods.
        super.setAdapter(adapter);
        if (adapter instanceof AnimatedExpandableListAdapter) {
            this.adapter = (AnimatedExpandableListAdapter) adapter;
        } else {
            this.adapter = null;
        }
    }

    public void setExpanded(boolean expanded) {
        this.expanded = expanded;
        // Asks for a new layout pass so the changed measuring rule takes effect.
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (expanded) {
            // With AT_MOST and so large a bound, the list measures its rows and takes their total
            // height. The shift keeps the value inside the size bits a MeasureSpec leaves beside
            // its two mode bits.
            super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST));
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }

    /**
     * Expands the group, sliding its children in when the group row is on screen.
     */
    public boolean expandGroupWithAnimation(int groupPos) {
        if (adapter == null) return expandGroup(groupPos);
        // Turns the group index into its row in the flat list, so the group's on-screen view can
        // be found.
        int groupFlatPos = getFlatListPosition(getPackedPositionForGroup(groupPos));
        if (groupFlatPos != -1) {
            // Offset from the first visible row gives the index among the list's child views. For
            // example, group row 5 with row 3 first visible gives index 2.
            int childIndex = groupFlatPos - getFirstVisiblePosition();
            if (childIndex >= 0 && childIndex < getChildCount()) {
                // A group row at the very bottom has no room to show children: no animation.
                View v = getChildAt(childIndex);
                if (v.getBottom() >= getBottom()) {
                    // Resetting dummyHeight to -1 makes a later collapse measure the children
                    // afresh rather than start from an older animated height.
                    adapter.notifyGroupExpanded(groupPos);
                    return expandGroup(groupPos);
                }
            }
        }
        // Every other case, an off-screen group row included, marks the group as animating from
        // child 0. The relayout after expandGroup then builds the placeholder, and the placeholder
        // starts the growing animation.
        adapter.startExpandAnimation(groupPos, 0);
        return expandGroup(groupPos);
    }

    /**
     * Collapses the group, sliding its children out when the group row is on screen.
     */
    public boolean collapseGroupWithAnimation(int groupPos) {
        if (adapter == null) return collapseGroup(groupPos);
        int groupFlatPos = getFlatListPosition(getPackedPositionForGroup(groupPos));
        if (groupFlatPos != -1) {
            int childIndex = groupFlatPos - getFirstVisiblePosition();
            if (childIndex >= 0 && childIndex < getChildCount()) {
                View v = getChildAt(childIndex);
                // A group row touching the list's bottom edge has no visible children, so the
                // group collapses at once.
                if (v.getBottom() >= getBottom()) return collapseGroup(groupPos);
            } else {
                // The group row is off screen: nothing to see, collapse at once.
                return collapseGroup(groupPos);
            }
        }
        // Finds the row at the top of the screen. If it is a child of this group, the animation
        // starts from that child, so the children scrolled above become zero-height rows. If it is
        // a group row (child -1) or belongs to another group, the animation starts from 0. For
        // example, with child 4 of this group on top, firstChildPos is 4 and the adapter reports 5
        // rows.
        long packedPos = getExpandableListPosition(getFirstVisiblePosition());
        int firstChildPos = getPackedPositionChild(packedPos);
        int firstGroupPos = getPackedPositionGroup(packedPos);
        firstChildPos = firstChildPos == -1 || firstGroupPos != groupPos ? 0 : firstChildPos;
        adapter.startCollapseAnimation(groupPos, firstChildPos);
        // Only rebuilds the rows as placeholders; the group stays expanded until the animation's
        // end listener collapses it, so this returns true while the animation runs.
        adapter.notifyDataSetChanged();
        return isGroupExpanded(groupPos);
    }

    /**
     * Per-group state held by the adapter. A dummyHeight of -1 means no height is recorded.
     * Otherwise it holds the last height an animation reached: the full height after a finished
     * expansion, or the current height when an expansion is cut short.
     */
    private static class GroupInfo {
        boolean animating = false;
        boolean expanding = false;
        int firstChildPosition;
        int dummyHeight = -1;
    }

    /**
     * Base of the adapters of this list: subclasses give their children through getRealChildView
     * and getRealChildrenCount.
     */
    public static abstract class AnimatedExpandableListAdapter extends BaseExpandableListAdapter {
        /**
         * Stored in a DummyView's tag so getChildView knows whether that view already animates in
         * the current direction.
         */
        private static final int STATE_IDLE = 0;
        private static final int STATE_EXPANDING = 1;
        private static final int STATE_COLLAPSING = 2;

        /**
         * Keyed by group position and filled on first lookup; nothing here removes entries, so
         * state follows a position, not a group object.
         */
        private final SparseArray<GroupInfo> groupInfo = new SparseArray<>();

        /**
         * Subclasses supply their rows here because getChildView and getChildrenCount are final
         * and switch to placeholder rows while a group animates.
         */
        public abstract View getRealChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent);

        public abstract int getRealChildrenCount(int groupPosition);

        /**
         * Creates and stores a default entry on first lookup, so callers never receive null.
         */
        private GroupInfo getGroupInfo(int groupPosition) {
            GroupInfo info = groupInfo.get(groupPosition);
            if (info == null) {
                info = new GroupInfo();
                groupInfo.put(groupPosition, info);
            }
            return info;
        }

        private void notifyGroupExpanded(int groupPosition) {
            getGroupInfo(groupPosition).dummyHeight = -1;
        }

        /**
         * These only record state. Nothing changes on screen until the list next asks for child
         * views, which the callers bring about through expandGroup or notifyDataSetChanged.
         */
        private void startExpandAnimation(int groupPosition, int firstChildPosition) {
            GroupInfo info = getGroupInfo(groupPosition);
            info.animating = true;
            info.firstChildPosition = firstChildPosition;
            info.expanding = true;
        }

        private void startCollapseAnimation(int groupPosition, int firstChildPosition) {
            GroupInfo info = getGroupInfo(groupPosition);
            info.animating = true;
            info.firstChildPosition = firstChildPosition;
            info.expanding = false;
        }

        /**
         * Called from the end listeners; afterwards getChildType and getChildrenCount report the
         * real children again.
         */
        private void stopAnimation(int groupPosition) {
            getGroupInfo(groupPosition).animating = false;
        }

        /**
         * Type 0 is the placeholder row; the real children are type 1.
         */
        @Override
        public final int getChildType(int groupPosition, int childPosition) {
            return getGroupInfo(groupPosition).animating ? 0 : 1;
        }

        @Override
        public final int getChildTypeCount() {
            // Must match the two values getChildType returns, so recycled placeholders and real
            // child views are pooled apart.
            return 2;
        }

        @Override
        public final int getChildrenCount(int groupPosition) {
            GroupInfo info = getGroupInfo(groupPosition);
            // For example, firstChildPosition 3 gives 4 rows: three with no height, and a fourth
            // that paints children 3 onward.
            return info.animating ? info.firstChildPosition + 1 : getRealChildrenCount(groupPosition);
        }

        @Override
        public final View getChildView(final int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
            final GroupInfo info = getGroupInfo(groupPosition);
            if (!info.animating) {
                return getRealChildView(groupPosition, childPosition, isLastChild, convertView, parent);
            }
            // A recycled real child is never used as a placeholder. The new view gets layout
            // params because the animation writes their height.
            if (!(convertView instanceof DummyView)) {
                convertView = new DummyView(parent.getContext());
                convertView.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0));
            }
            if (childPosition < info.firstChildPosition) {
                // Children above the visible part stay in place with no height.
                convertView.getLayoutParams().height = 0;
                return convertView;
            }

            final ExpandableListView listView = (ExpandableListView) parent;
            final DummyView dummyView = (DummyView) convertView;
            dummyView.clearViews();
            // Takes the list's divider, so the painted children keep their separators.
            dummyView.setDivider(listView.getDivider(), parent.getMeasuredWidth(), listView.getDividerHeight());

            // Children are measured at the list's exact width and at their natural height, unless
            // their own params fix a positive height.
            final int widthSpec = View.MeasureSpec.makeMeasureSpec(parent.getWidth(), View.MeasureSpec.EXACTLY);
            final int heightSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
            int totalHeight = 0;
            int clipHeight = parent.getHeight();
            final int count = getRealChildrenCount(groupPosition);
            for (int i = info.firstChildPosition; i < count; i++) {
                // A null convertView builds each child fresh; these views are only measured and
                // painted, never attached to the list.
                View childView = getRealChildView(groupPosition, i, i == count - 1, null, parent);
                ViewGroup.LayoutParams p = childView.getLayoutParams();
                int childHeightSpec = p != null && p.height > 0
                        ? View.MeasureSpec.makeMeasureSpec(p.height, View.MeasureSpec.EXACTLY) : heightSpec;
                childView.measure(widthSpec, childHeightSpec);
                totalHeight += childView.getMeasuredHeight();
                dummyView.addFakeView(childView);
                // Example: firstChildPosition 0, ten children of 100 px, and a list 250 px tall.
                // After i=2 the total is 300, so 7 more × 300/3 adds 700, giving 1000.
                if (totalHeight >= clipHeight) {
                    // Past the bottom of the list only the height matters: estimate the rest.
                    totalHeight += (count - i - 1) * (totalHeight / (i - info.firstChildPosition + 1));
                    break;
                }
            }

            Object tag = dummyView.getTag();
            // An untagged view counts as idle.
            int state = tag == null ? STATE_IDLE : (Integer) tag;
            // A view already tagged with this direction is left as it is. When the list binds its
            // rows again during the animation, one animation keeps running instead of restarting.
            if (info.expanding && state != STATE_EXPANDING) {
                // Expansion grows from 0 to the measured total height.
                ExpandAnimation animation = new ExpandAnimation(dummyView, 0, totalHeight, info);
                animation.setDuration(ANIMATION_DURATION);
                animation.setAnimationListener(new AnimationEndListener() {
                    @Override
                    public void onAnimationEnd(Animation animation) {
                        stopAnimation(groupPosition);
                        // notifyDataSetChanged replaces the placeholder with the real child rows.
                        // The idle tag then lets this view start a later animation.
                        notifyDataSetChanged();
                        dummyView.setTag(STATE_IDLE);
                    }
                });
                dummyView.startAnimation(animation);
                dummyView.setTag(STATE_EXPANDING);
            } else if (!info.expanding && state != STATE_COLLAPSING) {
                // Starts from the last animated height when there is one, so a collapse that
                // interrupts an expansion shrinks from where it stands. Otherwise it starts from
                // the measured total.
                if (info.dummyHeight == -1) info.dummyHeight = totalHeight;
                ExpandAnimation animation = new ExpandAnimation(dummyView, info.dummyHeight, 0, info);
                animation.setDuration(ANIMATION_DURATION);
                animation.setAnimationListener(new AnimationEndListener() {
                    @Override
                    public void onAnimationEnd(Animation animation) {
                        stopAnimation(groupPosition);
                        // The group is collapsed for real only once the placeholder reaches height
                        // 0. Clearing dummyHeight afterwards makes the next collapse measure
                        // again.
                        listView.collapseGroup(groupPosition);
                        notifyDataSetChanged();
                        info.dummyHeight = -1;
                        dummyView.setTag(STATE_IDLE);
                    }
                });
                dummyView.startAnimation(animation);
                dummyView.setTag(STATE_COLLAPSING);
            }
            return convertView;
        }
    }

    /**
     * Lets the end listeners above implement only onAnimationEnd.
     */
    private abstract static class AnimationEndListener implements Animation.AnimationListener {
        @Override
        public void onAnimationStart(Animation animation) {
        }

        @Override
        public void onAnimationRepeat(Animation animation) {
        }
    }

    /**
     * Draws the given child views one under the other, with the list's divider between them.
     */
    private static class DummyView extends View {
        /**
         * Measured views painted by hand in dispatchDraw; they are not added as children of this
         * view.
         */
        private final List<View> views = new ArrayList<>();
        private Drawable divider;
        private int dividerWidth;
        private int dividerHeight;

        DummyView(Context context) {
            super(context);
        }

        /**
         * A null divider leaves any earlier divider in place.
         */
        void setDivider(Drawable divider, int dividerWidth, int dividerHeight) {
            if (divider != null) {
                this.divider = divider;
                this.dividerWidth = dividerWidth;
                this.dividerHeight = dividerHeight;
                divider.setBounds(0, 0, dividerWidth, dividerHeight);
            }
        }

        void addFakeView(View childView) {
            // Gives the child bounds at this view's width and its measured height, so it can be
            // drawn without being attached.
            childView.layout(0, 0, getWidth(), childView.getMeasuredHeight());
            views.add(childView);
        }

        @Override
        protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
            super.onLayout(changed, left, top, right, bottom);
            for (View v : views) {
                v.layout(left, top, left + v.getMeasuredWidth(), top + v.getMeasuredHeight());
            }
        }

        void clearViews() {
            views.clear();
        }

        @Override
        public void dispatchDraw(Canvas canvas) {
            canvas.save();
            // Each child is clipped to its own height and drawn at the current origin. The canvas
            // then moves down by the divider and the child heights, so the next child starts
            // below. The outer save and restore undo all the shifts.
            for (View v : views) {
                canvas.save();
                canvas.clipRect(0, 0, getWidth(), v.getMeasuredHeight());
                v.draw(canvas);
                canvas.restore();
                if (divider != null) {
                    divider.setBounds(0, 0, dividerWidth, dividerHeight);
                    divider.draw(canvas);
                    canvas.translate(0, dividerHeight);
                }
                canvas.translate(0, v.getMeasuredHeight());
            }
            canvas.restore();
        }
    }

    /**
     * Animates the height of a view from startHeight to endHeight.
     */
    private static class ExpandAnimation extends Animation {
        private final int baseHeight;
        private final int delta;
        private final View view;
        private final GroupInfo groupInfo;

        ExpandAnimation(View view, int startHeight, int endHeight, GroupInfo groupInfo) {
            this.baseHeight = startHeight;
            this.delta = endHeight - startHeight;
            this.view = view;
            this.groupInfo = groupInfo;
            // Sets the start height and requests layout at once, so the view shows the start size
            // before the first frame runs.
            view.getLayoutParams().height = startHeight;
            view.requestLayout();
        }

        @Override
        protected void applyTransformation(float interpolatedTime, Transformation t) {
            // The last frame lands exactly on the end height. Example: base 0, delta 300 and time
            // 0.5 give 150.
            int height = interpolatedTime < 1.0f ? baseHeight + (int) (delta * interpolatedTime) : baseHeight + delta;
            view.getLayoutParams().height = height;
            // Written on every frame, so a collapse that interrupts this animation can start from
            // the current height.
            groupInfo.dummyHeight = height;
            view.requestLayout();
        }
    }
}
