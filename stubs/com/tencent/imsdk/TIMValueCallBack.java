// Stand-in for Tencent IM's TIMValueCallBack (com.tencent.imsdk).
package com.tencent.imsdk;

public interface TIMValueCallBack<T> {

    void onError(int code, String desc);

    void onSuccess(T t);
}
