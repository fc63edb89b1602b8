/*
 * Keeps up to three card views, rebuilt from the adapter whenever it reports a change, with only
 * the top card taking touches. The touch handler moves and tilts that card and reports drag
 * progress. On release it either flings the card or springs it back. A fling reports the exit side
 * and asks the listener to drop the first item. Removing that item is left to the listener, and
 * the stack is redrawn only when the adapter notifies its observers.
 */
package com.sk.weichat.view;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Adapter;
import android.widget.FrameLayout;

/**
 * A stack of cards over an adapter: the first items are shown, the first on top. Dragging the top
 * card past a third of the width flings it out to that side; a tap is a click on it.
 */
public class SwipeFlingAdapterView extends FrameLayout {
    private static final int MAX_VISIBLE = 3;
    private Adapter mAdapter;
    private onFlingListener mFlingListener;
    private OnItemClickListener mClickListener;
    private float mDownX;
    /**
     * Each data change removes and rebuilds every card, asking the adapter for fresh views.
     */
    private final DataSetObserver mObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            layoutCards();
        }
    };

    public SwipeFlingAdapterView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setFlingListener(onFlingListener listener) {
        mFlingListener = listener;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        mClickListener = listener;
    }

    public void setAdapter(Adapter adapter) {
        // The old adapter's observer is removed so its later changes stop redrawing this view.
        if (mAdapter != null) {
            mAdapter.unregisterDataSetObserver(mObserver);
        }
        mAdapter = adapter;
        adapter.registerDataSetObserver(mObserver);
        layoutCards();
    }

    private void layoutCards() {
        removeAllViews();
        int n = Math.min(mAdapter.getCount(), MAX_VISIBLE);
        // Cards are added from last to first, so item 0 is added last and drawn on top of the
        // FrameLayout. With 5 items, n is 3, and items 2, 1 and 0 get top margins of 24, 12 and 0
        // pixels.
        for (int i = n - 1; i >= 0; i--) {
            View card = mAdapter.getView(i, null, this);
            // A card with layout params keeps its own width and height; otherwise it fills this
            // view. Either way it is centered.
            LayoutParams lp = new LayoutParams(card.getLayoutParams() == null ? LayoutParams.MATCH_PARENT : card.getLayoutParams().width,
                    card.getLayoutParams() == null ? LayoutParams.MATCH_PARENT : card.getLayoutParams().height, Gravity.CENTER);
            lp.topMargin = i * 12;
            addView(card, lp);
            // Only the top card gets the touch handler, so the lower cards stay still.
            if (i == 0) {
                card.setOnTouchListener(this::onTopCardTouch);
            }
        }
    }

    private boolean onTopCardTouch(View card, MotionEvent e) {
        switch (e.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Raw screen X is used because the card itself moves under the finger.
                mDownX = e.getRawX();
                return true;
            case MotionEvent.ACTION_MOVE:
                float dx = e.getRawX() - mDownX;
                card.setTranslationX(dx);
                // The tilt follows the drag; for example, 200 pixels to the right gives 10
                // degrees.
                card.setRotation(dx / 20);
                // Progress is |dx| over the width, capped at 1, plus the signed ratio for
                // direction; the width check avoids dividing by zero before layout.
                if (mFlingListener != null && getWidth() > 0) {
                    mFlingListener.onScroll(Math.min(1f, Math.abs(dx) / getWidth()), dx / getWidth());
                }
                return true;
            case MotionEvent.ACTION_UP:
                float moved = e.getRawX() - mDownX;
                // The threshold is a third of the width, and at least 1 pixel. For example, width
                // 900 needs a move over 300 pixels, and a negative move flings left.
                if (Math.abs(moved) > Math.max(getWidth(), 3) / 3f) {
                    fling(moved < 0);
                } else {
                    card.setTranslationX(0);
                    card.setRotation(0);
                    // A release within 10 pixels of the press counts as a tap on item 0.
                    if (Math.abs(moved) < 10 && mClickListener != null) {
                        mClickListener.onItemClicked(e, card, mAdapter.getItem(0));
                    }
                }
                return true;
            default:
                return false;
        }
    }

    private void fling(boolean left) {
        // The item is read before the listener is asked to remove it.
        Object item = mAdapter.getItem(0);
        if (mFlingListener == null) {
            return;
        }
        if (left) {
            mFlingListener.onLeftCardExit(item);
        } else {
            mFlingListener.onRightCardExit(item);
        }
        mFlingListener.removeFirstObjectInAdapter();
        // The count is read after the listener's removal, so 3 items reduced to 2 report 2.
        if (mAdapter.getCount() < MAX_VISIBLE) {
            mFlingListener.onAdapterAboutToEmpty(mAdapter.getCount());
        }
    }

    public interface onFlingListener {
        void removeFirstObjectInAdapter();

        void onLeftCardExit(Object dataObject);

        void onRightCardExit(Object dataObject);

        void onAdapterAboutToEmpty(int itemsInAdapter);

        void onScroll(float progress, float scrollXProgress);
    }

    public interface OnItemClickListener {
        void onItemClicked(MotionEvent event, View view, Object dataObject);
    }
}
