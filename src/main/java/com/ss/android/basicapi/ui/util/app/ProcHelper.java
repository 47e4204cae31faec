/*
 * Static helpers that report the current process id and name and the current thread id and name,
 * and test them against expected values. The process name is looked up once among the running app
 * processes, matched by pid, then cached. It is compared with the package name to spot the main
 * process.
 */
package com.ss.android.basicapi.ui.util.app;

import android.app.ActivityManager;
import android.content.Context;

import java.util.List;

import com.ss.android.basicapi.ui.BasicConfig;

/**
 *============================================================
 * 描 述：线程进程工具类
 *
 *============================================================
 */
public class ProcHelper {
    /**
     * Read once when the class loads, so BasicConfig must already hold a context before any method
     * here is first used.
     */
    private static Context mContext = BasicConfig.getContext();//应用上下文
    private static String mProcName;//进程名

    /**
     * Always throws, so the class is only used through its static methods.
     */
    private ProcHelper() {
        throw new UnsupportedOperationException("u can't fuck me..");
    }

    /**获取应用进程ID */
    public static int getProcId() {
        final int pid = android.os.Process.myPid();
        return pid;
    }

    /** 获取应用进程名字 */
    public static String getProcName() {
        // Only a name found among the running processes is cached. When none matches, the
        // application-info name is returned without caching, so the lookup runs again on the next
        // call.
        if (mProcName == null) {
            final int pid = android.os.Process.myPid();
            final ActivityManager am = (ActivityManager) mContext.getSystemService(Context.ACTIVITY_SERVICE);
            // getRunningAppProcesses may give null, and a null service is treated the same way,
            // leading to the fallback below.
            final List<ActivityManager.RunningAppProcessInfo> infos = am == null ? null : am.getRunningAppProcesses();
            if (infos != null) {
                for (ActivityManager.RunningAppProcessInfo info : infos) {
                    if (info.pid == pid) {
                        mProcName = info.processName;
                        break;
                    }
                }
            }
            if (mProcName == null) {
                return mContext.getApplicationInfo().processName;
            }
        }
        return mProcName;
    }

    /** 是否为UI主进程 */
    public static boolean isMainProc() {
        final String procName = getProcName();
        final String name = mContext.getPackageName();
        // The main process is the one named exactly like the package. A process started as
        // "package:sub" gives false.
        return procName.equals(name);
    }

    /** 是不指定进程 */
    public static boolean isProc(String name) {
        final String procName = getProcName();
        return procName.equals(name);
    }

    /**获取应用线程ID */
    public static long getThreadId() {
        final long tid = Thread.currentThread().getId();
        return tid;
    }

    /** 获取线程名字 */
    public static String getThreadName() {
        final String threadName = Thread.currentThread().getName();
        return threadName;
    }

    /** 是不UI主线程 */
    public static boolean isMainThread() {
        // Treats the thread with id 1 as the main thread, not checking the main Looper.
        final long tid = 1;
        return getThreadId() == tid;
    }

    /** 是不指定线程 */
    public static boolean isThread(String name) {
        final String threadName = getThreadName();
        return threadName.equals(name);
    }
}
