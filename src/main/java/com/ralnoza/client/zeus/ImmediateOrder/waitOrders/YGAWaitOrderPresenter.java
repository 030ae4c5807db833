package com.ralnoza.client.zeus.ImmediateOrder.waitOrders;

import android.os.CountDownTimer;

import com.android.volley.VolleyError;
import com.ralnoza.client.app.GlobalVariable;
import com.ralnoza.client.network.dic.UrlPatten;
import com.ralnoza.client.ui.instantcar.bean.BaseBean;
import com.ralnoza.client.ui.instantcar.vollery.JRYGRequestManager;
import com.ralnoza.client.ui.instantcar.vollery.ResultListener;
import com.ralnoza.client.zeus.YGAApplication;

import java.util.HashMap;

public class YGAWaitOrderPresenter extends YGAWaitOrderContract.WaitOrderPresenter {
    CountDownTimer mCountDownTimer;


    private final long ALL_TIME = 90000;


    public YGAWaitOrderPresenter(YGAWaitOrderContract.WaitOrderView mBaseView) {

        attachView(mBaseView);
    }

    @Override
    public void startTimer() {

        // Cancels any running timer so that only one countdown drives the view.
        if (mCountDownTimer != null) {
            mCountDownTimer.cancel();
            mCountDownTimer = null;
        }
        if (mvpBaseView == null) {
            return;
        }
        // timerCouting holds elapsed milliseconds before the start, then remaining milliseconds
        // once ticking. For example, 30000 elapsed gives a 60000 ms timer that ticks every second.
        mCountDownTimer = new CountDownTimer(ALL_TIME - mvpBaseView.getTimerCouting(), 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                mvpBaseView.setTimerCouting(millisUntilFinished);
                if (mvpBaseView != null) {
                    // Shows elapsed time as ALL_TIME minus the remaining time, so 45000 remaining
                    // displays "0:45".
                    mvpBaseView.showPickUpOrderTime(formateTimer(ALL_TIME - mvpBaseView.getTimerCouting()));

                }
            }

            @Override
            public void onFinish() {
                // At the end, the full 90000 is stored and "1:30" is shown before the timeout
                // dialog.
                mvpBaseView.setTimerCouting(ALL_TIME);
                mvpBaseView.showPickUpOrderTime(formateTimer(mvpBaseView.getTimerCouting()));
                if (mvpBaseView != null) {
                    mvpBaseView.callDriverTimeOutShowDialog();
                }
            }
        };
        mCountDownTimer.start();
    }

    /**
     * Formats milliseconds as m:ss for up to 119 seconds. For example, 75000 gives "1:15" and 9000
     * gives "0:09".
     */
    private String formateTimer(long all_time) {
        int i = (int) (all_time / 1000);
        String time = "0:00";
        if (i < 10) {

            time = "0:0" + i;
        } else if (i < 60) {

            time = "0:" + i;
        } else if (i < 70) {

            time = "1:0" + (i - 60);
        } else {
            time = "1:" + (i - 60);
        }
        return time;
    }

    @Override
    public void stopTimer() {
        if (mCountDownTimer != null) {
            mCountDownTimer.cancel();
            mCountDownTimer = null;

        }

        // Resets the stored value to 0 so that the next start runs the full 90 seconds.
        mvpBaseView.setTimerCouting(0);

    }

    @Override
    public void againCallCar() {
        mvpBaseView.showLoading();
        HashMap<String, String> aMap = new HashMap<>();
        aMap.put("orderId", "" + mvpBaseView.getOrderId());
        String url = "https://app.client.example/v2" + UrlPatten.CALL_DRIVER_AGAIN;
        JRYGRequestManager.getInstance().requestNetwork(GlobalVariable.getInstance().getRequestQueue()
                , YGAApplication.getAppInstance(), BaseBean.class, url, UrlPatten.CALL_DRIVER_AGAIN, aMap, new ResultListener<BaseBean>() {

                    @Override
                    public void getData(BaseBean mBaseBean) {
                        mvpBaseView.dismissLoading();
                        if (mBaseBean != null) {
                            // A non-null response restarts the countdown from 90 seconds. On
                            // error, only the loading indicator is dismissed and the timer is not
                            // restarted.
                            stopTimer();
                            startTimer();
                        }
                    }

                    @Override
                    public void error(VolleyError error) {
                        mvpBaseView.dismissLoading();
                    }
                });
    }

    @Override
    public void start() {

    }

    @Override
    public void presenterStart() {

    }

    @Override
    public void presenterResume() {

    }

    @Override
    public void presenterStop() {

    }
}
