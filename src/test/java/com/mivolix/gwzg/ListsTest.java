/*
 * Drives the market and order tabs of the main screen through their pull-to-refresh lists, as a
 * user would: page up until the server has nothing more, pull down to refresh, fail a page and ask
 * for it again, and open each order in its detail screen. Every expected count is one more than
 * the rows the server sent, because the list's adapter also counts a header row at position 0;
 * this is why item positions start at 1. Network failures come from pointing
 * HttpApi.serverOverride at a port that refuses connections and then setting it back to the test
 * server.
 */
package com.mivolix.gwzg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.mivolix.gwzg.activity.MainActivity;
import com.mivolix.gwzg.activity.OrderDetailActivity;
import com.mivolix.gwzg.api.HttpApi;
import com.mivolix.gwzg.model.MarketInfo;
import com.mivolix.gwzg.model.OrderInfo;
import com.mivolix.gwzg.model.event.OnRefreshLoginEvent;
import com.mivolix.gwzg.upgrade.AppPreferences;
import com.mivolix.gwzg.widget.library.PullToRefreshListView;

import de.greenrobot.event.EventBus;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import cn.kasogg.gwzg.R;

/** The 行情 (market) and 订单 (orders) tabs. */
public class ListsTest extends AppTestCase {
    @Test
    public void marketPagesTheLocatedCityAndRefreshesAnother() {
        // Tab 2 is the market tab. The list first fills with a page of 10 rows for the located
        // city, and a page-up adds the remaining 3.
        MainActivity main = openTab(2);
        PullToRefreshListView pull = (PullToRefreshListView) main.findViewById(R.id.market_pullRefreshListView);
        ListView list = pull.getRefreshableView();
        waitFor(() -> list.getAdapter().getCount() == 1 + 10);
        assertEquals("上海", ((MarketInfo) list.getAdapter().getItem(1)).getCityName());
        pullUp(pull);
        waitFor(() -> list.getAdapter().getCount() == 1 + 13);
        pullUp(pull);
        // A third page-up finds nothing more and only shows a toast; the row count stays at 14.
        waitFor(() -> "没有更多数据了".equals(lastToast()));

        // Changing the stored city and pulling down from the top replaces the whole list with the
        // new city's 4 rows, rather than adding them to the 13 already shown.
        AppPreferences.getInstance().putString("city", "北京");
        list.setSelection(0);
        pass(100);
        // Dragging downward from y 50 to y 300 with the list scrolled to its top is a pull-down
        // refresh.
        drag(pull, 50, 300);
        waitFor(() -> list.getAdapter().getCount() == 1 + 4);
        assertEquals("北京", ((MarketInfo) list.getAdapter().getItem(4)).getCityName());
    }

    @Test
    public void aFailedPageIsAskedForAgain() {
        MainActivity main = openTab(2);
        PullToRefreshListView pull = (PullToRefreshListView) main.findViewById(R.id.market_pullRefreshListView);
        ListView list = pull.getRefreshableView();
        waitFor(() -> list.getAdapter().getCount() == 1 + 10);
        // Port 1 on localhost refuses the connection, so the next page request fails.
        HttpApi.serverOverride = "http://localhost:1";
        pullUp(pull);
        waitFor(() -> "操作失败".equals(lastToast()));
        HttpApi.serverOverride = server.baseUrl();
        pullUp(pull);
        // After the failure the same page is requested again: the list grows to 14 and does not
        // skip the second page.
        waitFor(() -> list.getAdapter().getCount() == 1 + 13);

        // Orders are shown only after a login; this user has 20 orders on the first page and 3
        // more on the next.
        logIn("13800000001", 4);
        main.mFragmentTabHost.getTabWidget().getChildAt(3).performClick();
        pass(100);
        PullToRefreshListView orders = (PullToRefreshListView) main.findViewById(R.id.order_pullRefreshListView);
        ListView orderList = orders.getRefreshableView();
        waitFor(() -> orderList.getAdapter().getCount() == 1 + 20);
        HttpApi.serverOverride = "http://localhost:1";
        pullUp(orders);
        // The orders tab reports a failed request with a network message, not the market tab's
        // generic failure toast.
        waitFor(() -> "网络不可用，请检查网络设置".equals(lastToast()));
        HttpApi.serverOverride = server.baseUrl();
        pullUp(orders);
        // As on the market tab, the failed page is fetched again once the server is reachable.
        waitFor(() -> orderList.getAdapter().getCount() == 1 + 23);
    }

    @Test
    public void ordersPageAndOpenInDetailForEachStatus() {
        MainActivity main = openTab(3);
        // Logged out, the orders tab shows an image that leads to the login screen; the view is
        // kept so the test can check it disappears after logging in.
        View noLogin = assertLoginImageOpensLogin(main, R.id.im_order_nologin);

        logIn("13800000001", 4);
        assertEquals(View.GONE, noLogin.getVisibility());
        PullToRefreshListView pull = (PullToRefreshListView) main.findViewById(R.id.order_pullRefreshListView);
        ListView list = pull.getRefreshableView();
        waitFor(() -> list.getAdapter().getCount() == 1 + 20);
        pullUp(pull);
        waitFor(() -> list.getAdapter().getCount() == 1 + 23);
        pullUp(pull);
        waitFor(() -> "没有更多数据了".equals(lastToast()));
        // Positions 1 to 4 are the first four orders, below the header, and are expected to cover
        // every order status the detail screen draws.
        for (int position = 1; position <= 4; position++) {
            list.performItemClick(null, position, position);
            OrderDetailActivity detail = next(main, OrderDetailActivity.class);
            OrderInfo order = (OrderInfo) list.getAdapter().getItem(position);
            TextView status = (TextView) detail.findViewById(R.id.tv_status);
            assertEquals(order.getStatusName(), status.getText().toString());
            // Index 0 of getCompoundDrawables is the left drawable, so each status needs an icon
            // beside its text.
            assertNotNull(status.getCompoundDrawables()[0]);
            // The detail screen adds one child view per item of the order.
            assertEquals(order.getItems().size(),
                    ((ViewGroup) detail.findViewById(R.id.ll_order_detial_detail)).getChildCount());
        }
    }

    @Test
    public void ordersReloadOnALoginAndEmptyOnARefreshThatFindsNone() {
        logIn("13800000001", 4);
        MainActivity main = openTab(3);
        PullToRefreshListView pull = (PullToRefreshListView) main.findViewById(R.id.order_pullRefreshListView);
        ListView list = pull.getRefreshableView();
        waitFor(() -> list.getAdapter().getCount() == 1 + 20);
        // Child 0 is the header, so 10 pixels below the top of child 1 falls inside the first
        // order row.
        int firstRow = list.getChildAt(1).getTop() + 10;
        // Delaying every server answer by 300 ms keeps the reload in flight while the row is
        // tapped.
        server.delay = 300;
        // A login event of type 1 makes the orders tab load its first page again.
        EventBus.getDefault().post(new OnRefreshLoginEvent(1));
        pass(20);
        // A tap where the first order was, while the reload is on its way.
        drag(list, firstRow, firstRow);
        pass(200);
        // After the reload the list holds the same 20 orders again: the reload replaces the list
        // rather than adding to it, and the tap did not break the load.
        waitFor(() -> list.getAdapter().getCount() == 1 + 20);

        server.delay = 0;
        // The server holds no orders for this user id.
        AppPreferences.getInstance().putString("userid", "0");
        // Clearing earlier toasts means the assertNull at the end only checks the empty refresh.
        ShadowToast.reset();
        list.setSelection(0);
        pass(100);
        drag(pull, 50, 300);
        // Only the header is left: an empty answer to a refresh clears the list and, as the next
        // line checks, shows no toast.
        waitFor(() -> list.getAdapter().getCount() == 1);
        assertNull(lastToast());
    }

    private static MainActivity openTab(int tab) {
        MainActivity main = start(MainActivity.class, null);
        pass(100);
        // The 600 ms pause lets the newly shown tab make its first request.
        main.mFragmentTabHost.getTabWidget().getChildAt(tab).performClick();
        pass(600);
        return main;
    }

    /**
     * Scrolls to the last row and drags upward from y 300 to y 50, which makes the list ask for
     * its next page.
     */
    private static void pullUp(PullToRefreshListView pull) {
        ListView list = pull.getRefreshableView();
        list.setSelection(list.getAdapter().getCount() - 1);
        pass(100);
        drag(pull, 300, 50);
    }
}
