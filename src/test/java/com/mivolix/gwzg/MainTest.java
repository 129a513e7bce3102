/*
 * Covers the main screen's own behaviour: switching tabs, tapping the current tab to refresh the
 * market, leaving with two back presses, keeping the located city, and showing a no-network
 * banner. Effects are counted with an EventBus subscriber or read from stored preferences and view
 * states. Connectivity changes are simulated by setting the shadow ConnectivityManager's active
 * network and then delivering the system broadcast to the manifest receivers by hand.
 */
package com.mivolix.gwzg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TabWidget;

import com.mivolix.gwzg.activity.MainActivity;
import com.mivolix.gwzg.model.event.OnRefreshMarketEvent;
import com.mivolix.gwzg.upgrade.AppPreferences;

import de.greenrobot.event.EventBus;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

import cn.kasogg.gwzg.R;

public class MainTest extends AppTestCase {
    /**
     * Counts the OnRefreshMarketEvent posts received through the default EventBus.
     */
    public static class MarketRefreshes {
        public int count;

        public void onEvent(OnRefreshMarketEvent event) {
            count++;
        }
    }

    @Test
    public void tabsSwitchAndAQuickSecondTapRefreshes() {
        MainActivity main = start(MainActivity.class, null);
        TabWidget tabs = main.mFragmentTabHost.getTabWidget();
        assertEquals(4, tabs.getTabCount());
        MarketRefreshes refreshes = new MarketRefreshes();
        EventBus.getDefault().register(refreshes);
        // Tab 2 is the market tab. Switching to it posts no refresh event; only tapping the tab
        // that is already current posts one.
        tabs.getChildAt(2).performClick();
        pass(100);
        assertEquals(2, main.mFragmentTabHost.getCurrentTab());
        assertEquals(0, refreshes.count);
        tabs.getChildAt(2).performClick();
        assertEquals(1, refreshes.count);
        tabs.getChildAt(1).performClick();
        tabs.getChildAt(0).performClick();
        pass(100);
        assertEquals(0, main.mFragmentTabHost.getCurrentTab());
        // Back on tab 0, that tab's rl_return view is shown.
        assertTrue(main.findViewById(R.id.rl_return).isShown());
    }

    @Test
    public void backTwiceWithinThreeSecondsExits() {
        MainActivity main = start(MainActivity.class, null);
        // The first back press only shows a toast; a second press soon after closes the screen.
        main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals("再按一次退出", lastToast());
        assertFalse(main.isFinishing());
        main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(main.isFinishing());
    }

    @Test
    public void theLocatedCityIsStoredAndAServerErrorKeepsIt() {
        start(MainActivity.class, null);
        pass(100);
        assertEquals("上海", AppPreferences.getInstance().getString("city"));
        // After location.city is cleared, a second launch does not get a city; the stored value
        // from the first launch is expected to survive.
        System.clearProperty("location.city");
        start(MainActivity.class, null);
        pass(100);
        assertEquals("上海", AppPreferences.getInstance().getString("city"));
    }

    @Test
    public void connectivityBroadcastsShowAndHideTheNoNetworkBanners() throws Exception {
        MainActivity main = start(MainActivity.class, null);
        TabWidget tabs = main.mFragmentTabHost.getTabWidget();
        tabs.getChildAt(3).performClick();
        pass(600);
        // Tab 3 is the orders tab, which holds view_net_error; it has to be opened and loaded
        // before the broadcast arrives.
        setConnected(false);
        View banner = main.findViewById(R.id.view_net_error);
        assertEquals(View.VISIBLE, banner.getVisibility());
        setConnected(true);
        assertEquals(View.GONE, banner.getVisibility());
    }

    private static void setConnected(boolean connected) throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // ShadowNetworkInfo.newInstance gets the detailed state, network type and subtype,
        // availability, and whether the network is connected.
        shadowOf(manager).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(
                connected ? NetworkInfo.DetailedState.CONNECTED : NetworkInfo.DetailedState.DISCONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, connected));
        // The system's part: Robolectric leaves manifest receivers out of sendBroadcast.
        Intent intent = new Intent(ConnectivityManager.CONNECTIVITY_ACTION);
        // Each receiver the manifest registers for CONNECTIVITY_ACTION is created by reflection
        // and called directly, so each one needs a public no-argument constructor.
        for (ResolveInfo receiver : context.getPackageManager().queryBroadcastReceivers(intent, 0)) {
            ((BroadcastReceiver) Class.forName(receiver.activityInfo.name).newInstance()).onReceive(context, intent);
        }
    }
}
