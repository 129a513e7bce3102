/*
 * Two string helpers: a null-or-empty test, and the text after the last slash, which is the whole
 * text when it has no slash.
 */
package com.mivolix.gwzg.upgrade;

public class FileUtils {
    /** True for null or empty text. */
    public static boolean isEmpty(String text) {
        return text == null || text.length() == 0;
    }

    /** The name after the last '/' of a path or url. */
    public static String getFileName(String url) {
        return url.substring(url.lastIndexOf('/') + 1);
    }
}
