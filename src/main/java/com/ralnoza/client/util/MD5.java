package com.ralnoza.client.util;

import com.android.jryghq.framework.utils.YGFMD5;

/**
 * 旧版代码的 MD5：与框架的 YGFMD5 相同（MD5(String) 为 32 位大写十六进制）
 */
public class MD5 extends YGFMD5 {
}
