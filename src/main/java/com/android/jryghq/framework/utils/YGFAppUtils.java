/*
 * Static helpers that ask Android's PackageManager and ActivityManager about installed packages,
 * running services, processes and tasks, and that open the system install and uninstall screens.
 * No state is shared: every method takes a Context and queries the system service again on each
 * call. Most lookups by package name catch NameNotFoundException, print the stack trace and return
 * a fallback (null, 0 or false) instead of throwing, so callers must read those values as "not
 * found". isMainProcess is built on getProcessName; the other methods stand alone.
 */
package com.android.jryghq.framework.utils;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.text.TextUtils;

import com.android.jryghq.framework.log.YGFLogger;

import java.io.DataOutputStream;
import java.io.File;
import java.lang.reflect.Method;
import java.util.List;

/**
 * Describe:App工具类
 */

public class YGFAppUtils {

    /**
     * 获取应用程序名称
     */
    public static String getAppName(Context context, String packageName) {
        // Resolves the ApplicationInfo first and then its label; an unknown package ends in the
        // catch and the method returns null.
        PackageManager pm = context.getPackageManager();
        try {
            return String.valueOf(pm.getApplicationLabel(pm.getApplicationInfo(
                    packageName, 0)));
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 获取应用版本名称
     */
    public static String getAppVersionName(Context context) {
        String versionName = null;
        try {
            // Always looks up the calling app's own package, so the package-not-found branch
            // should not be reached in practice.
            PackageInfo pi = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            versionName = pi.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return versionName;
    }

    /**
     * 获取应用版本代码
     */
    public static int getAppVersionCode(Context context, String pkgName) {
        // Stays 0 when the package is not installed, so 0 means "unknown" to callers.
        int versionCode = 0;
        try {
            versionCode = context.getPackageManager().getPackageInfo(pkgName, 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        return versionCode;
    }

    /**
     * 获取手机root权限
     */
    public static boolean getRootPermission(Context context) {
        // Opens a su shell, writes a chmod 777 on this app's own APK path followed by exit, and
        // waits for the shell to end.
        String packageCodePath = context.getPackageCodePath();
        Process process = null;
        DataOutputStream os = null;
        try {
            String command = "chmod 777 " + packageCodePath;
            process = Runtime.getRuntime().exec("su");
            os = new DataOutputStream(process.getOutputStream());
            os.writeBytes(command + "\n");
            os.writeBytes("exit\n");
            os.flush();
            // The exit status from waitFor is not checked, so a true result only means that no
            // exception was thrown while starting su or writing to it.
            process.waitFor();
        } catch (Exception e) {
            return false;
        } finally {
            // Runs on both outcomes, so the stream is closed and the su process is destroyed even
            // when the catch has already chosen to return false.
            try {
                if (os != null) {
                    os.close();
                }
                process.destroy();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return true;
    }

    /**
     * 检测程序是否安装
     */
    public static boolean isInstalled(Context context, String packageName) {
        // A null or empty name returns false before the full package list is fetched.
        if (TextUtils.isEmpty(packageName)) {
            return false;
        }

        final PackageManager packageManager = context.getPackageManager();
        // Linear scan over every installed application, compared by exact package name; the cost
        // grows with the number of installed apps.
        List<ApplicationInfo> pinfo = packageManager.getInstalledApplications(0);
        for (ApplicationInfo info : pinfo) {
            if (packageName.equals(info.packageName)) {
                return true;
            }
        }
        return false;
    }

    /**
     * 安装程序
     */
    @Deprecated
    public static boolean installApk(Context context, String filePath) {
        File apkFile = new File(filePath);
        // Only an existing, non-empty regular file starts the installer; otherwise nothing is
        // launched and false is returned.
        if (apkFile.exists() && apkFile.isFile() && apkFile.length() > 0) {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setDataAndType(Uri.parse("file://" + filePath),
                    "application/vnd.android.package-archive");
            // NEW_TASK lets a non-Activity Context, such as the application context, start this
            // activity.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
            return true;
        }
        return false;
    }

    /**
     * 卸载程序
     */
    @Deprecated
    public static boolean uninstallApk(Context context, String packageName) {
        if (TextUtils.isEmpty(packageName)) {
            return false;
        }
        // Returns true as soon as the uninstall screen is requested; it does not tell whether the
        // user confirmed the removal.
        Intent intent = new Intent(Intent.ACTION_DELETE,
                Uri.parse("package:" + packageName));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
        return true;
    }

    /**
     * 是否是系统程序
     */
    public static boolean isSystemApp(Context context, String packageName) {
        PackageManager localPackageManager = context.getPackageManager();
        boolean ret = false;

        try {
            ApplicationInfo localApplicationInfo = localPackageManager
                    .getApplicationInfo(packageName, 0);

            // Tests only the lowest bit of ApplicationInfo.flags; an unknown package leaves ret
            // false.
            if ((localApplicationInfo != null)
                    && ((1 & localApplicationInfo.flags) > 0)) {
                ret = true;
            }

        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        return ret;
    }
    /**
     * 服务是否运行
     */
    public static boolean isServiceRunning(Context context, String serviceName) {
        boolean isServiceRunning = false;

        ActivityManager manager = (ActivityManager) context
                .getSystemService(Context.ACTIVITY_SERVICE);

        // Integer.MAX_VALUE asks for every running service, and the loop keeps going after a
        // match, so the whole list is always scanned.
        for (ActivityManager.RunningServiceInfo runningServiceInfo : manager
                .getRunningServices(Integer.MAX_VALUE)) {

            // Compares the full class name, for example "com.example.PushService"; a simple name
            // like "PushService" never matches.
            if (serviceName.equals(runningServiceInfo.service.getClassName())) {
                isServiceRunning = true;
            }
        }

        return isServiceRunning;
    }

    /**
     * 停止运行的服务
     */
    public static boolean stopRunningService(Context context, String serviceName) {
        Intent intent = null;

        try {
            // serviceName must be a fully qualified class name that can be loaded; if loading
            // fails, intent stays null and the method returns false without calling stopService.
            intent = new Intent(context, Class.forName(serviceName));
        } catch (Exception e) {
            e.printStackTrace();
        }

        return intent != null ? context.stopService(intent) : false;
    }

    /**
     * 杀死进程
     */
    public static void killProcesses(Context context, int pid, String processName) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        try {
            // Keeps only the part before the colon, so "com.example.app:push" becomes
            // "com.example.app", because both calls below take a package name.
            if (processName.contains(":")) {
                processName = processName.split(":")[0];
            }

            // Asks the system to kill background processes first, then calls the hidden
            // forceStopPackage through reflection; any failure in either step is caught and only
            // printed.
            am.killBackgroundProcesses(processName);
            Method forceStopPackage = am.getClass().getDeclaredMethod("forceStopPackage", String.class);
            forceStopPackage.setAccessible(true);
            forceStopPackage.invoke(am, processName);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 获取程序图标
     */
    public static Drawable getAppIcon(Context context, String packageName) {
        PackageManager pm = context.getPackageManager();
        Drawable icon = null;
        try {
            // loadIcon is only reached after the package is found, so an unknown package returns
            // null.
            ApplicationInfo info = pm.getApplicationInfo(packageName, 0);
            icon = info.loadIcon(pm);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        return icon;
    }

    /**
     * 获取程序安装时间
     */
    public static long getAppFirstInstallTime(Context context, String packageName) {

        // Returns 0 for an unknown package; otherwise the value is epoch milliseconds from
        // PackageInfo.
        long installTime = 0;

        try {
            PackageManager pm = context.getPackageManager();
            PackageInfo pi = pm.getPackageInfo(packageName, 0);
            installTime = pi.firstInstallTime;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        return installTime;
    }

    /**
     * 获取程序升级时间
     */
    public static long getAppLastUpdateTime(Context context, String packageName) {

        // Same fallback as getAppFirstInstallTime: 0 when the package is not found.
        long updateTime = 0;

        try {
            PackageManager pm = context.getPackageManager();
            PackageInfo pi = pm.getPackageInfo(packageName, 0);
            updateTime = pi.lastUpdateTime;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        return updateTime;
    }

    /**
     * 获取程序大小
     */
    public static long getAppSize(Context context, String packageName) {
        long size = 0;

        try {
            PackageManager pm = context.getPackageManager();
            ApplicationInfo info = pm.getApplicationInfo(packageName, 0);
            // Size in bytes of the base APK file at sourceDir only; File.length gives 0 if that
            // path cannot be read.
            size = (new File(info.sourceDir).length());
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        return size;
    }

    /**
     * 获取程序apk路径
     */
    public static String getAppApk(Context context, String packageName) {

        String apk = null;

        try {
            PackageManager pm = context.getPackageManager();
            ApplicationInfo info = pm.getApplicationInfo(packageName, 0);
            // Path of the base APK on the device, or null when the package is not found.
            apk = info.sourceDir;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        return apk;
    }

    /**
     * 获取程序安装来源
     */
    public static String getAppInstaller(Context context, String packageName) {
        PackageManager pm = context.getPackageManager();
        // Unlike the other lookups here, no exception is caught, so an error from the
        // PackageManager reaches the caller.
        String installer = pm.getInstallerPackageName(packageName);
        return installer;
    }
    /**
     * 获取程序目标sdk版本
     */
    public static int getAppTargetSdkVersion(Context context, String packageName) {
        int target = 0;

        try {
            PackageManager pm = context.getPackageManager();
            PackageInfo pi = pm.getPackageInfo(packageName, 0);
            // Reads the target SDK level through the ApplicationInfo held by the PackageInfo; it
            // stays 0 for an unknown package.
            ApplicationInfo info = pi.applicationInfo;
            target = info.targetSdkVersion;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        return target;
    }

    /**
     * 判读是否主进程
     */
    public static boolean isMainProcess(Context context) {
        // getProcessName returns "" rather than null when no match is found, so the call on the
        // next line cannot fail with a null pointer and simply yields false.
        String cpuinfo = getProcessName(context, android.os.Process.myPid());
        YGFLogger.i("YGFApplication", "currrent being setup  process name is " + cpuinfo + " pid is " + android.os.Process.myPid());
        // Only the process whose name equals the package name counts as main; a secondary process
        // such as "com.example.app:remote" does not match.
        if (cpuinfo.equalsIgnoreCase(context.getPackageName())) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Finds the name of the process with the given pid among the running app processes; returns ""
     * when the list is null or no entry has that pid.
     */
    public static String getProcessName(Context context, int pid) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> runningAppList = am.getRunningAppProcesses();
        if (runningAppList == null) {
            return "";
        }
        for (ActivityManager.RunningAppProcessInfo procInfo : runningAppList) {
            if (procInfo.pid == pid) {
                return procInfo.processName;
            }
        }
        return "";
    }

    /**
     * 判读是否在前台
     */
    public static boolean isForeground(Context context, String className) {
        // A null context or an empty class name returns false before ActivityManager is queried.
        if (context == null || TextUtils.isEmpty(className)) {
            return false;
        }

        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // Asks for only the most recent task and compares its top activity's full class name with
        // className.
        List<ActivityManager.RunningTaskInfo> list = am.getRunningTasks(1);
        if (list != null && list.size() > 0) {
            ComponentName cpn = list.get(0).topActivity;
            if (className.equals(cpn.getClassName())) {
                return true;
            }
        }
        return false;
    }

}
