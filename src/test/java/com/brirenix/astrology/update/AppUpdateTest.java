/*
 * Robolectric tests of the app update path. They cover the version check MainActivity runs, its
 * TipDialog, and the download that shows a progress notification and ends in an installer intent.
 * They also cover UpdateManager's hourly limit, its background fetch on Wi-Fi and its getApkPath
 * check on version names, plus AppUpdater's choice to download or not by network and force flag.
 * Each test clears the APK and its "_temp" partial file through freshApk() and sets the active
 * network through the ConnectivityManager shadow with network(). download() runs one AppUpdater
 * until it ends or times out and reports whether the APK file exists.
 */
package com.brirenix.astrology.update;

import android.app.Application;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.widget.TextView;

import com.android.volley.RequestQueue;
import com.brirenix.astrology.AppTestSupport;
import com.brirenix.astrology.R;
import com.brirenix.astrology.app.MyApplication;
import com.brirenix.astrology.app.PreferenceStore;
import com.brirenix.astrology.model.storage.StoragePaths;
import com.brirenix.astrology.ui.activity.MainActivity;
import com.brirenix.astrology.ui.view.TipDialog;
import com.brirenix.astrology.update.bean.ApkUpdateResult;

import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.io.File;
import java.lang.reflect.Method;
import java.nio.file.Files;
import java.util.concurrent.atomic.AtomicInteger;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AppUpdateTest {

    /**
     * The URL download() points AppUpdater at for the file measured in APK_SIZE.
     */
    private static final String APK_URL = "http://127.0.0.1:8123/files/starsigns-1.1.apk";
    /**
     * Read relative to the working directory; a downloaded APK of this length counts as complete.
     */
    private static final long APK_SIZE = new File("stubs/files/starsigns-1.1.apk").length();

    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Removes both the APK and its "_temp" file of partial data, so no earlier download is found;
     * the returned path is not created.
     */
    private static File freshApk() {
        File apk = new File(StoragePaths.versionDir, "starsigns_1.1.apk");
        apk.delete();
        new File(apk.getPath() + "_temp").delete();
        return apk;
    }

    /** Sets the active network: a type, or -1 for none. */
    private void network(int type, boolean connected) {
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A negative type leaves no active network at all, which differs from a Wi-Fi network that
        // is present but disconnected.
        shadowOf(cm).setActiveNetworkInfo(type < 0 ? null : ShadowNetworkInfo.newInstance(
                connected ? NetworkInfo.DetailedState.CONNECTED : NetworkInfo.DetailedState.DISCONNECTED, type, 0, true,
                connected ? NetworkInfo.State.CONNECTED : NetworkInfo.State.DISCONNECTED));
    }

    /** On resume the check finds 1.1; "立即更新" downloads with a progress notification, then installs. */
    @Test
    public void newerVersionDialogDownloadsWithProgressAndStartsInstaller() throws Exception {
        AppTestSupport.startServer();
        network(ConnectivityManager.TYPE_MOBILE, true);
        File apk = freshApk();
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        try {
            // The dialog only appears once the check's response has come back, so it is polled
            // for.
            AppTestSupport.waitFor("update dialog", () -> ShadowDialog.getLatestDialog() instanceof TipDialog);
            Dialog dialog = ShadowDialog.getLatestDialog();
            assertEquals("新版本更新(1.1)", ((TextView) dialog.findViewById(R.id.dialog_title_tv)).getText().toString());
            TextView sure = (TextView) dialog.findViewById(R.id.dialog_sure_tv);
            assertEquals("立即更新", sure.getText().toString());
            sure.performClick();
            // The dialog closes at once and the download carries on without it.
            assertFalse(dialog.isShowing());

            // One main-thread task at a time: the progress notification is seen before its cancel.
            NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
            ShadowLooper looper = shadowOf(Looper.getMainLooper());
            String progress = null;
            long end = System.currentTimeMillis() + 10000;
            // Runs main-thread tasks one at a time until the installer intent is started, sleeping
            // while the queue is empty so the download can post more, with 10 seconds as the
            // limit.
            while (shadowOf(app).peekNextStartedActivity() == null) {
                assertTrue("installer not started", System.currentTimeMillis() < end);
                if (looper.isIdle()) {
                    Thread.sleep(20);
                } else {
                    looper.runOneTask();
                }
                // Only the first title seen is kept, because this notification is cancelled before
                // the loop ends.
                Notification shown = shadowOf(nm).getNotification(8888);
                if (progress == null && shown != null) {
                    progress = shadowOf(shown).getContentTitle().toString();
                }
            }
            assertEquals("版本更新(1.1)", progress);
            Intent install = shadowOf(app).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, install.getAction());
            assertEquals("application/vnd.android.package-archive", install.getType());
            // The installer is given the downloaded file's own path, and that file has the served
            // size.
            assertEquals(apk.getPath(), install.getData().getPath());
            assertEquals(APK_SIZE, apk.length());
            // The progress notification is gone once the download has finished.
            assertNull(shadowOf(nm).getNotification(8888));
        } finally {
            controller.pause().stop().destroy();
        }
    }

    /** UpdateManager: one check an hour, a newer version fetched in the background on Wi-Fi, plain APK names only. */
    @Test
    public void checksHourlyFetchesOnWifiAndRejectsApkNamesThatAreNotPlain() throws Exception {
        AppTestSupport.startServer();
        network(ConnectivityManager.TYPE_WIFI, true);
        File apk = freshApk();
        RequestQueue queue = MyApplication.getInstance().getRequestQueue();
        AtomicInteger checks = new AtomicInteger();
        // Counts requests queued for the version check URL, so a call held back by the hourly
        // limit shows as no new request.
        RequestQueue.RequestEventListener listener = (request, event) -> {
            if (event == RequestQueue.RequestEvent.REQUEST_QUEUED && request.getUrl().contains("/api/common/aver?version=1&")) {
                checks.incrementAndGet();
            }
        };
        queue.addRequestEventListener(listener);
        UpdateManager.checkUpdate();
        UpdateManager.checkUpdate();
        // The second call within the hour queued nothing.
        assertEquals(1, checks.get());
        AppTestSupport.waitFor("background download", () -> apk.length() == APK_SIZE);
        // On Wi-Fi the newer APK is fetched unasked, but no installer is started.
        assertNull(shadowOf(app).getNextStartedActivity());
        // Sets the stored last-check time to an hour and a second ago, past the one-hour limit, so
        // the next call checks again.
        PreferenceStore.putLong("lastcheckvertiontion", System.currentTimeMillis() - 60 * 60 * 1000 - 1000);
        UpdateManager.checkUpdate();
        assertEquals(2, checks.get());
        queue.removeRequestEventListener(listener);

        // getApkPath is private, so it is reached by reflection; it is static, hence invoke(null,
        // ...).
        Method apkPath = UpdateManager.class.getDeclaredMethod("getApkPath", ApkUpdateResult.class);
        apkPath.setAccessible(true);
        ApkUpdateResult info = new ApkUpdateResult();
        // Each name climbs with .. or holds a separator, and each must give null.
        for (String name : new String[]{"1.1/../../x", "../x", "a" + File.separator + "b"}) {
            info.setVersionName(name);
            assertNull(name, apkPath.invoke(null, info));
        }
    }

    /** AppUpdater: no background download off Wi-Fi; a forced one needs a connection, then installs. */
    @Test
    public void downloadsInBackgroundOnlyOnWifiAndForcedOnAnyConnection() throws Exception {
        AppTestSupport.startServer();
        File apk = freshApk();
        // Mobile and connected but not forced gives no download; disconnected Wi-Fi, or no network
        // at all, gives none even when forced.
        assertFalse(download(ConnectivityManager.TYPE_MOBILE, true, false, apk, APK_URL));
        assertFalse(download(ConnectivityManager.TYPE_WIFI, false, true, apk, APK_URL));
        assertFalse(download(-1, false, true, apk, APK_URL));
        // Runs any posted main-thread work, so an installer started by those runs would show up
        // here; none does.
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf(app).getNextStartedActivity());

        // Forced on a connected mobile network, it downloads and then starts the installer.
        assertTrue(download(ConnectivityManager.TYPE_MOBILE, true, true, apk, APK_URL));
        shadowOf(Looper.getMainLooper()).idle();
        Intent install = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals(apk.getPath(), install.getData().getPath());

        // A partial download continued from a server that ignores the range: the whole file, once.
        byte[] whole = Files.readAllBytes(new File("stubs/files/starsigns-1.1.apk").toPath());
        HttpServer plain = AppTestSupport.plainServer(whole);
        // freshApk removes the APK from the previous run, and 1000 zero bytes are left as a
        // partial download. If they were kept in front of the full body, the file would be 1000
        // bytes too long, which the byte comparison rules out.
        Files.write(new File(freshApk().getPath() + "_temp").toPath(), new byte[1000]);
        assertTrue(download(ConnectivityManager.TYPE_WIFI, true, false, apk, "http://127.0.0.1:" + plain.getAddress().getPort() + "/a.apk"));
        plain.stop(0);
        assertArrayEquals(whole, Files.readAllBytes(apk.toPath()));
    }

    /** Runs one AppUpdater on the given network; tells whether the APK is there after. */
    private boolean download(int type, boolean connected, boolean force, File apk, String url) throws InterruptedException {
        network(type, connected);
        AppUpdater updater = AppUpdater.getInstance(app, R.mipmap.ic_launcher)
                .setDownloadUrl(url)
                .setFilePath(apk.getPath()).setVersionName("1.1").setForceUpdate(force);
        updater.start();
        // join waits at most 10 seconds, and the result is read even if the run has not finished.
        updater.join(10000);
        // Only existence is reported; callers check contents where they matter.
        return apk.exists();
    }
}
