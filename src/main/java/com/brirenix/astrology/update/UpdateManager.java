/*
 * Static entry points for app updates. checkUpdate sends an update request at most once an hour,
 * carrying the installed version code and channel. The two start methods turn an ApkUpdateResult
 * into a download on the shared AppUpdater. startUpdate runs a forced download that shows progress
 * and installs at the end, while startBackgroundUpdate runs a quiet one limited to network state
 * 2.
 */
package com.brirenix.astrology.update;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import com.brirenix.astrology.R;
import com.brirenix.astrology.app.MyApplication;
import com.brirenix.astrology.app.PreferenceStore;
import com.brirenix.astrology.model.net.request.AppUpdateRequest;
import com.brirenix.astrology.model.storage.StoragePaths;
import com.brirenix.astrology.update.bean.ApkUpdateResult;

import java.io.File;

public class UpdateManager {

    public static void startUpdate(ApkUpdateResult versionInfo) {
        AppUpdater updater = AppUpdater.getInstance(MyApplication.getInstance(), R.mipmap.ic_launcher);
        // A download already running is switched to forced with progress rather than started
        // again.
        if (updater.isDownloading()) {
            updater.setShowProgress(true)
                    .setForceUpdate(true);
            return;
        }
        String apkPath = getApkPath(versionInfo);
        if (apkPath == null) {
            return;
        }
        updater.setDownloadUrl(versionInfo.getDownloadUrl())
                .setFilePath(apkPath)
                .setShowProgress(true)
                .setForceUpdate(true)
                .setVersionName(versionInfo.getVersionName());
        updater.start();
    }

    public static void startBackgroundUpdate(ApkUpdateResult versionInfo) {
        AppUpdater updater = AppUpdater.getInstance(MyApplication.getInstance(), R.mipmap.ic_launcher);
        // A running download is left as it is, whatever mode it has.
        if (updater.isDownloading()) {
            return;
        }
        String apkPath = getApkPath(versionInfo);
        if (apkPath == null) {
            return;
        }
        updater.setDownloadUrl(versionInfo.getDownloadUrl())
                .setFilePath(apkPath)
                .setVersionName(versionInfo.getVersionName());
        updater.start();
    }

    private static String getApkPath(ApkUpdateResult versionInfo) {
        String fileName = "starsigns_" + versionInfo.getVersionName() + ".apk";
        // Rejects a name whose last path element differs from the whole, such as one containing a
        // separator, so the file always lands in the version folder.
        if (!new File(fileName).getName().equals(fileName)) {
            return null;
        }
        return StoragePaths.versionDir + File.separator + fileName;
    }


    public static void checkUpdate() {
        if (isCheckedRecently()) {
            return;
        }
        int code = getVersionCode();
        // Zero means the package info could not be read, and then no request is sent.
        if (code > 0) {
            AppUpdateRequest.request(code, getChannel());
        }
    }

    public static int getVersionCode() {
        int versionCode = 0;
        try {
            versionCode = MyApplication.getInstance().getPackageManager().getPackageInfo(MyApplication.getInstance().getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
        }
        return versionCode;
    }


    private static boolean isCheckedRecently() {
        // Records the current time whenever it returns false, so the check itself opens the next
        // one-hour window. A call 30 minutes after the recorded one returns true.
        long lasttime = PreferenceStore.getLong(
                "lastcheckvertiontion", 0L);
        long curTime = System.currentTimeMillis();
        // less than an hour
        if (curTime - lasttime < 1 * 60 * 60 * 1000) {
            return true;
        } else {
            PreferenceStore.putLong(
                    "lastcheckvertiontion", curTime);
        }
        return false;
    }

    private static String getMetaData(Context context, String key) {
        String metaValue = null;
        ApplicationInfo appInfo = null;
        try {
            PackageManager packageManager = context.getPackageManager();
            appInfo = packageManager.getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            if (appInfo != null) {
                metaValue = appInfo.metaData.getString(key);
            }
        } catch (PackageManager.NameNotFoundException e) {
        }
        // Null when the package cannot be found.
        return metaValue;
    }

    public static String getChannel() {
        return getMetaData(MyApplication.getContext(), "UMENG_CHANNEL");
    }

}
