/*
 * Stand-in for the maker's utility library (com.mivolix.booster.util), which is not served:
 * a small working replacement holding only the members the app calls.
 */
package com.mivolix.booster.util;

import android.os.Environment;

import java.io.File;

/** Paths under the app's folder on external storage; each folder is made on first use. */
public class PathUtils {
    public static String getPhotoPath(String name) {
        return path("photo", name);
    }

    public static String getCompressPath(String name) {
        return path("compress", name);
    }

    public static String getFilePath(String name) {
        return path("file", name);
    }

    private static String path(String folder, String name) {
        File dir = new File(Environment.getExternalStorageDirectory(), "gwzg/" + folder);
        dir.mkdirs();
        return new File(dir, name).getPath();
    }
}
