/*
 * Runs a phone-number and SMS-code login screen. The get-code click checks the number, starts a
 * 60-second countdown that locks the code button and posts the number; a rejected reply or a
 * failed request cancels the countdown and resets the button through onFinish. The confirm click
 * checks both fields, stops any running countdown and calls doLogin, which posts number and code,
 * saves the session on success, sets a result and posts a refresh event according to the "from"
 * extra, then finishes. The countdown, the isCodeCounting flag and the enabled state of the
 * buttons are shared state kept in step across these callbacks.
 */
package com.mivolix.gwzg.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import cn.kasogg.gwzg.R;

import com.mivolix.booster.util.ToastUtil;
import com.mivolix.booster.util.http.error.RequestError;
import com.mivolix.booster.util.http.callback.ResponseCallback;
import com.mivolix.gwzg.api.HttpApi;
import com.mivolix.gwzg.api.LoginSession;
import com.mivolix.gwzg.upgrade.AppUtils;
import com.mivolix.gwzg.upgrade.LoadingDialog;
import com.mivolix.gwzg.upgrade.ResponseParser;
import com.mivolix.gwzg.base.BaseActivity;
import com.mivolix.gwzg.model.LoginInfo;
import com.mivolix.gwzg.model.ResponseInfo;
import com.mivolix.gwzg.model.User;
import com.mivolix.gwzg.model.event.OnRefreshLoginEvent;

import de.greenrobot.event.EventBus;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 登陆界面
 */
public class LoginActivity extends BaseActivity implements View.OnClickListener{

    private LoginHandler handler = new LoginHandler(this);

    @Bind(R.id.btn_titlebar_left)
    ImageButton ivBack;
    @Bind(R.id.tv_titlebar_title)
    TextView tvTitle;
    @Bind(R.id.tv_get_auto_code)
    TextView mTextGetAuth;
    @Bind(R.id.ed_phone_num)
    EditText ed_phone_num;
    @Bind(R.id.iv_clear_phone_num)
    ImageView iClearPhoeNum;
    @Bind(R.id.ed_auto_code)
    EditText ed_auto_code;
    @Bind(R.id.iv_clear_auth_code)
    ImageView iClearAuthCode;
    @Bind(R.id.btn_sure)
    Button bSure;
    @Bind(R.id.tv_login_info)
    TextView tv_login_info;

    /**
     * Holds the "from" intent extra; it picks the title and info visibility in initViews and the
     * result code and event posted after a successful login.
     */
    private int fromPage;
    /**
     * True from the countdown's first tick until onFinish runs; the confirm click reads it to stop
     * a running countdown before logging in.
     */
    private boolean isCodeCounting = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        // Binding must follow setContentView because the binder looks the views up in the inflated
        // layout, and initViews then relies on those fields.
        ButterKnife.bind(this);
        // Defaults to 1 when the extra is missing, so a caller passing nothing gets the first
        // title and the visible info text.
        fromPage = getIntent().getIntExtra("from",1);

        initViews();
    }
    private void initViews() {
        ivBack.setOnClickListener(this);
        iClearAuthCode.setOnClickListener(this);
        iClearPhoeNum.setOnClickListener(this);
        mTextGetAuth.setOnClickListener(this);
        bSure.setOnClickListener(this);
        // Only 1 shows tv_login_info; every other value, including 2 to 4 handled in doLogin, gets
        // the login title and hides it.
        if (fromPage==1){
            tvTitle.setText("留下联系方式");
            tv_login_info.setVisibility(View.VISIBLE);
        }else {
            tvTitle.setText("登录");
            tv_login_info.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.btn_titlebar_left: {     //返回
                finish();
            }break;
            case R.id.iv_clear_phone_num: {     //清空电话号码
                ed_phone_num.setText("");
            }break;
            case R.id.tv_get_auto_code:{     //获取验证码
                Log.d("LoginActivity", "onClick: "+ed_phone_num.getText().toString());
                // The trimmed text is tested, so a number made only of spaces counts as empty, and
                // the format check uses the same trimmed value.
                if (ed_phone_num.getText().toString().trim().equals("")){
                    ToastUtil.show(this,"号码不能为空!");
                }else {
                    if (!AppUtils.isPhoneNumber(ed_phone_num.getText().toString().trim())){
                        ToastUtil.show(this,"您输入的手机号格式不正确!");
                    }else {
                        // The code button is disabled and the countdown started before the request
                        // is sent, so repeated taps cannot send a second request; onFinish enables
                        // the button again.
                        mTextGetAuth.setEnabled(false);
                        // Back stays disabled until the callback's onStart enables it again.
                        ivBack.setEnabled(false);
                        countDownTimer.start();
                        Map<String,String> params = new HashMap<>();
                        params.put("phone", ed_phone_num.getText().toString().trim());
                        HttpApi.post("https://www.shop.example/api/code/send/registerorlogin", params, new ResponseCallback() {
                            @Override
                            public void onStart() {
                                super.onStart();
                                ivBack.setEnabled(true);
                            }
                            @Override
                            public void onSuccess(String responseStr, int statusCode, Map<String, String> headers) {
                                Log.d("LoginActivity", "get code onSuccess: " + responseStr);
                                try {
                                    JSONObject jsonObject = new JSONObject(responseStr);
                                    String code = jsonObject.optString("code");
                                    // Any reply whose code field is not "2000", a missing field
                                    // included, counts as failure, while a matching code leaves
                                    // the countdown running; a reply that is not JSON is only
                                    // printed and the countdown also keeps running.
                                    if (!code.equals("2000")){
                                        ToastUtil.show(LoginActivity.this,"获取验证码失败");
                                        // cancel stops the ticks but does not call onFinish, so
                                        // onFinish is called directly to clear isCodeCounting and
                                        // re-enable and restyle the button at once.
                                        countDownTimer.cancel();
                                        countDownTimer.onFinish();
                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                            @Override
                            public void onFailure(RequestError error) {
                                Log.d("LoginActivity", "onFailure: " + error.statusCode+error.message);
                                // A status code of 0 selects the network message and any other
                                // status selects the server message.
                                int tipMsg = error.statusCode == 0 ? R.string.net_ununavailable_msg
                                        : R.string.server_unavailable_msg;
                                ToastUtil.show(LoginActivity.this, tipMsg);
                                countDownTimer.cancel();
                                countDownTimer.onFinish();
                            }
                        });
                    }
                }
            }break;
            case R.id.iv_clear_auth_code:{      //清空验证码
                ed_auto_code.setText("");
            }break;
            case R.id.btn_sure:{   //确定登录
                // The number is trimmed as for the code request.
                if(ed_phone_num.getText().toString().trim().equals("")){
                    ToastUtil.show(this,"电话号码不能为空");
                }else if (ed_auto_code.getText().toString().equals("")){
                    ToastUtil.show(this,"请输入验证码");
                }else if (!AppUtils.isPhoneNumber(ed_phone_num.getText().toString().trim())){
                    ToastUtil.show(this,"您输入的手机号格式不正确!");
                }else {
                    // Disabling confirm blocks a second login request; every branch of doLogin's
                    // callbacks that does not finish the activity enables it again.
                    bSure.setEnabled(false);
                    // A running countdown is stopped so the code button is reset while logging in;
                    // onFinish is called by hand because cancel alone leaves the button disabled
                    // and styled as counting.
                    if (isCodeCounting){
                        countDownTimer.cancel();
                        countDownTimer.onFinish();
                    }
                    doLogin(ed_auto_code.getText().toString(),ed_phone_num.getText().toString().trim());
                }
            }break;
            default:break;
        }
    }

    /**
     * Posts mobile and code and reacts in the callback: a null parse result is treated as a server
     * failure, response code "0" saves the session and finishes, and any other code is reported as
     * a wrong verification code.
     */
    private void doLogin(String code,String phoneNum){
        Map<String, String> params = new HashMap<>();
        params.put("mobile", phoneNum);
        params.put("code", code);
        Log.d("LoginActivity", "postLogin: " + phoneNum);
        HttpApi.post("https://www.shop.example/api/app/login", params, new ResponseCallback() {
            @Override
            public void onSuccess(String responseStr, int statusCode, Map<String, String> headers) {
                Log.d("LoginActivity", "onSuccess: " + responseStr);
                ResponseInfo<LoginInfo> result = ResponseParser.parseLogin(responseStr);
                // The confirm button is enabled again here so the user can retry after an
                // unreadable reply.
                if (result == null) {
                    ToastUtil.show(LoginActivity.this, getResources().getString(R.string.server_unavailable_msg));
                    bSure.setEnabled(true);
                } else if (result.code.equals("0")) {
                    LoginInfo loginInfo = result.data;
                    User user = loginInfo.getUser();
                    // The session is stored with the whole response, number, code and user id
                    // before any event is posted or the activity finishes.
                    LoginSession.saveLogin(result, phoneNum, code, user.getId());
                    // 2 sets result 101 and posts event 1, 1 posts event 3 with no result, 3 sets
                    // result 102 and posts event 1, 4 posts event 1 only, and any other value
                    // posts nothing and just finishes.
                    if (fromPage == 2){
                        setResult(101);
                        EventBus.getDefault().post(new OnRefreshLoginEvent(1));
                    }else if (fromPage == 1){
                        EventBus.getDefault().post(new OnRefreshLoginEvent(3));
                    }else if (fromPage ==3){
                        setResult(102);
                        EventBus.getDefault().post(new OnRefreshLoginEvent(1));
                    }else if (fromPage ==4){
                        EventBus.getDefault().post(new OnRefreshLoginEvent(1));
                    }
                    finish();
                } else {  //验证码错误
                    ToastUtil.show(LoginActivity.this, "验证码错误！");
                    bSure.setEnabled(true);
                }
                // Runs on every success path, the finishing one included.
                LoadingDialog.dismiss();
            }

            @Override
            public void onFailure(RequestError error) {
                Log.d("LoginActivity", "onFailure: "+error.statusCode);
                ToastUtil.show(LoginActivity.this, getResources().getString(R.string.server_unavailable_msg));
                bSure.setEnabled(true);
                LoadingDialog.dismiss();
            }
        });
        // The dialog is shown after post returns, and both callbacks dismiss it.
        LoadingDialog.showLoading(this);

    }

    /** 倒计时60秒，一次1秒 */
    private CountDownTimer countDownTimer = new CountDownTimer(60*1000, 1000){
        @Override
        public void onTick(long millisUntilFinished) {
            isCodeCounting = true;
            // Integer division truncates, so 5400 ms remaining shows "5秒"; isCodeCounting only
            // becomes true here, at the first tick.
            mTextGetAuth.setText(millisUntilFinished/1000+"秒");
            mTextGetAuth.setBackgroundColor(Color.parseColor("#DFDFDF"));
            mTextGetAuth.setTextColor(Color.parseColor("#808080"));
        }
        @Override
        public void onFinish() {
            isCodeCounting = false;
            mTextGetAuth.setEnabled(true);
            mTextGetAuth.setText("获取验证码");
            mTextGetAuth.setBackgroundColor(getResources().getColor(R.color.bg_login_sure));
            mTextGetAuth.setTextColor(getResources().getColor(R.color.whilte));
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling stops further ticks from touching the views of a destroyed activity.
        countDownTimer.cancel();
    }

    /**
     * Being static it holds no implicit reference to the activity, reaching it only through the
     * weak reference.
     */
    private static class LoginHandler extends Handler {
        WeakReference<LoginActivity> activityRef;
        public LoginHandler(LoginActivity activity){
            this.activityRef = new WeakReference<LoginActivity>(activity);
        }
        @Override
        public void handleMessage(Message msg) {

        }
    }
}
