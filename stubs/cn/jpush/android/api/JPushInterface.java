// Stand-in for the JPush client (cn.jpush.android.api, not served): push needs JPush's servers,
// so init registers nothing and no push arrives.
package cn.jpush.android.api;

import android.content.Context;

public class JPushInterface {

    public static void setDebugMode(boolean debug) {
    }

    public static void init(Context context) {
    }
}
