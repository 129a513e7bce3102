/*
 * Acts as the MediaStore image provider in tests. addPhoto writes a real JPEG to external storage
 * and puts its row at the front of an in-memory list, and query turns that list into a cursor with
 * whatever columns the caller asked for. Selection, arguments and sort order are ignored, so every
 * query returns all photos in the list's order. Writes through the provider are refused.
 */
package com.mivolix.gwzg;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import org.robolectric.Robolectric;

/**
 * The device's part in the photo tests: JPEG files on its storage (the camera's output) and the
 * MediaStore rows that index them, newest first.
 */
public class DeviceImages extends ContentProvider {
    private static final String[] COLUMNS = {MediaStore.Images.Media._ID, MediaStore.Images.Media.DATA,
            MediaStore.Images.Media.BUCKET_DISPLAY_NAME, MediaStore.Images.Media.MIME_TYPE,
            MediaStore.Images.Media.SIZE};
    private final List<Object[]> rows = new ArrayList<>();

    /** Serves the device's image index from now on. */
    public static DeviceImages install() {
        // Registers the provider under the MediaStore authority so the app's queries reach it.
        return Robolectric.setupContentProvider(DeviceImages.class, MediaStore.AUTHORITY);
    }

    /** Writes a photo of noise (so its JPEG passes 32 KB) at that path. */
    public static File writePhoto(String path) throws IOException {
        // Seeded from the path's hash, so the same path always gives the same pixels.
        Random random = new Random(path.hashCode());
        int[] pixels = new int[200 * 200];
        for (int i = 0; i < pixels.length; i++) {
            // Random colours with full alpha leave JPEG little to compress.
            pixels[i] = 0xFF000000 | random.nextInt(0xFFFFFF);
        }
        File file = new File(path);
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(pixels, 200, 200, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        return file;
    }

    /** A photo in the camera folder, indexed. */
    public File addPhoto(String folder, String name) throws IOException {
        File file = writePhoto(new File(Environment.getExternalStorageDirectory(), folder + "/" + name).getPath());
        // The id is the count before adding, plus one, and the row goes in front: adding photos a
        // and then b gives them ids 1 and 2, with b listed first.
        rows.add(0, new Object[]{rows.size() + 1, file.getPath(), folder, "image/jpeg", file.length()});
        return file;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        // A null projection means all five columns in their fixed order.
        String[] columns = projection == null ? COLUMNS : projection;
        MatrixCursor cursor = new MatrixCursor(columns);
        for (Object[] row : rows) {
            Object[] values = new Object[columns.length];
            for (int i = 0; i < columns.length; i++) {
                // Columns are matched by name; a requested column that is not in COLUMNS stays
                // null in every row.
                for (int j = 0; j < COLUMNS.length; j++) {
                    if (COLUMNS[j].equals(columns[i])) {
                        values[i] = row[j];
                    }
                }
            }
            cursor.addRow(values);
        }
        return cursor;
    }

    /** The media scanner's call, made when a file Uri goes out in an intent: it hands the file's Uri back. */
    @Override
    public Bundle call(String method, String arg, Bundle extras) {
        Bundle out = new Bundle();
        // arg is taken as a file path.
        out.putParcelable(Intent.EXTRA_STREAM, Uri.fromFile(new File(arg)));
        return out;
    }

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public String getType(Uri uri) {
        return "image/jpeg";
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        throw new UnsupportedOperationException();
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        throw new UnsupportedOperationException();
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        throw new UnsupportedOperationException();
    }
}
