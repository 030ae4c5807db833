/*
 * Serializable holder for access and refresh tokens, their lifetime, an openid and a scope.
 */
package com.ralnoza.client.model;

import java.io.Serializable;

public class AccessTokenModel implements Serializable {

	private static final long serialVersionUID = -6522874260371933473L;
	public String access_token;
	public int expires_in;
	public String refresh_token;
	public String openid;
	public String scope;
}
