/*
 * Shows a waiting screen while guide-and-car drivers are offered a search, and moves on once one
 * accepts it or the user cancels. initView reads the Search from the intent and saves it as JSON
 * under "now_order". initData then starts a one-second elapsed clock, a poll timer that asks the
 * server every 6 seconds whether an order exists, a spinning image, rotating avatar pictures and a
 * count-up of the guide number. Server replies arrive in onResponse, which tells them apart by
 * comparing the tag with the latest tag field. An accepted order or a confirmed cancel stops the
 * timers, clears "now_order" and finishes; a timeout shows a retry panel whose resend restarts
 * everything from the new reply.
 */
package com.ralnoza.client.ui.guidecar;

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
 * Acts as its own ImageSwitcher view factory and as the click listener for the toolbar cancel,
 * call and retry views.
 */
public class GuideCarOrderNowActivity extends BaseVolleyActivity implements ViewSwitcher.ViewFactory, View.OnClickListener {

    private TextView tv_search_time, tv_guide_count, tv_search_notice;
    /**
     * countDownTime is the search lifetime in seconds, expiration date minus create time; both the
     * clock and the poll timer run for this long.
     */
    private int expirationTime = 0, countDownTime = 0, genderId = 0;
    private View ll_search_failed;
    /**
     * Each request method builds a fresh tag and stores it here, so the identity check in
     * onResponse only matches the reply to the latest request of that kind.
     */
    private RequestTag refreshOrderTag, cancelSearchTag, resendGuideCarSearchTag;
    private ImageView iv_grab;
    private ImageSwitcher is_pics;
    private CountDownTimer headChangeCountDownTimer;
    private CountDownTimer looperCountDownTimer;//请求服务器轮询定时器
    private ObjectAnimator grabAnimator;
    private Search search;
    @Override
    public int setLayout() {
        return R.layout.activity_order_now_guide;
    }

    @Override
    public void initView() {
        // The Search extra must be present, since every timer length and request id below comes
        // from it. GenderId defaults to 0 when absent and picks the avatar set.
        search = (Search) getIntent().getSerializableExtra("Search");
        genderId = getIntent().getIntExtra("GenderId",0);
        expirationTime = search.getExpirationDate();
        // For example, a create time of 1000 and an expiration of 1300 give 300, so the clock runs
        // for five minutes.
        countDownTime = search.getExpirationDate() - search.getCreateTime();
        tv_search_time = (TextView) findViewById(R.id.tv_search_time);
        tv_guide_count = (TextView) findViewById(R.id.tv_guide_count);
        tv_search_notice = (TextView) findViewById(R.id.tv_search_notice);
        ll_search_failed = findViewById(R.id.ll_search_failed);
        iv_grab = (ImageView) findViewById(R.id.iv_grab);
        is_pics = (ImageSwitcher) findViewById(R.id.is_pics);
        is_pics.setInAnimation(this, R.anim.grab_pic_in);
        is_pics.setOutAnimation(this, R.anim.grab_pic_out);
        // The order type is set before saving, so the JSON stored under "now_order" carries it.
        search.setOrderType(3);
        ConfigUtil.saveStringValue("now_order",new Gson().toJson(search));
    }

    @Override
    public void initData() {
        // setFactory calls makeView to build the switcher's views, so it must run before the
        // avatar timer calls setImageResource.
        is_pics.setFactory(this);
        // 60000 * 60 * 60 ms is 60 hours, so in practice this timer ends only through cancel.
        // Every 2 seconds it shows the next avatar for genderId.
        headChangeCountDownTimer = new CountDownTimer(60000 * 60 * 60, 2000) {
            @Override
            public void onTick(long millisUntilFinished) {
                int id = OrderNowUserHeadUtil.getNextPicId(genderId);
                is_pics.setImageResource(id);
            }

            @Override
            public void onFinish() {

            }

        };
        // The order matters: the poll timer must exist before startLooperRequest starts it, and
        // headChangeCountDownTimer must already be built because startAnim starts it.
        createLooperTimer();
        timerStart();
        startAnim();
        guideNumAnim(search.getCount(), tv_guide_count);
        startLooperRequest();
    }

    private void createLooperTimer() {
        // For countDownTime 300 this runs 300000 ms with a tick every 6 seconds, about 50 polls in
        // all.
        looperCountDownTimer = new CountDownTimer(countDownTime * 1000,6000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // The search field is read at each tick, so after a resend the polls use the new
                // search id.
                refreshOrderData(search);
            }

            @Override
            public void onFinish() {
                stopLooperRequest();
            }
        };
    }

    /**
     * The reply is parsed as a DataGsonResult wrapping a SearchOrder and handled in onResponse.
     */
    private void refreshOrderData(Search search) {
        refreshOrderTag = new RequestTag();
        refreshOrderTag.setInfo("refreshOrderData");
        refreshOrderTag.setCls(DataGsonResult.class);
        refreshOrderTag.setDataType(new TypeToken<DataGsonResult<SearchOrder>>() {
        }.getType());
        ApiRequests.existGuideCarOrder(refreshOrderTag, search.getSearchId(), this, this);
    }

    /**
     * This only sends the cancel. Teardown and finishing wait for a 200 reply in onResponse.
     */
    private void cancelSearch(Search search) {
        cancelSearchTag = new RequestTag();
        cancelSearchTag.setInfo("cancelSearch");
        cancelSearchTag.setCls(DataGsonResult.class);
        cancelSearchTag.setDataType(new TypeToken<DataGsonResult<GsonResult>>() {
        }.getType());
        ApiRequests.cancelGuideCarSearch(cancelSearchTag, search.getSearchId(), this, this);
    }

    /**
     * The reply carries a new Search whose times restart every timer in onResponse.
     */
    private void resendGuideCarSearch(Search search) {
        resendGuideCarSearchTag = new RequestTag();
        resendGuideCarSearchTag.setInfo("resendGuideCarSearch");
        resendGuideCarSearchTag.setCls(DataGsonResult.class);
        resendGuideCarSearchTag.setDataType(new TypeToken<DataGsonResult<Search>>() {
        }.getType());
        ApiRequests.resendGuideCarSearch(resendGuideCarSearchTag, search.getSearchId(), this, this);
    }

    private void startLooperRequest(){
        looperCountDownTimer.start();
    }

    private void stopLooperRequest(){
        looperCountDownTimer.cancel();
    }

    private void startAnim() {
        // Cancelling the old animator keeps a resend from stacking a second rotation on the same
        // view.
        if (grabAnimator != null) {
            grabAnimator.cancel();
        }
        ObjectAnimator animator = ObjectAnimator.ofFloat(iv_grab, "rotation", 0f, 360f)
                .setDuration(3000);
        grabAnimator = animator;
        // -1 is ValueAnimator.INFINITE. With RESTART and a linear interpolator the image turns at
        // a steady 120 degrees per second.
        animator.setRepeatCount(-1);
        animator.setInterpolator(new LinearInterpolator());
        animator.setRepeatMode(ValueAnimator.RESTART);
        animator.start();
        // Avatar changes start together with the spin, so a resend restarts them after a timeout
        // has cancelled them.
        headChangeCountDownTimer.start();
    }

    @Override
    public void setListener() {
        findViewById(R.id.toolbar_order_cancel).setOnClickListener(this);
        findViewById(R.id.tv_call).setOnClickListener(this);
        findViewById(R.id.tv_retry).setOnClickListener(this);
    }

    @Override
    public View makeView() {
        // Each avatar is transparent, square and cropped with radius 90, so it shows as a rounded
        // tile with a white border.
        RoundedImageView view = new RoundedImageView(this);
        view.setBackgroundColor(0x00000000);
        view.setRadius(90);
        view.setSquare(true);
        view.setBorderColor(Color.WHITE);
        view.setScaleType(ImageView.ScaleType.CENTER_CROP);
        return view;
    }

    private void guideNumAnim(int count, final TextView textView) {
        // Counts from 0 up to the search's count over 5 seconds, easing in and out, and writes
        // each frame's value to the text view.
        ValueAnimator animator = ValueAnimator.ofInt(0, count);
        animator.setDuration(5000);
        animator.setInterpolator(new AccelerateDecelerateInterpolator());
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                textView.setText(String.valueOf(animation.getAnimatedValue()));
            }
        });
        animator.start();
    }

    @Override
    public void onBackPressed() {
        // Back never finishes the screen directly; it only opens the cancel confirmation.
        showCancelDailog();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.toolbar_order_cancel:
                showCancelDailog();
                break;
            case R.id.tv_call:
                showCallDialog();
                break;
            case R.id.tv_retry://重新预订
                retry();
                break;
        }
    }

    private void retry() {
        // This only hides the panel and sends the resend. The clock, polling and animations
        // restart when the 200 reply arrives.
        ll_search_failed.setVisibility(View.GONE);
        tv_search_notice.setText("请给导游一些抢单时间，导游接单后，我们会通过短信通知您哒");
        resendGuideCarSearch(search);
    }

    private void showCancelDailog() {
        // Only the confirm button gets a listener here, and it sends the cancel request while the
        // screen keeps waiting for the reply.
        showConfirmDialog("取消预订", "导游正在查看订单，再等等，不要错过优秀的导游为您服务哦！", "取消预订", "继续等待", new ConfirmDialog.OnConfirmListener() {
            @Override
            public void onConfirm(ConfirmDialog dialog) {
                cancelSearch(search);
            }
        });
    }

    private void showCallDialog() {
        AlertDialog alertDialog = new AlertDialog(this)
                .builder()
                .setMsg("400-555-0100")
                .setPositiveButton("呼叫", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent call_service = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + "400-555-0100"));
                        // Without CALL_PHONE permission the tap asks for it, and a later tap
                        // starts the call.
                        if (ActivityCompat.checkSelfPermission(GuideCarOrderNowActivity.this,
                                android.Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
                            ActivityCompat.requestPermissions(GuideCarOrderNowActivity.this,
                                    new String[]{android.Manifest.permission.CALL_PHONE}, 1);
                            return;
                        }
                        startActivity(call_service);
                    }
                })
                .setNegativeButton("取消", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                    }
                });
        alertDialog.show();
    }

    /**
     * The handler drives the elapsed clock. second counts the whole seconds shown, TIME is the
     * 1000 ms step, and stop ends the chain at its next run.
     */
    private Handler timerHander;
    private int second = 0;
    private int TIME = 1000;
    private boolean stop = false;

    //执行计时器
    private void timerStart() {
        // Resetting stop lets the clock run again after a timeout. The runnable first runs at once
        // on this thread, so second becomes 1 immediately and then steps every TIME ms.
        stop = false;
        timerHander = new Handler();
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                try {
                    if (stop) {
                        return;
                    }
                    second += 1;
                    String time = TimeUtil.toTime(second);
                    tv_search_time.setText(time);
                    // The check is for equality, so the chain ends here only when second reaches
                    // countDownTime exactly; otherwise only stop ends it. At timeout the avatar
                    // timer is cancelled and the retry panel is shown, while the spin keeps
                    // running.
                    if (second == countDownTime) {
                        second = 0;
                        headChangeCountDownTimer.cancel();
                        ll_search_failed.setVisibility(View.VISIBLE);
                        stop = true;
                        tv_search_notice.setText("对不起，无导游响应本次抢单，您可以通过以下方式重新预订");
                    } else {
                        timerHander.postDelayed(this, TIME);
                    }
                } catch (Exception e) {
                    // An exception in a tick is logged and not reposted, so the clock stops there.
                    e.printStackTrace();
                    LogUtil.d(TAG,"timer exception...");
                }
            }
        };
        runnable.run();
    }

    private void timerStop() {
        // The pending callback still fires once, sees stop and returns without reposting. second
        // goes back to 0 for the next start.
        stop = true;
        second = 0;
    }

    private void onOrderReceive(String orderId){
        // The pending poll is cancelled and polling and the clock are stopped before leaving.
        // "now_order" is removed so the saved search is dropped once it has an order.
        YGAApplication.getAppInstance().cancelRequest(refreshOrderTag);
        stopLooperRequest();
        timerStop();
        ConfigUtil.remove("now_order");
        NavHelper.toGuideCarOrderCheckActivty(this, orderId);
        NavHelper.finish(this);
    }

    @Override
    public void onResponse(GsonResult result, RequestTag tag) {
        super.onResponse(result, tag);
        // Null replies and any code other than 200 are dropped without a message, so a failed poll
        // just waits for the next tick.
        if (result == null || result.getCode() != 200) {
            return;
        }
        if(tag == refreshOrderTag) {
            SearchOrder searchOrder = (SearchOrder) ((DataGsonResult) result).getData();
            if (searchOrder.getOrderId() > 0) {//存在司导订单，说明司导已接单
                onOrderReceive(searchOrder.getOrderId()+"");
            }
        }
        if(tag == cancelSearchTag) {
            // Same teardown as onOrderReceive, but it ends with a toast instead of opening the
            // order screen.
            YGAApplication.getAppInstance().cancelRequest(refreshOrderTag);
            stopLooperRequest();
            timerStop();
            ConfigUtil.remove("now_order");
            ToastUtil.show("预订已取消");
            NavHelper.finish(this);
        }
        if(tag == resendGuideCarSearchTag){
            // The search field is replaced by the server's copy, so later polls and cancels use
            // its id.
            search = (Search) ((DataGsonResult) result).getData();
            expirationTime = search.getExpirationDate();
            countDownTime = search.getExpirationDate() - search.getCreateTime();
            // The old poll timer is cancelled before the field is overwritten, because once
            // replaced it could no longer be cancelled and would keep polling.
            stopLooperRequest();
            createLooperTimer();
            timerStart();
            startAnim();
            guideNumAnim(search.getCount(), tv_guide_count);
            startLooperRequest();
        }
    }

    @Override
    public void onErrorResponse(VolleyError error, RequestTag tag) {
        // Errors get no local handling, so polling goes on and the next tick retries.
        super.onErrorResponse(error, tag);
    }

    @Subscribe
    public void onEvent(YGSLogoutEvent event) {
        // On logout only polling and the clock stop; the screen, the spin and the avatar changes
        // stay.
        stopLooperRequest();
        timerStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregisters from the default EventBus so logout events stop reaching onEvent.
        EventBus.getDefault().unregister(this);//反注册EventBus
        // All timers and the animator are stopped so that none keeps updating views of the
        // destroyed screen.
        stopLooperRequest();
        timerStop();
        headChangeCountDownTimer.cancel();
        if (grabAnimator != null) {
            grabAnimator.cancel();
        }
    }
}
