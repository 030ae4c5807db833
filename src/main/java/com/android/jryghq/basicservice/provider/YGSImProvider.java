/*
 * Declares the chat service reached through ARouter: opening a chat with a user, logging in,
 * logging out and tearing down.
 */
package com.android.jryghq.basicservice.provider;

import com.alibaba.android.arouter.facade.template.IProvider;

public interface YGSImProvider extends IProvider {

    void startImChatActivity(String imUserId, String imUserName);

    void onDestory();

    void login();

    void logout();

}
