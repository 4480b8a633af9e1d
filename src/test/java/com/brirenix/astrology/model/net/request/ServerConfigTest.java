/*
 * Tests the config fetch, the chart-script download, and DownloadTask and DownloadManager against
 * the local test server on port 8123. One resume case uses a plain HttpServer that ignores Range.
 * The tests touch process-wide state: the static script cache, stored preferences and the app's
 * Volley request queue. For that reason the first test clears the cache and old script files
 * before fetching. Downloads go through a file with a _temp suffix and end at the target path.
 * Resume and one-task-per-URL are checked through listener callbacks and through the files left on
 * disk.
 */
package com.brirenix.astrology.model.net.request;

import android.net.Uri;

import com.android.volley.RequestQueue;
import com.brirenix.astrology.AppTestSupport;
import com.brirenix.astrology.app.MyApplication;
import com.brirenix.astrology.app.PreferenceStore;
import com.brirenix.astrology.b.DownloadManager;
import com.brirenix.astrology.b.DownloadTask;
import com.brirenix.astrology.b.a.DownloadListener;
import com.brirenix.astrology.js.XpJsManager;
import com.brirenix.astrology.model.storage.StoragePaths;

import com.sun.net.httpserver.HttpServer;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Collections;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class ServerConfigTest {

    /**
     * The expected bytes for this URL are read from stubs/files/starsigns-1.1.apk.
     */
    private static final String APK_URL = "http://127.0.0.1:8123/files/starsigns-1.1.apk";

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /**
     * Reads a reference file from stubs/files, resolved against the directory the tests run in.
     */
    private static byte[] stub(String name) throws Exception {
        return Files.readAllBytes(new File("stubs/files", name).toPath());
    }

    /** The config fetch stores the tags and the script's url; the script is downloaded and read from storage. */
    @Test
    public void configFetchStoresTagsAndScriptIsDownloadedAndRead() throws Exception {
        AppTestSupport.startServer();
        // XP_SCRIPT caches the script text statically. Nulling it by reflection makes getXpScript
        // use the newly downloaded file instead of a value left by an earlier test.
        Field cached = XpJsManager.class.getDeclaredField("XP_SCRIPT");
        cached.setAccessible(true);
        cached.set(null, null);
        File js = new File(StoragePaths.versionDir, "xp.js");
        // Deleting both the file and its _temp partial forces a full download instead of a resume.
        js.delete();
        new File(js.getPath() + "_temp").delete();

        ServerConfigRequest.request();
        byte[] source = stub("xp.js");
        // The download runs off the test thread, so the test waits on the file length. Once the
        // lengths match, the byte check below compares the full content.
        AppTestSupport.waitFor("chart script", () -> js.length() == source.length);
        assertEquals(Arrays.asList("推荐", "爱情", "运势", "测试", "星座知识", "星座趣闻"), ServerConfigRequest.getTags());
        assertEquals("http://127.0.0.1:8123/files/xp.js", ServerConfigRequest.getXp_tpl());
        assertArrayEquals(source, Files.readAllBytes(js.toPath()));
        // Line breaks are kept (escaped for the javascript: URL), so a // comment ends at its line.
        assertEquals("javascript:" + new String(source, StandardCharsets.UTF_8), Uri.decode(XpJsManager.getXpScript()));
    }

    /** ServerConfigRequest: no stored tags starts a fetch; a success holds fetches for an hour; empty lists keep the tags. */
    @Test
    public void fetchesAtMostHourlyAndKeepsTagsOnEmptyList() {
        AppTestSupport.startServer();
        RequestQueue queue = MyApplication.getInstance().getRequestQueue();
        AtomicInteger fetches = new AtomicInteger();
        RequestQueue.RequestEventListener listener = (request, event) -> {
            // Counts only config requests. REQUEST_QUEUED fires when a request is added, so the
            // count rises during the call that queues it.
            if (event == RequestQueue.RequestEvent.REQUEST_QUEUED && request.getUrl().endsWith("/api/common/configs")) {
                fetches.incrementAndGet();
            }
        };
        queue.addRequestEventListener(listener);
        // With no stored tags, getTags returns an empty list and also queues a fetch.
        assertTrue(ServerConfigRequest.getTags().isEmpty());
        assertEquals(1, fetches.get());
        // A positive success time shows that the fetch finished and was recorded.
        AppTestSupport.waitFor("config", () -> PreferenceStore.getLong("last_request_config_success_time", 0) > 0);
        ServerConfigRequest.request();
        // Within an hour of a success, request() queues nothing.
        assertEquals(1, fetches.get());
        // Sets the last success to one hour and one second ago, just past the limit, so the next
        // request() fetches again.
        PreferenceStore.putLong("last_request_config_success_time", System.currentTimeMillis() - 60 * 60 * 1000 - 1000);
        ServerConfigRequest.request();
        assertEquals(2, fetches.get());
        // Removed so the listener does not stay on the shared queue after this test.
        queue.removeRequestEventListener(listener);

        ServerConfigRequest.saveTags(Arrays.asList("爱情", "a b"));
        ServerConfigRequest.saveTags(Collections.<String>emptyList());
        ServerConfigRequest.saveTags(null);
        // An empty list and null both leave the last non-empty tags in place, and the space inside
        // 'a b' survives storage.
        assertEquals(Arrays.asList("爱情", "a b"), ServerConfigRequest.getTags());
    }

    /** DownloadTask: a partial temp file is continued from its length less the 128 bytes fetched again. */
    @Test
    public void downloadResumesPartialTempFile() throws Exception {
        AppTestSupport.startServer();
        File target = new File(tmp.getRoot(), "a.apk");
        byte[] partial = new byte[1000];
        Arrays.fill(partial, (byte) 'x');
        // A 1000-byte _temp file of 'x' bytes plays the part of an interrupted download.
        Files.write(new File(target.getPath() + "_temp").toPath(), partial);
        DownloadTask task = new DownloadTask(APK_URL, target.getPath(), null);
        task.start();
        // join waits on the task's own thread, so no looper is needed, and the listener is null.
        task.join(10000);

        byte[] expected = stub("starsigns-1.1.apk");
        // The resume starts at 1000 - 128 = 872. The first 872 bytes stay 'x' and the rest comes
        // from the server, so the expected array mixes both.
        System.arraycopy(partial, 0, expected, 0, 1000 - 128);
        assertArrayEquals(expected, Files.readAllBytes(target.toPath()));
        // No _temp file remains once the download completes.
        assertFalse(new File(target.getPath() + "_temp").exists());

        // A server that ignores the range sends the whole file, which is written from its start.
        byte[] whole = stub("starsigns-1.1.apk");
        HttpServer plain = AppTestSupport.plainServer(whole);
        target.delete();
        // The same 1000-byte partial again, so any 'x' bytes left at the front would show that the
        // 200 answer was treated as a range.
        Files.write(new File(target.getPath() + "_temp").toPath(), partial);
        task = new DownloadTask("http://127.0.0.1:" + plain.getAddress().getPort() + "/a.apk", target.getPath(), null);
        task.start();
        task.join(10000);
        plain.stop(0);
        // With a 200 answer the whole file is written from offset zero, so no 'x' bytes remain.
        assertArrayEquals(whole, Files.readAllBytes(target.toPath()));
    }

    /** DownloadManager: a url in flight gets no second task (the new listener hears it); once done, a new one. */
    @Test
    public void downloadManagerRunsOneTaskPerUrl() throws Exception {
        AppTestSupport.startServer();
        File a = new File(tmp.getRoot(), "a.apk");
        File b = new File(tmp.getRoot(), "b.apk");
        // first blocks inside onProgress until hold is released, which keeps its download in
        // flight while the second call arrives.
        Recorder first = new Recorder(new CountDownLatch(1));
        Recorder second = new Recorder(null);
        DownloadManager.download(APK_URL, a.getPath(), first);
        // The same URL with a different path while the first task is held, so no second task
        // should start and second should be told about the first task instead.
        DownloadManager.download(APK_URL, b.getPath(), second);
        first.hold.countDown();
        assertTrue(second.done.await(10, TimeUnit.SECONDS));
        // thread is set before done counts down. Joining it waits until the download thread has
        // ended, so all listener calls are over before the counts are read.
        second.thread.join(10000);
        // Only the latest listener hears the success; first never does.
        assertEquals(1, first.done.getCount());
        assertTrue(a.exists());
        // Only a.apk exists, because it is the path of the task that ran.
        assertFalse(b.exists());

        Recorder third = new Recorder(null);
        // The earlier task has finished, so the same URL now starts a new task that writes b.apk.
        DownloadManager.download(APK_URL, b.getPath(), third);
        assertTrue(third.done.await(10, TimeUnit.SECONDS));
        assertTrue(b.exists());
    }

    /**
     * A listener that can block its progress callbacks on hold, and that records the thread and
     * the completion of onSuccess.
     */
    private static class Recorder implements DownloadListener {
        final CountDownLatch hold;
        final CountDownLatch done = new CountDownLatch(1);
        /**
         * volatile because it is written on the download thread and read on the test thread.
         */
        volatile Thread thread;

        Recorder(CountDownLatch hold) {
            this.hold = hold;
        }

        @Override
        public void onProgress(long done, long total) {
            try {
                if (hold != null) {
                    // The wait is capped at ten seconds so that a missed countDown cannot block
                    // the task forever.
                    hold.await(10, TimeUnit.SECONDS);
                }
            } catch (InterruptedException ignored) {
            }
        }

        @Override
        public void onSuccess() {
            thread = Thread.currentThread();
            done.countDown();
        }

        @Override
        public void onError(String message) {
        }
    }
}
