/*
 * Lists the device's image buckets loaded through ImageBucketProvider. When one is tapped, it
 * becomes the only selected bucket, and its images, the current selection, the bucket name and the
 * image limit go to ImageChooseActivity before this screen closes. onCreate binds views before
 * initViews because initViews writes to the bound title and list view. readIntentData runs first
 * so the adapter receives the loaded bucket list. The back button only closes the screen.
 */
package com.mivolix.gwzg.activity.imageupload;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnItemClick;

import cn.kasogg.gwzg.R;

import com.mivolix.gwzg.activity.imageupload.util.ImageBucketProvider;
import com.mivolix.gwzg.activity.imageupload.adapter.BucketChooseAdapter;
import com.mivolix.gwzg.activity.imageupload.model.ImageBucket;
import com.mivolix.gwzg.activity.imageupload.model.ImageItem;
import com.mivolix.gwzg.base.BaseActivity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class BucketChooseActivity extends BaseActivity {
    @Bind(R.id.tv_titlebar_title)
    TextView mTvTitlebarTitle;
    @Bind(R.id.listView)
    ListView mListView;
    private BucketChooseAdapter adapter;
    /**
     * Replaced in readIntentData by the provider's list; the adapter holds this same list object,
     * so the flags set in selectBucket are the ones it reads.
     */
    private List<ImageBucket> buckets = new ArrayList<>();
    /**
     * Stays empty when the intent carries no selection, so the next screen always receives a
     * non-null list.
     */
    private List<ImageItem> selectedImages = new ArrayList<>();
    /**
     * Taken from the intent with a default of 9 and only forwarded to the next screen, not checked
     * here.
     */
    private int maxImageSize;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bucket_chooser);
        ButterKnife.bind(this);
        readIntentData();
        initViews();
    }

    private void readIntentData() {
        buckets = ImageBucketProvider.getInstance(this.getApplicationContext()).getImageBuckets(true);
        maxImageSize = this.getIntent().getIntExtra("can_add_image_size", 9);
        // The extra is expected to hold a serializable List of ImageItem; when it is absent the
        // empty default list is kept.
        List<ImageItem> selectedImageList = (List<ImageItem>) this.getIntent().getSerializableExtra("selected_image_list");
        if (selectedImageList != null) {
            this.selectedImages = selectedImageList;
        }
    }

    private void initViews() {
        mTvTitlebarTitle.setText(getResources().getString(R.string.title_activity_bucket_chooser));

        adapter = new BucketChooseAdapter(this, buckets);
        mListView.setAdapter(adapter);
    }

    @OnItemClick(R.id.listView)
    void onItemClicked(AdapterView<?> parent, View view, int position, long id) {
        // position indexes buckets directly, which matches the list rows because the adapter was
        // built on this same list.
        selectBucket(position);

        Intent intent = new Intent(this, ImageChooseActivity.class);
        intent.putExtra("image_list", (Serializable) buckets.get(position).imageList);
        intent.putExtra("selected_image_list", (Serializable) selectedImages);
        intent.putExtra("buck_name", buckets.get(position).bucketName);
        intent.putExtra("can_add_image_size", maxImageSize);
        startActivity(intent);
        // This screen closes after starting the next one; the back button there starts a fresh
        // BucketChooseActivity with the selection rather than returning here.
        finish();
    }

    /**
     * 单选
     */
    private void selectBucket(int position) {
        // With three buckets and position 1, the flags become false, true, false.
        for (int i = 0; i < buckets.size(); i++) {
            buckets.get(i).selected = position == i;
        }
    }

    @OnClick(R.id.btn_titlebar_left)
    void btnTitlebarLeftClicked() {
        finish();
    }
}
