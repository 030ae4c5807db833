/*
 * Shows short toasts centered on the screen, with either a fixed Chinese message or text from the
 * caller. The toasts are built, centered with zero offsets and shown right away, so the calls must
 * come from a thread that can show toasts.
 */
package com.android.jryghq.usercenter.share.shareutils;

import android.content.Context;
import android.view.Gravity;
import android.widget.Toast;

public class ToastUtil {

    /**
     * Takes no message and always shows the fixed network-error text.
     */
    public static void show(Context context) {
        Toast toast = Toast.makeText(context, "网络异常", Toast.LENGTH_SHORT);
        // Gravity.CENTER with zero x and y offsets places the toast in the middle of the screen
        // instead of at the default position.
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
    }

    /**
     * Shows msg unchanged, with the same centered layout as show.
     */
    public static void show_center(Context context, String msg) {
        Toast toast = Toast.makeText(context, msg, Toast.LENGTH_SHORT);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
    }


    /**
     * 参数错误
     */
    public static void showParamsError(Context context){
        Toast toast = Toast.makeText(context, "参数错误", Toast.LENGTH_SHORT);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
    }

    /**
     * 没有更多数据
     */
    public static void showNoMoreData(Context context){
        Toast toast = Toast.makeText(context, "没有更多的数据了", Toast.LENGTH_SHORT);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
    }

    public static void showNoData(Context context){
    }

    /**
     * Fixed text telling the user that the local area has no data yet.
     */
    public static void showNoAreaData(Context context){
        Toast toast = Toast.makeText(context, "本地区暂无数据", Toast.LENGTH_SHORT);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
    }


}
