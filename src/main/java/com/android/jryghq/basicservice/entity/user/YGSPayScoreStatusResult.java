/*
 * Response wrapper with a package-private String data field and no accessors.
 */
package com.android.jryghq.basicservice.entity.user;

import com.android.jryghq.framework.network.entity.YGFBaseResult;

public class YGSPayScoreStatusResult extends YGFBaseResult {
    String data;
}
