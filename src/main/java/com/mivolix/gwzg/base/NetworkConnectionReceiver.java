/*
 * Broadcast receiver that, while a MainActivity is tracked, posts an OnRefreshNoNetWorkEvent whose
 * flag is true when no network is connected; MarketFragment shows or hides its no-network view
 * from it.
 */
package com.mivolix.gwzg.base;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.mivolix.booster.util.ActivityTracker;
import com.mivolix.booster.util.NetworkUtil;
import com.mivolix.gwzg.activity.MainActivity;
import com.mivolix.gwzg.model.event.OnRefreshNoNetWorkEvent;

import de.greenrobot.event.EventBus;

public class NetworkConnectionReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        MainActivity mainActivity= (MainActivity) ActivityTracker.getInstance().findActivity(MainActivity.class);
        // With no tracked MainActivity the broadcast is dropped and nothing is posted.
        if (mainActivity != null) {
            EventBus.getDefault().post(new OnRefreshNoNetWorkEvent(!NetworkUtil.isNetworkConnected(mainActivity)));
        }
    }
}
