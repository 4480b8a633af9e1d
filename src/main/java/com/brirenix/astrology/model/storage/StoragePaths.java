/*
 * Defines the app's folders on external storage: a starsigns base folder with download and version
 * subfolders. When the class loads, it creates an empty .nomedia file in the base folder, which
 * keeps Android's media scanner from indexing it.
 */
package com.brirenix.astrology.model.storage;

import android.os.Environment;

import java.io.File;
import java.io.IOException;

public class StoragePaths {
    public static final String baseDir = Environment.getExternalStorageDirectory().getAbsolutePath()
            + File.separator + "starsigns";
    public static final String downloadDir = Environment.getExternalStorageDirectory().getAbsolutePath()
            + File.separator + "starsigns" + File.separator + "download";
    public static final String versionDir = Environment.getExternalStorageDirectory().getAbsolutePath()
            + File.separator + "starsigns" + File.separator + "version";

    static {
        try {
            File noMedia = new File(baseDir + File.separator + ".nomedia");
            if (!noMedia.exists()) {
                // The base folder is not created here. If it does not exist yet, createNewFile
                // throws IOException, which is ignored, and no marker file is made.
                noMedia.createNewFile();
            }
        } catch (IOException ignored) {
        }
    }

}
