package com.android.jryghq.im;

import java.util.List;

/**
 * IM的配置项：日志、快捷回复语和消息弹窗的开关
 */
public class YGIMConfigOptions {
    public boolean logPrintEnabled;
    public String logPath;
    public boolean showPopEnabled;
    private boolean showQuickPopEnabled;
    private List<String> customQuickStrs;

    public static YGIMConfigOptions create() {
        return new YGIMConfigOptions();
    }

    public YGIMConfigOptions logEnabled(boolean enabled) {
        logPrintEnabled = enabled;
        return this;
    }

    public YGIMConfigOptions logPath(String path) {
        logPath = path;
        return this;
    }

    public YGIMConfigOptions quickStrs(List<String> strs) {
        customQuickStrs = strs;
        return this;
    }

    public YGIMConfigOptions showPopEnabled(boolean enabled) {
        showPopEnabled = enabled;
        return this;
    }

    public YGIMConfigOptions quickPopEnabled(boolean enabled) {
        showQuickPopEnabled = enabled;
        return this;
    }

    public boolean isShowQuickPopEnabled() {
        return showQuickPopEnabled;
    }

    public List<String> getCustomQuickStrs() {
        return customQuickStrs;
    }
}
