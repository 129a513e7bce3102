/*
 * Shows the logged-in user's orders in a pull-to-refresh list, fetched over HTTP 20 at a time.
 * onCreate creates orderList and registers for EventBus events, and onDestroy unregisters.
 * onCreateView binds the views, adds the empty image, wraps orderList in the adapter and starts
 * the first load. loadOrders asks for page 1 on a refresh and for pageIndex on a load-more, then
 * replaces or appends the rows. A pull-up increments pageIndex before the call, and
 * revertPageIndex undoes that when the page fails or comes back empty. Events for refresh, network
 * state, login and logout toggle the banners, clear the list or reload it.
 */
package com.mivolix.gwzg.fragment;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import cn.kasogg.gwzg.R;

import com.mivolix.booster.util.http.error.RequestError;
import com.mivolix.booster.util.http.callback.ResponseCallback;
import com.mivolix.booster.util.NetworkUtil;
import com.mivolix.booster.util.ToastUtil;
import com.mivolix.gwzg.Adapter.OrderAdapter;
import com.mivolix.gwzg.activity.LoginActivity;
import com.mivolix.gwzg.activity.OrderDetailActivity;
import com.mivolix.gwzg.api.HttpApi;
import com.mivolix.gwzg.upgrade.AppPreferences;
import com.mivolix.gwzg.upgrade.ResponseParser;
import com.mivolix.gwzg.model.OnRefreshLogOutEvent;
import com.mivolix.gwzg.model.OrderData;
import com.mivolix.gwzg.model.OrderInfo;
import com.mivolix.gwzg.model.ResponseInfo;
import com.mivolix.gwzg.model.event.OnRefreshLoginEvent;
import com.mivolix.gwzg.model.event.OnRefreshNoNetWorkEvent;
import com.mivolix.gwzg.model.event.OnRefreshOrderEvent;
import com.mivolix.gwzg.widget.library.PullToRefreshBase;
import com.mivolix.gwzg.widget.library.PullToRefreshListView;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class OrderFragment extends Fragment implements View.OnClickListener, AdapterView.OnItemClickListener, PullToRefreshBase.OnRefreshListener2 {
    @Bind(R.id.order_pullRefreshListView)
    PullToRefreshListView mListView;
    @Bind(R.id.btn_titlebar_left)
    ImageButton ivBack;
    @Bind(R.id.tv_titlebar_title)
    TextView tvTitle;
    @Bind(R.id.im_order_nologin)
    ImageView img_nologin;
    @Bind(R.id.view_net_error)
    LinearLayout no_net_Linear;
    /**
     * Page number of the last page appended. While a load-more is in flight it already holds the
     * page being requested.
     */
    int pageIndex;
    private OrderAdapter orderAdapter;
    private ImageView mEmptyView;
    /**
     * The adapter built in setupListView wraps this same instance, so it is created once in
     * onCreate. Every clear or add must be followed by notifyDataSetChanged.
     */
    private ArrayList<OrderInfo> orderList;
    /**
     * Set by OnRefreshOrderEvent. While it is true, the next empty page or non-zero status shows
     * no toast; the flag is cleared when that request finishes.
     */
    private boolean mRefreshPending;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        orderList = new ArrayList<>();
        // Makes the onEventMainThread methods below live handlers. It is matched by the unregister
        // in onDestroy.
        EventBus.getDefault().register(this);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_order, container, false);
        // Must come first, because both helpers below read the bound view fields.
        ButterKnife.bind(this, rootView);
        // Must run before setupListView, which hands mEmptyView to the list.
        initTitleAndEmptyView();
        setupListView();
        return rootView;
    }


    private void setupListView() {
        img_nologin.setOnClickListener(this);
        orderAdapter = new OrderAdapter(orderList, getActivity());
        mListView.setAdapter(orderAdapter);
        mListView.setOnRefreshListener(this);
        mListView.setOnItemClickListener(this);
        // BOTH lets pulls in either direction reach onPullDownToRefresh and onPullUpToRefresh.
        mListView.setMode(PullToRefreshBase.Mode.BOTH);
        pageIndex = 1;
        mListView.setEmptyView(mEmptyView);
        // The first load is treated as a refresh, so it asks for page 1.
        loadOrders(true);
    }

    private void initTitleAndEmptyView() {
        tvTitle.setText("订单");
        ivBack.setVisibility(View.GONE);
        mEmptyView = new ImageView(getActivity());
        mEmptyView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
        mEmptyView.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.ic_no_order));
        mEmptyView.setVisibility(View.GONE);
        ((ViewGroup) mListView.getParent()).addView(mEmptyView);
    }

    /**
     * The no-network banner is only updated here; it does not stop the request. Without a login no
     * request is sent. Parameters are the stored userid, the page and a page size of 20.
     */
    private void loadOrders(final boolean isRefresh) {
        //初始化无网
        if (!NetworkUtil.isNetworkConnected(getActivity())) {
            no_net_Linear.setVisibility(View.VISIBLE);
        } else {
            no_net_Linear.setVisibility(View.GONE);
        }
        if (AppPreferences.getInstance().isLogin()) {
            Log.d("OrderFragment", "getData: " + "islogin");
            HashMap<String, String> params = new HashMap<>();
            params.put("userId", AppPreferences.getInstance().getString("userid"));
            // A refresh always sends page 1, whatever pageIndex holds. For example, after two
            // pull-ups pageIndex is 3; a pull-down still asks for page 1 and sets pageIndex back
            // to 1 once rows arrive.
            if (isRefresh) {
                params.put("pageIndex", "1");
            } else {
                params.put("pageIndex", "" + pageIndex);
            }
            params.put("pageSize", "20");
            Log.d("OrderFragment", "getData: " + params.toString());
            HttpApi.get("https://esb.orders.example/api/orders/queryForMarket", params, new ResponseCallback() {
                @Override
                public void onFailure(RequestError error) {
                    Log.d("OrderFragment", "onFailure: " + error.message);
                    // A status code of 0 is reported as no network; any other code is reported as
                    // a failed operation.
                    int msg = error.statusCode == 0 ? R.string.net_ununavailable_msg : R.string.operat_failure;
                    //pageIndex减1
                    revertPageIndex(isRefresh);
                    // The answer can come after the fragment has left its activity.
                    if (getActivity() != null) {
                        ToastUtil.show(getActivity(), msg);
                    }
                }

                @Override
                public void onSuccess(String content, int statusCode, Map<String, String> headers) {
                    Log.d("OrderFragment", "onSuccess: " + content);
                    ResponseInfo<OrderData> response = ResponseParser.parseOrder(content);
                    // Status 0 means success. A null parse result falls to the error branch as
                    // well.
                    if (response != null && response.status == 0) {
                        List<OrderInfo> list = response.data.getList();
                        // A null list changes nothing, not even pageIndex.
                        if (list != null) {
                            // An empty page means no more data. A refresh empties the list; a
                            // load-more rolls back its page number, so the same page is asked for
                            // next time.
                            if (list.size() == 0) {
                                if (isRefresh) {
                                    orderList.clear();
                                    orderAdapter.notifyDataSetChanged();
                                } else if (mRefreshPending) {
                                    mRefreshPending = false;
                                } else {
                                    ToastUtil.show(getActivity(), "没有更多数据了");
                                }
                                //pageIndex减1
                                revertPageIndex(isRefresh);
                            } else {
                                // A refresh replaces the rows and resets the page counter; a
                                // load-more appends after the existing rows.
                                if (isRefresh) {
                                    orderList.clear();
                                    pageIndex = 1;
                                    orderList.addAll(list);
                                } else {
                                    orderList.addAll(list);
                                }
                                orderAdapter.notifyDataSetChanged();
                            }
                        }
                    } else {
                        if (mRefreshPending) {
                            mRefreshPending = false;
                        } else {
                            // Shows the server's message with a failure suffix, or the suffix
                            // alone when parsing gave null.
                            ToastUtil.show(getActivity(), (response != null ? response.message : "") + "操作失败！");
                        }
                        //pageIndex减1
                        revertPageIndex(isRefresh);
                    }
                }

                @Override
                public void onFinish() {
                    super.onFinish();
                    // Clears the flag once the request ends, so it cannot silence the result of a
                    // later request.
                    mRefreshPending = false;
                    mListView.onRefreshComplete();
                }
            });
        } else {
            Log.d("OrderFragment", "getData: " + "nologin");
            // No request runs in this branch, so the refresh indicator is stopped here.
            mListView.onRefreshComplete();
            img_nologin.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Only a load-more moved pageIndex forward, so only a load-more is rolled back. For example,
     * pageIndex 2 becomes 3 on a pull-up; an empty reply returns it to 2, and the next pull-up
     * asks for page 3 again.
     */
    private void revertPageIndex(boolean isRefresh) {
        if (!isRefresh) {
            pageIndex--;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // list positions are offset by one against the data list
        OrderInfo order = orderList.get(position - 1);
        Intent intent = new Intent(getActivity(), OrderDetailActivity.class);
        intent.putExtra("order", order);
        startActivity(intent);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Starts the list's refresh indicator and raises mRefreshPending for the reply that follows.
     */
    public void onEventMainThread(OnRefreshOrderEvent event) {
        if (event != null) {
            mListView.setRefreshing();
            // Marks the coming result, so that an empty reply or a non-zero status raises no toast.
            mRefreshPending = true;
        }
    }

    public void onEventMainThread(OnRefreshNoNetWorkEvent event) {
        if (event != null) {
            // Only the banner is toggled; no reload follows.
            setNoNetVisible(event.isState());
        }
    }

    // reloads the first page
    @Override
    public void onPullDownToRefresh(PullToRefreshBase refreshView) {
        Log.d("OrderFragment", "onRefresh: ");
        loadOrders(true);
    }

    // loads the next page
    @Override
    public void onPullUpToRefresh(PullToRefreshBase refreshView) {
        // Advanced before the request so that loadOrders sends the next page. It is reverted on
        // failure, on a non-zero status and on an empty page.
        pageIndex++;
        loadOrders(false);
    }

    /**
     * Shows the login prompt and empties the list. pageIndex is left as it is; the next login
     * resets it.
     */
    public void onEventMainThread(OnRefreshLogOutEvent onRefreshLogOutEvent) {
        if (onRefreshLogOutEvent != null) {
            img_nologin.setVisibility(View.VISIBLE);
            orderList.clear();
            orderAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Drops the rows of the previous session, resets paging to 1 and reloads.
     */
    public void onEventMainThread(OnRefreshLoginEvent onRefreshLoginEvent) {
        if (onRefreshLoginEvent != null) {
            img_nologin.setVisibility(View.GONE);
            orderList.clear();
            orderAdapter.notifyDataSetChanged();
            pageIndex = 1;
            loadOrders(true);
        }
    }

    /**
     * Public, so code outside this fragment can set the no-network banner directly as well as
     * through the event.
     */
    public void setNoNetVisible(boolean visible) {
        no_net_Linear.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.im_order_nologin:
                //点击nologin的点击图像
                Intent loginIntent = new Intent(getActivity(), LoginActivity.class);
                loginIntent.putExtra("from", 4);
                startActivity(loginIntent);
                break;
        }
    }
}
