/*
 * Static helpers that read the app's version name and a package's label from PackageManager,
 * return the application's class loader, and work out the name of the running process. The process
 * name comes from the ActivityManager's running-process list matched by pid, and only when that
 * yields an empty string does it fall back to reading /proc/<pid>/cmdline. Lookup failures are
 * logged or printed and turned into default values rather than thrown.
 */
package com.tuya.smart.moduleloader;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Process;
import android.text.TextUtils;

import com.tuya.smart.api.MicroContext;
import com.tuya.smart.api.logger.LogUtil;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.util.Iterator;
import java.util.List;

public class AppUtils2 {
    public static String getVersionName(Context context) {
        // Starts at "0" so that a failing getPackageInfo, which throws before the assignment
        // below, also ends in "0".
        String versionName = "0";
        try {
            PackageManager packageManager = context.getPackageManager();
            PackageInfo packageInfo = packageManager.getPackageInfo(
                    context.getPackageName(), 0);
            versionName = packageInfo.versionName;
            // A null or empty versionName is reported as "0" too, so this method never returns
            // null.
            if (TextUtils.isEmpty(versionName)) {
                return "0";
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return versionName;
    }

    public static String getApplicationName(Context context, String pkgName) {
        try {
            PackageManager packageManager = context.getPackageManager();
            ApplicationInfo applicationInfo = packageManager.getApplicationInfo(pkgName, 0);
            // getApplicationLabel returns a CharSequence; a failing cast, a missing package or any
            // other failure ends in the warning below and an empty string.
            return (String) packageManager.getApplicationLabel(applicationInfo);
        } catch (Exception e) {
            LogUtil.w("AppUtils", "getApplicationName error", e);
        }

        return "";
    }

    public static String getCurrentProcessName(Application application) {
        int pid = Process.myPid();

        // first try _service_
        String name = getProcessNameByPid(application, pid);
        LogUtil.d("AppUtils", "readProcNameFromService: " + name);

        // getProcessNameByPid returns "" rather than null on failure, so this check covers both no
        // match and errors; the cmdline fallback can itself return null, which is handed back to
        // the caller.
        if (TextUtils.isEmpty(name)) {
            name = readProcNameFromCmdline(pid);
            LogUtil.d("AppUtils", "readProcNameFromCmd: " + name);
        }

        return name;
    }

    public static ClassLoader getAppClassLoader() {
        return MicroContext.getApplication().getClassLoader();
    }

    private static String getProcessNameByPid(Context context, int pid) {
        String processName = "";
        try {
            ActivityManager am = ((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE));
            if (am == null) {
                return processName;
            }
            // A null list from getRunningAppProcesses fails on iterator() and is caught below,
            // leaving the name empty.
            List<ActivityManager.RunningAppProcessInfo> l = am.getRunningAppProcesses();
            Iterator<ActivityManager.RunningAppProcessInfo> i = l.iterator();
            ActivityManager.RunningAppProcessInfo info;

            while (i.hasNext()) {
                info = i.next();
                // Stops at the first entry whose pid matches; with no match the name stays empty.
                if (info.pid == pid) {
                    processName = info.processName;
                    break;
                }
            }
        } catch (Exception e) {
            LogUtil.e("AppUtils", "getProcessName error", e);
        }

        return processName;

    }

    private static String readProcNameFromCmdline(int pid) {
        BufferedReader cmdlineReader = null;
        try {
            cmdlineReader = new BufferedReader(new FileReader(new File("/proc/" + pid + "/cmdline")));
            // Only the first line is read, and String.trim drops every character up to U+0020,
            // which includes NUL bytes at either end of the cmdline text. An empty file makes
            // readLine return null, and the resulting exception is swallowed like any read error,
            // so the method returns null.
            return cmdlineReader.readLine().trim();
        } catch (Throwable throwable) {
            // unreadable cmdline: no name
        } finally {
            // Runs on every path, including the early return from inside the try block.
            if (cmdlineReader != null) {
                try {
                    cmdlineReader.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return null;
    }
}
