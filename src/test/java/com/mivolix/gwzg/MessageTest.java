/*
 * Tests the messages tab of the main screen, its list adapter and the local message store.
 * Messages come from the test server, whose per-user list grows whenever send posts to one of its
 * request endpoints with the logged-in user's token. The tab keeps the newest server messages in
 * LocalStore, with the time of the latest one in a preference, and pages older ones from the
 * store. Other tests check that tab switches and slow answers do not duplicate messages, that a
 * recycled row is redrawn for its new message, and that requests failing after the screen is
 * destroyed leave no list refreshing.
 */
package com.mivolix.gwzg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.alibaba.fastjson.JSON;
import com.mivolix.gwzg.Adapter.InfoAdapter;
import com.mivolix.booster.util.http.callback.ResponseCallback;
import com.mivolix.booster.util.http.error.RequestError;
import com.mivolix.gwzg.activity.MainActivity;
import com.mivolix.gwzg.activity.PaymentInfoActivity;
import com.mivolix.gwzg.activity.ViewPhotoLookActivity;
import com.mivolix.gwzg.api.HttpApi;
import com.mivolix.gwzg.model.MessageInfo;
import com.mivolix.gwzg.model.MessageJsonInfo;
import com.mivolix.gwzg.model.RequirementItem;
import com.mivolix.gwzg.storage.LocalStore;
import com.mivolix.gwzg.upgrade.AppPreferences;
import com.mivolix.gwzg.widget.library.PullToRefreshListView;

import java.net.ServerSocket;
import java.net.Socket;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import cn.kasogg.gwzg.R;

public class MessageTest extends AppTestCase {
    /**
     * USER and OTHER hold separate message lists on the server and in the store, so each test can
     * count the messages of just one of them.
     */
    private static final String USER = "13800000001";
    private static final String OTHER = "13900000002";

    @Test
    public void loggedOutTheTabShowsTheLoginImage() {
        MainActivity main = openMessages();
        assertLoginImageOpensLogin(main, R.id.im_message_nologin);
    }

    @Test
    public void messagesOfAllTypesComeFromTheServerAndTheirRowsWork() {
        logIn(USER, 4);
        // The three requests add their messages to the user's list on the server; with the
        // server's own messages this gives 8 messages of 8 different types.
        send("/api/app/req/callme", "x");
        send("/api/app/req/img", server.baseUrl() + "/files/a.jpg," + server.baseUrl() + "/files/b.jpg");
        send("/api/app/req/buyagain", "0-0");
        MainActivity main = openMessages();
        ListView list = list(main);
        // 9 rows are the header plus the 8 messages.
        waitFor(() -> list.getAdapter().getCount() == 9);
        // After loading, the preference "lasttime" followed by the user's number holds the
        // creation time of the last of the 8 messages on the server.
        assertEquals(server.messagesOf(USER).getJSONObject(7).getString("createdStr"),
                AppPreferences.getInstance().getString("lasttime" + USER));
        // All 8 messages are also saved to the local store; loadMessages takes a page size, an
        // offset and a user.
        assertEquals(8, LocalStore.getInstance(main).loadMessages(20, 0, USER).size());
        Set<String> types = new HashSet<>();
        for (int i = 1; i < 9; i++) {
            types.add(((MessageInfo) list.getAdapter().getItem(i)).getType());
            assertTrue(row(list, i) != null);
        }
        assertEquals(8, types.size());

        // A row is built fresh for each check, since the list only lays out the rows that fit on
        // screen.
        row(list, position(list, "6")).findViewById(R.id.iv_look_payment_info).performClick();
        assertEquals(PaymentInfoActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());

        // The call button first asks for confirmation and then starts an ACTION_CALL intent with a
        // tel: URI.
        row(list, position(list, "7")).findViewById(R.id.iv_call_mivolix).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_dialog_confirm).performClick();
        Intent call = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:02100000000", call.getDataString());

        GridView photos = (GridView) row(list, position(list, "2")).findViewById(R.id.info_grid);
        // Tapping the second photo opens the viewer with the message's photo list, already at page
        // 1.
        photos.performItemClick(null, 1, 1);
        ViewPhotoLookActivity viewer = next(main, ViewPhotoLookActivity.class);
        assertEquals(server.baseUrl() + "/files/b.jpg", viewer.getIntent().getStringArrayListExtra("photo").get(1));
        assertEquals(1, ((android.support.v4.view.ViewPager) viewer.findViewById(R.id.viewPager)).getCurrentItem());

        send("/api/app/req/callme", "x");
        // The newest message, type 1 from callme, comes in with a pull-down refresh and is placed
        // at the top, at position 1.
        drag(pullList(main), 100, 400);
        waitFor(() -> list.getAdapter().getCount() == 10);
        assertEquals("1", ((MessageInfo) list.getAdapter().getItem(1)).getType());
    }

    @Test
    public void tabSwitchesAndACallMeWithASlowServerLeaveEachMessageOnce() {
        logIn(OTHER, 4);
        MainActivity main = openMessages();
        ListView list = list(main);
        // Waits for the first load: the header plus every message the server holds for this user.
        waitFor(() -> list.getAdapter().getCount() == 1 + server.messagesOf(OTHER).size());
        main.mFragmentTabHost.setCurrentTab(0);
        pass(100);
        main.mFragmentTabHost.setCurrentTab(1);
        // A fixed wait of one second is used because a duplicated load would not change any
        // condition the test could wait for.
        long loaded = System.currentTimeMillis() + 1000;
        waitFor(() -> System.currentTimeMillis() > loaded);
        assertEquals(1 + server.messagesOf(OTHER).size(), list(main).getAdapter().getCount());

        // The server now answers 300 ms late, so the next load is still running while the tab
        // switches.
        server.delay = 300;
        main.mFragmentTabHost.setCurrentTab(0);
        pass(100);
        // Counted before the tap: the confirmed rl_return tap is expected to add one message on
        // the server.
        int messages = server.messagesOf(OTHER).size() + 1;
        main.findViewById(R.id.rl_return).performClick();
        // Confirming switches to the messages tab, tab 1.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_dialog_confirm).performClick();
        waitFor(() -> main.mFragmentTabHost.getCurrentTab() == 1);
        waitFor(() -> list(main).getAdapter().getCount() == 1 + messages);
        // Two more seconds give late answers the chance to add a row a second time; neither the
        // list nor the store may then hold a duplicate.
        long settled = System.currentTimeMillis() + 2000;
        waitFor(() -> System.currentTimeMillis() > settled);
        assertEquals(1 + messages, list(main).getAdapter().getCount());
        // A page size of 50 is large enough to read every stored message of this user.
        assertEquals(messages, LocalStore.getInstance(main).loadMessages(50, 0, OTHER).size());
    }

    @Test
    public void pullUpReadsOlderLocalPagesUntilTheFirstMessage() {
        logIn(USER, 4);
        // 25 older messages of type 1 are stored with ids 0 to 24, each one second later than the
        // one before.
        for (int i = 0; i < 25; i++) {
            MessageInfo old = new MessageInfo();
            old.setType("1");
            old.setCreatedStr("2026-11-01 08:00:" + (10 + i));
            LocalStore.getInstance(RuntimeEnvironment.getApplication()).saveMessage(JSON.toJSONString(old), i, USER);
        }
        MainActivity main = openMessages();
        ListView list = list(main);
        // The first load shows 20 stored messages plus 5 more, the header adding 1.
        waitFor(() -> list.getAdapter().getCount() == 1 + 20 + 5);
        list.setSelection(list.getAdapter().getCount() - 1);
        pass(100);
        drag(pullList(main), 300, 50);
        // One page-up reads the remaining 5 stored messages; the last row, at position 30, is the
        // oldest message, the one with id 0.
        waitFor(() -> list.getAdapter().getCount() == 1 + 30);
        assertEquals("2026-11-01 08:00:10", ((MessageInfo) list.getAdapter().getItem(30)).getCreatedStr());
        list.setSelection(list.getAdapter().getCount() - 1);
        // The longer pause lets the previous page-up finish before the next one starts.
        pass(600);
        drag(pullList(main), 300, 50);
        // With the store exhausted, a page-up only shows a toast.
        assertEquals("没有更多信息了", lastToast());
    }

    @Test
    public void theLocalStoreKeepsEachUsersMessagesNewestFirst() {
        LocalStore store = LocalStore.getInstance(RuntimeEnvironment.getApplication());
        for (int i = 1; i <= 3; i++) {
            // Ids 1 to 3 are stored for both users, so each user's list overlaps the other's ids.
            store.saveMessage("a" + i, i, "a");
            store.saveMessage("b" + i, i, "b");
        }
        // A page of 2 skipping 1 gives "b" messages 2 and 1: messages come ordered by id, highest
        // first, and only that user's are returned.
        List<MessageJsonInfo> page = store.loadMessages(2, 1, "b");
        assertEquals(2, page.size());
        assertEquals("b2", page.get(0).getJson());
        assertEquals(2, page.get(0).get_id());
        assertEquals(1, page.get(1).get_id());
        // An offset equal to the number of stored messages gives an empty page, not an error.
        assertEquals(0, store.loadMessages(20, 3, "a").size());
    }

    @Test
    public void recycledRowsShowTheCallIconAndTotalsOfTheirOwnMessage() {
        MainActivity main = start(MainActivity.class, null);
        ListView parent = new ListView(main);
        ArrayList<MessageInfo> messages = new ArrayList<>();
        // Each type gets a bare message, with no number and no items, followed by one with a
        // number and two items.
        for (String type : new String[]{"5", "6", "3", "7", "8", "4"}) {
            messages.add(message(type, null));
            messages.add(message(type, "02100000000", "", "2"));
        }
        InfoAdapter adapter = new InfoAdapter(main, messages);
        for (int i = 0; i < messages.size(); i += 2) {
            // The row of the bare message is passed as convertView for the full one, so the
            // adapter has to reset every part of the recycled view.
            View row = adapter.getView(i + 1, adapter.getView(i, null, parent), parent);
            View call = row.findViewById(R.id.iv_call_mivolix);
            View total = row.findViewById(R.id.ll_add_order_info);
            // Layouts without a call icon or totals section return null and pass the check.
            assertTrue(call == null || call.getVisibility() == View.VISIBLE);
            assertTrue(total == null || total.getVisibility() == View.VISIBLE);
        }
    }

    @Test
    public void requestsThatFailAfterTheScreenClosedAreDropped() throws Exception {
        logIn(USER, 4);
        // The socket accepts connections but never answers; the 10-second timeout keeps accept
        // from blocking forever.
        try (ServerSocket silent = new ServerSocket(0)) {
            silent.setSoTimeout(10000);
            HttpApi.serverOverride = "http://localhost:" + silent.getLocalPort();
            ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
            MainActivity main = controller.get();
            List<PullToRefreshListView> lists = new ArrayList<>();
            // Tabs 1 to 3 hold the message, market and order lists, in the order of the id array.
            for (int tab = 1; tab <= 3; tab++) {
                main.mFragmentTabHost.getTabWidget().getChildAt(tab).performClick();
                pass(600);
                lists.add((PullToRefreshListView) main.findViewById(new int[]{R.id.message_pullRefreshListView,
                        R.id.market_pullRefreshListView, R.id.order_pullRefreshListView}[tab - 1]));
            }
            List<Socket> requests = new ArrayList<>();
            // Each tab's first request is one connection; accept waits for all three to arrive.
            for (int i = 0; i < 3; i++) {
                requests.add(silent.accept());
            }
            // The activity is destroyed before the connections are closed, so every request fails
            // only after the screen is gone.
            controller.pause().stop().destroy();
            silent.close();
            for (Socket request : requests) {
                request.close();
            }
            long answered = System.currentTimeMillis() + 1000;
            waitFor(() -> System.currentTimeMillis() > answered);
            for (PullToRefreshListView list : lists) {
                assertFalse(list.isRefreshing());
            }
        }
    }

    /**
     * Builds a message with a fixed creation time and one RequirementItem per weight; with no
     * weights, items is an empty list.
     */
    private static MessageInfo message(String type, String mobile, String... weights) {
        MessageInfo message = new MessageInfo();
        message.setType(type);
        message.setCreatedStr("2026-12-01 09:30:00");
        message.setMobile(mobile);
        List<RequirementItem> items = new ArrayList<>();
        for (String weight : weights) {
            RequirementItem item = new RequirementItem();
            item.setWeight(weight);
            items.add(item);
        }
        message.setItems(items);
        return message;
    }

    private static MainActivity openMessages() {
        MainActivity main = start(MainActivity.class, null);
        main.mFragmentTabHost.getTabWidget().getChildAt(1).performClick();
        pass(100);
        return main;
    }

    private static ListView list(MainActivity main) {
        return pullList(main).getRefreshableView();
    }

    private static PullToRefreshListView pullList(MainActivity main) {
        return (PullToRefreshListView) main.findViewById(R.id.message_pullRefreshListView);
    }

    /**
     * Asks the adapter for a new view each time, with no convertView, whether or not the row is on
     * screen.
     */
    private static View row(ListView list, int position) {
        ListAdapter adapter = list.getAdapter();
        return adapter.getView(position, null, list);
    }

    /**
     * Returns the first position, after the header, whose message has the given type; fails the
     * test when none has it.
     */
    private static int position(ListView list, String type) {
        for (int i = 1; i < list.getAdapter().getCount(); i++) {
            if (type.equals(((MessageInfo) list.getAdapter().getItem(i)).getType())) {
                return i;
            }
        }
        throw new AssertionError("no message of type " + type);
    }

    /** Asks the stand-in for a message of the logged-in user, through the app's HttpApi. */
    private static void send(String path, String value) {
        // Both imgList and ids carry the same value, so one helper serves endpoints that read
        // either parameter.
        Map<String, String> params = new HashMap<>();
        params.put("authToken", AppPreferences.getInstance().getString("authToken"));
        params.put("imgList", value);
        params.put("ids", value);
        final List<String> answers = new ArrayList<>();
        HttpApi.post("https://www.shop.example" + path, params, new ResponseCallback() {
            @Override
            public void onSuccess(String responseStr, int statusCode, Map<String, String> headers) {
                answers.add(responseStr);
            }

            @Override
            public void onFailure(RequestError error) {
                answers.add(error.message);
            }
        });
        // Waits for either callback, since a failure adds the error message.
        waitFor(() -> !answers.isEmpty());
        // The answer is expected to contain "000"; on failure, the answer itself is the assertion
        // message.
        assertTrue(answers.get(0), answers.get(0).contains("000"));
    }
}
