/*
 * Checks the launch flow. WelcomeActivity loads the launcher icon through Glide and, after a
 * delay, opens SplashActivity on the first run or MainActivity afterwards. SplashActivity turns
 * its four guide pages on taps, its dots follow the current page, and the last page opens
 * MainActivity. Time is advanced with ShadowLooper rather than waited for, so the delay is checked
 * at exact points. Touch sequences are built by hand and dispatched to the pager.
 */
package com.brirenix.astrology.ui.activity;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

import com.brirenix.astrology.AppTestSupport;
import com.brirenix.astrology.R;
import com.brirenix.astrology.app.PreferenceStore;
import com.brirenix.astrology.ui.view.SplashViewPager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Field;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LaunchAndGuideTest {

    /** The resource a view's Glide request loads (Glide 3 keeps the request in the view's tag). */
    static Object glideModel(View v) throws Exception {
        // Reads the private model field of the tag's request object by reflection; this throws if
        // the tag has no such field.
        Field f = v.getTag().getClass().getDeclaredField("model");
        f.setAccessible(true);
        return f.get(v.getTag());
    }

    /** With timed, also checks that nothing opens before the 1.5 s have passed. */
    private static String nextAfterWelcome(boolean timed) throws Exception {
        ActivityController<WelcomeActivity> c = Robolectric.buildActivity(WelcomeActivity.class).setup();
        ShadowActivity shadow = shadowOf(c.get());
        assertEquals(R.mipmap.ic_launcher, glideModel(c.get().findViewById(R.id.loading_iv)));
        if (timed) {
            // At 1.4 s nothing has started yet.
            ShadowLooper.idleMainLooper(1400, TimeUnit.MILLISECONDS);
            assertNull(shadow.getNextStartedActivity());
        }
        // A further 200 ms reaches 1.6 s, past the 1.5 s delay. An untimed run jumps straight to
        // 1.6 s.
        ShadowLooper.idleMainLooper(timed ? 200 : 1600, TimeUnit.MILLISECONDS);
        Intent next = shadow.getNextStartedActivity();
        // Closed before returning, so each call builds a fresh activity.
        c.pause().stop().destroy();
        return next.getComponent().getClassName();
    }

    @Test
    public void welcomeOpensGuideOnFirstRunAndMainAfterwards() throws Exception {
        AppTestSupport.startServer();
        assertEquals(SplashActivity.class.getName(), nextAfterWelcome(true));
        // Waits until the config tags are stored, so the fetch begun during the first run finishes
        // before the next run.
        AppTestSupport.waitFor("config tags", () -> PreferenceStore.getString("tags", null) != null);
        // Clearing the first-run flag sends the next launch to MainActivity.
        PreferenceStore.putBoolean("is_first_login", false);
        assertEquals(MainActivity.class.getName(), nextAfterWelcome(false));
    }

    /**
     * Sends DOWN at the first x, MOVE at any middle values and UP at the last, all at y 100 with
     * one timestamp, so two equal values make a tap. A further second of looper time then lets
     * page changes and activity starts settle.
     */
    private static void touch(View v, int... xs) {
        long t = SystemClock.uptimeMillis();
        for (int i = 0; i < xs.length; i++) {
            int action = i == 0 ? MotionEvent.ACTION_DOWN
                    : i == xs.length - 1 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
            v.dispatchTouchEvent(MotionEvent.obtain(t, t, action, xs[i], 100, 0));
        }
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
    }

    @Test
    public void guideTapsTurnPagesDotsFollowAndLastPageOpensMain() throws Exception {
        ActivityController<SplashActivity> c = Robolectric.buildActivity(SplashActivity.class).setup();
        ShadowActivity shadow = shadowOf(c.get());
        SplashViewPager pager = (SplashViewPager) c.get().findViewById(R.id.splash_viewpager);
        LinearLayout dots = (LinearLayout) c.get().findViewById(R.id.container);
        // Opening the guide has already cleared is_first_login.
        assertFalse(PreferenceStore.getBoolean("is_first_login", true));
        assertEquals(4, dots.getChildCount());
        for (int page = 0; page < 4; page++) {
            assertEquals(page, pager.getCurrentItem());
            for (int i = 0; i < 4; i++) {
                // The current page's dot loads the black circle, and every other dot the gray one.
                assertEquals(i == page ? R.mipmap.circle_black : R.mipmap.circle_gray,
                        glideModel(dots.getChildAt(i)));
            }
            if (page < 3) {
                // A tap without movement on pages 0 to 2 turns to the next page and opens nothing.
                touch(pager, 200, 200);
                assertNull(shadow.getNextStartedActivity());
            }
        }
        // On the last page a move to the right does not enter, a leftward swipe or a tap does.
        touch(pager, 200, 205, 205);
        assertNull(shadow.getNextStartedActivity());
        // x moves from 200 to 195, a move to the left, which opens MainActivity.
        touch(pager, 200, 195, 195);
        assertEquals(MainActivity.class.getName(),
                shadow.getNextStartedActivity().getComponent().getClassName());
        // A plain tap on the last page also opens MainActivity.
        touch(pager, 200, 200);
        assertEquals(MainActivity.class.getName(),
                shadow.getNextStartedActivity().getComponent().getClassName());
        c.pause().stop().destroy();
    }
}
