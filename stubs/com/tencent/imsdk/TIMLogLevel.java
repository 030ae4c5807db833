// Stand-in for Tencent IM's TIMLogLevel (com.tencent.imsdk).
package com.tencent.imsdk;

public enum TIMLogLevel {
    DEBUG
}
