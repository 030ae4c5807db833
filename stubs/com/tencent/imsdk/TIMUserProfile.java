// Stand-in for Tencent IM's TIMUserProfile (com.tencent.imsdk): the sender of a message.
package com.tencent.imsdk;

public class TIMUserProfile {

    private final String identifier;

    TIMUserProfile(String identifier) {
        this.identifier = identifier;
    }

    public String getIdentifier() {
        return identifier;
    }

    /** The IM servers keep the nick names; here a user is known by the identifier only. */
    public String getNickName() {
        return identifier;
    }
}
