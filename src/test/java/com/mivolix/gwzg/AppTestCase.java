/*
 * Base for the app tests. It starts one ShopServer per test class and points HttpApi at it, and
 * before each test it drops the app's static singletons so no state carries over. Its helpers
 * drive the main looper's virtual clock while background requests run on real threads, start the
 * activities an activity launched, log a phone in through the real login screen, and play a finger
 * drag as touch events.
 */
package com.mivolix.gwzg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.mivolix.booster.util.ActivityTracker;
import com.mivolix.gwzg.activity.LoginActivity;
import com.mivolix.gwzg.activity.imageupload.util.ImageBucketProvider;
import com.mivolix.gwzg.api.HttpApi;
import com.mivolix.gwzg.storage.LocalStore;
import com.mivolix.gwzg.upgrade.AppPreferences;
import com.mivolix.gwzg.upgrade.LoadingDialog;

import de.greenrobot.event.EventBus;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import cn.kasogg.gwzg.R;

import shop.ShopServer;

/**
 * Runs the app under Robolectric against the stand-in shop server, with fresh app singletons for
 * every test (Robolectric keeps static fields between tests).
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestCase {
    protected static ShopServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = ShopServer.start();
        HttpApi.serverOverride = server.baseUrl();
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
        // Cleared so that later classes do not reach a stopped server.
        HttpApi.serverOverride = null;
    }

    @Before
    public void resetSingletons() throws Exception {
        // The old store is read before its field is cleared so its database can be closed; the
        // next getInstance then opens a new helper.
        Field store = LocalStore.class.getDeclaredField("instance");
        store.setAccessible(true);
        if (store.get(null) != null) {
            ((LocalStore) store.get(null)).close();
        }
        // Each of these classes keeps its singleton in a static field named instance; EventBus and
        // LoadingDialog use other names, set below.
        for (Class<?> type : new Class<?>[]{AppPreferences.class, LocalStore.class, ImageBucketProvider.class,
                ActivityTracker.class}) {
            setStatic(type, "instance", null);
        }
        setStatic(EventBus.class, "defaultInstance", null);
        setStatic(LoadingDialog.class, "progressDialog", null);
        // The city is set for every test and cleared after it, so no test sees another's value.
        System.setProperty("location.city", "上海");
        // Set again, with the server delay zeroed, in case a test changed either.
        HttpApi.serverOverride = server.baseUrl();
        server.delay = 0;
    }

    @After
    public void clearCity() {
        System.clearProperty("location.city");
    }

    private static void setStatic(Class<?> type, String name, Object value) throws Exception {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, value);
    }

    /** Runs the main looper, and lets its clock pass, until the condition holds (10 s at most). */
    protected static void waitFor(BooleanSupplier condition) {
        // The timeout is measured in wall-clock time, not looper time, since the condition often
        // waits on a thread that only real time moves.
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out; last toast: " + lastToast(), System.currentTimeMillis() < end);
            // Each round moves looper time by 50 ms, which runs posts and timers that have come
            // due, then sleeps 10 ms of real time for background threads.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    /** Lets the main looper's clock pass by that much. */
    protected static void pass(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** A logged-out tab's login image lies over its list, and a tap on it opens the login from page 4. */
    protected static View assertLoginImageOpensLogin(Activity main, int imageId) {
        View noLogin = main.findViewById(imageId);
        assertEquals(View.VISIBLE, noLogin.getVisibility());
        ViewGroup frame = (ViewGroup) noLogin.getParent();
        // Being the last child means it is drawn over the list behind it.
        assertSame(noLogin, frame.getChildAt(frame.getChildCount() - 1));
        noLogin.performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(4, intent.getIntExtra("from", 0));
        return noLogin;
    }

    protected static <T extends Activity> T start(Class<T> type, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(type, intent);
        // setup takes the activity through create, start and resume and makes it visible.
        return controller.setup().get();
    }

    /** Starts the activity that the given one started last, as the system would. */
    protected static <T extends Activity> T next(Activity from, Class<T> type) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        // Takes the next intent from the queue, so each call uses up one started activity.
        assertTrue("no " + type.getSimpleName() + " started", intent != null
                && type.getName().equals(intent.getComponent().getClassName()));
        return start(type, intent);
    }

    /** The intent of the activity that the given one last started for a result, as the system sees it. */
    protected static Intent startedForResult(Activity from, Class<?> type) {
        Intent intent;
        // Intents started for result for other classes are skipped and used up until one for the
        // given class turns up.
        do {
            intent = shadowOf(from).getNextStartedActivityForResult().intent;
        } while (!type.getName().equals(intent.getComponent().getClassName()));
        return intent;
    }

    /** Logs the phone in as a user does on LoginActivity; the code comes from the stand-in's SMS log. */
    protected static LoginActivity logIn(String phone, int from) {
        LoginActivity login = start(LoginActivity.class, new Intent().putExtra("from", from));
        ((EditText) login.findViewById(R.id.ed_phone_num)).setText(phone);
        login.findViewById(R.id.tv_get_auto_code).performClick();
        // The code is read back from the server once the tap's request has reached it.
        waitFor(() -> server.codeFor(phone) != null);
        ((EditText) login.findViewById(R.id.ed_auto_code)).setText(server.codeFor(phone));
        login.findViewById(R.id.btn_sure).performClick();
        waitFor(login::isFinishing);
        return login;
    }

    /** A finger dragged over the view from one height to another. */
    protected static void drag(View view, float fromY, float toY) {
        long time = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, 100, fromY, 0));
        // Five moves 20 ms apart, then the release at 120 ms: dragging from 100 to 400, the moves
        // land at 160, 220, 280, 340 and 400.
        for (int step = 1; step <= 5; step++) {
            view.dispatchTouchEvent(MotionEvent.obtain(time, time + step * 20, MotionEvent.ACTION_MOVE, 100,
                    fromY + (toY - fromY) * step / 5, 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(time, time + 120, MotionEvent.ACTION_UP, 100, toY, 0));
    }

    protected static String lastToast() {
        return ShadowToast.getTextOfLatestToast();
    }
}
