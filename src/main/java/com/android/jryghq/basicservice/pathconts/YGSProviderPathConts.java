/*
 * Holds ARouter paths for service providers that are looked up by path.
 */
package com.android.jryghq.basicservice.pathconts;

public interface YGSProviderPathConts {

    String PATH_APP_BASE_PROVIDE_PATH = "/app/baseproveider"; // 基础工具类的模块
    String PATH_APP_BIZ_CORE_PROVIDE = "/im/improvider"; // 聊天

}
