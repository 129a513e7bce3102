/*
 * Screen for the goods-finding tab: it binds four views, shows the buy-again entry only to a
 * logged-in user, and routes clicks to settings, upload, buy-again history or a call-me request. A
 * call-me request needs a login, so a logged-out user is sent to LoginActivity, and an
 * OnRefreshLoginEvent of type 3 opens the confirm dialog. Confirming posts the auth token to the
 * call-me endpoint. On success, and also when the buy-again screen returns resultRefresh or an
 * upload succeeds, the fragment switches MainActivity's tab host to tab 1 and posts
 * OnRefreshMessageEvent.
 */
package com.mivolix.gwzg.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.Bind;
import butterknife.ButterKnife;

import cn.kasogg.gwzg.R;

import com.mivolix.booster.util.ToastUtil;
import com.mivolix.booster.util.http.error.RequestError;
import com.mivolix.booster.util.http.callback.ResponseCallback;
import com.mivolix.gwzg.activity.HaveBuyActivity;
import com.mivolix.gwzg.activity.LoginActivity;
import com.mivolix.gwzg.activity.MainActivity;
import com.mivolix.gwzg.activity.SettingActivity;
import com.mivolix.gwzg.activity.imageupload.UploadActivity;
import com.mivolix.gwzg.api.HttpApi;
import com.mivolix.gwzg.upgrade.AppPreferences;
import com.mivolix.gwzg.upgrade.AppUtils;
import com.mivolix.gwzg.model.OnRefreshLogOutEvent;
import com.mivolix.gwzg.model.event.OnRefreshLoginEvent;
import com.mivolix.gwzg.model.event.OnRefreshMessageEvent;
import com.mivolix.gwzg.model.event.OnUploadSuccessEvent;
import com.mivolix.gwzg.widget.ConfirmDialog;

import de.greenrobot.event.EventBus;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class FindGoodsFragment extends Fragment implements View.OnClickListener {
    /**
     * Request code for HaveBuyActivity; onActivityResult acts only when this code comes back
     * together with resultRefresh (101).
     */
    private final int requestHaveBuy = 100;
    private final int requestUpload = 200;
    private final int resultRefresh = 101;
    private final int requestLogin = 201;
    @Bind(R.id.rl_return)
    RelativeLayout returnRl;
    @Bind(R.id.rl_take_fgoods)
    RelativeLayout takePRl;
    @Bind(R.id.el_buy_again)
    RelativeLayout mBuyAgain;
    @Bind(R.id.iv_settting)
    ImageView mSetting;

    private MainActivity mainActivity;
    /**
     * Login state cached by refreshBuyAgainVisibility; the click and event handlers read
     * AppPreferences again instead of this field.
     */
    private boolean loggedIn;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_find_goods, container, false);
        ButterKnife.bind(this, view);
        // The view is made again each time its tab comes back, while the fragment stays registered.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // Runs after ButterKnife.bind because it touches mBuyAgain.
        refreshBuyAgainVisibility();
        bindClickListeners();
        // Used by onActivityResult, the upload handler and the call-me callback; the cast throws
        // if the host is not a MainActivity.
        mainActivity = (MainActivity) getActivity();
        return view;
    }

    /**
     * Only ever makes the entry visible; hiding it is done by the OnRefreshLogOutEvent handler.
     */
    private void refreshBuyAgainVisibility() {
        loggedIn = AppPreferences.getInstance().isLogin();
        if(loggedIn) {
            mBuyAgain.setVisibility(View.VISIBLE);
        }
    }

    private void bindClickListeners() {
        returnRl.setOnClickListener(this);
        takePRl.setOnClickListener(this);
        mSetting.setOnClickListener(this);
        mBuyAgain.setOnClickListener(this);
    }
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_settting:
                Intent settingIntent = new Intent(getActivity(), SettingActivity.class);
                startActivity(settingIntent);
                break;
            case R.id.rl_return:
                // Login is checked at click time rather than from the cached loggedIn field.
                if (AppPreferences.getInstance().isLogin()) {
                    showCallMeDialog();
                } else {
                    openLogin();
                }
                break;
            case R.id.rl_take_fgoods:
                Intent intentUpload = new Intent(getActivity(), UploadActivity.class);
                startActivity(intentUpload);
                break;
            case R.id.el_buy_again:
                Intent intentBuyAgain = new Intent(getActivity(), HaveBuyActivity.class);
                // Started for a result so that onActivityResult can switch tabs when the history
                // screen asks for a refresh.
                startActivityForResult(intentBuyAgain, requestHaveBuy);
                break;
        }
    }

    private void openLogin() {
        Intent intent = new Intent(getActivity(),LoginActivity.class);
        intent.putExtra("from", 1);
        startActivity(intent);
    }
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Example: requestCode 100 with resultCode 101 moves MainActivity to tab 1 and asks for a
        // message refresh; any other pair, including a cancelled result, does nothing.
        if (requestCode == requestHaveBuy && resultCode == resultRefresh) {
            mainActivity.mFragmentTabHost.setCurrentTab(1);
            EventBus.getDefault().post(new OnRefreshMessageEvent());
        }
    }

    /**
     * Type 1 reveals the buy-again entry if the user is logged in; type 3 does the same and then
     * shows the call-me dialog; other types are ignored.
     */
    public void onEventMainThread(OnRefreshLoginEvent event) {
        if (event != null) {
            if (event.getType() == 1) {
                if(AppPreferences.getInstance().isLogin())
                    mBuyAgain.setVisibility(View.VISIBLE);
            } else if(event.getType() == 3) {
                if(AppPreferences.getInstance().isLogin())
                    mBuyAgain.setVisibility(View.VISIBLE);

                showCallMeDialog();
            }
        }
    }
    public void onEventMainThread(OnUploadSuccessEvent event) {
        if (event != null) {
            // Waits 600 ms on the main looper before switching to tab 1; EventBus calls this
            // method on the main thread, so the handler binds to that looper.
            new FindGoodsDelayHandler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    mainActivity.mFragmentTabHost.setCurrentTab(1);
                    EventBus.getDefault().post(new OnRefreshMessageEvent());
                }
            }, 600);
        }
    }

    public void onEventMainThread(OnRefreshLogOutEvent event) {
            if (event != null) {
                mBuyAgain.setVisibility(View.GONE);
            }
    }
    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onCreateView; after this the fragment gets no more
        // events.
        EventBus.getDefault().unregister(this);
    }

    private ConfirmDialog confirmDialog;
    private void showCallMeDialog() {
        // The listener dismisses the dialog through this field; each call builds a new dialog and
        // replaces the field.
        confirmDialog = new ConfirmDialog(getActivity(), new ConfirmDialog.ConfirmDialogListener() {
            @Override
            public void onConfirm() {
                confirmDialog.dismiss();
                requestCallMe();
            }

            @Override
            public void onCancel() {
                confirmDialog.dismiss();
            }
        }, R.style.MyDialog, "示例商城会及时与您确认采购需求\n请保持电话畅通", "再考虑下", "确认提交");
        confirmDialog.show();
        // Not cancelable, so the dialog closes only through one of its two buttons.
        confirmDialog.setCancelable(false);
    }

    private void requestCallMe(){
        HashMap<String,String> params = new HashMap<String,String>();
        // The token stored in AppPreferences under "authToken" is the only parameter sent.
        params.put("authToken", AppPreferences.getInstance().getString("authToken"));

        HttpApi.post("https://www.shop.example/api/app/req/callme", params, new ResponseCallback() {
            @Override
            public void onSuccess(String responseStr, int statusCode, Map<String, String> headers) {
                Log.d("FindGoodsFragment","onSuccess: "+responseStr);
                try {
                    JSONObject json= new JSONObject(responseStr);
                    String code=json.optString("code");
                    // Code 7000 means success: toast, switch to tab 1 and refresh messages. 0001
                    // logs the user out, and any other code, or a body that is not JSON, shows a
                    // failure toast.
                    if(code.equals("7000")){
                        ToastUtil.show(getActivity(),mainActivity.getString(R.string.post_success));
                        mainActivity.mFragmentTabHost.setCurrentTab(1);
                        EventBus.getDefault().post(new OnRefreshMessageEvent());
                    }else if(code.equals("0001")){
                        AppUtils.logout(getActivity());
                    }else{
                        ToastUtil.show(getActivity(),R.string.operat_failure);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    ToastUtil.show(getActivity(),R.string.operat_failure);
                }
            }

            @Override
            public void onFailure(RequestError error) {
                int hint=0;
                // statusCode 0 is shown as network unavailable; every other type is shown as a
                // generic failure.
                if(error.statusCode==0){
                    hint=R.string.net_ununavailable_msg;
                }else{
                    hint=R.string.operat_failure;
                }
                ToastUtil.show(getActivity(),hint);
            }
        });
    }

    /**
     * Plain Handler on the creating thread's looper, used only to post delayed work.
     */
    class FindGoodsDelayHandler extends Handler {}
}
