/*
 * Stand-in for the maker's utility library (com.mivolix.booster.util), which is not served:
 * a small working replacement holding only the members the app calls.
 */
package com.mivolix.booster.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class ImageCompressor {
    private static final int MAX_SIDE = 1280;

    /** Decodes the image scaled down so that neither side passes 1280 pixels; null if unreadable. */
    public static Bitmap compress(String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        int sample = 1;
        while (Math.max(options.outWidth, options.outHeight) / sample > MAX_SIDE) {
            sample *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sample;
        return BitmapFactory.decodeFile(path, options);
    }

    /** Writes the bitmap as JPEG; a null bitmap writes nothing. */
    public static void save(File file, Bitmap bitmap) {
        if (bitmap == null) {
            return;
        }
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 80, out);
        } catch (IOException e) {
            file.delete();
        }
    }
}
