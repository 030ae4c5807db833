package com.android.jryghq.basicservice.entity.config;

import java.io.Serializable;

/**
 * The data of the version-update answer.
 */
public class YGSAppVersionUpdateInfoModel implements Serializable {


}
