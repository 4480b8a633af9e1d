/*
 * Holds the state of one vertical wheel: the adapter, the current index, and scrollingOffset.
 * Touch goes first to a GestureDetector. An ACTION_UP that the detector leaves unconsumed triggers
 * justify, which animates the leftover offset to the nearest row through the Scroller and
 * animationHandler. doScroll turns whole-row offsets into setCurrentItem calls, which reach
 * listeners through notifyChanged. onDraw lays rows out around the current one using getItemHeight
 * and drawItem, which subclasses can override together.
 */
package com.brirenix.timeselector.view.dateSelector.wheelview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Scroller;

import java.util.ArrayList;
import java.util.List;

/**
 * A vertical wheel of text items. It scrolls by touch and fling and then snaps to the nearest
 * item, which becomes the current one. scrollingOffset moves the items down by that many pixels.
 */
public class WheelView extends View {
    WheelAdapter adapter;
    /**
     * Kept within 0..count-1 by setAdapter and setCurrentItem.
     */
    int currentItem;
    /**
     * doScroll keeps it within one row height either way, and justify and finishScrolling bring it
     * back to 0.
     */
    int scrollingOffset;
    /**
     * justify resets it to 0 before starting a Scroller run at y 0.
     */
    int lastScrollY;
    boolean isCyclic;
    /**
     * Set by startScrolling and cleared by finishScrolling.
     */
    boolean isScrollingPerformed;
    /**
     * Text size in px; the item height is twice of it.
     */
    int textSize = 24;
    /**
     * The number of rows the requested height covers.
     */
    private int visibleItems = 5;
    final Scroller scroller;
    /**
     * Every send time, delayed or not, is pushed 16 ms later, so a chain of steps advances roughly
     * 60 times a second.
     */
    final Handler animationHandler = new WheelScrollHandler(this) {
        @Override
        public boolean sendMessageAtTime(Message msg, long uptimeMillis) {
            // 一帧一步
            return super.sendMessageAtTime(msg, uptimeMillis + 16);
        }
    };
    private final GestureDetector gestureDetector;
    private final List<OnWheelChangedListener> listeners = new ArrayList<>();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        scroller = new Scroller(context);
        gestureDetector = new GestureDetector(context, new WheelGestureListener(this));
        // With long press off, a held finger keeps producing scroll events instead of ending in a
        // long press.
        gestureDetector.setIsLongpressEnabled(false);
        // With centre alignment, the x given to drawText is the text's middle; drawItem passes
        // getWidth()/2.
        paint.setTextAlign(Paint.Align.CENTER);
    }

    /**
     * A new adapter keeps the current index when it can, else takes its last item; listeners
     * hear it as a change.
     */
    public void setAdapter(WheelAdapter adapter) {
        this.adapter = adapter;
        int old = currentItem;
        // Clamping example: index 7 with a new 5-item adapter becomes 4, and an empty adapter
        // gives max(0, min(7, -1)) = 0. The adapter must not be null.
        currentItem = Math.max(0, Math.min(old, adapter.getItemsCount() - 1));
        scrollingOffset = 0;
        // Listeners are called even when the index did not change.
        notifyChanged(old);
        requestLayout();
        invalidate();
    }

    public void setCyclic(boolean cyclic) {
        isCyclic = cyclic;
        invalidate();
    }

    public void setVisibleItems(int count) {
        visibleItems = count;
        // A layout is requested because the measured height is visibleItems rows.
        requestLayout();
    }

    public void addChangingListener(OnWheelChangedListener listener) {
        listeners.add(listener);
    }

    public int getCurrentItem() {
        return currentItem;
    }

    /**
     * An index out of range wraps on a cyclic wheel and is ignored otherwise.
     */
    public void setCurrentItem(int index) {
        int count = adapter == null ? 0 : adapter.getItemsCount();
        if (count == 0 || (!isCyclic && (index < 0 || index >= count))) {
            return;
        }
        // Floor modulo: on a 12-item cyclic wheel, -1 becomes 11 and 13 becomes 1; in-range values
        // are unchanged.
        index = (index % count + count) % count;
        // The offset is reset even when the index is unchanged, snapping the rows to rest.
        scrollingOffset = 0;
        if (index != currentItem) {
            int old = currentItem;
            currentItem = index;
            notifyChanged(old);
        }
        invalidate();
    }

    /**
     * Overrides must call super to keep these listeners informed.
     */
    protected void notifyChanged(int oldItem) {
        for (OnWheelChangedListener listener : listeners) {
            listener.onChanged(this, oldItem, currentItem);
        }
    }

    protected int getItemHeight() {
        // Never below 16 px: textSize 24 gives 48, and textSize 5 gives 16.
        return Math.max(textSize, 8) * 2;
    }

    void startScrolling() {
        isScrollingPerformed = true;
    }

    /**
     * Moves the items by delta px, changing the current item once they pass a whole item.
     */
    void doScroll(int delta) {
        int count = adapter == null ? 0 : adapter.getItemsCount();
        if (count == 0) {
            return;
        }
        int height = getItemHeight();
        int offset = scrollingOffset + delta;
        // Division truncates toward zero, so a partial row stays in the offset: height 48 and
        // offset 100 give 2 steps with 4 px left over, and -100 gives -2 steps with -4 left over.
        int steps = offset / height;
        // A positive offset moves rows down, bringing earlier items to the middle, so the steps
        // are subtracted.
        int item = currentItem - steps;
        // On a non-cyclic wheel the index is pinned to an end and steps count only the rows
        // actually moved. For example, current 1 with 3 steps pins to 0 with 1 step.
        if (!isCyclic && item < 0) {
            steps = currentItem;
            item = 0;
        } else if (!isCyclic && item >= count) {
            steps = currentItem - count + 1;
            item = count - 1;
        }
        // setCurrentItem zeroes scrollingOffset, so the new offset must be set after this call. On
        // a cyclic wheel it also wraps the item.
        setCurrentItem(item);
        // Clamped to one row either way. Continuing the example with offset 150: 150 - 48 = 102,
        // which becomes 48.
        scrollingOffset = Math.max(-height, Math.min(height, offset - steps * height));
        invalidate();
    }

    /**
     * Scrolls to the item nearest to the middle.
     */
    void justify() {
        int height = getItemHeight();
        int offset = scrollingOffset;
        // On a non-cyclic wheel, rounding past half a row needs a neighbour on that side;
        // otherwise the offset is simply undone.
        boolean canMove = isCyclic || (offset > 0 ? currentItem > 0
                : adapter != null && currentItem < adapter.getItemsCount() - 1);
        if (canMove && Math.abs(offset) > height / 2) {
            // More than half a row goes on to the neighbouring row: with height 48, offset 30
            // becomes -18, the distance given to the Scroller.
            offset += offset > 0 ? -height : height;
        }
        lastScrollY = 0;
        if (offset != 0) {
            scroller.startScroll(0, 0, 0, offset, 300);
            // setNextMessage clears pending steps first, so this run replaces any scroll animation
            // already queued.
            setNextMessage(1);
        } else {
            // Already at rest, so nothing is animated.
            finishScrolling();
        }
    }

    void finishScrolling() {
        isScrollingPerformed = false;
        scrollingOffset = 0;
        invalidate();
    }

    void clearMessages() {
        // Messages 0 and 1 are both removed so that no stale step runs after a restart.
        animationHandler.removeMessages(0);
        animationHandler.removeMessages(1);
    }

    void setNextMessage(int what) {
        clearMessages();
        animationHandler.sendEmptyMessage(what);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The detector sees every event first. Returning true keeps the rest of the gesture coming
        // to this view.
        if (adapter != null && !gestureDetector.onTouchEvent(event)
                && event.getAction() == MotionEvent.ACTION_UP) {
            justify();
        }
        return true;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int height = getItemHeight();
        // Two rows wide and visibleItems rows tall: 48 px rows and 5 items ask for 96 × 240, which
        // resolveSize adjusts to the parent's spec.
        setMeasuredDimension(resolveSize(height * 2, widthMeasureSpec),
                resolveSize(height * visibleItems, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int count = adapter == null ? 0 : adapter.getItemsCount();
        if (count == 0) {
            return;
        }
        int height = getItemHeight();
        // The upper edge of the middle row, which the two lines frame.
        int top = (getHeight() - height) / 2;
        // Rows above and below the middle, plus two for rows partly scrolled into view: a 240 px
        // view with 48 px rows gives top 96 and half 4.
        int half = top / height + 2;
        for (int i = -half; i <= half; i++) {
            int index = currentItem + i;
            // A cyclic wheel repeats rows; a non-cyclic wheel leaves empty space past its ends.
            if (isCyclic) {
                index = (index % count + count) % count;
            } else if (index < 0 || index >= count) {
                continue;
            }
            // Each row sits i rows from the middle, and every row is shifted by scrollingOffset.
            drawItem(canvas, index, top + i * height + scrollingOffset);
        }
        // 选中框
        paint.setColor(0xFFDDDDDD);
        // Drawn after the rows so the lines stay on top.
        canvas.drawLine(0, top, getWidth(), top, paint);
        canvas.drawLine(0, top + height, getWidth(), top + height, paint);
    }

    /**
     * Draws item index with its top edge at top.
     */
    protected void drawItem(Canvas canvas, int index, int top) {
        int height = getItemHeight();
        // The text is half the row height: textSize 24 gives 48 px rows with 24 px text.
        paint.setTextSize(height / 2);
        paint.setColor(index == currentItem ? 0xFF333333 : 0xFF999999);
        // ascent is negative, so this baseline puts the text's vertical middle at the row's
        // middle.
        canvas.drawText(adapter.getItem(index), getWidth() / 2,
                top + (height - paint.ascent() - paint.descent()) / 2, paint);
    }
}
