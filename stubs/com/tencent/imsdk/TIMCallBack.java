// Stand-in for Tencent IM's TIMCallBack (com.tencent.imsdk; its native library and IM servers
// cannot be had here).
package com.tencent.imsdk;

public interface TIMCallBack {

    void onError(int code, String desc);

    void onSuccess();
}
