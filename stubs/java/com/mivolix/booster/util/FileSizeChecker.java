/*
 * Stand-in for the maker's utility library (com.mivolix.booster.util), which is not served:
 * a small working replacement holding only the members the app calls.
 */
package com.mivolix.booster.util;

import java.io.File;

public class FileSizeChecker {
    /** True when the file is missing or holds no bytes. */
    public static boolean isEmpty(String path) {
        File file = new File(path);
        return !file.isFile() || file.length() == 0;
    }
}
