package com.misarel.plugin.model;

/**
 * An app that the plugin store knows: package, name, version, signature and its state.
 */
public class AppInfo {

    public String pkgname;
    public String appname;
    public int version;
    public String signature;
    public int status;
    public long updateDate;
}
