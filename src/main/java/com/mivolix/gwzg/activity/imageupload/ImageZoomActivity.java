/*
 * Pages through the selected images full-screen and lets the user delete the current one.
 * readIntentData takes the selection and a starting index. initViews builds ImagePagerAdapter over
 * that same list, jumps to the starting index and keeps the "(n/total)" title in step through the
 * page listener. Deleting shrinks selectedImages and the adapter's view list together, or clears
 * everything and closes the screen when only one image is left. Whenever the screen finishes,
 * onDestroy starts UploadActivity with whatever selection remains.
 */
package com.mivolix.gwzg.activity.imageupload;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.kasogg.gwzg.R;

import com.bumptech.glide.Glide;
import com.mivolix.gwzg.activity.imageupload.model.ImageItem;
import com.mivolix.gwzg.base.BaseActivity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import uk.co.senab.photoview.PhotoView;

public class ImageZoomActivity extends BaseActivity {
    @Bind(R.id.tv_titlebar_title)
    TextView mTvTitlebarTitle;
    @Bind(R.id.btn_titlebar_right)
    View mBtnTitlebarRight;
    private ViewPager viewPager;
    private ImagePagerAdapter pagerAdapter;
    private List<ImageItem> selectedImages = new ArrayList<>();
    /**
     * Zero-based index of the page on screen; the title shows it plus one.
     */
    private int currentPosition;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image_zoom);
        ButterKnife.bind(this);
        readIntentData();
        initViews();
    }

    private void readIntentData() {
        // Opens on the first page when the intent gives no index.
        currentPosition = this.getIntent().getIntExtra("current_img_position", 0);
        List<ImageItem> selectedImageList = (List<ImageItem>) this.getIntent().getSerializableExtra("selected_image_list");
        if (selectedImageList != null) {
            this.selectedImages = selectedImageList;
        }
    }

    private void initViews() {
        viewPager = (ViewPager) findViewById(R.id.viewPager);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                currentPosition = position;
                // Page index 2 of five images gives "(3/5)".
                mTvTitlebarTitle.setText("(" + (currentPosition + 1) + "/" + selectedImages.size() + ")");
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        pagerAdapter = new ImagePagerAdapter(selectedImages);
        viewPager.setAdapter(pagerAdapter);
        // Called after setAdapter so the pager already has pages to jump to.
        viewPager.setCurrentItem(currentPosition);

        mTvTitlebarTitle.setText("(" + (currentPosition + 1) + "/" + selectedImages.size() + ")");
        mBtnTitlebarRight.setVisibility(View.VISIBLE);
    }

    @OnClick(R.id.btn_titlebar_left)
    void btnTitlebarLeftClicked() {
        finish();
    }

    @OnClick(R.id.btn_titlebar_right)
    void btnTitlebarRightClicked() {
        new AlertDialog.Builder(this)
                .setMessage("确认删除吗？")
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // With one image left, the list is cleared and the screen closes;
                        // onDestroy then sends the empty list to UploadActivity.
                        if (selectedImages.size() == 1) {
                            clearImages();
                            finish();
                        } else {
                            // The data list shrinks first; the adapter's images field is this same
                            // list, so getCount drops by one, and removeItem then drops the
                            // matching PhotoView so both lists keep the same indexes.
                            removeImage(currentPosition);
                            viewPager.removeAllViews();
                            pagerAdapter.removeItem(currentPosition);
                            // Because getItemPosition returns POSITION_NONE, this makes the pager
                            // rebuild every page from the shortened lists.
                            pagerAdapter.notifyDataSetChanged();
                            mTvTitlebarTitle.setText("(" + (currentPosition + 1) + "/" + selectedImages.size() + ")");
                        }
                        dialog.dismiss();
                    }
                })
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                }).create().show();
    }

    private void clearImages() {
        this.selectedImages.clear();
    }

    private void removeImage(int location) {
        // Removes only an index that exists: with five images, location 4 is removed and location
        // 5 is skipped.
        if (location + 1 <= selectedImages.size()) {
            this.selectedImages.remove(location);
        }
    }

    @Override
    protected void onDestroy() {
        // Only when the screen is left (back or delete-all) is the selection handed back to
        // UploadActivity; a configuration change recreates this screen instead.
        if (isFinishing()) {
            Intent intent = new Intent(this, UploadActivity.class);
            intent.putExtra("selected_image_list", (Serializable) selectedImages);
            startActivity(intent);
        }
        super.onDestroy();
    }

    /**
     * Creates one PhotoView per image up front, so instantiateItem only attaches an existing view;
     * images and imageViews must stay the same length and order.
     */
    class ImagePagerAdapter extends PagerAdapter {
        private List<ImageItem> images = new ArrayList<>();
        private ArrayList<ImageView> imageViews = new ArrayList<ImageView>();

        public ImagePagerAdapter(List<ImageItem> dataList) {
            // Keeps a reference to the caller's list, so removals made by the activity change
            // getCount here.
            this.images = dataList;
            for (ImageItem item : dataList) {
                PhotoView iv = new PhotoView(ImageZoomActivity.this);
                // Glide loads the file at sourcePath into the view asynchronously, so the view may
                // show empty until loading finishes.
                Glide.with(ImageZoomActivity.this).load(item.sourcePath).into(iv);
                iv.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                iv.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
                imageViews.add(iv);
            }
        }

        @Override
        public int getItemPosition(Object object) {
            // Reporting every page as gone forces the pager to destroy and re-create all pages on
            // notifyDataSetChanged instead of reusing stale positions.
            return POSITION_NONE;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            ImageView iv = imageViews.get(position);
            container.addView(iv);
            return iv;

        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Skips removal when position is past the end of imageViews, which can happen after
            // removeItem has shortened it.
            if (imageViews.size() >= position+1) {
                container.removeView(imageViews.get(position));
            }
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // The page object returned by instantiateItem is the view itself, so a reference
            // comparison identifies it.
            return view == object;
        }

        @Override
        public int getCount() {
            // The count comes from the shared images list, not from imageViews.
            return images.size();
        }

        public void removeItem(int position) {
            if(position + 1 <= imageViews.size()) {
                imageViews.remove(position);
            }
        }
    }
}
