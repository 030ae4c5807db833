/*
 * Plain holder with two public String fields and no accessors or JSON annotations.
 */
package com.android.jryghq.basicservice.entity.user;

import java.io.Serializable;

public class YGSWeiXinBasicInfo implements Serializable {

    private static final long serialVersionUID = -3304197523088740073L;
    public String HeadPicUrl;
    public String NickName;
}
