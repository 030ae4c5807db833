/*
 * A lazily created singleton that holds device identifiers. init must run with the Application
 * before getDevice_no returns anything but null. IMEI and IMSI are read from TelephonyManager on
 * first request and cached, and they are read again whenever the cached value is empty. getMac
 * reads a system file through a shell command on every call. getOperator maps the IMSI prefix to a
 * carrier label.
 */
package com.android.jryghq.framework.base;

import android.app.Application;
import android.content.Context;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.android.jryghq.framework.base.application.YGFBaseApplication;
import com.android.jryghq.framework.utils.YGFSystemUtils;
import com.ta.utdid2.device.UTDevice;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.LineNumberReader;

/**
 * 说明：系统的参数控制类
 */
public class YGFBaseGlobalStroe {
    private static volatile YGFBaseGlobalStroe instance;
    private String imei;//设备的唯一标识
    private String imsi;//sim卡的唯一标识
    /**
     * Null until init runs; set either to the utdid or to the serial number.
     */
    String device_no;

    public String PORT = "36716";


    //单例
    private YGFBaseGlobalStroe() {
    }

    public static YGFBaseGlobalStroe getInstance() {
        if (instance == null) {
            synchronized (YGFBaseGlobalStroe.class) {
                if (instance == null) {
                    instance = new YGFBaseGlobalStroe();
                }
            }
        }
        return instance;
    }

    /***
     * 初始化手机唯一表识
     * */
    public void init(Application application) {
        String deviceNo = UTDevice.getUtdid(application);
        // An empty utdid, or one equal to the all-"f" string, is rejected in favour of the device
        // serial number.
        if (!TextUtils.isEmpty(deviceNo) && !"ffffffffffffffffffffffff".equals(deviceNo)) {
            device_no = deviceNo;
        } else {
            // utdid 无效时使用设备序列号
            device_no = YGFSystemUtils.getSerial();
        }
    }

    public String getDevice_no() {
        return device_no;
    }

    /**
     * 返回手机的IMEI
     * 需要的权限：
     * <uses-permission android:name="android.permission.READ_PHONE_STATE"/>
     */
    public String getIMEI() {
        if (TextUtils.isEmpty(imei)) {
            try {
                TelephonyManager tm = (TelephonyManager) YGFBaseApplication.getInstance()
                        .getSystemService(Context.TELEPHONY_SERVICE);
                // A failure caches "", and an empty or null value is fetched again on the next
                // call.
                imei = tm.getDeviceId();
            } catch (Exception e) {
                imei = "";
            }
        }
        return imei;
    }

    /**
     * 返回SIM卡的IMSI（国际移动用户识别码）
     */
    public String getIMSI() {
        if (TextUtils.isEmpty(imsi)) {
            try {
                TelephonyManager tm = (TelephonyManager) YGFBaseApplication.getInstance().
                        getSystemService(Context.TELEPHONY_SERVICE);
                imsi = tm.getSubscriberId();
            } catch (Exception e) {
                imsi = "";
            }
        }
        return imsi;
    }


    /**
     * 获取MAC地址
     */
    public String getMac() {
        String macSerial = null;
        String str = "";
        Process pp = null;
        LineNumberReader input = null;
        try {
            // Only the first output line is used, trimmed. The method returns null when there is
            // no output or an IOException occurs; the reader is closed and the process destroyed
            // either way.
            pp = Runtime.getRuntime().exec("cat /sys/class/net/wlan0/address ");
            InputStreamReader ir = new InputStreamReader(pp.getInputStream());
            input = new LineNumberReader(ir);

            // The loop ends at the first non-null line, or when readLine returns null at end of
            // output.
            for (; null != str; ) {
                str = input.readLine();
                if (str != null) {
                    macSerial = str.trim();// 去空格
                    break;
                }
            }
        } catch (IOException ex) {
            ex.printStackTrace();
        } finally {
            if (input != null) {
                try {
                    input.close();
                } catch (IOException ignored) {
                }
            }
            if (pp != null) {
                pp.destroy();
            }
        }
        return macSerial;
    }


    /**
     * 根据SIM卡的IMSI获取运营商名称
     */
    public String getOperator() {
        try {
            String Operator = "";
            String IMSI = "";
            TelephonyManager tm = (TelephonyManager) YGFBaseApplication.getInstance().getSystemService(Context.TELEPHONY_SERVICE);
            IMSI = tm.getSubscriberId();
            if (IMSI != null) {
                // The prefix groups map to three fixed labels; for example, an IMSI starting
                // "46006" gets the same label as one starting "46001". A null IMSI, an unlisted
                // prefix or any exception gives "".
                if (IMSI.startsWith("46000") || IMSI.startsWith("46002") || IMSI.startsWith("46007")) {
                    //中国移动
                    Operator = "zhongguoyidong";
                } else if (IMSI.startsWith("46001") || IMSI.startsWith("46006")) {
                    //中国联通
                    Operator = "zhongguoliantong";
                } else if (IMSI.startsWith("46003")) {
                    //中国电信
                    Operator = "zhongguodianxin";
                }
            }
            return Operator;
        } catch (Exception e) {
            return "";
        }
    }

}
