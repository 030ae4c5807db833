/*
 * Declares the online customer service provider; YGSStartActivityManager passes its tag to
 * startChatActivity.
 */
package com.android.jryghq.basicservice.provider;

import com.alibaba.android.arouter.facade.template.IProvider;

public interface YGSOnlineServiceProvider extends IProvider{

    void initOnLineService();

    void startChatActivity(String symbol);

}
