package com.brirenix.astrology.js;

import android.util.Log;

import com.brirenix.astrology.b.DownloadManager;
import com.brirenix.astrology.b.a.DownloadListener;
import com.brirenix.astrology.c.ScriptProcessor;
import com.brirenix.astrology.c.StringUtil;
import com.brirenix.astrology.model.storage.StoragePaths;
import com.brirenix.astrology.model.net.request.ServerConfigRequest;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

public class XpJsManager {

    private static String XP_SCRIPT;

    public static String getXpScript() {
        String result = null;
        try {
            if (!StringUtil.isEmpty(XP_SCRIPT)) {
                return XP_SCRIPT;
            } else {
                Log.d("xpdbg", "xp_tpl:" + ServerConfigRequest.getXp_tpl());
                String xp_tpl = ServerConfigRequest.getXp_tpl();
                if (StringUtil.isEmpty(xp_tpl)) {
                    return null;
                }
                String localPath = getLocalPath(xp_tpl);
                if (StringUtil.isEmpty(localPath)) {
                    return null;
                }
                if (new File(localPath).exists()) {
                    try (InputStream script = new FileInputStream(localPath)) {
                        XP_SCRIPT = ScriptProcessor.process(inputStream2String(script));
                    }
                    result = XP_SCRIPT;
                } else {
                    DownloadManager.download(xp_tpl, localPath, new DownloadListener() {
                        @Override
                        public void onProgress(long done, long total) {

                        }

                        @Override
                        public void onSuccess() {

                        }

                        @Override
                        public void onError(String message) {

                        }
                    });
                }
            }
        } catch (Exception e) {
            Log.e("xpdbg", "xp script not read", e);
        }
        return result;
    }

    public static String inputStream2String(InputStream is) throws IOException {
        BufferedReader in = new BufferedReader(new InputStreamReader(is, "UTF-8"));
        StringBuffer buffer = new StringBuffer();
        String line = "";
        while ((line = in.readLine()) != null) {
            buffer.append(line).append('\n');
        }
        return buffer.toString();
    }

    private static String getLocalPath(String url) {
        if (StringUtil.isEmpty(url)) {
            return null;
        }
        int index = url.lastIndexOf("/");
        if (index >= 0) {
            url = url.substring(index + 1);
        }
        return StoragePaths.versionDir + File.separator + url;
    }

}
