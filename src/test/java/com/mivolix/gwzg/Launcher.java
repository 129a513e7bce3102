/*
 * Drives the launch with looper time only: 800 ms for the splash, a tap on the guide's third page
 * when the guide has an adapter, then 1000 ms for the main screen before its window is drawn into
 * a bitmap of the same size.
 */
package com.mivolix.gwzg;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.mivolix.gwzg.activity.MainActivity;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import cn.kasogg.gwzg.R;

/**
 * The start: does the host's part under Robolectric. The stand-in shop server runs (AppTestCase),
 * the manifest's launcher activity starts, the splash (and on a first run its guide) passes, and
 * the main screen is saved to target/screen-main.png. Run by the README's start command; the
 * test run leaves it out, as its name ends in no "Test".
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Launcher extends AppTestCase {
    @Test
    public void launch() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        // The launcher activity is whatever the manifest names, so its class is loaded by name.
        Activity splash = start(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent);
        pass(800);
        ViewPager guide = (ViewPager) splash.findViewById(R.id.splash_viewpage);
        // Without an adapter there is no guide to pass.
        if (guide.getAdapter() != null) {
            guide.setCurrentItem(2);
            pass(100);
            guide.getChildAt(2).performClick();
        }
        MainActivity main = next(splash, MainActivity.class);
        pass(1000);
        View screen = main.getWindow().getDecorView();
        // Native graphics mode makes this draw real pixels, so the saved file holds a real
        // picture.
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        File file = new File("target/screen-main.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Launcher: main screen saved to " + file.getAbsolutePath());
        assertTrue(file.length() > 0);
    }
}
