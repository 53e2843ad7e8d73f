// Stand-in for the crash reporting service's SDK (CrashReport); there is no crash server here.
package com.tencent.bugly.crashreport;

import android.content.Context;
import android.util.Log;

/**
 * Logs each uncaught exception, then hands it on to the handler that was there before.
 */
public class CrashReport {
    public static void initCrashReport(Context context) {
        final Thread.UncaughtExceptionHandler previous = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {
            @Override
            public void uncaughtException(Thread thread, Throwable e) {
                Log.e("CrashReport", "crash in " + thread.getName(), e);
                if (previous != null) {
                    previous.uncaughtException(thread, e);
                }
            }
        });
        Log.d("CrashReport", "crash reporting on for " + context.getPackageName());
    }
}
