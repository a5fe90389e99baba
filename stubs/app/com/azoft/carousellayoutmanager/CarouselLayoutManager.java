// Stand-in for the azoft carousel layout manager: equal-sized items side by side along one axis,
// the current item in the middle, neighbours on each side, optionally wrapping around (circle
// layout), each child scaled and translated by the post-layout listener.
package com.azoft.carousellayoutmanager;

import android.graphics.PointF;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.LinearSmoothScroller;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;

public class CarouselLayoutManager extends RecyclerView.LayoutManager {

    public static final int HORIZONTAL = LinearLayoutManager.HORIZONTAL;
    public static final int VERTICAL = LinearLayoutManager.VERTICAL;

    public interface PostLayoutListener {
        ItemTransformation transformChild(View child, float itemPositionToCenterDiff, int orientation);
    }

    private final int orientation;
    private final boolean circleLayout;
    private PostLayoutListener postLayoutListener;
    /** Scroll position in pixels along the axis: the centre item is offset / itemSize. */
    private int offset;
    /** Size of one item along the axis (including margins and decorations), 0 before layout. */
    private int itemSize;
    private int pendingPosition = RecyclerView.NO_POSITION;

    /**
     * The azoft library's constructor throws IllegalArgumentException for an orientation other
     * than HORIZONTAL or VERTICAL. This stub accepts any int, and then both canScroll methods
     * return false.
     */
    public CarouselLayoutManager(int orientation, boolean circleLayout) {
        this.orientation = orientation;
        this.circleLayout = circleLayout;
    }

    public void setPostLayoutListener(PostLayoutListener postLayoutListener) {
        this.postLayoutListener = postLayoutListener;
        requestLayout();
    }

    @Override
    public RecyclerView.LayoutParams generateDefaultLayoutParams() {
        return new RecyclerView.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    @Override
    public boolean canScrollHorizontally() {
        return orientation == HORIZONTAL;
    }

    @Override
    public boolean canScrollVertically() {
        return orientation == VERTICAL;
    }

    @Override
    public int scrollHorizontallyBy(int dx, RecyclerView.Recycler recycler, RecyclerView.State state) {
        return scrollBy(dx, recycler, state);
    }

    @Override
    public int scrollVerticallyBy(int dy, RecyclerView.Recycler recycler, RecyclerView.State state) {
        return scrollBy(dy, recycler, state);
    }

    @Override
    public void scrollToPosition(int position) {
        pendingPosition = position;
        requestLayout();
    }

    @Override
    public void smoothScrollToPosition(RecyclerView recyclerView, RecyclerView.State state, int position) {
        LinearSmoothScroller scroller = new LinearSmoothScroller(recyclerView.getContext()) {
            @Override
            public PointF computeScrollVectorForPosition(int targetPosition) {
                float direction = Math.signum(shortestDistance(targetPosition));
                return orientation == HORIZONTAL ? new PointF(direction, 0) : new PointF(0, direction);
            }

            @Override
            public int calculateDtToFit(int viewStart, int viewEnd, int boxStart, int boxEnd, int snapPreference) {
                return (boxStart + boxEnd) / 2 - (viewStart + viewEnd) / 2;
            }
        };
        scroller.setTargetPosition(position);
        startSmoothScroll(scroller);
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        int count = state.getItemCount();
        if (count == 0) {
            removeAndRecycleAllViews(recycler);
            itemSize = 0;
            return;
        }
        detachAndScrapAttachedViews(recycler);
        View first = recycler.getViewForPosition(0);
        addView(first);
        measureChildWithMargins(first, 0, 0);
        int size = Math.max(1, orientation == HORIZONTAL ? outerWidth(first) : outerHeight(first));
        detachAndScrapView(first, recycler);
        if (itemSize > 0 && size != itemSize) {
            offset = (int) ((long) offset * size / itemSize);
        }
        itemSize = size;
        if (pendingPosition != RecyclerView.NO_POSITION) {
            offset = Math.max(0, Math.min(pendingPosition, count - 1)) * itemSize;
            pendingPosition = RecyclerView.NO_POSITION;
        }
        offset = circleLayout ? Math.floorMod(offset, count * itemSize) : Math.max(0, Math.min(offset, (count - 1) * itemSize));
        fill(recycler, count);
    }

    /** Pixels to scroll so that the item nearest the centre sits exactly in the centre. */
    int offsetToNearestItem() {
        return itemSize == 0 ? 0 : Math.round((float) offset / itemSize) * itemSize - offset;
    }

    private int scrollBy(int delta, RecyclerView.Recycler recycler, RecyclerView.State state) {
        int count = state.getItemCount();
        if (count == 0 || itemSize == 0 || delta == 0) {
            return 0;
        }
        int target = offset + delta;
        if (!circleLayout) {
            target = Math.max(0, Math.min(target, (count - 1) * itemSize));
        }
        int consumed = target - offset;
        offset = circleLayout ? Math.floorMod(target, count * itemSize) : target;
        fill(recycler, count);
        return consumed;
    }

    /** Signed distance in items from the centre to the position; the shorter way round when circular. */
    private float shortestDistance(int position) {
        int count = getItemCount();
        float distance = position - (itemSize == 0 ? 0f : (float) offset / itemSize);
        if (circleLayout && count > 0) {
            distance = ((distance % count) + count) % count;
            if (distance > count / 2f) {
                distance -= count;
            }
        }
        return distance;
    }

    private void fill(RecyclerView.Recycler recycler, int count) {
        detachAndScrapAttachedViews(recycler);
        boolean horizontal = orientation == HORIZONTAL;
        int width = getWidth() - getPaddingLeft() - getPaddingRight();
        int height = getHeight() - getPaddingTop() - getPaddingBottom();
        float center = (float) offset / itemSize;
        int centerIndex = Math.round(center);
        // As many neighbours as fit (even partly) on each side, plus one.
        int side = ((horizontal ? width : height) / 2 + itemSize / 2 - 1) / itemSize + 1;
        boolean[] placed = new boolean[count];
        // Nearest first (0, -1, +1, -2, +2 ...), each added below the ones before, so the centre item is on top.
        for (int i = 0; i <= 2 * side; i++) {
            int raw = centerIndex + (i % 2 == 0 ? i / 2 : -(i + 1) / 2);
            int position = circleLayout ? Math.floorMod(raw, count) : raw;
            if (position < 0 || position >= count || placed[position]) {
                continue;
            }
            placed[position] = true;
            View child = recycler.getViewForPosition(position);
            addView(child, 0);
            measureChildWithMargins(child, 0, 0);
            int w = outerWidth(child);
            int h = outerHeight(child);
            float diff = raw - center;
            int shift = Math.round(diff * itemSize);
            int left = getPaddingLeft() + (horizontal ? width / 2 + shift - w / 2 : (width - w) / 2);
            int top = getPaddingTop() + (horizontal ? (height - h) / 2 : height / 2 + shift - h / 2);
            layoutDecoratedWithMargins(child, left, top, left + w, top + h);
            ItemTransformation transformation = postLayoutListener == null
                    ? null : postLayoutListener.transformChild(child, diff, orientation);
            (transformation == null ? ItemTransformation.NONE : transformation).applyTo(child);
        }
        for (RecyclerView.ViewHolder holder : new ArrayList<>(recycler.getScrapList())) {
            recycler.recycleView(holder.itemView);
        }
    }

    private int outerWidth(View child) {
        RecyclerView.LayoutParams lp = (RecyclerView.LayoutParams) child.getLayoutParams();
        return getDecoratedMeasuredWidth(child) + lp.leftMargin + lp.rightMargin;
    }

    private int outerHeight(View child) {
        RecyclerView.LayoutParams lp = (RecyclerView.LayoutParams) child.getLayoutParams();
        return getDecoratedMeasuredHeight(child) + lp.topMargin + lp.bottomMargin;
    }
}
