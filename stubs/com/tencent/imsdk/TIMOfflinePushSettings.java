// Stand-in for Tencent IM's TIMOfflinePushSettings (com.tencent.imsdk).
package com.tencent.imsdk;

public class TIMOfflinePushSettings {

    private boolean enabled;

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }
}
