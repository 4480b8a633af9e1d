/*
 * Drives the push broadcast receiver by sending intents to the application and idling the main
 * looper. It then checks three results: the activity started, the analytics events found in the
 * log, and the device-token events posted on the default EventBus. The test object subscribes for
 * token events and unregisters in finally, so it never stays registered on the shared bus.
 */
package com.brirenix.astrology.push;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.brirenix.astrology.event.BusEventUploadDeviceToken;
import com.brirenix.astrology.ui.activity.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import de.greenrobot.event.EventBus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PushReceiverTest {

    private final List<Integer> tokenEvents = new ArrayList<>();

    /**
     * EventBus calls this for each token-upload event, and the vendor code it carries is recorded.
     */
    public void onEvent(BusEventUploadDeviceToken event) {
        tokenEvents.add(event.vendor);
    }

    private static void send(Intent intent) {
        RuntimeEnvironment.getApplication().sendBroadcast(intent);
        // Broadcast delivery is queued on the main looper, so idle() runs the receiver before the
        // caller checks results.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Builds a register command with one argument, where the result code decides whether it counts
     * as a success.
     */
    private static Intent command(long resultCode) {
        return new Intent("com.xiaomi.mipush.RECEIVE_MESSAGE").putExtra("kind", "command")
                .putExtra("command", "register").putExtra("result_code", resultCode)
                .putStringArrayListExtra("arguments", new ArrayList<>(Arrays.asList("reg-1")));
    }

    /** A click opens MainActivity, clicks and arrivals are counted, a registration posts the token event. */
    @Test
    public void clickOpensMainArrivalCountedRegistrationPostsToken() {
        Application app = RuntimeEnvironment.getApplication();
        EventBus.getDefault().register(this);
        try {
            send(new Intent("com.xiaomi.mipush.RECEIVE_MESSAGE").putExtra("kind", "click").putExtra("title", "t"));
            Intent started = shadowOf(app).getNextStartedActivity();
            assertEquals(MainActivity.class.getName(), started.getComponent().getClassName());
            // NEW_TASK must be set because the activity is started from a receiver, outside any
            // activity.
            assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK, started.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK);

            send(new Intent("com.xiaomi.mipush.MESSAGE_ARRIVED").putExtra("title", "t"));
            // Analytics calls are read back from logged 'onEvent' lines: one click count, then one
            // arrival count, in that order.
            assertEquals(Arrays.asList("onEvent click_push_count", "onEvent receive_push_count"), statsEvents());

            send(command(1L));
            assertEquals(0, tokenEvents.size());
            send(command(0L));
            // Only result code 0 posts the token event, with vendor 1; code 1 posted none.
            assertEquals(Arrays.asList(1), tokenEvents);
            // Commands start no activity.
            assertNull(shadowOf(app).getNextStartedActivity());
        } finally {
            EventBus.getDefault().unregister(this);
        }
    }

    /**
     * Collects the messages under that log tag that begin with 'onEvent ', in log order.
     */
    private static List<String> statsEvents() {
        List<String> events = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("MobclickAgent")) {
            if (item.msg.startsWith("onEvent ")) {
                events.add(item.msg);
            }
        }
        return events;
    }
}
