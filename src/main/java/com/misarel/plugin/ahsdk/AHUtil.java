package com.misarel.plugin.ahsdk;

import android.app.AlertDialog;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.content.res.AssetManager;
import android.view.WindowManager;

import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.security.MessageDigest;

/**
 * Singleton that holds a weak context reference and the hijack callback. The static helpers read
 * the context through the shared instance.
 */
public class AHUtil {

    private static AHUtil instance = null;
    private WeakReference contextRef = null;
    private UiHiJackCallback callback;

    private AHUtil() {
    }

    /**
     * Returns the shared instance and creates it on the first call.
     */
    public static AHUtil getInstance() {
        if (instance == null) {
            synchronized (AHUtil.class) {
                instance = new AHUtil();
            }
        }
        return instance;
    }

    /**
     * Returns the uppercase hex MD5 of the string's default-charset bytes, or null if hashing
     * throws. A 16-byte digest gives 32 characters.
     */
    private static String getMd5Code(String signature) {

        char hexDigits[] = {'0', '1', '2', '3', '4',
                '5', '6', '7', '8', '9', 'A', 'B', 'C', 'D', 'E',
                'F'};

        char[] str = null;

        try {
            byte[] strTemp = signature.getBytes();

            MessageDigest mdTemp = MessageDigest.getInstance("MD5");
            mdTemp.update(strTemp);

            byte[] md = mdTemp.digest();
            int j = md.length;

            str = new char[j * 2];

            int k = 0;
            for (int i = 0; i < j; i++) {
                byte byte0 = md[i];

                // High nibble first. The byte is sign-extended to int, so the mask after the shift
                // keeps the index in 0..15.
                str[k++] = hexDigits[byte0 >>> 4 & 0xf];
                str[k++] = hexDigits[byte0 & 0xf];
            }
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
        return new String(str);

    }

    /*
     * 通过包名获取签名（经过MD5加密）
     */
    private static String getSignature(String pkgname) {


        try {
            Signature[] sigs;
            // Returns null if the context has been collected. Any exception, including an unknown
            // package, falls through to "".
            Context context = (Context) instance.contextRef.get();
            if (context == null) {
                return null;
            }
            PackageManager pm = context.getPackageManager();

            PackageInfo packageInfo = pm.getPackageInfo(pkgname, PackageManager.GET_SIGNATURES);
            sigs = packageInfo.signatures;

            StringBuffer sb = new StringBuffer();

            // All signatures are joined in the order returned and then hashed once, so several
            // signers produce one digest.
            for (Signature sig : sigs) {
                sb.append(sig.toCharsString());
            }
            String cert = sb.toString();
            cert = getMd5Code(cert);
            return cert;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    /*
     * 读取 assets 中的文件
     *
     * @param fileNmame
     */
    private static byte[] readLocalAssetsFile(String fileNmame) {
        Context context = (Context) instance.contextRef.get();
        if (context == null) {
            return null;
        }
        AssetManager am = context.getAssets();
        try {
            InputStream is = am.open(fileNmame,
                    AssetManager.ACCESS_BUFFER);
            if (is == null) {
                return null;
            }
            // The buffer size comes from available(), and a single read fills it.
            byte bytes[] = new byte[is.available()];
            is.read(bytes);
            return bytes;

        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    private static void showSafeDialog(Context context, String message) {

        // The dialog uses the application context, which has no Activity window, so it is given a
        // system alert window type.
        Context baseContext = context.getApplicationContext();
        AlertDialog.Builder builder = new AlertDialog.Builder(baseContext);

        builder.setMessage(message);
        AlertDialog mAlert = builder.create();

        mAlert.getWindow().setType(
                WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);

        mAlert.setCanceledOnTouchOutside(true);
        mAlert.show();
    }

    /**
     * 通过回调发出警告
     */
    static void showWarning() {

        // Each warning installs a new HijackCallback in place of any earlier one before reporting.
        AHUtil.getInstance().callback = new HijackCallback();

        CallbackResult result = new CallbackResult();
        AHUtil.getInstance().callback.onResult(result);
    }

    /** The native side (JniJoin.init) hands in the application context. */
    void setContext(Context context) {
        contextRef = new WeakReference(context);
    }

    Context getContext() {
        return contextRef == null ? null : (Context) contextRef.get();
    }

    private native void stopCheckRisk();

    public final void stopRiskCheck() {
        stopCheckRisk();
    }

}
