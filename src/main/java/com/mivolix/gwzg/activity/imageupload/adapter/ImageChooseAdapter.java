/*
 * Supplies the rows of an image chooser list from a list of ImageItem objects, each row showing
 * the picture at the item's source path plus a selected or unselected mark. Rows are reused: a new
 * row is inflated only when no old one is passed in, and its ViewHolder travels with it as the
 * view tag.
 */
package com.mivolix.gwzg.activity.imageupload.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import butterknife.Bind;
import butterknife.ButterKnife;

import cn.kasogg.gwzg.R;

import com.bumptech.glide.Glide;
import com.mivolix.gwzg.activity.imageupload.model.ImageItem;

import java.util.List;

public class ImageChooseAdapter extends BaseAdapter {

    private List<ImageItem> dataList;
    private Context context;

    public ImageChooseAdapter(Context context, List<ImageItem> dataList) {
        this.context = context;
        // The caller's list is kept by reference, not copied, so later edits to it appear once the
        // list view refreshes.
        this.dataList = dataList;
    }

    @Override
    public int getCount() {
        // A null list gives zero rows, so the list view does not ask getView or getItem for any
        // position of it.
        return dataList == null ? 0 : dataList.size();
    }

    @Override
    public Object getItem(int position) {
        return dataList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    static class ViewHolder{
        @Bind(R.id.imageView) ImageView iv;
        @Bind(R.id.iv_select) ImageView btnSelect;

        public ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder mHolder;
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.item_image_chooser, null);
            mHolder = new ViewHolder(convertView);
            convertView.setTag(mHolder);
        } else {
            mHolder = (ViewHolder) convertView.getTag();
        }

        final ImageItem item = dataList.get(position);
        Glide.with(context)
                .load(item.sourcePath)
                .into(mHolder.iv);
        // The unselected icon is set on every call, not only for new rows, so a reused row never
        // keeps the previous item's selected mark.
        int resId = R.drawable.ic_image_unselected;
        if (item.isSelected) {
            resId = R.drawable.ic_image_selected;
        }
        mHolder.btnSelect.setImageDrawable(context.getResources().getDrawable(resId));
        return convertView;
    }

}
