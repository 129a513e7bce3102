/*
 * Exercises sign-in by phone number and verification code, and signing out from the settings
 * screen. A code is requested from the test server, which records it per number, so the test can
 * first enter a wrong code and then the code the server issued. A successful login is checked in
 * several places: the stored preferences (login flag, username, token, user id), the screen's
 * result code, and an OnRefreshLoginEvent seen by a subscriber registered on the default EventBus.
 */
package com.mivolix.gwzg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.mivolix.gwzg.activity.AboutActivity;
import com.mivolix.gwzg.activity.LoginActivity;
import com.mivolix.gwzg.activity.SettingActivity;
import com.mivolix.gwzg.model.event.OnRefreshLoginEvent;
import com.mivolix.gwzg.upgrade.AppPreferences;

import de.greenrobot.event.EventBus;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import cn.kasogg.gwzg.R;

public class LoginTest extends AppTestCase {
    /**
     * Registered with the default EventBus, which calls onEvent for each OnRefreshLoginEvent; type
     * keeps the type of the last event received and is 0 until one arrives.
     */
    public static class LoginEvents {
        public int type;

        public void onEvent(OnRefreshLoginEvent event) {
            type = event.getType();
        }
    }

    @Test
    public void aWrongCodeIsRefusedAndTheRightOneStartsTheSession() {
        LoginEvents events = new LoginEvents();
        EventBus.getDefault().register(events);
        // The extra "from" set to 2 matches the value the settings screen sends when it opens this
        // screen.
        LoginActivity login = start(LoginActivity.class, new Intent().putExtra("from", 2));
        EditText phone = (EditText) login.findViewById(R.id.ed_phone_num);
        phone.setText("13812345678");
        login.findViewById(R.id.tv_get_auto_code).performClick();
        // The server holds a code for this number only after it has answered the request, so the
        // wait ends once the request has gone through.
        waitFor(() -> server.codeFor("13812345678") != null);
        // The "get code" button stays disabled after a request is sent.
        assertFalse(login.findViewById(R.id.tv_get_auto_code).isEnabled());
        ((EditText) login.findViewById(R.id.ed_auto_code)).setText("0");
        login.findViewById(R.id.btn_sure).performClick();
        // The confirm button is disabled while the check is running and enabled again when it
        // fails, so its state shows that the answer has arrived.
        waitFor(() -> login.findViewById(R.id.btn_sure).isEnabled());
        assertEquals("验证码错误！", lastToast());
        assertFalse(AppPreferences.getInstance().isLogin());

        ((EditText) login.findViewById(R.id.ed_auto_code)).setText(server.codeFor("13812345678"));
        login.findViewById(R.id.btn_sure).performClick();
        // A correct code closes the screen once the login has been stored.
        waitFor(login::isFinishing);
        assertTrue(AppPreferences.getInstance().isLogin());
        assertEquals("13812345678", AppPreferences.getInstance().getString("username"));
        assertFalse(AppPreferences.getInstance().getString("authToken").isEmpty());
        assertFalse(AppPreferences.getInstance().getString("userid").isEmpty());
        // The screen's result code after a successful login is 101, and the event posted carries
        // type 1.
        assertEquals(101, shadowOf(login).getResultCode());
        assertEquals(1, events.type);
    }

    @Test
    public void anEmptyOrMalformedNumberAsksForNoCode() {
        LoginActivity login = start(LoginActivity.class, null);
        login.findViewById(R.id.tv_get_auto_code).performClick();
        // The empty and malformed numbers are rejected at once: each toast is shown without
        // waiting.
        assertEquals("号码不能为空!", lastToast());
        ((EditText) login.findViewById(R.id.ed_phone_num)).setText("12345");
        login.findViewById(R.id.tv_get_auto_code).performClick();
        assertEquals("您输入的手机号格式不正确!", lastToast());
        // The pause gives a wrongly sent request time to reach the server before checking that
        // none was made.
        pass(100);
        assertNull(server.codeFor("12345"));
        assertTrue(login.findViewById(R.id.tv_get_auto_code).isEnabled());
    }

    @Test
    public void settingsLogInLogOutAndAbout() {
        SettingActivity setting = start(SettingActivity.class, null);
        TextView phone = (TextView) setting.findViewById(R.id.tv_phone_num);
        assertEquals("未登录", phone.getText().toString());
        setting.findViewById(R.id.btn_loginout).performClick();
        // Logged out, the button opens the login screen for a result, with "from" set to 2.
        Intent loginIntent = shadowOf(setting).getNextStartedActivityForResult().intent;
        assertEquals(2, loginIntent.getIntExtra("from", 0));
        LoginActivity login = logIn("13900000002", 2);
        // Passes the login screen's result back to the settings screen, which then shows the
        // number and closes.
        shadowOf(setting).receiveResult(loginIntent, shadowOf(login).getResultCode(), null);
        assertEquals("13900000002", phone.getText().toString());
        assertTrue(setting.isFinishing());

        setting = start(SettingActivity.class, null);
        setting.findViewById(R.id.btn_loginout).performClick();
        // Logging out asks for confirmation in a dialog first.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_dialog_confirm).performClick();
        // A lambda can only capture an effectively final local, and setting has been reassigned,
        // so a copy is used in the wait.
        SettingActivity screen = setting;
        // The button comes back enabled only after the logout has finished.
        waitFor(() -> screen.findViewById(R.id.btn_loginout).isEnabled());
        assertFalse(AppPreferences.getInstance().isLogin());
        assertEquals("", AppPreferences.getInstance().getString("authToken"));
        assertEquals("未登录", ((TextView) setting.findViewById(R.id.tv_phone_num)).getText().toString());

        setting.findViewById(R.id.rl_about).performClick();
        AboutActivity about = next(setting, AboutActivity.class);
        assertEquals("版本 1.0", ((TextView) about.findViewById(R.id.tv_version)).getText().toString());
    }
}
