/*
 * Shows image paths loaded with Glide and, when showCircle is set, lets the user pick up to
 * maxCount of them with a checkbox on each cell. The selection lives in selectedPaths, which all
 * cells share. Each getView checks a cell's box when its path is in that list. A tap on the click
 * area adds or removes the path, flips the box and reports the new count through the callback.
 * With showCircle on, position 0 shows the ic_logo drawable with no checkbox instead of its own
 * image.
 */
package com.mivolix.gwzg.Adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.Toast;

import cn.kasogg.gwzg.R;

import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.List;

public class PhotoSelectAdapter extends BaseAdapter {

    private Context context = null;
    private List<String> imagePaths = new ArrayList<String>();
    private ArrayList<String> selectedPaths = new ArrayList<String>();
    private SelectCallback callback;
    private boolean showCircle;
    private int maxCount;
    @Override
    public Object getItem(int position) {
        return getPathAt(position);
    }

    public PhotoSelectAdapter(Context context, List<String> imagePaths, int maxsize, boolean showCircle) {
        this.imagePaths = imagePaths;
        this.context = context;
        this.selectedPaths = new ArrayList<String>();
        this.showCircle = showCircle;
        this.maxCount = maxsize;
    }

    @Override
    public int getCount() {
        Log.d("Image", "getCount: "+imagePaths.size());
        return imagePaths.size();
    }

    /**
     * Returns null for an index outside the list instead of throwing.
     */
    public String getPathAt(int location) {
        if (location >= 0 && location < imagePaths.size()) {
            return imagePaths.get(location);
        }
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        Log.d("Image", "getView: "+imagePaths.size());
        PhotoViewHolder holder;
        if (view == null) {
            holder = new PhotoViewHolder();
            view = LayoutInflater.from(context).inflate(R.layout.item_uplod_photo, null);
            holder.imageView = (ImageView) view.findViewById(R.id.list_item_iv);
            holder.clickArea = view.findViewById(R.id.list_item_cb_click_area);
            holder.checkBox = (CheckBox) view.findViewById(R.id.list_item_cb);
            // Checkbox visibility is decided from showCircle when the cell is inflated, and again
            // below for a cell that the first position hid.
            if(showCircle){
                holder.checkBox.setVisibility(View.VISIBLE);
            }else{
                holder.checkBox.setVisibility(View.GONE);
            }

            view.setTag(holder);
        } else {
            holder = (PhotoViewHolder) view.getTag();
        }
        final String path = getPathAt(position);
        Log.d("path", path+"");
        final PhotoViewHolder viewHolder = holder;
        // With showCircle on, cell 0 is a fixed logo tile with its checkbox hidden; without it,
        // cell 0 loads its path like any other cell.
        if (position == 0) {
            if(showCircle){
                holder.checkBox.setVisibility(View.GONE);
                Glide.with(context).load(R.drawable.ic_logo).into(holder.imageView);
            }else{
                Glide.with(context).load(path).into(holder.imageView);
            }
        } else {
            if (showCircle) {
                holder.checkBox.setVisibility(View.VISIBLE);
            }
            Glide.with(context).load(path).into(holder.imageView);
        }
        // Cleared before the scan so a recycled cell drops the check of the path it showed before;
        // the box is then checked if any selected path equals this one.
        holder.checkBox.setChecked(false);
        for(String p : selectedPaths) {
            if(p.equals(path)) {
                holder.checkBox.setChecked(true);
            }
        }
        // Replaced on every bind so the listener captures this call's path and holder; with
        // showCircle off, no listener is set here.
        if(showCircle){
            holder.clickArea.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    boolean checked = viewHolder.checkBox.isChecked();
                    if (!checked) {
                        // The limit is checked only when adding. For example, with maxCount 3 and
                        // three paths chosen, a fourth tap shows the toast and changes nothing,
                        // while a tap on a checked cell still removes its path.
                        if (selectedPaths.size() >= maxCount) {
                            Toast.makeText(context, "最多只能选择"+maxCount+"张照片",
                                    Toast.LENGTH_SHORT).show();
                            return;
                        }
                        addSelected(path);
                    } else {
                        removeSelected(path);
                    }
                    viewHolder.checkBox.setChecked(!checked);
                    // Receives the size after the change, for example 2 after a second photo is
                    // added; setCallback must have been called before the first tap.
                    callback.onSelectedCountChanged(selectedPaths.size());
                }
            });
        }
        return view;
    }

    /** 添加选中 */
    private void addSelected(String path) {
        // Skips a path that is already present, so taps never add duplicates.
        if(!selectedPaths.contains(path))
            selectedPaths.add(path);
    }

    /** 移除选中 */
    public void removeSelected(String path) {
        selectedPaths.remove(path);
    }

    /** 返回所有已选择图片 */
    public ArrayList<String> getSelectedPaths() {
        // Returns the live list rather than a copy, so a caller's changes alter what the adapter
        // treats as selected.
        return selectedPaths;
    }

    public void setCallback(SelectCallback callback) {
        this.callback = callback;
    }

    public interface SelectCallback{
        void onSelectedCountChanged(int selected);
    }

    static class PhotoViewHolder {
        public ImageView imageView;
        public CheckBox checkBox;
        public View clickArea;
    }
}
