/*
 * Bundles user data, a token, a status int and a YGSWeiXinBasicInfo object on top of GsonResult.
 */
package com.ralnoza.client.model;

import com.android.jryghq.basicservice.entity.user.YGSWeiXinBasicInfo;
import com.ralnoza.client.network.volley.GsonResult;

import java.io.Serializable;

public class WeiXinMemberBean extends GsonResult implements Serializable{

	/**
	 * A fixed serialVersionUID keeps earlier serialized forms readable across compatible class
	 * changes while this value stays the same.
	 */
	private static final long serialVersionUID = -538625807327064930L;

    public UserData Data;
    public String Token;
    public int Status;
    public YGSWeiXinBasicInfo WXBasicInfo;

}
