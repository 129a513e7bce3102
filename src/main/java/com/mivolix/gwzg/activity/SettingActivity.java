/*
 * Settings screen that shows the login state and offers login, logout, an about page and a back
 * button. The state is read from AppPreferences into loggedIn, and updateLoginViews mirrors it
 * into the phone-number text and the logout button's label and background. Logging out asks for
 * confirmation, then posts the stored auth token to the logout endpoint. On an accepted code it
 * clears the session and notifies subscribers over EventBus. Logging in goes through LoginActivity
 * for a result, after which this screen closes.
 */
package com.mivolix.gwzg.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import cn.kasogg.gwzg.R;

import com.mivolix.booster.util.ToastUtil;
import com.mivolix.booster.util.http.callback.ResponseCallback;
import com.mivolix.booster.util.http.error.RequestError;
import com.mivolix.gwzg.api.HttpApi;
import com.mivolix.gwzg.api.LoginSession;
import com.mivolix.gwzg.upgrade.AppPreferences;
import com.mivolix.gwzg.base.BaseActivity;
import com.mivolix.gwzg.model.OnRefreshLogOutEvent;
import com.mivolix.gwzg.widget.ConfirmDialog;

import de.greenrobot.event.EventBus;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class SettingActivity extends BaseActivity implements View.OnClickListener {
    @Bind(R.id.btn_loginout) Button btn_logout;
    @Bind(R.id.tv_phone_num) TextView tv_phore_num;
    @Bind(R.id.rl_about) RelativeLayout rl_about;
    @Bind(R.id.btn_titlebar_left) ImageButton ivBack;
    @Bind(R.id.tv_titlebar_title) TextView tvTitle;
    @Bind(R.id.rl_login) RelativeLayout rl_login;
    /**
     * Cached login state used by the logout button; it is refreshed on create, after a successful
     * logout and after a login result.
     */
    private boolean loggedIn;
    private ConfirmDialog logoutDialog;
    /**
     * Request code sent when launching login; onActivityResult only reacts when it comes back
     * paired with loginResultCode.
     */
    private final int loginRequestCode = 100;
    private final int loginResultCode = 101;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);
        ButterKnife.bind(this);
        bindListeners();
        refreshLoginState();
    }

    private void refreshLoginState() {
        loggedIn = AppPreferences.getInstance().isLogin();
        if (loggedIn) {
            // When logged in, the stored username is shown and the button becomes logout;
            // otherwise the same views show 未登录 and a login button.
            updateLoginViews(AppPreferences.getInstance().getString("username"), "退出登录", R.drawable.bg_out_login_button);
        } else {
            updateLoginViews("未登录", "登录", R.drawable.bg_sure_button);
        }
    }

    private void updateLoginViews(String phoneNum, String logoutBtnText, int logoutBtnBg) {
        Log.d("SettingActivity", "noLogin: " + phoneNum + " " + logoutBtnText + " " + logoutBtnBg);
        tv_phore_num.setText(phoneNum);
        btn_logout.setText(logoutBtnText);
        btn_logout.setBackgroundResource(logoutBtnBg);
    }

    private void bindListeners() {
        btn_logout.setOnClickListener(this);
        rl_about.setOnClickListener(this);
        rl_login.setOnClickListener(this);
        ivBack.setOnClickListener(this);
        tvTitle.setText("设置");
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_titlebar_left: // 返回
                finish();
                break;
            case R.id.rl_login: // 登录
                // Reads the preferences directly rather than loggedIn, so a tap on the login row
                // opens LoginActivity only while no session is stored.
                if (!AppPreferences.getInstance().isLogin()) {
                    goToLogin();
                }
                break;
            case R.id.rl_about: // 关于
                Intent intent = new Intent(this, AboutActivity.class);
                startActivity(intent);
                break;
            case R.id.btn_loginout: // 退出登录
                // The same button logs out when loggedIn is true and opens login otherwise, which
                // matches the label that refreshLoginState set.
                if (loggedIn) {
                    showLogoutDialog();
                } else {
                    goToLogin();
                }
                break;
        }

    }

    private void goToLogin() {
        Intent loginIntent = new Intent(SettingActivity.this, LoginActivity.class);
        loginIntent.putExtra("from", 2); // 要启动目标Activity中的值
        startActivityForResult(loginIntent, loginRequestCode);
    }

    private void showLogoutDialog() {
        logoutDialog = new ConfirmDialog(this, new ConfirmDialog.ConfirmDialogListener() {

            @Override
            public void onCancel() {
                logoutDialog.dismiss();
            }

            @Override
            public void onConfirm() {
                logoutDialog.dismiss();
                logout();
            }
        }, R.style.MyDialog, "退出后将无法查看消息和订单消息，确定退出登录吗？", "再考虑下", "继续退出");
        logoutDialog.show();
        // Set after show, so back presses and outside taps do not close the dialog; only its two
        // buttons do, and each one dismisses it first.
        logoutDialog.setCancelable(false);
    }

    private void logout() {
        // Disabled while the request runs so repeated taps do not send a second logout. Both
        // callbacks enable it again, including when the response is not valid JSON.
        btn_logout.setEnabled(false);
        HashMap<String, String> params = new HashMap<>();
        params.put("authToken", AppPreferences.getInstance().getString("authToken"));
        Log.d("SettingActivity", "logOut");
        HttpApi.post("https://www.shop.example/api/app/logout", params, new ResponseCallback() {
            @Override
            public void onSuccess(String responseStr, int statusCode, Map<String, String> headers) {
                Log.d("SettingActivity", "onSuccess: " + responseStr);

                try {
                    JSONObject jsonObject = new JSONObject(responseStr);
                    String code = jsonObject.optString("code");
                    // Both "0" and "0001" count as a successful logout; a missing or different
                    // code falls through to the failure toast.
                    if (code.equals("0") || code.equals("0001")) {
                        //清除登录状态
                        LoginSession.clearLogin();
                        EventBus.getDefault().post(new OnRefreshLogOutEvent());
                        // Re-read after clearLogin instead of being set to false, so loggedIn
                        // follows whatever the preferences now hold.
                        loggedIn = AppPreferences.getInstance().isLogin();
                        updateLoginViews("未登录", "登录", R.drawable.bg_sure_button);
                    } else {
                        ToastUtil.show(SettingActivity.this, "登出失败，请稍候再试");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                btn_logout.setEnabled(true);
            }

            @Override
            public void onFailure(RequestError error) {
                Log.d("SettingActivity", "onFailure: " + error.message);

                // statusCode 0 means the network is unavailable
                int strId = (error.statusCode == 0) ? R.string.net_ununavailable_msg
                        : R.string.logout_failure;
                ToastUtil.show(SettingActivity.this, strId);
                btn_logout.setEnabled(true);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a login that finishes with result code 101 updates the views and then closes this
        // screen; other results leave it unchanged.
        if (requestCode == loginRequestCode && resultCode == loginResultCode) {
            loggedIn = AppPreferences.getInstance().isLogin();
            updateLoginViews(AppPreferences.getInstance().getString("username"), "退出登录", R.drawable.bg_out_login_button);
            finish();
        }
    }

}
