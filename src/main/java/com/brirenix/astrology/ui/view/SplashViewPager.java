/*
 * ViewPager for a splash sequence. It reports through a LastPageListener when the user taps, or
 * swipes without any rightward move, on the final page, and a tap on any other page steps one page
 * forward. onTouchEvent follows one gesture at a time across down, move and up using the fields
 * below. It passes every event on to ViewPager, so ordinary swiping still works.
 */
package com.brirenix.astrology.ui.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class SplashViewPager extends ViewPager {

    /**
     * Set on each down from the current item and the adapter count; item 2 with a count of 3 is
     * the last page. An adapter must be set before the view is touched.
     */
    boolean atLastPage = false;
    /**
     * Cleared by any move to the right during the gesture.
     */
    boolean pagingAllowed = true;

    public interface LastPageListener {
        public void onLastPageTouched();
    }

    public void setLastPageCallback(LastPageListener callback) {
        lastPageListener = callback;
    }

    private LastPageListener lastPageListener;

    public SplashViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SplashViewPager(Context context) {
        super(context);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        boolean result;
        try {
            // An exception from ViewPager's own interception is swallowed, and this view takes the
            // event instead.
            result = super.onInterceptTouchEvent(event);
        } catch (Exception e) {
            result = true;
        }
        return result;
    }

    int lastX;
    int lastY;
    int downX;
    int downY;

    // a tap, or a swipe that never moves right, on the last page notifies the listener
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int curX = (int) event.getX();
        int curY = (int) event.getY();

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                atLastPage = getCurrentItem() == getAdapter().getCount() - 1;
                pagingAllowed = true;
                downX = curX;
                downY = curY;
                break;
            case MotionEvent.ACTION_MOVE:
                if (curX > lastX) {
                    pagingAllowed = false;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Coordinates are compared as whole pixels, so a difference of even one pixel
                // counts as a swipe rather than a tap.
                if(downX != curX || downY != curY) {
                    if (atLastPage && pagingAllowed) {
                        if (lastPageListener != null) {
                            lastPageListener.onLastPageTouched();
                        }
                    }
                } else {
                    if (atLastPage) {
                        if (lastPageListener != null) {
                            lastPageListener.onLastPageTouched();
                        }
                    } else {
                        // A tap off the last page advances one page.
                        arrowScroll(FOCUS_FORWARD);
                    }
                }
                break;
            default:
                break;
        }
        lastX = curX;
        lastY = curY;

        return super.onTouchEvent(event);

    }
}
