/*
 * Declares a provider, found through ARouter, that starts a request for the current location.
 */
package com.android.jryghq.basicservice.provider;

import com.alibaba.android.arouter.facade.template.IProvider;

public interface YGSLocationProvider extends IProvider{
    void getCurrentLocation();
}
