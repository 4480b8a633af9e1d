/*
 * Steps a WheelView's scroller once per message, passes the change to doScroll and reposts the
 * same message until the scroller finishes. It uses the no-argument Handler constructor, so it
 * binds to the Looper of the thread that creates it.
 */
package com.brirenix.timeselector.view.dateSelector.wheelview;

import android.os.Handler;
import android.os.Message;

class WheelScrollHandler extends Handler {
    final WheelView wheelView;

    WheelScrollHandler(WheelView view) {
        super();
        wheelView = view;
    }

    @Override
    public void handleMessage(Message message)
    {
        wheelView.scroller.computeScrollOffset();
        int currY = wheelView.scroller.getCurrY();
        // lastScrollY 130 and currY 150 give a delta of -20.
        int delta = wheelView.lastScrollY - currY;
        wheelView.lastScrollY = currY;
        if (delta != 0)
            wheelView.doScroll(delta);
        // A position within one pixel of the target counts as finished.
        if (Math.abs(currY - wheelView.scroller.getFinalY()) < 1)
        {
            currY = wheelView.scroller.getFinalY();
            wheelView.scroller.forceFinished(true);
        }
        // An unfinished scroll reposts the same what; once finished, what 0 leads to justify and
        // any other what to finishScrolling.
        if (!wheelView.scroller.isFinished())
            wheelView.animationHandler.sendEmptyMessage(message.what);
        else
        if (message.what == 0)
            wheelView.justify();
        else
            wheelView.finishScrolling();
    }
}
