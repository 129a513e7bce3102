/*
 * Shows a swipeable gallery of the image paths passed in the starting intent, opening at a given
 * index. onCreate reads the extras first and then builds the pager, because the adapter is sized
 * from the path list. The adapter creates one zoomable PhotoView per path up front; as each page
 * is instantiated, it loads that page's image with Glide while a loading dialog is shown.
 */
package com.mivolix.gwzg.activity;

import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;

import cn.kasogg.gwzg.R;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.mivolix.gwzg.upgrade.LoadingDialog;

import java.util.ArrayList;
import java.util.List;

import uk.co.senab.photoview.PhotoView;

public class ViewPhotoLookActivity extends AppCompatActivity {

    private List<String> photoPaths = new ArrayList<>();
    private ViewPager pager;
    private PhotoPagerAdapter pagerAdapter;
    private int startIndex;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_view_photo_look);

        readIntent();

        initViews();
    }

    private void readIntent() {
        // Paths come from the photo string-list extra; the start page comes from index and
        // defaults to 0 when absent.
        photoPaths = getIntent().getStringArrayListExtra("photo");
        startIndex = getIntent().getIntExtra("index",0);
    }

    private void initViews() {
        ImageButton btnBack = (ImageButton) findViewById(R.id.btn_titlebar_left);
        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        pager = (ViewPager) findViewById(R.id.viewPager);
        pagerAdapter = new PhotoPagerAdapter(photoPaths);
        pager.setAdapter(pagerAdapter);
        // Jumps to startIndex once the adapter is set, so the gallery opens on the tapped image
        // rather than the first one.
        pager.setCurrentItem(startIndex);
    }

    /**
     * Holds the PhotoViews created up front and reuses them by position instead of creating a view
     * per page.
     */
    class PhotoPagerAdapter extends PagerAdapter {
        private List<String> paths = new ArrayList<>();
        private ArrayList<ImageView> views = new ArrayList<>();

        public PhotoPagerAdapter(List<String> dataList) {
            this.paths = dataList;
            // One view per path, so views.get(position) is valid for every position below
            // getCount.
            for (int i = 0; i < dataList.size(); i++) {
                PhotoView iv = new PhotoView(ViewPhotoLookActivity.this);
                iv.setLayoutParams(new ViewGroup.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                iv.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
                views.add(iv);
            }
        }


        /**
         * 刷新界面
         */
        @Override
        public int getItemPosition(Object object) {
            // Returning POSITION_NONE makes the pager rebuild every page whenever
            // notifyDataSetChanged is called.
            return POSITION_NONE;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            final ImageView iv = views.get(position);
            // Reads from the activity's photoPaths, which is the same list passed to the
            // constructor as paths.
            String item = photoPaths.get(position);
            Log.d("ViewPhotoLookActivity", "instantiateItem: " + item);
            // The dialog opened here is closed by whichever Glide callback fires, on success or on
            // failure.
            LoadingDialog.showLoading(ViewPhotoLookActivity.this);
            Glide.with(ViewPhotoLookActivity.this).load(item).listener(new RequestListener<String, GlideDrawable>() {
                @Override
                public boolean onException(Exception e, String model, Target<GlideDrawable> target, boolean isFirstResource) {
                    LoadingDialog.dismiss();
                    // Returning false from either callback leaves Glide's default handling in
                    // place, so the image or error result is still applied to the view.
                    return false;
                }

                @Override
                public boolean onResourceReady(GlideDrawable resource, String model, Target<GlideDrawable> target,
                                 boolean isFromMemoryCache, boolean isFirstResource) {
                    LoadingDialog.dismiss();
                    return false;
                }
            }).into(iv);
            container.addView(iv);
            return iv;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Only positions that have a created view are removed; the view stays in the list for
            // reuse when the page returns.
            if (views.size()>=position+1) {
                container.removeView(views.get(position));
            }
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // instantiateItem returns the view itself, so a page matches its object by identity.
            return view == object;
        }

        @Override
        public int getCount() {
            // The page count follows the path list passed to the constructor.
            return paths.size();
        }
    }
}
