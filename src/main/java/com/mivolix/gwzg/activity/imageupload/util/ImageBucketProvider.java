/*
 * Process-wide singleton that queries MediaStore for every external image's id, file path and
 * bucket name, sorted by date added with the newest first, and groups the rows into ImageBucket
 * objects. The result is cached in buckets and returned again until a caller asks for a refresh.
 * It holds the application context, so keeping it in a static field does not hold on to an
 * activity.
 */
package com.mivolix.gwzg.activity.imageupload.util;

import android.content.Context;
import android.database.Cursor;
import android.provider.MediaStore;

import com.mivolix.gwzg.activity.imageupload.model.ImageBucket;
import com.mivolix.gwzg.activity.imageupload.model.ImageItem;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The device's images from MediaStore, grouped into buckets (folders), newest first.
 */
public class ImageBucketProvider {
    private static ImageBucketProvider instance;
    private final Context context;
    private List<ImageBucket> buckets;

    public static synchronized ImageBucketProvider getInstance(Context context) {
        if (instance == null) {
            instance = new ImageBucketProvider(context.getApplicationContext());
        }
        return instance;
    }

    private ImageBucketProvider(Context context) {
        this.context = context;
    }

    /** refresh: query MediaStore again instead of returning the buckets found before. */
    public List<ImageBucket> getImageBuckets(boolean refresh) {
        // The first call always queries, whatever refresh says.
        if (buckets != null && !refresh) {
            return buckets;
        }
        // LinkedHashMap keeps buckets in the order each name first appears. Rows come newest
        // first, so the bucket with the most recent image comes first and each bucket's list is
        // newest first too. For example, newest-first rows from A, then B, then A give buckets [A
        // with 2 images, B with 1].
        Map<String, ImageBucket> byName = new LinkedHashMap<>();
        Cursor cursor = context.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Images.Media._ID, MediaStore.Images.Media.DATA,
                        MediaStore.Images.Media.BUCKET_DISPLAY_NAME},
                null, null, MediaStore.Images.Media.DATE_ADDED + " DESC");
        if (cursor != null) {
            while (cursor.moveToNext()) {
                // Columns are read by their position in the projection: 0 is the id, 1 the data
                // path and 2 the bucket display name.
                String name = cursor.getString(2);
                ImageBucket bucket = byName.get(name);
                if (bucket == null) {
                    bucket = new ImageBucket();
                    bucket.bucketName = name;
                    bucket.imageList = new ArrayList<>();
                    byName.put(name, bucket);
                }
                ImageItem item = new ImageItem();
                item.imageId = cursor.getString(0);
                item.sourcePath = cursor.getString(1);
                bucket.imageList.add(item);
                bucket.count++;
            }
            cursor.close();
        }
        buckets = new ArrayList<>(byName.values());
        return buckets;
    }
}
