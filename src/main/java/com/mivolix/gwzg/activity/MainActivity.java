/*
 * Hosts the main screen: four fragment tabs in a FragmentTabHost, a back key that must be pressed
 * twice within three seconds to exit, an upgrade check on creation and location updates that store
 * the current city in preferences. Tab clicks go through a listener per tab that switches tabs on
 * a single click and, on a second click within 500 ms, posts a refresh event for the tab shown.
 * Location listening is registered and started in onStart and unregistered and stopped in onStop,
 * so it runs only while the activity is started.
 */
package com.mivolix.gwzg.activity;

import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TabHost;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import cn.kasogg.gwzg.R;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.service.LocationService;
import com.mivolix.booster.util.ToastUtil;
import com.mivolix.gwzg.upgrade.AppPreferences;
import com.mivolix.gwzg.upgrade.UpgradeManager;
import com.mivolix.gwzg.base.BaseFragmentActivity;
import com.mivolix.gwzg.base.MApplication;
import com.mivolix.gwzg.fragment.FindGoodsFragment;
import com.mivolix.gwzg.fragment.MarketFragment;
import com.mivolix.gwzg.fragment.MessageFragment;
import com.mivolix.gwzg.fragment.OrderFragment;
import com.mivolix.gwzg.model.event.OnRefreshMarketEvent;
import com.mivolix.gwzg.model.event.OnRefreshMessageEvent;
import com.mivolix.gwzg.model.event.OnRefreshOrderEvent;
import android.support.v4.app.FragmentTabHost;

import de.greenrobot.event.EventBus;

/**
 * 首页
 */
public class MainActivity extends BaseFragmentActivity {
    private LayoutInflater inflater;
    @Bind(android.R.id.tabhost)
    public FragmentTabHost mFragmentTabHost;

    /**
     * The three arrays are read in parallel by index in setupTabs, which loops over
     * tabFragments.length, so each needs one entry per tab in the same order; the title also
     * serves as the tab's tag.
     */
    private String[] tabTitles = new String[]{"找货", "消息", "行情","订单"};
    private Class[] tabFragments = new Class[]{FindGoodsFragment.class, MessageFragment.class, MarketFragment.class,OrderFragment.class};
    private int[] tabIcons = new int[]{R.drawable.sel_findgood_tab, R.drawable.sel_message_tab, R.drawable.sel_market_tab, R.drawable.sel_order_tab};
    /**
     * Starting at 0 makes the first back press always show the hint, since the current time is far
     * past 3000 ms.
     */
    private long lastBackPressTime = 0;

    private LocationService locationService;

    @Override
    protected void onStart() {
        super.onStart();
        /***
         * 定位
         */
        locationService = ((MApplication) getApplication()).locationService;
        //注册监听
        locationService.registerListener(locationListener);
        locationService.setLocationOption(locationService.getDefaultLocationClientOption());
        locationService.start();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        ButterKnife.bind(this);
        inflater = LayoutInflater.from(this);
        initTabs();
        checkUpdate();
    }

    private void initTabs() {
        setupTabs();
    }
    private void setupTabs() {
        //初始化TabHost容器
        mFragmentTabHost.setup(this, getSupportFragmentManager(), R.id.realtabcontent);
        //去掉分割线
        mFragmentTabHost.getTabWidget().setDividerDrawable(null);
        for (int i = 0; i < tabFragments.length; i++) {
            final int finalI = i;
            mFragmentTabHost.addTab(mFragmentTabHost.newTabSpec(tabTitles[i]).setIndicator(createTabIndicator(tabTitles[i], tabIcons[i])),
                    tabFragments[i], null);
            mFragmentTabHost.getTabWidget().getChildTabViewAt(i).setBackgroundColor(getResources().getColor(R.color.bg_tab));
            // Setting this click listener replaces the tab widget's own click handling on the
            // child view, so the listener itself calls setCurrentTab; each listener keeps its own
            // lastClickTime.
            mFragmentTabHost.getTabWidget().getChildAt(i).setOnClickListener(new View.OnClickListener() {
                long lastClickTime = 0;
                @Override
                public void onClick(View v) {
                    long currentTimeMillis = System.currentTimeMillis();  //获取当前时间戳
                    // Example: a click at 1000 switches and stores 1000; a click at 1300 is 300 ms
                    // later, posts a refresh and stores 800; a click at 1400 is 600 ms after 800,
                    // so it switches again rather than refreshing twice.
                    if(lastClickTime==0 || currentTimeMillis-lastClickTime>=500) {
                        mFragmentTabHost.setCurrentTab(finalI);
                        lastClickTime = currentTimeMillis;
                    }else{
                        // Tab 0 has no case, so double-tapping it posts nothing.
                        switch (mFragmentTabHost.getCurrentTab()){
                            case 1:
                                EventBus.getDefault().post(new OnRefreshMessageEvent());
                                break;
                            case 2:
                                EventBus.getDefault().post(new OnRefreshMarketEvent());
                                break;
                            case 3:
                                EventBus.getDefault().post(new OnRefreshOrderEvent());
                                break;
                        }
                        lastClickTime = currentTimeMillis-500; //防止第三次连点误入此分支
                    }
                }
            });
        }
        mFragmentTabHost.setOnTabChangedListener(new TabHost.OnTabChangeListener() {
            @Override
            public void onTabChanged(String tabId) {

            }
        });
    }

    /**
     * Inflates a fresh indicator view per call and fills its icon and label, since every tab needs
     * its own view.
     */
    private View createTabIndicator(String title, int icon) {
        View view = inflater.inflate(R.layout.item_main_tab, null);
        ImageView ivIcon = (ImageView) view.findViewById(R.id.iv_icon);
        TextView tvTag = (TextView) view.findViewById(R.id.tv_tag);
        ivIcon.setImageDrawable(getResources().getDrawable(icon));
        tvTag.setText(title);
        return view;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean handled = false;
        /***
         * 两次点击退出,时间间隔小于3秒
         */
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                long timeMills = System.currentTimeMillis();
                // Example: a press at 10000 shows the hint; a press at 12000 is 2000 ms later and
                // finishes; a press at 14000 instead shows the hint again and resets the time.
                if (timeMills - lastBackPressTime > 3000) {
                    lastBackPressTime = timeMills;
                    ToastUtil.show(this,"再按一次退出");
                } else finish();
                // The back key is always reported handled, so the default back behavior never runs
                // alongside this.
                handled = true;
                break;
            default:
                handled = super.onKeyDown(keyCode, event);
                break;
        }
        return handled;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * 检测是否升级
     */
    public void checkUpdate() {
        UpgradeManager upgradeManager = new UpgradeManager(MainActivity.this);
        upgradeManager.checkUpgrade(true);
    }

    /**
     * 百度地图定位监听
     */
    private BDLocationListener locationListener = new BDLocationListener() {
        @Override
        public void onReceiveLocation(BDLocation bdLocation) {
            if(bdLocation==null){
                return;
            }
            // Any location type other than the server-error type stores the city under "city",
            // replacing the previous value.
            if (bdLocation.getLocType() != BDLocation.TypeServerError) {   //服务器错误,错误码:167
                AppPreferences.getInstance().putString("city",bdLocation.getCity());
                Log.d("MainActivity", "onReceiveLocation: "+bdLocation.getCity());
            }
        }
    };

    @Override
    protected void onStop() {
        super.onStop();
        // Paired with the registration in onStart so each start adds the listener only once.
        locationService.unregisterListener(locationListener); //注销掉监听
        locationService.stop(); //停止定位服务
    }
}
