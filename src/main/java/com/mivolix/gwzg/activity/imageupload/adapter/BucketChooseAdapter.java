/*
 * List adapter that draws one row per ImageBucket from a list it holds by reference, reusing
 * recycled row views. The cover is loaded with Glide from the first image's source path. The
 * selected mark follows each bucket's selected flag, so callers change that flag and refresh the
 * adapter to move the mark.
 */
package com.mivolix.gwzg.activity.imageupload.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.kasogg.gwzg.R;

import com.bumptech.glide.Glide;
import com.mivolix.gwzg.activity.imageupload.model.ImageBucket;

import java.util.List;

/**
 * One row per bucket: its cover (first image), name, image count and a mark when selected.
 */
public class BucketChooseAdapter extends BaseAdapter {
    private final Context context;
    private final List<ImageBucket> buckets;

    public BucketChooseAdapter(Context context, List<ImageBucket> buckets) {
        this.context = context;
        this.buckets = buckets;
    }

    @Override
    public int getCount() {
        // A null list counts as empty. getItem and getView still assume a non-null list, which
        // holds whenever getCount is above zero.
        return buckets == null ? 0 : buckets.size();
    }

    @Override
    public Object getItem(int position) {
        return buckets.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.item_bucket, null);
        }
        ImageBucket bucket = buckets.get(position);
        ImageView cover = (ImageView) convertView.findViewById(R.id.iv_cover);
        if (bucket.imageList != null && !bucket.imageList.isEmpty()) {
            Glide.with(context).load(bucket.imageList.get(0).sourcePath).into(cover);
        }
        ((TextView) convertView.findViewById(R.id.tv_bucket_name)).setText(bucket.bucketName);
        ((TextView) convertView.findViewById(R.id.tv_bucket_count)).setText(bucket.count + "张");
        // INVISIBLE rather than GONE keeps the row layout the same whether or not the bucket is
        // selected.
        convertView.findViewById(R.id.iv_bucket_selected).setVisibility(bucket.selected ? View.VISIBLE : View.INVISIBLE);
        return convertView;
    }
}
