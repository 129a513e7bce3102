/*
 * Tests the buy-again flow on the main screen against the server: logging in from the prompt, the
 * confirm dialog's request and the switch to tab 1, a session token the server no longer accepts,
 * and choosing earlier purchases to buy again.
 */
package com.mivolix.gwzg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.mivolix.gwzg.activity.HaveBuyActivity;
import com.mivolix.gwzg.activity.LoginActivity;
import com.mivolix.gwzg.activity.MainActivity;
import com.mivolix.gwzg.upgrade.AppPreferences;
import com.mivolix.gwzg.widget.library.PullToRefreshListView;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import cn.kasogg.gwzg.R;

public class FindGoodsTest extends AppTestCase {
    @Test
    public void callMeAfterLoginPostsTheRequestAndShowsItsMessage() {
        MainActivity main = start(MainActivity.class, null);
        main.findViewById(R.id.rl_return).performClick();
        Intent loginIntent = shadowOf(main).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), loginIntent.getComponent().getClassName());
        // This button opens login with from 1, unlike the tabs' login image, which uses 4.
        assertEquals(1, loginIntent.getIntExtra("from", 0));
        logIn("13811112222", 1);
        assertEquals(View.VISIBLE, main.findViewById(R.id.el_buy_again).getVisibility());

        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.findViewById(R.id.btn_dialog_confirm).performClick();
        waitFor(() -> main.mFragmentTabHost.getCurrentTab() == 1);
        assertEquals("提交成功", lastToast());
        // The server keeps each phone's submitted messages; this request is stored with type 1.
        assertEquals("1", server.messagesOf("13811112222").getJSONObject(0).getString("type"));
        ListView list = ((PullToRefreshListView) main.findViewById(R.id.message_pullRefreshListView)).getRefreshableView();
        // The list's adapter includes the refresh header, so a count of 2 means that header plus
        // one message.
        waitFor(() -> list.getAdapter().getCount() == 2);
    }

    @Test
    public void anExpiredSessionLogsOutAndAsksForLoginAgain() {
        logIn("13811113333", 4);
        // Replacing the stored token makes the next request one the server refuses.
        AppPreferences.getInstance().putString("authToken", "expired");
        MainActivity main = start(MainActivity.class, null);
        main.findViewById(R.id.rl_return).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_dialog_confirm).performClick();
        waitFor(() -> "请重新登录！".equals(lastToast()));
        assertFalse(AppPreferences.getInstance().isLogin());
        assertEquals("", AppPreferences.getInstance().getString("username"));
        assertEquals(View.GONE, main.findViewById(R.id.el_buy_again).getVisibility());
        Intent login = shadowOf(main).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        assertEquals(4, login.getIntExtra("from", 0));
    }

    @Test
    public void reBuyingTickedPurchasesSendsThemAndAskedForNoneSendsNothing() {
        logIn("13800000001", 4);
        MainActivity main = start(MainActivity.class, null);
        main.findViewById(R.id.el_buy_again).performClick();
        HaveBuyActivity haveBuy = next(main, HaveBuyActivity.class);
        ListView list = (ListView) haveBuy.findViewById(R.id.listView);
        waitFor(() -> list.getAdapter().getCount() > 2);
        int before = server.messagesOf("13800000001").size();

        haveBuy.findViewById(R.id.btn_sure).performClick();
        assertEquals("请选择要采购的商品", lastToast());
        // Looper time passes so that any request the tap might have posted has had its chance
        // before the count is checked.
        pass(100);
        assertEquals(before, server.messagesOf("13800000001").size());

        shadowOf(list).populateItems();
        list.getChildAt(0).findViewById(R.id.iv_check).performClick();
        list.getChildAt(2).findViewById(R.id.iv_check).performClick();
        // Ticking the third row twice turns it off again, so only rows one and two are sent: two
        // items.
        list.getChildAt(2).findViewById(R.id.iv_check).performClick();
        list.getChildAt(1).findViewById(R.id.iv_check).performClick();
        haveBuy.findViewById(R.id.btn_sure).performClick();
        waitFor(haveBuy::isFinishing);
        assertEquals(101, shadowOf(haveBuy).getResultCode());
        assertEquals(2, server.messagesOf("13800000001").getJSONObject(before).getJSONArray("items").size());
        assertEquals("4", server.messagesOf("13800000001").getJSONObject(before).getString("type"));

        // Hands HaveBuyActivity's result code back to the main screen, which switches to tab 1.
        shadowOf(main).receiveResult(haveBuy.getIntent(), shadowOf(haveBuy).getResultCode(), null);
        assertEquals(1, main.mFragmentTabHost.getCurrentTab());
    }
}
