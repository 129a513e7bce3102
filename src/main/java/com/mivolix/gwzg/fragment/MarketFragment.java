/*
 * Market-prices tab: a pull-to-refresh list that loads pages of ten MarketInfo items for the city
 * saved in AppPreferences. A pull-down asks for start 1 and replaces the list. A pull-up
 * increments page and appends, and moves page back when the request fails, the status is not 0 or
 * the page comes back empty. The adapter and the fragment share the marketList object, so each
 * change is shown through notifyDataSetChanged. The fragment stays on EventBus from onCreate to
 * onDestroy, where OnRefreshMarketEvent starts a refresh and OnRefreshNoNetWorkEvent toggles the
 * no-network view.
 */
package com.mivolix.gwzg.fragment;

import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import cn.kasogg.gwzg.R;

import com.mivolix.booster.util.NetworkUtil;
import com.mivolix.booster.util.ToastUtil;
import com.mivolix.booster.util.http.error.RequestError;
import com.mivolix.booster.util.http.callback.ResponseCallback;
import com.mivolix.gwzg.Adapter.MarketAdapter;
import com.mivolix.gwzg.api.HttpApi;
import com.mivolix.gwzg.upgrade.AppPreferences;
import com.mivolix.gwzg.upgrade.ResponseParser;
import com.mivolix.gwzg.model.MarketInfo;
import com.mivolix.gwzg.model.ResponseInfo;
import com.mivolix.gwzg.model.event.OnRefreshMarketEvent;
import com.mivolix.gwzg.model.event.OnRefreshNoNetWorkEvent;
import com.mivolix.gwzg.widget.library.PullToRefreshBase;
import com.mivolix.gwzg.widget.library.PullToRefreshListView;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MarketFragment extends Fragment implements View.OnClickListener, PullToRefreshBase.OnRefreshListener2 {
    @Bind(R.id.btn_titlebar_left)
    ImageButton ivBack;
    @Bind(R.id.tv_titlebar_title)
    TextView tvTitle;
    @Bind(R.id.market_pullRefreshListView)
    PullToRefreshListView mListView;
    @Bind(R.id.view_net_error)
    LinearLayout no_net_Linear;
    private MarketAdapter adapter;
    /**
     * Page number last requested by a pull-up; it is sent as the start parameter.
     */
    int page;
    ArrayList<MarketInfo> marketList;
    private ImageView emptyView;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Created once here rather than in onCreateView, so loaded rows outlive a view rebuild and
        // are passed to each new adapter.
        marketList = new ArrayList<>();
        EventBus.getDefault().register(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_market, container, false);
        ButterKnife.bind(this, view);
        setupTitleAndEmptyView();
        setupList();
        return view;
    }

    private void setupList() {
        adapter = new MarketAdapter(getActivity(), marketList);
        mListView.setAdapter(adapter);
        mListView.setOnRefreshListener(this);
        // BOTH turns on pull-down (onPullDownToRefresh) and pull-up (onPullUpToRefresh).
        mListView.setMode(PullToRefreshBase.Mode.BOTH);
        mListView.setEmptyView(emptyView);

        this.page = 1;
        // Puts the list into its refreshing state 500 ms after the view is built, with page
        // already reset to 1.
        new MarketDelayHandler().postDelayed(new Runnable() {
            @Override
            public void run() {
                mListView.setRefreshing();
            }
        }, 500);
    }

    private void setupTitleAndEmptyView(){
        ivBack.setVisibility(View.GONE);
        tvTitle.setText("行情");

        emptyView = new ImageView(getActivity());
        emptyView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
        emptyView.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.ic_no_market));
        emptyView.setVisibility(View.GONE);
        ((ViewGroup) mListView.getParent()).addView(emptyView);
    }


    public void showNoNetwork(Boolean noNetwork) {
        Log.d("MarketFragment", "showNetNotConnection: ");
        no_net_Linear.setVisibility(noNetwork ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase refreshView) {
        loadData(true);
    }

    private void loadData(final boolean isRefresh) {
        // This only toggles the no-network view; the request is sent either way.
        if (!NetworkUtil.isNetworkConnected(getActivity())) {
            no_net_Linear.setVisibility(View.VISIBLE);
        } else {
            no_net_Linear.setVisibility(View.GONE);
        }
        HashMap<String, String> params = new HashMap<>();
        // Example: after two pull-ups page is 3, so start is "3"; a pull-down always sends start
        // "1".
        if (isRefresh) {
            params.put("start", "1");
        } else {
            params.put("start", page + "");
        }
        Log.d("MarketFragment", "getData: " + AppPreferences.getInstance().getString("city"));
        params.put("cityName", AppPreferences.getInstance().getString("city"));
        params.put("length", "10");
        HttpApi.get("http://esb.shop.example/api/basic/resources/daily/query", params, new ResponseCallback() {

            public void onSuccess(String responseStr, int statusCode, Map<String, String> headers) {
                Log.d("MarketFragment", "onSuccess: " + responseStr);
                ResponseInfo<List<MarketInfo>> responseInfo = ResponseParser.parseMarketList(responseStr);
                // Status 0 means success; a null data list leaves the rows and page unchanged.
                if (responseInfo.status == 0) {
                    List<MarketInfo> list = responseInfo.data;
                    if (list != null) {
                        if (isRefresh) {
                            marketList.clear();
                            // Resetting page to 1 makes the next pull-up ask for page 2.
                            page = 1;
                            appendData(list);
                        } else {
                            appendData(list);
                        }
                        adapter.notifyDataSetChanged();
                    }
                } else {
                    ToastUtil.show(getActivity(), R.string.operat_failure);
                    // Only a pull-up advanced page, so only a pull-up steps it back.
                    if (!isRefresh) {
                        page--;
                    }
                }
            }

            @Override
            public void onFailure(RequestError error) {
                Log.d("MarketFragment", "onFailure: " + error.message);
                // The answer can come after the fragment has left its activity.
                if (getActivity() != null) {
                    ToastUtil.show(getActivity(), R.string.operat_failure);
                }
                if (!isRefresh) {
                    page--;
                }
            }

            @Override
            public void onFinish() {
                super.onFinish();
                mListView.onRefreshComplete();
            }
        });
    }

    private void appendData(List<MarketInfo> list) {
        // An empty page shows a toast and moves page back, so the next pull-up asks for the same
        // page again.
        if (list.size() <= 0) {
            ToastUtil.show(getActivity(), "没有更多数据了");
            page--;
        } else {
            marketList.addAll(list);
        }
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase refreshView) {
        // Page is advanced before the request; the failure paths in loadData and the empty case in
        // appendData move it back.
        page++;
        loadData(false);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    public void onEventMainThread(OnRefreshMarketEvent event) {
        if (event != null) {
            mListView.setRefreshing();
        }
    }

    /**
     * A state of true means no network, as posted by NetworkConnectionReceiver.
     */
    public void onEventMainThread(OnRefreshNoNetWorkEvent event) {
        if (event != null) {
            showNoNetwork(event.isState());
        }
    }

    /**
     * Plain Handler on the main looper, used only for the delayed first refresh.
     */
    class MarketDelayHandler extends Handler {
    }
}
