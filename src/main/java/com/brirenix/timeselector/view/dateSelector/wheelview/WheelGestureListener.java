/*
 * Turns touch gestures on a WheelView into scrolling by writing straight to the wheel's scroller
 * and scroll fields. A drag moves the wheel at once. A fling starts the scroller and posts message
 * 0, which WheelScrollHandler steps until the scroll finishes.
 */
package com.brirenix.timeselector.view.dateSelector.wheelview;

import android.view.GestureDetector;
import android.view.MotionEvent;

class WheelGestureListener extends GestureDetector.SimpleOnGestureListener {
    final WheelView wheelView;

    WheelGestureListener(WheelView view) {
        super();
        wheelView = view;
    }

    @Override
	public boolean onDown(MotionEvent e) {
        // A touch during a scroll stops the scroller and drops pending animation messages; when no
        // scroll is running it returns false.
        if (wheelView.isScrollingPerformed) {
            wheelView.scroller.forceFinished(true);
            wheelView.clearMessages();
            return true;
        } else {
            return false;
        }
    }

    @Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        wheelView.startScrolling();
        // distanceY is the previous position minus the current one, so negating it gives the
        // finger's movement.
        wheelView.doScroll((int) -distanceY);
        return true;
    }

    @Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        // Absolute pixel position: item 3 with 40-pixel items and offset 10 gives 130, the start
        // that the handler measures deltas from.
        wheelView.lastScrollY = wheelView.currentItem * wheelView.getItemHeight() + wheelView.scrollingOffset;
        int maxY;
        int minY;
        // Cyclic wheels fling between -Integer.MAX_VALUE and Integer.MAX_VALUE; other wheels are
        // held to 0 through item count times item height.
        if (wheelView.isCyclic) {
            maxY = Integer.MAX_VALUE;
        } else {
            maxY = wheelView.adapter.getItemsCount() * wheelView.getItemHeight();
        }
        if (wheelView.isCyclic) {
            minY = -maxY;
        } else {
            minY = 0;
        }
        // The velocity is negated, cast to int and then halved, so 3000 becomes -1500.
        wheelView.scroller.fling(0, wheelView.lastScrollY, 0, (int) -velocityY / 2, 0, 0, minY, maxY);
        wheelView.setNextMessage(0);
        return true;
    }
}
