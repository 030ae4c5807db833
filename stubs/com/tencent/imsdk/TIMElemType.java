// Stand-in for Tencent IM's TIMElemType (com.tencent.imsdk).
package com.tencent.imsdk;

public enum TIMElemType {
    Text,
    Image,
    Sound,
    Location,
    Video,
    Custom
}
