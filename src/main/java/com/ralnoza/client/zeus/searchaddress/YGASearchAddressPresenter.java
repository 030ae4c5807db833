/*
 * Attaches the given view when constructed. Every lifecycle hook and back are empty, so the
 * screen's behaviour lives in the activity.
 */
package com.ralnoza.client.zeus.searchaddress;

public class YGASearchAddressPresenter extends YGASearchAddressContract.SearchAddressPresenter {

    public YGASearchAddressPresenter(YGASearchAddressContract.SearchAddressView view) {
        super.attachView(view);
    }

    @Override
    public void back() {

    }

    @Override
    public void presenterStart() {

    }

    @Override
    public void start() {

    }

    @Override
    public void presenterResume() {

    }

    @Override
    public void presenterStop() {

    }
}
