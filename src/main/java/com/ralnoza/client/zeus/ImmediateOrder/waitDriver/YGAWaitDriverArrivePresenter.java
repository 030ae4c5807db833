package com.ralnoza.client.zeus.ImmediateOrder.waitDriver;

/**
 * Presenter for the wait-for-driver screen. It only attaches the view and does no lifecycle work.
 */
public class YGAWaitDriverArrivePresenter extends YGAWaitDriverArriveContract.WaitDriverArrivePresenter {
    public String TAG = YGAWaitDriverArrivePresenter.class.getSimpleName();


    public YGAWaitDriverArrivePresenter(YGAWaitDriverArriveContract.WaitDriverArriveView mBaseView) {
        attachView(mBaseView);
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
