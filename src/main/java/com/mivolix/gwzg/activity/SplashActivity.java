/*
 * Launch screen that shows a splash image for 800 ms, then either shows a three-page guide on
 * first use or goes straight to MainActivity. The delayed step runs through DelayHandler.
 * showGuide builds the pages list that GuidePagerAdapter serves to the ViewPager. Tapping the last
 * guide page records that the guide was seen and enters the main screen.
 */
package com.mivolix.gwzg.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import cn.kasogg.gwzg.R;

import com.mivolix.gwzg.upgrade.AppPreferences;
import com.mivolix.gwzg.base.BaseActivity;

import java.util.ArrayList;
import java.util.List;

public class SplashActivity extends BaseActivity {
    ViewPager viewPager;
    ImageView firstPage, secondPage, thirdPage;
    List<ImageView> pages;
    /**
     * A plain Handler created while the activity is constructed, so it posts to the main thread's
     * looper.
     */
    private DelayHandler delayHandler = new DelayHandler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        final ImageView imageView = (ImageView) findViewById(R.id.splash_img);
        // After 800 ms the splash image is hidden and either the guide or the main screen follows.
        // The Handler was created on the main thread, so this runs on it; onDestroy removes it.
        delayHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                imageView.setVisibility(View.GONE);
                // The first_in flag decides the path; within this class it is set to false only
                // when the guide is finished from its third page.
                if (AppPreferences.getInstance().getBoolean("first_in")) {
                    // 第一次进入
                    showGuide();
                } else {
                    enterMain();
                }
            }
        }, 800);
    }


    /**
     * Serves the ImageViews in pages by position; each page object is also its own view, which
     * isViewFromObject relies on.
     */
    class GuidePagerAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return pages.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView(pages.get(position));
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            container.addView(pages.get(position));
            return pages.get(position);
        }

    }

    private void showGuide() {
        viewPager = (ViewPager) findViewById(R.id.splash_viewpage);
        pages = new ArrayList<>();
        firstPage = new ImageView(this);
        firstPage.setBackgroundResource(R.drawable.ic_splash_image1);
        secondPage = new ImageView(this);
        secondPage.setBackgroundResource(R.drawable.ic_splash_image2);
        thirdPage = new ImageView(this);
        thirdPage.setBackgroundResource(R.drawable.ic_splash_image3);
        // Only the third page has a click listener, so the guide can be left only from that page.
        thirdPage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppPreferences.getInstance().putBoolean("first_in", false);
                enterMain();
            }
        });

        pages.add(firstPage);
        pages.add(secondPage);
        pages.add(thirdPage);
        GuidePagerAdapter myPageAdapter = new GuidePagerAdapter();
        viewPager.setAdapter(myPageAdapter);
    }


    private void enterMain() {
        Intent intent = new Intent(this, MainActivity.class);
        startActivity(intent);
        // finish removes the splash from the back stack, so pressing back in MainActivity does not
        // return here.
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels the delayed runnable if the screen closes within 800 ms, so it does not hide the
        // image or start MainActivity after destruction.
        delayHandler.removeCallbacksAndMessages(null);
    }

    class DelayHandler extends Handler {
    }

}
