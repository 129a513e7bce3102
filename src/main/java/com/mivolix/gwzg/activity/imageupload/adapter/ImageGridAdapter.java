/*
 * Feeds a grid of chosen images followed by one extra add-photo cell, and drops that add cell once
 * nine images are present. getCount, getItem and isAddPosition all treat the cell at index
 * items.size() as the add cell, and setItems swaps the list and triggers a redraw.
 */
package com.mivolix.gwzg.activity.imageupload.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import cn.kasogg.gwzg.R;

import com.bumptech.glide.Glide;
import com.mivolix.gwzg.activity.imageupload.model.ImageItem;

import java.util.ArrayList;
import java.util.List;

public class ImageGridAdapter extends BaseAdapter {

    private Context context;
    private List<ImageItem> items = new ArrayList<ImageItem>();

    public ImageGridAdapter(Context context, List<ImageItem> dataList) {
        this.context = context;
        this.items = dataList;
    }

    @Override
    public int getCount() {
        // Example: a null list gives 1 cell (only the add cell), 3 items give 4 cells with the add
        // cell at index 3, and 9 items give 9 cells with no add cell.
        return items == null ? 1 : (items.size() == 9? 9 : items.size() + 1);
    }

    @Override
    public Object getItem(int position) {
        // Returns null for the add cell, so callers must check for null before using the result as
        // an ImageItem.
        return (items != null && items.size() == 9) ?
                items.get(position) : (items == null && position == 0) ? null : (position >= items.size() ? null : items.get(position));
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @SuppressLint("ViewHolder")
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // 不用重用View
        convertView = LayoutInflater.from(context).inflate(R.layout.item_image_chooser, parent, false);
        ImageView ivThumb = (ImageView) convertView.findViewById(R.id.imageView);
        View btnSelect = convertView.findViewById(R.id.iv_select);
        if(isAddPosition(position)) { // 最后一个不显示图片，显示加号
            ivThumb.setImageResource(R.drawable.ic_add_photo);
            ivThumb.setBackgroundResource(R.color.bg_activity);
        } else {
            ImageItem item = items.get(position);
            Glide.with(context)
                    .load(item.sourcePath)
                    .into(ivThumb);
        }
        btnSelect.setVisibility(View.GONE);
        return convertView;
    }
    private boolean isAddPosition(int position){
        return position == (items==null ? 0 : items.size());
    }

    public void setItems(List<ImageItem> mDataList) {
        this.items = mDataList;
        notifyDataSetChanged();
    }
}
