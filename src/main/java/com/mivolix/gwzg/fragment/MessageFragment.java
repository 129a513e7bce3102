/*
 * Shows the signed-in user's messages in a pull-to-refresh list fed from two sources: a local
 * store read in pages of 20 on a background task, and a server request for messages newer than a
 * saved time. Pulling down asks the server, writes each new message to the local store and puts
 * the new messages at the head of the list. Pulling up reads the next local page and adds it to
 * the end. The counters pageIndex, loadedCount and lastId, the loading flag and the shared
 * messages list tie the two paths together, and initView and the login event reset them before the
 * first local page is read. EventBus events switch between signed-in and signed-out views, start a
 * refresh or toggle the no-network banner.
 */
package com.mivolix.gwzg.fragment;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import cn.kasogg.gwzg.R;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.mivolix.booster.util.NetworkUtil;
import com.mivolix.booster.util.ToastUtil;
import com.mivolix.booster.util.http.error.RequestError;
import com.mivolix.booster.util.http.callback.ResponseCallback;
import com.mivolix.gwzg.Adapter.InfoAdapter;
import com.mivolix.gwzg.activity.LoginActivity;
import com.mivolix.gwzg.activity.imageupload.UploadActivity;
import com.mivolix.gwzg.api.HttpApi;
import com.mivolix.gwzg.model.MessageInfo;
import com.mivolix.gwzg.model.MessageJsonInfo;
import com.mivolix.gwzg.model.OnRefreshLogOutEvent;
import com.mivolix.gwzg.model.ResponseInfo;
import com.mivolix.gwzg.model.event.OnRefreshLoginEvent;
import com.mivolix.gwzg.model.event.OnRefreshMessageEvent;
import com.mivolix.gwzg.model.event.OnRefreshNoNetWorkEvent;
import com.mivolix.gwzg.storage.LocalStore;
import com.mivolix.gwzg.upgrade.AppPreferences;
import com.mivolix.gwzg.upgrade.AppUtils;
import com.mivolix.gwzg.upgrade.ResponseParser;
import com.mivolix.gwzg.widget.library.PullToRefreshBase;
import com.mivolix.gwzg.widget.library.PullToRefreshListView;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Listens for clicks on the title-bar button and the sign-in image, and for both pull directions
 * of the list.
 */
public class MessageFragment extends Fragment implements View.OnClickListener, PullToRefreshBase.OnRefreshListener2 {

    @Bind(R.id.message_pullRefreshListView)
    PullToRefreshListView mListView;
    @Bind(R.id.tv_titlebar_title)
    TextView tvTitle;
    @Bind(R.id.btn_titlebar_right)
    ImageView im_takePhoto;
    @Bind(R.id.im_message_nologin)
    ImageView img_no_login;

    // 无网络提示
    @Bind(R.id.view_net_error)
    LinearLayout no_net_Linear;

    /**
     * This is the inner ListView of mListView, and it holds the adapter.
     */
    private ListView listView;
    /**
     * Counts finished local reads, including the first page. Together with loadedCount it gives
     * the offset of the next local page.
     */
    private int pageIndex;

    /**
     * Image the list shows when it has no rows.
     */
    private ImageView emptyView;
    /**
     * Made again by initView, each time over the same messages list.
     */
    private InfoAdapter adapter;
    /**
     * Created once in onCreate and handed to every new adapter. initView clears it, since it loads
     * the first local page again, and so do the logout and login events.
     */
    private ArrayList<MessageInfo> messages;

    /**
     * True while a local page read is running. While it is set, a pull-up is refused.
     */
    private boolean loading = false;
    /**
     * lastId is the _id of the last row of the most recent non-empty local page, and stays -2
     * until one arrives. loadedCount is the number of server rows appended since the last reset,
     * and it is added to every later local offset.
     */
    private int lastId, loadedCount;

    /**
     * Marks that the first local page is pending. When that page arrives, the list goes into
     * refreshing state instead of checking for the empty state.
     */
    private boolean refreshPending = false;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        messages = new ArrayList<MessageInfo>();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_message, container, false);
        ButterKnife.bind(this, view);
        // The view is made again each time its tab comes back, while the fragment stays registered.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // Must run before initView, because it creates emptyView, which initView hands to the
        // list.
        initTitleBar();
        initView();
        return view;
    }

    /**
     * Resets paging and the list, wires the adapter and both pull directions, then reads the first
     * local page if a user is signed in.
     */
    private void initView() {
        // -2 表示尚未从本地加载过消息
        lastId = -2;

        pageIndex = 0;
        // Cleared in place, so the new adapter starts from an empty list that the first page
        // refills.
        messages.clear();
        loadedCount = 0;
        adapter = new InfoAdapter(getActivity(),messages);
        listView = mListView.getRefreshableView();
        listView.setAdapter(adapter);
        mListView.setOnRefreshListener(this);
        // BOTH allows pull-down, which asks the server, and pull-up, which reads the next local
        // page.
        mListView.setMode(PullToRefreshBase.Mode.BOTH);
        listView.setEmptyView(emptyView);

        // -1, -1 表示首次加载第一页
        Integer[] params = {-1, -1};

        if (AppPreferences.getInstance().isLogin()) {
            refreshPending = true;
            new MessageLoadTask().execute(params);
            img_no_login.setVisibility(View.GONE);
        } else {

            listView.setEmptyView(emptyView);
            img_no_login.setVisibility(View.VISIBLE);
            // Signed out, no load starts, so any refreshing state is ended here.
            mListView.onRefreshComplete();
        }
    }

    /**
     * Sends the stored authToken and the time kept under "lasttime" plus the username. That time
     * is written by appendMessages, so each request covers only what is newer than the previous
     * answer.
     */
    private void requestMessages() {
        HashMap<String, String> params = new HashMap<>();
        Log.d("MessageFragment", "getData");
        params.put("authToken", AppPreferences.getInstance().getString("authToken"));
        params.put("lastDateTime", AppPreferences.getInstance().getString("lasttime" + AppPreferences.getInstance().getString("username")));
        HttpApi.get("https://www.tradehub.example/api/app/msg/list", params, new ResponseCallback() {
            @Override
            public void onSuccess(String responseStr, int statusCode, Map<String, String> headers) {
                Log.d("MessageFragment", "onSuccess: " + responseStr);
                ResponseInfo<List<MessageInfo>> responseInfo = ResponseParser.parseMessageList(responseStr);

                // Code 7000 means the rows are appended, and code 0001 signs the user out. A null
                // parse result or any other code shows the failure toast.
                if (responseInfo != null && responseInfo.code.equals("7000")) {
                    appendMessages(responseInfo.data);
                } else if (responseInfo != null && responseInfo.code.equals("0001")) {
                    AppUtils.logout(getActivity());               // 清除登录信息并登出
                } else {
                    ToastUtil.show(getActivity(), R.string.operat_failure);
                }
            }

            @Override
            public void onFailure(RequestError error) {
                Log.d("MessageFragment", "NetError: " + error.message);
                if (error.statusCode == 0) {
                }
                // The answer can come after the fragment has left its activity.
                if (getActivity() != null) {
                    ToastUtil.show(getActivity(), getActivity().getResources().getString(R.string.server_busy));
                }
            }

            @Override
            public void onFinish() {
                super.onFinish();
                // Runs after both success and failure, so the pull-down spinner always ends.
                if (mListView.isRefreshing()) {
                    mListView.onRefreshComplete();
                }
            }
        });
    }

    private void appendMessages(List<MessageInfo> data) {
        if (data != null && data.size() > 0) {
            // Server rows are also saved locally, so later local offsets move forward by this
            // count.
            loadedCount += data.size();

            // Walks from the last item to the first, so item 0 is saved last and its time becomes
            // the next lastDateTime. For three items the save order is 2, 1, 0.
            for (int i = data.size()-1; i >= 0; i--){
                // getCreated must hold a whole number, because parseLong throws on anything else.
                LocalStore.getInstance(getActivity()).saveMessage(JSON.toJSONString(data.get(i)),Long.parseLong(data.get(i).getCreated()),AppPreferences.getInstance().getString("username"));
                if (i==0) {
                    AppPreferences.getInstance().putString("lasttime"+AppPreferences.getInstance().getString("username"), data.get(i).getCreatedStr());
                }
            }

            // Server rows go to the head of the list, while local pages are added at the end by
            // handleLoaded.
            messages.addAll(0, data);
            adapter.notifyDataSetChanged();
        }
        // Runs even for a null or empty answer, so an empty list still gets its empty image.
        updateEmptyState();
    }

    private void initTitleBar() {
        tvTitle.setText("消息");
        im_takePhoto.setOnClickListener(this);
        img_no_login.setOnClickListener(this);

        //设置空界面
        emptyView = new ImageView(getActivity());
        // The image fills mListView's parent, which it is added to below, and it starts hidden
        // until the list uses it as its empty view.
        emptyView.setLayoutParams(new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT)

        );
        emptyView.setImageBitmap(BitmapFactory.decodeResource(getResources(),
                R.drawable.ic_no_message));
        emptyView.setVisibility(View.GONE);
        ((ViewGroup) mListView.getParent()).addView(emptyView);
    }


    @Override
    public void onPullDownToRefresh(PullToRefreshBase refreshView) {
        refreshData();
    }

    private void refreshData() {
        // The banner only reflects connectivity, and the request below is sent either way when
        // signed in.
        if (!NetworkUtil.isNetworkConnected(getActivity())) {
            no_net_Linear.setVisibility(View.VISIBLE);
        }else {
            no_net_Linear.setVisibility(View.GONE);
        }

        // 拉下刷新
        if (AppPreferences.getInstance().isLogin()) {
            requestMessages();
        } else {
            // Signed out, the pull ends at once without any request.
            mListView.onRefreshComplete();
        }
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase refreshView) {
        if (!AppPreferences.getInstance().isLogin()) {
            mListView.onRefreshComplete();
        } else {

            if (!loading) {
                // 上拉加载更多，从本地读取
                Log.d("MessageFragment", "onPullUpToRefresh: end1  " + lastId);
                // Either no local page has returned rows yet (-2), or the last row had _id 1. In
                // both cases no read starts.
                if (lastId != -2 && lastId != 1) {
                    // For example, after the first page (pageIndex 1) and 3 server rows
                    // (loadedCount 3), this reads 20 rows from offset 23. Once that page arrives,
                    // pageIndex is 2 and the next offset is 43.
                    Integer[] params = {20, pageIndex * 20 + loadedCount};
                    Log.d("MessageFragment", "onPullUpToRefresh: params[1]" + params[1]);
                    // Set on the main thread before the task starts, so a second pull made right
                    // away already sees it.
                    loading = true;
                    new MessageLoadTask().execute(params);
                } else {
                    ToastUtil.show(getActivity(), "没有更多信息了");
                    // The pull is ended 500 ms later through DelayHandler, not within this
                    // callback.
                    new DelayHandler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            mListView.onRefreshComplete();
                        }
                    }, 500);
                }

            } else {
                // A second load is refused while one is running. loading is set before the task
                // starts and handleLoaded clears it.
                ToastUtil.show(getActivity(), "正在查询，请稍候！");
                mListView.onRefreshComplete();
            }
        }
    }

    /**
     * Scrolls to the top, then puts the list into refreshing state 500 ms later.
     */
    public void onEventMainThread(OnRefreshMessageEvent onRefreshMessageEvent) {
        if (onRefreshMessageEvent != null){
            mListView.getRefreshableView().requestFocusFromTouch();
            mListView.getRefreshableView().setSelection(0);
            new DelayHandler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    mListView.setRefreshing();
                }
            }, 500);
        }
    }

    /**
     *
     * 事件为登出
     * @param onRefreshLogOutEvent
     */
    public void onEventMainThread(OnRefreshLogOutEvent onRefreshLogOutEvent) {
        // Only the sign-in image and the list change here. pageIndex, loadedCount and lastId keep
        // their values until the login event or initView resets them.
        if (onRefreshLogOutEvent != null){
            img_no_login.setVisibility(View.VISIBLE);
            messages.clear();
            adapter.notifyDataSetChanged();
        }
    }

    /**
     *
     * 事件为登陆
     * @param onRefreshLoginEvent
     */
    public void onEventMainThread(OnRefreshLoginEvent onRefreshLoginEvent) {
        Log.d("MessageFragment", "onEventMainThread: onRefreshLoginEvent");
        // Same reset as initView, but it keeps the current adapter, then reads the first local
        // page with refreshPending set.
        if (onRefreshLoginEvent != null){
            img_no_login.setVisibility(View.GONE);
            refreshPending = true;
            messages.clear();
            adapter.notifyDataSetChanged();
            pageIndex = 0;
            loadedCount = 0;
            lastId = -2;
            Integer[] params = {-1, -1};
            new MessageLoadTask().execute(params);
        }
    }
    @Override
    public void onClick(View v) {
        // Each started screen gets its own "from" extra: 2 for the upload screen and 4 for the
        // login screen.
        switch (v.getId()) {
            case R.id.btn_titlebar_right:
                Intent intent = new Intent(getActivity(), UploadActivity.class);
                intent.putExtra("from", 2);
                getActivity().startActivity(intent);
                break;
            case R.id.im_message_nologin:
                Intent loginIntent = new Intent(getActivity(), LoginActivity.class);
                loginIntent.putExtra("from", 4);
                getActivity().startActivity(loginIntent);
                break;
        }
    }


    /**
     * Reads one local page off the main thread and hands it to handleLoaded on the main thread.
     * The single Integer[] argument is {limit, offset}.
     */
    class MessageLoadTask extends AsyncTask<Integer[], Void, List<MessageJsonInfo>> {

        @Override
        protected List<MessageJsonInfo> doInBackground(Integer[]... params) {
            return loadPage(params);
        }

        @Override
        protected void onPostExecute(List<MessageJsonInfo> messageInfos) {
            handleLoaded(messageInfos);
        }

        protected List<MessageJsonInfo> loadPage(Integer[]... params) {
            // Also covers the first-page reads from initView and the login event, which start the
            // task without setting the flag.
            loading = true;
            Integer[] args = params[0];
            int limit = args[0];
            int offset = args[1];
            if (limit == -1 && offset == -1) {
                // {-1, -1} becomes 20 rows from offset 0 for the current username.
                return LocalStore.getInstance(getActivity()).loadMessages(20, 0, AppPreferences.getInstance().getString("username"));
            } else {
                return LocalStore.getInstance(getActivity()).loadMessages(limit, offset, AppPreferences.getInstance().getString("username"));
            }
        }

        protected void handleLoaded(List<MessageJsonInfo> messageInfos) {
            super.onPostExecute(messageInfos);

            Log.d("MessageFragment", "onPostExecute: 1" + messageInfos);
            loading = false;
            // Counts every finished read, even an empty one, so each pull-up offset is 20 past the
            // one before.
            pageIndex += 1;
            if (messageInfos != null && messageInfos.size() > 0) {
                // An empty or null page leaves lastId at its previous value.
                lastId = messageInfos.get(messageInfos.size() - 1).get_id();
                Log.d("MessageFragment", "onPostExecute: end" + lastId);
                for (int i = 0; i < messageInfos.size(); i++) {
                    // Each stored row holds a MessageInfo as JSON, the same form appendMessages
                    // writes, and rows are added at the end of messages.
                    messages.add(JSONObject.parseObject(messageInfos.get(i).getJson(), MessageInfo.class));
                }
                adapter.notifyDataSetChanged();
            }

            if (mListView.isRefreshing()) {
                mListView.onRefreshComplete();
            }

            // The first page after initView or sign-in ends with the list put into refreshing
            // state 400 ms later. Every other page checks for the empty state.
            if (refreshPending) {
                refreshPending = false;
                new DelayHandler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        mListView.setRefreshing();
                    }
                }, 400);
            } else {
                updateEmptyState();
            }
        }
    }

    /**
     * Shows the no-network banner when isState is true and hides it otherwise, for the network
     * event and for outside callers.
     */
    public void setNoNetVisible(boolean isState){
        no_net_Linear.setVisibility(isState ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregistered only when the fragment itself is destroyed, which is why onCreateView
        // checks isRegistered before registering again.
        EventBus.getDefault().unregister(this);
    }

    /**
     * A plain Handler made without a Looper, so it posts to the thread that creates it. Every
     * shown use creates it on the main thread.
     */
    class DelayHandler extends Handler {

    }

    /**
     * Hands emptyView to mListView only when messages has no rows. When rows exist, it changes
     * nothing.
     */
    private void updateEmptyState()
    {
        Log.d("MessageFragment", "checkListSize: ");
        if (messages.size() <= 0 ) {
            mListView.setEmptyView(emptyView);
            Log.d("MessageFragment", "checkListSize: "+ refreshPending);
        }
    }

    /**
     * A null event is ignored; otherwise the banner follows the event's state.
     */
    public void onEventMainThread(OnRefreshNoNetWorkEvent event){
        if (event != null){
            setNoNetVisible(event.isState());
        }
    }
}
