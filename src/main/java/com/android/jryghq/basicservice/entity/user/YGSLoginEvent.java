package com.android.jryghq.basicservice.entity.user;

/**
 * 间接通知用户登录
 */
public class YGSLoginEvent {

}
