/*
 * Shows the waiting screen after an immediate guide booking. It reads the Search from the intent
 * and saves it as JSON under "now_order", then runs a spinning ring, a rotating head picture, a
 * count-up clock and an animated guide count. Every 6 seconds it asks the server whether an order
 * exists for the search. When the server returns an order id above zero, it clears the saved
 * search and opens order confirmation. When the clock reaches countDownTime, it shows the failure
 * panel, and retry resends the search and restarts everything with the server's new times.
 * Cancelling goes through a confirm dialog, and the screen closes only after the server accepts
 * the cancel.
 */
package com.ralnoza.client.ui.guide;

import android.Manifest;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.os.CountDownTimer;
import android.os.Handler;
import android.support.v4.app.ActivityCompat;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.LinearInterpolator;
import android.widget.ImageSwitcher;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import com.android.jryghq.basicservice.entity.user.YGSLogoutEvent;
import com.android.volley.VolleyError;
import com.github.siyamed.shapeimageview.RoundedImageView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ralnoza.client.R;
import com.ralnoza.client.app.NavHelper;
import com.ralnoza.client.model.Search;
import com.ralnoza.client.model.SearchOrder;
import com.ralnoza.client.network.volley.ApiRequests;
import com.ralnoza.client.network.volley.DataGsonResult;
import com.ralnoza.client.network.volley.GsonResult;
import com.ralnoza.client.network.volley.RequestTag;
import com.ralnoza.client.ui.base.BaseVolleyActivity;
import com.ralnoza.client.util.ConfigUtil;
import com.ralnoza.client.util.LogUtil;
import com.ralnoza.client.util.OrderNowUserHeadUtil;
import com.ralnoza.client.util.TimeUtil;
import com.ralnoza.client.util.ToastUtil;
import com.ralnoza.client.view.AlertDialog;
import com.ralnoza.client.view.ConfirmDialog;
import com.ralnoza.client.zeus.YGAApplication;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 导游立即预订页面
 *
 */
public class GuideOrderNowActivity extends BaseVolleyActivity implements ViewSwitcher.ViewFactory, View.OnClickListener {

    /**
     * The booking being waited on. Its searchId keys every request, and after a resend it is
     * replaced by the server's copy.
     */
    private Search search;
    private TextView tv_search_time;
    private TextView tv_guide_count;
    private TextView tv_search_notice;
    private View ll_search_failed;
    private ImageView iv_grab;  //背景的转圈圈
    private ImageSwitcher is_pics;

    /**
     * onResponse matches responses to these tags by reference, and each request method stores a
     * fresh tag, so a late reply to an older tag instance matches none of the branches.
     */
    private RequestTag refreshOrderTag;
    private RequestTag cancelSearchTag;
    private RequestTag resendGuideSearchTag;
    private CountDownTimer looperCountDownTimer;
    private CountDownTimer headChangeCountDownTimer;
    private ObjectAnimator rotateAnimator;
    private int expirationTime = 0; //失效时间
    /**
     * Seconds between creation and expiration, e.g. createTime 1000 and expirationDate 1600 give
     * 600. It sets both the poller's total length (×1000 ms) and the second at which the count-up
     * clock declares failure.
     */
    private int countDownTime = 0;  //倒计时时间，即抢单时间
    private int genderId = 0; //性别id
    private int TIME = 1000; // 每隔一秒启动一次
    /**
     * Elapsed seconds shown in the title. It is reset to 0 on failure and in timerStop.
     */
    private int second = 0; // 标题栏上计时用
    private Handler timerHander;
    /**
     * Checked at the start of each clock tick. Setting it ends the repost chain at the next tick
     * instead of removing the posted callback.
     */
    private boolean stop = false;


    @Override
    public int setLayout() {
        return R.layout.activity_order_now_guide;
    }

    @Override
    public void initView() {
        // The Search extra is required, because its fields are read straight away.
        search = (Search) getIntent().getSerializableExtra("Search");
        genderId = getIntent().getIntExtra("GenderId", 0);
        expirationTime = search.getExpirationDate();
        countDownTime = search.getExpirationDate() - search.getCreateTime();

        tv_search_time = (TextView) findViewById(R.id.tv_search_time);
        tv_guide_count = (TextView) findViewById(R.id.tv_guide_count);
        tv_search_notice = (TextView) findViewById(R.id.tv_search_notice);
        ll_search_failed = findViewById(R.id.ll_search_failed);
        iv_grab = (ImageView) findViewById(R.id.iv_grab);
        is_pics = (ImageSwitcher) findViewById(R.id.is_pics);

        is_pics.setInAnimation(this, R.anim.grab_pic_in);
        is_pics.setOutAnimation(this, R.anim.grab_pic_out);
        // The order type is set before saving, so the stored JSON carries it.
        search.setOrderType(1);//设置为立即预订

        ConfigUtil.saveStringValue("now_order", new Gson().toJson(search));//保存search对象
    }

    @Override
    public void initData() {
        is_pics.setFactory(this);

        // Swaps the head picture every 2000 ms for up to 216000000 ms (60 hours), so in practice
        // it runs until cancelled. startAnim starts it, and failure or onDestroy cancels it.
        headChangeCountDownTimer = new CountDownTimer(216000000, 2000) {

            @Override
            public void onTick(long millisUntilFinished) {
                int picId = OrderNowUserHeadUtil.getNextPicId(genderId);
                is_pics.setImageResource(picId);
            }

            @Override
            public void onFinish() {
            }
        };

        // Polls for an accepted order about every 6000 ms over countDownTime seconds. For example,
        // 600 seconds gives roughly 100 polls. onFinish only cancels the timer.
        looperCountDownTimer = new CountDownTimer(countDownTime * 1000, 6000) {
            @Override
            public void onTick(long millisUntilFinished) {
                refreshOrderData(search);
            }

            @Override
            public void onFinish() {
                stopLooperRequest();
            }
        };

        // The clock and animations start before polling. The clock's first tick runs synchronously
        // inside timerStart.
        timerStart();//计时开始
        startAnim();
        guideNumAnim(search.getCount(), tv_guide_count); //派单导游数
        startLooperRequest(); //开始轮询
    }


    /**
     * The type token makes the response data a SearchOrder, which onResponse casts to read the
     * order id.
     */
    private void refreshOrderData(Search search) {
        refreshOrderTag = new RequestTag();
        refreshOrderTag.setInfo("refreshOrderData");
        refreshOrderTag.setCls(DataGsonResult.class);
        //发起请求
        TypeToken<DataGsonResult<SearchOrder>> typeToKen = new TypeToken<DataGsonResult<SearchOrder>>() {
        };
        refreshOrderTag.setDataType(typeToKen.getType());
        ApiRequests.existGuideOrder(refreshOrderTag, search.getSearchId(), this, this);
    }

    private void cancelSearch(Search search) {
        cancelSearchTag = new RequestTag();
        cancelSearchTag.setInfo("cancelSearch");
        cancelSearchTag.setCls(DataGsonResult.class);
        //发起请求
        TypeToken<DataGsonResult<GsonResult>> typeToKen = new TypeToken<DataGsonResult<GsonResult>>() {
        };
        cancelSearchTag.setDataType(typeToKen.getType());
        // Only a code-200 reply in onResponse closes the screen. A failed cancel leaves the wait
        // running.
        ApiRequests.cancelGuideSearch(cancelSearchTag, search.getSearchId(), this, this);
    }

    private void resendGuideSearch(Search search) {
        resendGuideSearchTag = new RequestTag();
        resendGuideSearchTag.setInfo("resendGuideSearch");
        resendGuideSearchTag.setCls(DataGsonResult.class);
        //发起请求
        TypeToken<DataGsonResult<Search>> typeToKen = new TypeToken<DataGsonResult<Search>>() {
        };
        resendGuideSearchTag.setDataType(typeToKen.getType());
        // The reply carries a new Search, which onResponse uses to rebuild the timers.
        ApiRequests.resendGuideSearch(resendGuideSearchTag, search.getSearchId(), this, this);
    }

    private void startLooperRequest() {
        looperCountDownTimer.start();
    }

    /**
     * The null check allows a call before initData has built the timer.
     */
    private void stopLooperRequest() {
        if (looperCountDownTimer != null) {
            looperCountDownTimer.cancel();
        }
    }

    /**
     * Cancelling the previous rotator first stops retries from stacking animators. The ring turns
     * 360° every 3000 ms at constant speed with no end. The head-picture timer is started from
     * here too.
     */
    private void startAnim() {

        if (rotateAnimator != null) {
            rotateAnimator.cancel();
        }
        ObjectAnimator valueAnimator = ObjectAnimator.ofFloat(iv_grab, "rotation", 0f, 360f).setDuration(3000);
        rotateAnimator = valueAnimator;
        valueAnimator.setRepeatCount(ValueAnimator.INFINITE);
        valueAnimator.setInterpolator(new LinearInterpolator());
        valueAnimator.setRepeatMode(ValueAnimator.RESTART);
        valueAnimator.start();

        headChangeCountDownTimer.start();
    }

    @Override
    public void setListener() {
        findViewById(R.id.toolbar_order_cancel).setOnClickListener(this);
        findViewById(R.id.tv_call).setOnClickListener(this);
        findViewById(R.id.tv_retry).setOnClickListener(this);
    }

    /**
     * ImageSwitcher calls this factory, registered in initData, to build the views it alternates
     * between: square, rounded by 90, center-cropped on a transparent background.
     */
    @Override
    public View makeView() {
        RoundedImageView riv = new RoundedImageView(this);
        riv.setBackgroundColor(Color.TRANSPARENT);
        riv.setRadius(90);
        riv.setSquare(true);
        riv.setBorderColor(Color.WHITE);
        riv.setScaleType(ImageView.ScaleType.CENTER_CROP);
        return riv;
    }

    /**
     * 派单导游数动画
     */
    private void guideNumAnim(int num, final TextView textView) {
        // Counts from 0 up to num over 5000 ms, easing in and out. Each frame writes the current
        // integer into the text view.
        ValueAnimator valueAnimator = ValueAnimator.ofInt(0, num);
        valueAnimator.setDuration(5000);
        valueAnimator.setInterpolator(new AccelerateDecelerateInterpolator());

        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                textView.setText(String.valueOf(animation.getAnimatedValue()));
            }
        });

        valueAnimator.start();
    }

    /**
     * Activity back按钮触发回退键
     */
    @Override
    public void onBackPressed() {
        // The back key asks for confirmation instead of leaving the screen directly.
        showCancelDailog();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.toolbar_order_cancel:
                showCancelDailog();
                break;
            case R.id.tv_retry:
                retry();
                break;
            case R.id.tv_call:
                showCallDialog();
                break;
        }
    }

    /**
     * Hides the failure panel and restores the waiting notice. Timers restart only once the resend
     * reply arrives.
     */
    private void retry() {
        ll_search_failed.setVisibility(View.GONE);
        tv_search_notice.setText("请给导游一些抢单时间，导游接单后，我们会通过短信通知您哒");
        //重新发送预约请求
        resendGuideSearch(search);
    }

    private void showCancelDailog() {
        // Only the confirm button sends the cancel request. The other button just closes the
        // dialog and keeps waiting.
        showConfirmDialog("取消预订",
                "导游正在查看订单，再等等，不要错过优秀的导游为您服务哦！", "取消预订",
                "继续等待",
                new ConfirmDialog.OnConfirmListener() {
                    @Override
                    public void onConfirm(ConfirmDialog dialog) {
                        cancelSearch(search);
                    }
                });
    }

    private void showCallDialog() {
        new AlertDialog(this).builder().setMsg("400-123-4567")
                .setPositiveButton("呼叫", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:400-123-4567"));

                        // Without the CALL_PHONE grant the tap asks for it, and a later tap
                        // starts the call.
                        if (ActivityCompat.checkSelfPermission(GuideOrderNowActivity.this, Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED){
                            // Request code 1 is sent with the permission request. The call is not
                            // placed on this tap.
                            ActivityCompat.requestPermissions(GuideOrderNowActivity.this, new String[]{Manifest.permission.CALL_PHONE}, 1);
                            return;
                        }
                        startActivity(intent);
                    }
                }).setNegativeButton("取消", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //不操作
            }
        }).show();
    }

    /**
     * The first tick runs at once on the calling thread, and each later tick is reposted TIME ms
     * apart through a new Handler. With countDownTime 600, the title counts to 600 seconds and
     * then shows failure.
     */
    private void timerStart() {
        stop = false;
        timerHander = new Handler();
        Runnable runnable = new Runnable() {
            public void run() {
                try {
                    if (stop) {
                        return;
                    }
                    second++;
                    String time = TimeUtil.toTime(second);
                    tv_search_time.setText(time);

                    // At the limit, the counter resets, head changes stop, the failure panel and
                    // notice appear, and the chain ends because nothing is reposted.
                    if (second == countDownTime) {
                        second = 0;
                        headChangeCountDownTimer.cancel();
                        ll_search_failed.setVisibility(View.VISIBLE);
                        tv_search_notice.setText("对不起，无导游响应本次抢单，您可以通过以下方式重新预订");
                        stop = true;
                    } else {
                        timerHander.postDelayed(this, TIME);
                    }
                } catch (Exception e) {
                    // Any exception in a tick ends the chain, because the repost is skipped.
                    e.printStackTrace();
                    LogUtil.d(TAG, "timer exception...");
                }
            }
        };
        runnable.run();
    }

    /**
     * The pending tick sees stop and returns without reposting.
     */
    private void timerStop() {
        stop = true;
        second = 0;
    }

    /**
     * Clears the saved search, drops any in-flight poll, and stops polling and the clock before
     * navigating, so no late reply acts on a finished screen.
     */
    private void onOrderReceive(String orderId) {
        ConfigUtil.remove("now_order");
        YGAApplication.getAppInstance().cancelRequest(refreshOrderTag);
        stopLooperRequest();
        timerStop();
        //进入订单确认界面
        NavHelper.toGuideOrderCheckActivty(this, orderId);
        NavHelper.finish(this);
    }

    @Override
    public void onResponse(GsonResult response, RequestTag requestTag) {
        super.onResponse(response, requestTag);
        // Null or non-200 replies are ignored, so a failed poll just waits for the next tick.
        if (response == null || response.getCode() != 200) {
            return;
        } else {
            if (requestTag == refreshOrderTag) {
                SearchOrder searchOrder = (SearchOrder) ((DataGsonResult) response).getData();
                // An order id above zero means a guide took the order. Otherwise polling
                // continues.
                if (searchOrder.getOrderId() > 0) {
                    onOrderReceive(String.valueOf(searchOrder.getOrderId()));
                }
            }
            if (requestTag == cancelSearchTag) {
                // This is the same teardown as onOrderReceive, followed by a toast and closing the
                // screen.
                YGAApplication.getAppInstance().cancelRequest(refreshOrderTag);
                stopLooperRequest();
                timerStop();
                ToastUtil.show("预订已取消");
                ConfigUtil.remove("now_order");
                NavHelper.finish(this);
            }
            if (requestTag == resendGuideSearchTag) {
                // The new search's times are recomputed, and the poller is rebuilt because a
                // CountDownTimer's length is fixed when it is constructed.
                search = (Search) ((DataGsonResult) response).getData();
                expirationTime = search.getExpirationDate();
                countDownTime = search.getExpirationDate() - search.getCreateTime();
                stopLooperRequest();
                looperCountDownTimer = new CountDownTimer(countDownTime * 1000, 6000) {
                    @Override
                    public void onTick(long millisUntilFinished) {
                        // Reads the field rather than a captured value, so polls use the search
                        // currently held by the activity.
                        refreshOrderData(GuideOrderNowActivity.this.search);
                    }

                    @Override
                    public void onFinish() {
                        stopLooperRequest();
                    }
                };
                // This is the same start order as initData. startAnim cancels the old rotator
                // first.
                timerStart();//计时开始
                startAnim();
                guideNumAnim(search.getCount(), tv_guide_count); //派单导游数
                startLooperRequest(); //开始轮询
            }
        }
    }

    @Override
    public void onErrorResponse(VolleyError error, RequestTag requestTag) {
        super.onErrorResponse(error, requestTag);
    }

    /**
     * 注销
     *
     * @param changeLogin
     */
    @Subscribe
    public void onEvent(YGSLogoutEvent changeLogin) {
        // On logout, polling and the clock stop while the screen stays open.
        stopLooperRequest();
        timerStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Once unregistered, logout events no longer reach onEvent.
        EventBus.getDefault().unregister(this);
        stopLooperRequest();
        timerStop();
        // The head-picture timer and the infinite rotation keep running unless they are cancelled
        // here.
        if (headChangeCountDownTimer != null) {
            headChangeCountDownTimer.cancel();
        }
        if (rotateAnimator != null) {
            rotateAnimator.cancel();
        }
    }
}
