/*
 * Downloads an update package on its own thread. It resumes from a partial temp file, renames the
 * result into place and, for forced updates, starts the package installer. Callers configure it
 * through the chained setters and then call start(). Progress notices and a final cancel are
 * posted through a main-looper handler. getInstance keeps the running updater while a download is
 * in progress and otherwise makes a fresh one, since a thread can be started only once.
 */
package com.brirenix.astrology.update;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.brirenix.astrology.c.StringUtil;
import com.ralmeza.common.network.NetworkUtil;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.URL;

public class AppUpdater extends Thread {

    private static AppUpdater instance;
    private String downloadUrl;
    private String versionName;
    private boolean forceUpdate = false;
    /**
     * Volatile because the download thread writes it while callers on other threads read it.
     */
    private volatile boolean downloading = false;
    private boolean showProgress = false;
    /**
     * Bound to the main looper, so every posted task runs on the main thread.
     */
    private Handler handler;

    Context context;
    int iconRes;
    String filePath;

    private AppUpdater(Context context, int iconRes) {
        this.context = context;
        this.iconRes = iconRes;
        this.handler = new Handler(Looper.getMainLooper());
    }

    public static AppUpdater getInstance(Context context, int iconRes) {
        // An idle or finished updater is replaced, so none of its settings carry over. A running
        // one keeps its own context and icon even if different ones are passed.
        if (instance == null || !instance.isDownloading()) {
            instance = new AppUpdater(context, iconRes);
        }
        return instance;
    }

    public boolean isDownloading() {
        return downloading;
    }

    public AppUpdater setDownloadUrl(String downloadUrl) {
        this.downloadUrl = downloadUrl;
        return this;
    }

    public AppUpdater setFilePath(String filePath) {
        this.filePath = filePath;
        return this;
    }

    public AppUpdater setForceUpdate(boolean forceUpdate) {
        // One-way: passing false never clears the flag, and setShowProgress follows the same rule.
        if (forceUpdate) {
            this.forceUpdate = forceUpdate;
        }
        return this;
    }

    public AppUpdater setVersionName(String versionName) {
        this.versionName = versionName;
        return this;
    }

    public AppUpdater setShowProgress(boolean showProgress) {
        if (showProgress) {
            this.showProgress = showProgress;
        }
        return this;
    }

    /**
     * Counts as downloading from here on, so a check made before run() starts finds this one.
     */
    @Override
    public synchronized void start() {
        downloading = true;
        super.start();
    }

    @Override
    public void run() {
        super.run();
        try {
            downloading = true;
            download();
        } catch (Exception e) {
        } finally {
            // Runs even when download() returns early or throws, so the flag is cleared and the
            // progress notification cancelled in every case.
            downloading = false;
            postFinish();
            // Also installs a file that was already present, since download() returns early when
            // the target exists.
            if (forceUpdate && !StringUtil.isEmpty(filePath) && new File(filePath).exists()) {
                handler.post(new InstallTask(this));
            }
        }
    }

    private void download() throws IOException {
        // Nothing to do without a URL or a path, or when the finished file is already on disk.
        if (StringUtil.isEmpty(downloadUrl) || StringUtil.isEmpty(filePath) || new File(filePath).exists()) {
            return;
        }
        int networkState = NetworkUtil.getNetworkType();
        // without force update, only download in network state 2
        if (!forceUpdate && networkState != 2) {
            return;
        }
        // States 0 and 1 stop even a forced download.
        if (networkState == 0 || networkState == 1) {
            return;
        }

        String tempPath = filePath + "_temp";
        File parentFolder = new File(filePath).getParentFile();
        if (!parentFolder.exists()) {
            parentFolder.mkdirs();
        }

        long downloadSize = 0;
        File tempFile = new File(tempPath);
        if (tempFile.exists()) {
            // Resumes 128 bytes before the end of the temp file. A temp file of 10,000 bytes is
            // requested from byte 9,872, and its tail is written again.
            downloadSize = Math.max(0, tempFile.length() - 128);
        }
        URL url = new URL(downloadUrl);
        HttpURLConnection conn = (HttpURLConnection) url.openConnection();
        conn.setConnectTimeout(2 * 1000);
        conn.setRequestProperty("Range", "bytes=" + String.valueOf(downloadSize) + "-");
        InputStream inputStream = conn.getInputStream();
        if (conn.getResponseCode() != HttpURLConnection.HTTP_PARTIAL) {
            // The server ignored the range and sends the whole file.
            downloadSize = 0;
        }

        // An unknown length (a chunked answer) shows no percentage.
        long totalSize = conn.getContentLength() < 0 ? 0 : downloadSize + conn.getContentLength();

        // A resume at 9,872 with a reported length of 20,000 gives a total of 29,872 and a first
        // progress of 33%.
        int lastProgress = totalSize > 0 ? (int) ((downloadSize * 100) / totalSize) : 0;
        postProgress("版本更新(" + versionName + ")", "下载进度：" + lastProgress + "%");
        long lastPostTime = System.currentTimeMillis();

        // Mode rwd writes each block's content through to storage. The seek places new data after
        // the kept part, or at 0 when the server restarted.
        RandomAccessFile raf = new RandomAccessFile(tempPath, "rwd");
        raf.seek(downloadSize);
        byte[] buffer = new byte[4096];
        int len;
        int count = 0;
        try {
            while ((len = inputStream.read(buffer)) != -1) {
                raf.write(buffer, 0, len);
                downloadSize += len;
                long curTime = System.currentTimeMillis();
                // A new notice needs more than 50 ms since the last one and a changed percentage,
                // and none is sent while the total is unknown.
                if (curTime - lastPostTime > 50 && totalSize > 0) {
                    int progress = (int) ((downloadSize * 100) / totalSize);
                    if (progress != lastProgress) {
                        lastProgress = progress;
                        postProgress("版本更新(" + versionName + ")", "下载进度：" + lastProgress + "%");
                        lastPostTime = curTime;
                    }
                }
                // On every tenth read, a background download stops if the network state is no
                // longer 2. The temp file is kept for a later resume and the rename is skipped.
                count++;
                // 10 * 4k, 40k
                if (count % 10 == 0 && !forceUpdate && NetworkUtil.getNetworkType() != 2) {
                    return;
                }
            }

        } finally {
            closeStreams(inputStream, raf);
        }

        // Reached only when the stream ends. An existing target file is deleted first so the temp
        // file can be renamed onto it.
        tempFile = new File(tempPath);
        File file = new File(filePath);
        if (file.exists()) {
            file.delete();
        }
        tempFile.renameTo(file);
    }

    private void closeStreams(InputStream inputStream, RandomAccessFile raf) {
        if (raf != null) {
            try {
                raf.close();
            } catch (IOException e) {
            }
        }

        if (inputStream != null) {
            try {
                inputStream.close();
            } catch (IOException e) {
            }
        }

    }

    /**
     * Sent only when showProgress is set, while postFinish always posts its cancel.
     */
    private void postProgress(String title, String text) {
        if (showProgress) {
            handler.post(new ProgressNotifyTask(this, title, text));
        }
    }

    private void postFinish() {
        handler.post(new FinishNotifyTask(this));
    }
}
