package com.android.jryghq.basicservice.entity.user;

import java.io.Serializable;

/**
 * The user's IM identity and signature.
 */
public class YGSImUserInfoData implements Serializable {

    private String identifier;
    private String userSig;

    public String getIdentifier() {
        return identifier;
    }

    public String getUserSig() {
        return userSig;
    }
}
