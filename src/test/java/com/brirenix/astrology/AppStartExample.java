/*
 * Walks the app's first screens under Robolectric on a 360×640 dp xhdpi device with native
 * graphics. It starts the server helper, builds the welcome activity, and moves to each later
 * activity by reading the intent the previous one asked to start. Time moves only by idling the
 * main looper, which is how posted work, image loads and animations run. After each step it saves
 * a PNG of a window's decor view to target/screenshots. On the main screen it clicks two tabs,
 * then waits for a dialog.
 */
package com.brirenix.astrology;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import com.brirenix.astrology.ui.activity.WelcomeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.time.Duration;

import static org.robolectric.Shadows.shadowOf;

/**
 * Runs the app in its host (not part of the plain test run): the stand-in server, then the
 * launcher and each activity it starts, with a screenshot of each screen under target/screenshots/.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class AppStartExample {

    @Test
    public void start() throws Exception {
        AppTestSupport.startServer();
        // setup() runs create, start, resume and visible, so the views are laid out and can be
        // drawn.
        ActivityController<?> welcome = Robolectric.buildActivity(WelcomeActivity.class).setup();
        waitImage(welcome.get(), R.id.loading_iv);
        shot(welcome.get(), "1-welcome");
        // Runs main-looper work due within 1.5 s; follow needs the next start to have been
        // requested by then.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));

        // Each screen is reached this way rather than built directly, so it gets the exact intent
        // the app sent.
        ActivityController<?> splash = follow(welcome);
        waitImage(splash.get(), R.id.splash_iv);
        shot(splash.get(), "2-splash");
        View pager = splash.get().findViewById(R.id.splash_viewpager);
        // Four taps, each followed by 500 ms of looper time; the main activity must have been
        // requested after the last one.
        for (int i = 0; i < 4; i++) {
            tap(pager);
        }

        ActivityController<?> main = follow(splash);
        final Activity a = main.get();
        shot(a, "3-main-luck");
        a.findViewById(R.id.main_news_ll).performClick();
        // The news tab counts as loaded once the list exists and its adapter holds at least one
        // item.
        AppTestSupport.waitFor("news list", () -> {
            RecyclerView list = (RecyclerView) a.findViewById(R.id.news_content_rv);
            return list != null && list.getAdapter() != null && list.getAdapter().getItemCount() > 0;
        });
        shot(a, "4-main-news");
        a.findViewById(R.id.main_board_ll).performClick();
        shot(a, "5-main-board");
        AppTestSupport.waitFor("update dialog", () -> ShadowDialog.getLatestDialog() != null);
        // A dialog has its own window, so it is shot from that window's decor view rather than the
        // activity's.
        shot(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "6-update-dialog");
    }

    /** Starts the activity the given one asked for, as Android would, and puts the first behind it. */
    private static ActivityController<?> follow(ActivityController<?> from) throws Exception {
        // Robolectric records started intents instead of launching them; this removes and returns
        // the next recorded one.
        Intent next = shadowOf(from.get()).getNextStartedActivity();
        // The class comes from the intent's component name, so any activity works; asSubclass
        // throws if it is not an Activity.
        Class<? extends Activity> cls = Class.forName(next.getComponent().getClassName())
                .asSubclass(Activity.class);
        ActivityController<?> to = Robolectric.buildActivity(cls, next).setup();
        // The previous activity is paused and stopped but not destroyed, so it stays behind the
        // new one.
        from.pause().stop();
        return to;
    }

    private static void waitImage(Activity a, int id) {
        // Glide waits for a drawn frame, which needs the clock to move
        AppTestSupport.waitFor("image", () -> {
            // Each check first advances 20 ms of main-looper time, then looks for a drawable.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            return ((ImageView) a.findViewById(id)).getDrawable() != null;
        });
    }

    private static void tap(View v) {
        long t = SystemClock.uptimeMillis();
        float x = v.getWidth() / 2f, y = v.getHeight() / 2f;
        // DOWN and UP at the centre share a down time, with UP 50 ms later and no move in between,
        // which forms a tap.
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
        // 500 ms lets the tap's effects settle before the next tap.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
    }

    private static void shot(Activity a, String name) throws Exception {
        shot(a.getWindow().getDecorView(), name);
    }

    private static void shot(View root, String name) throws Exception {
        // Pending work runs for 500 ms before drawing, so the shot shows a settled frame.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        // Sized from the root's current layout; a zero width or height would make createBitmap
        // throw.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File file = new File("target/screenshots", name + ".png");
        // Creates the folder if needed; the path is relative to the test's working directory.
        file.getParentFile().mkdirs();
        try (OutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality value of 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
