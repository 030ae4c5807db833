/*
 * A message-center screen that loads the user's messages from the server in pages of ten, with
 * pull-to-refresh and load-more. Tapping a row opens its link if it has one and marks it read.
 * Swiping a row offers delete, and the toolbar's right text marks every message read. All results
 * land in listData, the list the adapter renders, so each network callback changes that list and
 * then calls notifyDataSetChanged. The beginId field carries the paging position between requests:
 * refresh resets it and each non-empty page advances it.
 */
package com.ralnoza.client.ui.message;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.jryghq.usercenter.store.YGUUserInfoStore;
import com.android.volley.RequestQueue;
import com.android.volley.VolleyError;
import com.aspsine.swipetoloadlayout.OnLoadMoreListener;
import com.aspsine.swipetoloadlayout.OnRefreshListener;
import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.ralnoza.client.R;
import com.ralnoza.client.adapter.MessageAdapter;
import com.ralnoza.client.app.GlobalVariable;
import com.ralnoza.client.manager.PromptManager;
import com.ralnoza.client.model.MessageBean;
import com.ralnoza.client.model.MessageData;
import com.ralnoza.client.ui.base.BaseActivity;
import com.ralnoza.client.ui.base.BaseWebViewActivity;
import com.ralnoza.client.ui.instantcar.bean.BaseBean;
import com.ralnoza.client.ui.instantcar.vollery.JRYGRequestManager;
import com.ralnoza.client.ui.instantcar.vollery.ResultListener;
import com.ralnoza.client.util.DensityUtil;
import com.ralnoza.client.view.swipemenuactivity.SwipeMenu;
import com.ralnoza.client.view.swipemenuactivity.SwipeMenuCreator;
import com.ralnoza.client.view.swipemenuactivity.SwipeMenuItem;
import com.ralnoza.client.view.swipemenuactivity.SwipeMenuListView;
import com.ralnoza.client.view.swipemenuactivity.SwipeMenuView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class MessageActivity extends BaseActivity implements View.OnClickListener {

    private SwipeMenuListView schedulinglist;
    private RequestQueue requestQueue;
    /**
     * The adapter is built on this same list instance, so the callbacks edit it in place and then
     * notify the adapter rather than replacing it.
     */
    private List<MessageData> listData;
    private MessageAdapter mAdapter;
    private TextView empty;
    private SwipeToLoadLayout swipeToLoadLayout;
    /**
     * Paging cursor: 0 asks for the first page; otherwise it holds the id of the last loaded
     * message, and the server returns the messages after it.
     */
    private int beginId;
    private TextView tv_right_text;
    private TextView toolbar_title;
    private ImageView toolbar_back;

    /**
     * Starts the screen with a plain intent that carries no extras.
     */
    public static void openMessageActivity(Activity activity) {

        activity.startActivity(new Intent(activity, MessageActivity.class));
    }

    @Override
    public int setLayout() {
        return R.layout.activity_message;
    }

    @Override
    public void initView() {

        toolbar_back = (ImageView) findViewById(R.id.ygf_toolbar_back);
        toolbar_title = (TextView) findViewById(R.id.ygf_toolbar_title);
        tv_right_text = (TextView) findViewById(R.id.tv_right_text);
        empty = (TextView) findViewById(R.id.empty);
        schedulinglist = (SwipeMenuListView) findViewById(R.id.swipe_target);
        swipeToLoadLayout = (SwipeToLoadLayout) findViewById(R.id.swipeToLoadLayout);
    }

    @Override
    public void initData() {

        toolbar_back.setOnClickListener(this);
        tv_right_text.setOnClickListener(this);
        toolbar_title.setText("消息中心");
        tv_right_text.setVisibility(View.VISIBLE);
        tv_right_text.setText("全部已读");

        requestQueue = GlobalVariable.getInstance().getRequestQueue();
        listData = new ArrayList<>();
        // The adapter keeps a reference to listData, so it must not be reassigned after this
        // point.
        mAdapter = new MessageAdapter(context, listData);
        schedulinglist.setAdapter(mAdapter);
        // Load-more starts enabled. requestMessageList turns it off once a later page comes back
        // empty.
        swipeToLoadLayout.setLoadMoreEnabled(true);
        // Posted to the layout's queue, so the refreshing state is set after the current setup
        // code has finished.
        swipeToLoadLayout.post(new Runnable() {

            @Override
            public void run() {
                swipeToLoadLayout.setRefreshing(true);
            }

        });

    }

    @Override
    public void setListener() {

        swipeToLoadLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Resetting the cursor tells the response handler to replace the list instead of
                // appending to it.
                beginId = 0;
                requestMessageList();
            }
        });

        swipeToLoadLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // beginId is left as is, so the request continues after the last message already
                // shown.
                requestMessageList();
            }
        });

        schedulinglist.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                MessageData data = listData.get(position);
                if (!TextUtils.isEmpty(data.url)) {

                    BaseWebViewActivity.openWebViewActivity(activity, data.url, "");
                }
                // Sent whether or not the message has a URL, and even if it is already marked
                // read.
                readData(data);
            }
        });

        schedulinglist.setMenuCreator(creator);
        schedulinglist.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {
            @Override
            public void onMenuItemClick(SwipeMenuView view, int position, SwipeMenu menu, int index) {

                MessageData data = listData.get(position);
                requestRemove(data);
            }
        });
    }

    /**
     * Builds one red delete item 90dp wide for every row. onMenuItemClick ignores the index
     * because this is the only item.
     */
    SwipeMenuCreator creator = new SwipeMenuCreator() {

        @Override
        public void create(SwipeMenu menu) {
            // create "delete" item
            int size = DensityUtil.dip2px(activity, 90);
            SwipeMenuItem deleteItem = new SwipeMenuItem(activity);
            // set item background
            deleteItem.setBackground(new ColorDrawable(Color.rgb(0xF9, 0x3F, 0x25)));
            // set item width
            deleteItem.setWidth(size);
            // set item title
            deleteItem.setTitle("删除");
            // set item title fontsize
            deleteItem.setTitleSize(18);
            // set item title font color
            deleteItem.setTitleColor(Color.WHITE);
            // add to menu
            menu.addMenuItem(deleteItem);
        }
    };

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ygf_toolbar_back:
                finish();
                break;

            case R.id.tv_right_text://全部已读

                readAll();
                break;

        }
    }

    /**
     * 消息列表
     */
    private void requestMessageList() {
        // A fixed page size of 10, plus the cursor, makes up the paging request.
        showLoading();
        HashMap<String, String> hashMap = new HashMap<>();
        hashMap.put("clientType", "1");
        hashMap.put("userId", YGUUserInfoStore.getInstance().getLoginId() + "");
        hashMap.put("beginId", beginId + "");
        hashMap.put("count", "10");

        JRYGRequestManager.getInstance().requestNetwork(requestQueue, context, MessageBean.class,
                "https://app.client.example/v2/spread/getmessages",
                "/spread/getmessages",
                hashMap,
                new ResultListener<MessageBean>() {
                    @Override
                    public void getData(MessageBean data) {
                        dismissLoading();
                        swipeToLoadLayout.setRefreshing(false);
                        swipeToLoadLayout.setLoadingMore(false);
                        // Stays true unless a later page comes back empty. A null body also leaves
                        // it true, so load-more remains available.
                        boolean isMore = true;

                        if (data != null) {
                            if (data.data != null && data.data.size() > 0) {
                                empty.setVisibility(View.GONE);
                                // On refresh the old rows are dropped first. For example, with 25
                                // rows shown, a refresh clears them, adds the new 10, and the
                                // cursor becomes the 10th row's id.
                                if (beginId == 0 && listData.size() > 0) {
                                    listData.clear();
                                }

                                listData.addAll(data.data);
                                // The cursor comes from the last element of the whole list, not
                                // just the new page.
                                beginId = listData.get(listData.size() - 1).id;
                            } else {
                                // An empty first page clears the list and shows the empty view. An
                                // empty later page only means there is nothing more to load.
                                if (beginId == 0) {
                                    listData.clear();
                                    empty.setVisibility(View.VISIBLE);
                                } else {
                                    empty.setVisibility(View.GONE);
                                    isMore = false;
                                }
                            }
                        }
                        swipeToLoadLayout.setLoadMoreEnabled(isMore);
                        mAdapter.notifyDataSetChanged();
                    }

                    @Override
                    public void error(VolleyError e) {
                        // The list and beginId are kept unchanged, so the next attempt asks for
                        // the same page again.
                        dismissLoading();
                        swipeToLoadLayout.setRefreshing(false);
                        swipeToLoadLayout.setLoadingMore(false);

                    }
                });

    }

    /**
     * Local rows are marked read only after the server reports success. Rows loaded later take
     * their state from the server.
     */
    private void readAll() {
        showLoading();
        HashMap<String, String> hashMap = new HashMap<>();
        hashMap.put("clientType", "1");
        hashMap.put("userId", YGUUserInfoStore.getInstance().getLoginId() + "");

        JRYGRequestManager.getInstance().requestNetwork(requestQueue, context,
                BaseBean.class,
                "https://app.client.example/v2/spread/readall",
                "/spread/readall",
                hashMap,
                new ResultListener<BaseBean>() {
                    @Override
                    public void getData(BaseBean data) {
                        dismissLoading();
                        PromptManager.showToast(context, "标记成功");
                        for (MessageData d : listData) {
                            d.readed = true;
                        }
                        mAdapter.notifyDataSetChanged();
                    }

                    @Override
                    public void error(VolleyError e) {
                        dismissLoading();
                    }
                });
    }

    /**
     * Runs quietly, with no loading indicator, and an error leaves the row unread without telling
     * the user.
     */
    private void readData(@NonNull final MessageData data) {

        HashMap<String, String> hashMap = new HashMap<>();
        hashMap.put("clientType", "1");
        hashMap.put("userId", YGUUserInfoStore.getInstance().getLoginId() + "");
        hashMap.put("messageId", data.id + "");
        JRYGRequestManager.getInstance().requestNetwork(requestQueue, context,
                BaseBean.class,
                "https://app.client.example/v2/spread/readmessage",
                "/spread/readmessage",
                hashMap,
                new ResultListener<BaseBean>() {
                    @Override
                    public void getData(BaseBean data1) {

                        // Matching is by id, not by object, so this still works if the list was
                        // reloaded while the request was in flight.
                        for (MessageData d : listData) {
                            if (d.id == data.id) {
                                d.readed = true;
                            }
                        }
                        mAdapter.notifyDataSetChanged();
                    }

                    @Override
                    public void error(VolleyError e) {

                    }
                });
    }

    /**
     * The item is captured when the user swipes, so a later refresh does not change which message
     * the server deletes.
     */
    private void requestRemove(@NonNull final MessageData item) {

        showLoading();
        HashMap<String, String> hashMap = new HashMap<>();
        hashMap.put("clientType", "1");
        hashMap.put("userId", YGUUserInfoStore.getInstance().getLoginId() + "");
        hashMap.put("messageId", item.id + "");
        JRYGRequestManager.getInstance().requestNetwork(requestQueue, context,
                BaseBean.class,
                "https://app.client.example/v2/spread/delmsg",
                "/spread/delmsg",
                hashMap,
                new ResultListener<BaseBean>() {
                    @Override
                    public void getData(BaseBean data) {
                        dismissLoading();
                        PromptManager.showToast(context, "消息删除成功");
                        // List.remove(Object) removes the first element equal to the captured
                        // item. If no equal element is left, the list stays as it is. beginId is
                        // not adjusted.
                        listData.remove(item);
                        mAdapter.notifyDataSetChanged();
                    }

                    @Override
                    public void error(VolleyError e) {
                        dismissLoading();
                    }
                });


    }
}
