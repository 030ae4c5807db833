/*
 * Abstract child page for the tabbed container: the container calls clickSearch when search is
 * tapped and onMainStop when it stops.
 */
package com.ralnoza.client.zeus.home.bizcontent.contentfragment.base;

import com.android.jryghq.framework.mvp.YGFAbsBaseFragment;
import com.android.jryghq.framework.mvp.presenter.YGFIPresenter;

public abstract class YGABizTabContentBaseItemFragment<T extends YGFIPresenter> extends YGFAbsBaseFragment<T>{


    public abstract void clickSearch();

    //当主view stop的时候调用，默认是选中的view执行
    public abstract void onMainStop();
}
