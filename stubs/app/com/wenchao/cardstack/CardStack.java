// Stand-in for the wenchao CardStack swipe deck: the adapter's items shown as a stack (the current
// card on top, up to two beneath), the top card following the finger; a swipe the listener accepts
// discards it and the deck moves on (cycling after the last item), otherwise it springs back.
package com.wenchao.cardstack;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.RelativeLayout;

public class CardStack extends RelativeLayout {

    /** Sections and directions are quadrants: 0 up-left, 1 up-right, 2 down-left, 3 down-right. */
    public interface CardEventListener {
        boolean swipeEnd(int section, float distance);

        boolean swipeStart(int section, float distance);

        boolean swipeContinue(int section, float distanceX, float distanceY);

        void discarded(int index, int direction);

        void topCardTapped();
    }

    private static final int STACK_SIZE = 3;

    private ArrayAdapter<?> adapter;
    private CardEventListener listener;
    private int index;
    private float downX;
    private float downY;
    private final DataSetObserver observer = new DataSetObserver() {
        @Override
        public void onChanged() {
            refresh();
        }

        @Override
        public void onInvalidated() {
            refresh();
        }
    };

    public CardStack(Context context) {
        super(context);
    }

    public CardStack(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAdapter(ArrayAdapter<?> adapter) {
        if (this.adapter != null) {
            this.adapter.unregisterDataSetObserver(observer);
        }
        this.adapter = adapter;
        index = 0;
        if (adapter != null) {
            adapter.registerDataSetObserver(observer);
        }
        refresh();
    }

    public void setListener(CardEventListener listener) {
        this.listener = listener;
    }

    private void refresh() {
        removeAllViews();
        int count = adapter == null ? 0 : adapter.getCount();
        if (index >= count) {
            index = 0;
        }
        float step = 8 * getResources().getDisplayMetrics().density;
        // Deepest card first, so the current card is added last and drawn on top.
        for (int depth = Math.min(STACK_SIZE, count) - 1; depth >= 0; depth--) {
            View card = adapter.getView((index + depth) % count, null, this);
            ViewGroup.LayoutParams params = card.getLayoutParams();
            LayoutParams lp = params instanceof LayoutParams ? (LayoutParams) params
                    : new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
            lp.addRule(CENTER_IN_PARENT);
            card.setScaleX(1f - 0.05f * depth);
            card.setScaleY(1f - 0.05f * depth);
            card.setTranslationY(step * depth);
            addView(card, lp);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (getChildCount() == 0) {
            return false;
        }
        View top = getChildAt(getChildCount() - 1);
        float dx = event.getX() - downX;
        float dy = event.getY() - downY;
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getX();
                downY = event.getY();
                if (getParent() != null) {
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                if (listener != null) {
                    listener.swipeStart(section(downX - getWidth() / 2f, downY - getHeight() / 2f), 0);
                }
                return true;
            case MotionEvent.ACTION_MOVE:
                top.setTranslationX(dx);
                top.setTranslationY(dy);
                top.setRotation(getWidth() == 0 ? 0 : 15f * dx / getWidth());
                if (listener != null) {
                    listener.swipeContinue(section(dx, dy), dx, dy);
                }
                return true;
            case MotionEvent.ACTION_UP:
                float distance = (float) Math.hypot(dx, dy);
                if (distance < ViewConfiguration.get(getContext()).getScaledTouchSlop()) {
                    springBack(top);
                    if (listener != null) {
                        listener.topCardTapped();
                    }
                } else if (listener != null && listener.swipeEnd(section(dx, dy), distance)) {
                    discard(section(dx, dy));
                } else {
                    springBack(top);
                }
                return true;
            case MotionEvent.ACTION_CANCEL:
                springBack(top);
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    private void discard(int direction) {
        int old = index;
        index = (index + 1) % adapter.getCount();
        refresh();
        if (listener != null) {
            listener.discarded(old, direction);
        }
    }

    private static void springBack(View top) {
        top.setTranslationX(0);
        top.setTranslationY(0);
        top.setRotation(0);
    }

    private static int section(float dx, float dy) {
        return (dx >= 0 ? 1 : 0) + (dy >= 0 ? 2 : 0);
    }
}
