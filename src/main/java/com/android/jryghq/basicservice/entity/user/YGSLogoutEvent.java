package com.android.jryghq.basicservice.entity.user;

/**
 * 间接通知用户登出
 */
public class YGSLogoutEvent {
}
