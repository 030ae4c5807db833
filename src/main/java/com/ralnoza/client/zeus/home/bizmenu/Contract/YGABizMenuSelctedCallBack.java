/*
 * Tells a listener which service has become the active home tab.
 */
package com.ralnoza.client.zeus.home.bizmenu.Contract;

import com.android.jryghq.basicservice.entity.config.YGSServiceModel;

public interface YGABizMenuSelctedCallBack  {

    void onBizMenuSelect(YGSServiceModel serviceModel);

}
