/*
 * Stand-in for the maker's utility library (com.mivolix.booster.util), which is not served:
 * a small working replacement holding only the members the app calls.
 */
package com.mivolix.booster.util.http.upload;

import java.io.File;

/** One file of a multipart upload: the form field name, the file name sent, and the file. */
public class FileUploadPart {
    public final String name;
    public final String fileName;
    public final File file;

    public FileUploadPart(String name, String fileName, File file) {
        this.name = name;
        this.fileName = fileName;
        this.file = file;
    }
}
