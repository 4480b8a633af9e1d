/*
 * Exercises small app and library helpers under Robolectric: the update-check URL, the two-button
 * TipDialog, a file download, the web view's user agent and link rewriting, launcher
 * notifications, and the date, string and URL utilities. Only the download test needs the local
 * test server. It starts the server, then polls with AppTestSupport.waitFor until the success
 * callback sets a flag. The dialog and notification checks read their state back through
 * Robolectric shadows and view lookups, not through real system services.
 */
package com.brirenix.astrology;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.brirenix.astrology.b.DownloadManager;
import com.brirenix.astrology.b.a.DownloadListener;
import com.brirenix.astrology.c.DateUtil;
import com.brirenix.astrology.c.NotificationHelper;
import com.brirenix.astrology.c.StringUtil;
import com.brirenix.astrology.c.UrlUtil;
import com.brirenix.astrology.js.RalmezaWebView;
import com.brirenix.astrology.ui.activity.WelcomeActivity;
import com.brirenix.astrology.ui.view.TipDialog;
import com.ralmeza.common.CommonStrings;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowWebView;

import java.io.File;
import java.nio.file.Files;
import java.util.Calendar;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LibraryCallsTest {

    /**
     * The Robolectric application context, used here for string resources, the cache directory and
     * the notification service.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void updateUrlIsTheServersVersionCheck() {
        // The expected URL is the api_base_url string resource with the version-check path
        // appended, so a change to either side breaks this check.
        assertEquals(app.getString(R.string.api_base_url) + "/api/common/aver", CommonStrings.getUpdateUrl());
    }

    @Test
    public void tipDialogButtonsRunTheirCallbackThenDismiss() {
        // Separate counters let the test prove that clicking one button does not also fire the
        // other callback.
        final AtomicInteger sure = new AtomicInteger(), cancel = new AtomicInteger();
        Runnable onCancel = cancel::incrementAndGet, onSure = sure::incrementAndGet;
        // The same dialog is built twice, with the final flag false and then true, and each build
        // is checked by clicking a different button.
        TipDialog dialog = TipDialog.create(app, "T", "M", "later", "now", onCancel, onSure, false);
        dialog.show();
        assertEquals("T", text(dialog, R.id.dialog_title_tv));
        assertEquals("M", text(dialog, R.id.dialog_text_tv));
        // A click on sure must run onSure exactly once, leave cancel at zero and close the dialog.
        dialog.findViewById(R.id.dialog_sure_tv).performClick();
        assertEquals(1, sure.get());
        assertEquals(0, cancel.get());
        assertFalse(dialog.isShowing());

        dialog = TipDialog.create(app, "T", "M", "later", "now", onCancel, onSure, true);
        dialog.show();
        assertEquals("later", text(dialog, R.id.dialog_cancel_tv));
        dialog.findViewById(R.id.dialog_cancel_tv).performClick();
        // The count is 1 because this is the first time cancel fires across both dialogs.
        assertEquals(1, cancel.get());
        assertFalse(dialog.isShowing());

        // an empty button text hides that button
        dialog = TipDialog.create(app, "T", "M", " ", "now", null, null, true);
        // This is checked without calling show(), so the test expects the button to be hidden when
        // the dialog is created. A single space counts as empty text, and null callbacks are
        // accepted.
        assertEquals(View.GONE, dialog.findViewById(R.id.dialog_cancel_tv).getVisibility());
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.dialog_sure_tv).getVisibility());
    }

    @Test
    public void downloadSavesTheServersFile() throws Exception {
        AppTestSupport.startServer();
        // The test does not create the dl subdirectory of the cache dir itself.
        final File target = new File(app.getCacheDir(), "dl/poster.png");
        final AtomicBoolean done = new AtomicBoolean();
        // The saved bytes are compared below with stubs/files/poster.png, the file this test
        // expects the server to return for this path.
        DownloadManager.download(app.getString(R.string.api_base_url) + "/files/poster.png",
                target.getPath(), new DownloadListener() {
                    public void onProgress(long done, long total) {
                    }

                    public void onSuccess() {
                        done.set(true);
                    }

                    public void onError(String error) {
                    }
                });
        // Only onSuccess sets the flag, so an error leaves it false and the wait fails after ten
        // seconds.
        AppTestSupport.waitFor("download", done::get);
        assertArrayEquals(Files.readAllBytes(new File("stubs/files/poster.png").toPath()),
                Files.readAllBytes(target.toPath()));
    }

    @Test
    public void webViewSendsIosAgentAndAddsTsToFollowedLinks() {
        RalmezaWebView view = new RalmezaWebView(app);
        assertTrue(view.getSettings().getUserAgentString().contains("iPhone OS"));
        ShadowWebView shadow = shadowOf(view);
        // Calling the client's shouldOverrideUrlLoading directly simulates following a link, and
        // the shadow records the URL that is then loaded.
        shadow.getWebViewClient().shouldOverrideUrlLoading(view, "http://h/a");
        String first = shadow.getLastLoadedUrl();
        assertTrue(first, first.matches("http://h/a\\?_ts=\\d+"));
        String ts = first.substring(first.indexOf('='));
        shadow.getWebViewClient().shouldOverrideUrlLoading(view, "http://h/b?x=1");
        // A URL that already has a query gets '&_ts' with the same value, so the stamp is expected
        // to stay fixed within one view.
        assertEquals("http://h/b?x=1&_ts" + ts, shadow.getLastLoadedUrl());
        shadow.getWebViewClient().shouldOverrideUrlLoading(view, "http://h/c?_ts=5");
        // A URL that already carries _ts is loaded unchanged, with no second stamp added.
        assertEquals("http://h/c?_ts=5", shadow.getLastLoadedUrl());
    }

    @Test
    public void notificationShownOpensTheLauncherAndIsCancelled() {
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // With a null intent the notification is expected to open WelcomeActivity, which is
        // checked through the saved intent of the pending intent.
        NotificationHelper.show(app, "Title", "50%", R.mipmap.ic_launcher, null, 8888);
        Notification n = shadowOf(nm).getNotification(8888);
        assertEquals("Title", n.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        assertEquals("50%", n.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        assertEquals(WelcomeActivity.class.getName(),
                shadowOf(n.contentIntent).getSavedIntent().getComponent().getClassName());
        NotificationHelper.cancel(app, 8888);
        assertNull(shadowOf(nm).getNotification(8888));
        // Two notifications whose intents differ only in extras each keep their own.
        for (int id = 1; id <= 2; id++) {
            NotificationHelper.show(app, "T", "t", R.mipmap.ic_launcher, new Intent(app, WelcomeActivity.class).putExtra("n", id), id);
        }
        for (int id = 1; id <= 2; id++) {
            // If both pending intents resolved to one shared intent, the extra read back for id 1
            // would be 2 and this assertion would fail.
            assertEquals(id, shadowOf(shadowOf(nm).getNotification(id).contentIntent).getSavedIntent().getIntExtra("n", 0));
        }
    }

    @Test
    public void dateStringAndUrlRules() {
        // c becomes midnight at the start of today in the default time zone, so one millisecond
        // earlier falls on the previous day.
        Calendar c = Calendar.getInstance();
        c.set(Calendar.HOUR_OF_DAY, 0);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        assertTrue(DateUtil.isSameDay(c.getTimeInMillis()));
        assertFalse(DateUtil.isSameDay(c.getTimeInMillis() - 1));
        // The same day a year back must not match, so the year is compared as well. The next steps
        // restore the year and move back one month to check that the month is compared too.
        c.add(Calendar.YEAR, -1);
        assertFalse(DateUtil.isSameDay(c.getTimeInMillis()));
        c.add(Calendar.YEAR, 1);
        c.add(Calendar.MONTH, -1);
        assertFalse(DateUtil.isSameDay(c.getTimeInMillis()));

        assertTrue(StringUtil.isEmpty(null));
        // A string of only whitespace counts as empty, while ' a ' has content and does not.
        assertTrue(StringUtil.isEmpty(" \t"));
        assertFalse(StringUtil.isEmpty(" a "));
        assertTrue(StringUtil.equalsSafe(null, null));
        assertFalse(StringUtil.equalsSafe(null, "a"));
        assertFalse(StringUtil.equalsSafe("a", null));
        // new String makes a distinct object, so equality is judged by content, not by reference.
        assertTrue(StringUtil.equalsSafe("ab", new String("ab")));

        // The space becomes '+', the reserved characters are percent-escaped, and the non-ASCII
        // character becomes its three UTF-8 bytes, each percent-escaped, as in form-style URL
        // encoding.
        assertEquals("a+b%26c%3D%E6%98%9F%2F", UrlUtil.encode("a b&c=星/"));
    }

    private static String text(TipDialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }
}
