package com.ralnoza.client.model;

import com.ralnoza.client.network.volley.GsonResult;

/**
 * The answer to a login of the old API: the user and the token.
 */
public class UserBean extends GsonResult {

    private UserData data;
    public String Token;

    public UserData getData() {
        return data;
    }
}
