/*
 * Loads the user's purchase history into a list with a tick on each row, then posts the ids of the
 * ticked rows as one request. Both requests carry the stored authToken, show a loading dialog and
 * share HaveBuyCallback, which reports failures and dismisses the dialog. The items list is owned
 * here and shared by reference with HaveBugAdapter, so every change to it, or to an item's check
 * flag, is followed by notifyDataSetChanged. After a successful post the activity sets result 101
 * and closes.
 */
package com.mivolix.gwzg.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import cn.kasogg.gwzg.R;

import com.mivolix.booster.util.ToastUtil;
import com.mivolix.booster.util.http.callback.ResponseCallback;
import com.mivolix.booster.util.http.error.RequestError;
import com.mivolix.gwzg.Adapter.HaveBugAdapter;
import com.mivolix.gwzg.api.HttpApi;
import com.mivolix.gwzg.base.BaseActivity;
import com.mivolix.gwzg.model.HaveBuyInfo;
import com.mivolix.gwzg.model.ResponseInfo;
import com.mivolix.gwzg.upgrade.AppPreferences;
import com.mivolix.gwzg.upgrade.AppUtils;
import com.mivolix.gwzg.upgrade.LoadingDialog;
import com.mivolix.gwzg.upgrade.ResponseParser;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 再次采购: the user's past purchases; the ticked ones are sent as a new request, and result 101
 * tells the caller to show the messages.
 */
public class HaveBuyActivity extends BaseActivity implements View.OnClickListener {
    private final int resultRefresh = 101;
    /**
     * This is the same list instance the adapter reads, so replacing it instead of changing it
     * would leave the adapter showing the old rows.
     */
    private List<HaveBuyInfo> items = new ArrayList<>();
    private HaveBugAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_have_buy);
        ((TextView) findViewById(R.id.tv_titlebar_title)).setText("再次采购");
        findViewById(R.id.btn_titlebar_left).setOnClickListener(this);
        findViewById(R.id.btn_sure).setOnClickListener(this);
        adapter = new HaveBugAdapter(items, this);
        adapter.setOnCheckClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The row position comes from the clicked view's tag, so the adapter must set that
                // tag to the row index. The tick flips and the list redraws.
                HaveBuyInfo item = items.get((Integer) v.getTag());
                item.setCheck(!item.isCheck());
                adapter.notifyDataSetChanged();
            }
        });
        ((ListView) findViewById(R.id.listView)).setAdapter(adapter);
        loadItems();
    }

    private void loadItems() {
        Map<String, String> params = new HashMap<>();
        params.put("authToken", AppPreferences.getInstance().getString("authToken"));
        LoadingDialog.showLoading(this);
        HttpApi.get("https://www.shop.example/api/app/buy/history", params, new HaveBuyCallback() {
            @Override
            public void onSuccess(String responseStr, int statusCode, Map<String, String> headers) {
                ResponseInfo<List<HaveBuyInfo>> result = ResponseParser.parseHaveBuyList(responseStr);
                // A null result means the reply could not be parsed. Only code "7000" fills the
                // list, code "0001" makes AppUtils.logout run, and anything else shows the failure
                // toast.
                if (result != null && "7000".equals(result.code)) {
                    if (result.data == null || result.data.isEmpty()) {
                        ToastUtil.show(HaveBuyActivity.this, "暂无采购记录");
                    } else {
                        // Rows are appended, not replaced. loadItems runs once from onCreate, so
                        // the list starts empty.
                        items.addAll(result.data);
                        adapter.notifyDataSetChanged();
                    }
                } else if (result != null && "0001".equals(result.code)) {
                    AppUtils.logout(HaveBuyActivity.this);
                } else {
                    ToastUtil.show(HaveBuyActivity.this, R.string.operat_failure);
                }
            }

        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_titlebar_left:
                finish();
                break;
            case R.id.btn_sure:
                submit();
                break;
        }
    }

    private void submit() {
        StringBuilder ids = new StringBuilder();
        for (HaveBuyInfo item : items) {
            if (item.isCheck()) {
                // Ticked ids are joined with commas and no leading comma, so ticked ids 5 and 9
                // give "5,9".
                ids.append(ids.length() == 0 ? "" : ",").append(item.getId());
            }
        }
        // When nothing is ticked, ids stays empty and no request is sent.
        if (ids.length() == 0) {
            ToastUtil.show(this, "请选择要采购的商品");
            return;
        }
        Map<String, String> params = new HashMap<>();
        params.put("authToken", AppPreferences.getInstance().getString("authToken"));
        params.put("ids", ids.toString());
        LoadingDialog.showLoading(this);
        HttpApi.post("https://www.shop.example/api/app/req/buyagain", params, new HaveBuyCallback() {
            @Override
            public void onSuccess(String responseStr, int statusCode, Map<String, String> headers) {
                try {
                    // Only the code field is read. A body that is not a JSON object lands in the
                    // catch and shows the failure toast.
                    String code = new JSONObject(responseStr).optString("code");
                    if (code.equals("7000")) {
                        ToastUtil.show(HaveBuyActivity.this, R.string.post_success);
                        // setResult comes before finish so the result travels with the closing
                        // screen.
                        setResult(resultRefresh);
                        finish();
                    } else if (code.equals("0001")) {
                        AppUtils.logout(HaveBuyActivity.this);
                    } else {
                        ToastUtil.show(HaveBuyActivity.this, R.string.operat_failure);
                    }
                } catch (JSONException e) {
                    ToastUtil.show(HaveBuyActivity.this, R.string.operat_failure);
                }
            }

        });
    }

    /** Both requests show their failure the same way and close the loading dialog when they end. */
    private abstract class HaveBuyCallback extends ResponseCallback {
        @Override
        public void onFailure(RequestError error) {
            // Status 0 means HttpApi got no HTTP status, because the connection or the read failed
            // before a response code, so the no-network message is shown. Any HTTP error status
            // shows the generic failure message.
            ToastUtil.show(HaveBuyActivity.this,
                    error.statusCode == 0 ? R.string.net_ununavailable_msg : R.string.operat_failure);
        }

        @Override
        public void onFinish() {
            // HttpApi calls this after onSuccess or onFailure for every delivered reply, so the
            // dialog closes whichever way the request ends.
            LoadingDialog.dismiss();
        }
    }
}
