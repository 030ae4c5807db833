/*
 * Groups public string constants used as key names, so callers share one exact spelling rather
 * than repeating literals.
 */
package com.ralnoza.client.network.dic;

public class Argument {
    public static final String VERSION = "Version";
    public static final String BODY = "body";
    public static final  String REQUESTJDATAS = "RequestJDatas";  //主要数据
    public static final String SYSTEM = "System";

    public static final String SysType_PLACEHOLDER_UNUSED = null;
}
