/*
 * Follows the splash screen's two paths: on first run it hides the splash image and shows a
 * three-page guide whose last page opens the main screen, and later runs open the main screen once
 * the splash delay has passed. The first_in preference decides between them.
 */
package com.mivolix.gwzg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.support.v4.view.ViewPager;
import android.view.View;

import com.mivolix.gwzg.activity.MainActivity;
import com.mivolix.gwzg.activity.SplashActivity;
import com.mivolix.gwzg.upgrade.AppPreferences;

import org.junit.Test;

import cn.kasogg.gwzg.R;

public class StartTest extends AppTestCase {
    @Test
    public void firstRunShowsTheGuideAndItsLastPageOpensMain() {
        SplashActivity splash = start(SplashActivity.class, null);
        // After 800 ms the splash image is gone and the guide pager is showing.
        pass(800);
        assertEquals(View.GONE, splash.findViewById(R.id.splash_img).getVisibility());
        ViewPager pager = (ViewPager) splash.findViewById(R.id.splash_viewpage);
        assertEquals(3, pager.getAdapter().getCount());
        assertFalse(splash.isFinishing());
        pager.setCurrentItem(2);
        pass(100);
        // Tapping the last guide page clears first_in, closes the splash screen and opens the main
        // screen.
        pager.getChildAt(2).performClick();
        assertFalse(AppPreferences.getInstance().getBoolean("first_in"));
        assertTrue(splash.isFinishing());
        next(splash, MainActivity.class);
    }

    @Test
    public void laterRunsGoStraightToMain() {
        SplashActivity splash = start(SplashActivity.class, null);
        // The flag is set after start but before the pause lets the splash delay run out, so this
        // run counts as a later run.
        AppPreferences.getInstance().putBoolean("first_in", false);
        pass(800);
        assertTrue(splash.isFinishing());
        assertEquals(MainActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
    }
}
