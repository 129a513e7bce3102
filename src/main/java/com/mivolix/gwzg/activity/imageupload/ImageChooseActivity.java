/*
 * Shows the images of one bucket in a grid, lets the user toggle up to nine of them, and passes
 * the chosen list on. readIntentData loads the bucket's images and the earlier selection, then
 * sets isSelected on each image equal to a selected one. The adapter shares the images list, so it
 * draws those images as checked. Tapping a cell adds or removes that image from selectedImages and
 * refreshes the count on the finish button. The finish button sends the list to UploadActivity,
 * back sends it to a new BucketChooseActivity, and the right title-bar button closes the screen
 * without passing anything on.
 */
package com.mivolix.gwzg.activity.imageupload;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnItemClick;

import cn.kasogg.gwzg.R;

import com.mivolix.booster.util.ToastUtil;
import com.mivolix.gwzg.activity.imageupload.adapter.ImageChooseAdapter;
import com.mivolix.gwzg.activity.imageupload.model.ImageItem;
import com.mivolix.gwzg.base.BaseActivity;
import com.mivolix.gwzg.upgrade.FileUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ImageChooseActivity extends BaseActivity {
    @Bind(R.id.tv_titlebar_title)
    TextView mTvTitlebarTitle;
    @Bind(R.id.btn_titlebar_right)
    View mBtnTitlebarRight;
    @Bind(R.id.btn_finish)
    Button mBtnFinish;
    @Bind(R.id.gridView)
    GridView mGridView;
    private List<ImageItem> images = new ArrayList<>();
    private List<ImageItem> selectedImages = new ArrayList<>();
    private ImageChooseAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image_chooser);
        ButterKnife.bind(this);
        readIntentData();
        initViews();
    }

    private void readIntentData() {
        images = (List<ImageItem>) getIntent().getSerializableExtra("image_list");
        // A missing extra becomes an empty list, so the adapter and grid clicks always have a list
        // to read.
        images = images == null ? new ArrayList<>() : images;
        List<ImageItem> selectedImageList = (List<ImageItem>) this.getIntent().getSerializableExtra("selected_image_list");
        if (selectedImageList != null) {
            this.selectedImages = selectedImageList;
        }
        // Marks every bucket image that equals a selected one, using ImageItem.equals; the nested
        // loop costs selected count times bucket size comparisons, e.g. 3 selected against 200
        // images is 600 calls.
        for (ImageItem selectedItem : selectedImages) {
            for (ImageItem item : images) {
                if (selectedItem.equals(item)) {
                    item.isSelected = true;
                }
            }
        }
    }

    private void initViews() {
        String bucketName = this.getIntent().getStringExtra("buck_name");
        // Falls back to a fixed prompt as the title when the intent has no bucket name.
        mTvTitlebarTitle.setText(FileUtils.isEmpty(bucketName) ? "请选择" : bucketName);
        mBtnTitlebarRight.setVisibility(View.VISIBLE);

        adapter = new ImageChooseAdapter(this, images);
        mGridView.setAdapter(adapter);
        // The label shows the current count over a fixed 9; two images carried in from the intent
        // give "完成(2/9)".
        mBtnFinish.setText("完成(" + selectedImages.size() + "/9)");
        adapter.notifyDataSetChanged();
    }

    @OnClick(R.id.btn_titlebar_left)
    void btnTitlebarLeftClicked() {
        Intent intent = new Intent(this, BucketChooseActivity.class);
        // Carries the selection back, so the bucket chooser can forward it again when a bucket is
        // picked.
        intent.putExtra("selected_image_list", (Serializable) selectedImages);
        startActivity(intent);
        finish();
    }

    @OnClick(R.id.btn_titlebar_right)
    void btnTitlebarRightClicked() {
        finish();
    }

    @OnClick(R.id.btn_finish)
    void btnFinishClicked() {
        Intent intent = new Intent(this, UploadActivity.class);
        intent.putExtra("selected_image_list", (Serializable) selectedImages);
        startActivity(intent);
        finish();
    }

    @OnItemClick(R.id.gridView)
    void onItemClicked(AdapterView<?> parent, View view, int position, long id) {
        ImageItem item = images.get(position);
        if (item.isSelected) {
            // remove works by equals, so a carried-in entry equal to this image is removed even if
            // it is a different object.
            selectedImages.remove(item);
        } else {
            // The cap applies only when adding. With 9 selected, tapping an unselected cell shows
            // a toast and returns before the flag flips, so nothing changes; deselecting always
            // works.
            if (selectedImages.size() >= 9) {
                ToastUtil.show(this, "最多选择9张图片", Toast.LENGTH_SHORT);
                return;
            } else {
                selectedImages.add(item);
            }
        }
        // The flag is flipped only after the list has been updated, so the list and the flags
        // agree when the adapter redraws.
        item.isSelected = !item.isSelected;
        mBtnFinish.setText("完成(" + selectedImages.size() + "/9)");
        adapter.notifyDataSetChanged();
    }
}
