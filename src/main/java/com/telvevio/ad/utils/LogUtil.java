/*
 * Static logging helper with two independent families. The short d and e methods print to logcat
 * while the runtime debug model is on. verbose, debug, info, warn, error and msgLst print
 * according to their own per-level flags. Each method can also append a copy to a file through
 * storeLog when the matching file flag is set. storeLog finds the file through openFile and stamps
 * each line with timeFormat. All members are static, so callers use the class directly.
 */
package com.telvevio.ad.utils;

import android.os.Environment;
import android.util.Log;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Log的管理类
 *
 */
public abstract class LogUtil {
    /**
     * 是否是测试包
     */
    public static final boolean isTest = false;
    /**
     * 是否做crash的上报
     */
    public static final boolean isReportCrash = true;
    /**
     * dof是否开启
     */
    public static final boolean isMobile = true;

    /**
     * 生成环境 全部关闭DEBUG模式
     */
    public static final boolean DEBUG = false;

    private static final String TAG = "Log";
    /**
     * 日志写入文件
     */
    private static final String log_switch_path = "/TELVEVIOConnectAssistant/setting.xml";
    /**
     * Directory under the external storage root. openFile creates it on first use.
     */
    private static final String log_path = "/TELVEVIO/Log";
    /**
     * Every level appends to this single file.
     */
    private static final String LogName = "android.log";

    /**
     * One formatter instance shared by every timeFormat caller. SimpleDateFormat is not
     * thread-safe, so timeFormat is synchronized.
     */
    private static SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINESE);

    /**
     * Each level has a pair of flags. The plain one gates logcat output for that level's method
     * family, and the SD one gates the storeLog copy. All of them start false.
     */
    private static boolean isPrintVerboseLogPreset = false;
    private static boolean isPrintVerboseLogSDPreset = false;

    private static boolean isPrintInfoLogPreset = false;
    private static boolean isPrintInfoLogSDPreset = false;

    private static boolean isPrintWarnLogPreset = false;
    private static boolean isPrintWarnLogSDPreset = false;

    private static boolean isPrintErrorLogPreset = false;
    private static boolean isPrintErrorLogSDPreset = false;

    private static boolean isPrintDebugLogPreset = false;
    private static boolean isPrintDebugLogSDPreset = false;

    /**
     * Starts from DEBUG. Only d, e, timeLogS and timeLogE read it. The verbose through error
     * families ignore it.
     */
    private static boolean isDebugModel = DEBUG;
    /**
     * 设置是否是debug模式，控制log日志的打印输出
     *
     * @param isDebugModel
     */
    public static void setDebugModel(boolean isDebugModel) {
        LogUtil.isDebugModel = isDebugModel;
    }

    public static boolean isDebugModel() {
        return isDebugModel;
    }

    /**
     * The fixed tag is used for logcat and for the file line, and the file copy depends only on
     * the debug file flag.
     */
    public static void d(String msg) {
        if (isDebugModel) {
            Log.d("zzb",msg);
        }

        if (isPrintDebugLogSDPreset) {
            storeLog("d", "zzb", msg);
        }
    }

    /**
     * 按4000字符分段输出，标签后附上分段起始位置
     */
    public static void d(String tag, String msg) {
        if (isDebugModel) {
            // With debug model on, a null msg throws NullPointerException here, and an empty msg
            // skips the loop and prints nothing to logcat.
            int len = msg.length();
            int index = 0;
            int size = 4000;
            // Splits the message into 4000-char chunks. For a 9000-char message: index 0 prints
            // chars 0 to 3999, index 4000 prints 4000 to 7999, and index 8000 takes
            // substring(8000) because 9000 <= 12000. The tags end in ___index:0, ___index:4000 and
            // ___index:8000.
            while (index < len){
                int end = index + size;
                String str;
                if(len <= end){
                    str = msg.substring(index);
                }else{
                    str = msg.substring(index, end > len ? len : end);
                }
                // trim drops whitespace at each chunk's edges, so logcat can lose spaces at chunk
                // boundaries. The file copy below keeps the whole untrimmed message.
                Log.d(tag + "___index:" + index, str.trim());
                index = index + size;
            }
        }

        if (isPrintDebugLogSDPreset) {
            storeLog("d", tag, msg);
        }
    }

    public static void e(String msg) {
        if (isDebugModel) {
           Log.e("zzb",msg);
        }

        // Gated by the debug file flag like d, but written with type "e", so the file line is
        // labelled Error.
        if (isPrintDebugLogSDPreset) {
            storeLog("e", "zzb", msg);
        }
    }

    public static void e(String tag, String msg){
        if (isDebugModel) {
            Log.e(tag,msg);
        }
        if (isPrintDebugLogSDPreset) {
            storeLog("e", tag, msg);
        }
    }

    /**
     * Returns 0 when debug model is off.
     */
    public static long timeLogS() {
        long timeStart = 0;
        if (isDebugModel) {
            timeStart = System.currentTimeMillis();
        }
        return timeStart;
    }

    public static void timeLogE(long timeStart, String msg) {
        if (isDebugModel) {
            long timeEnd = System.currentTimeMillis();
            // Example: start 1000 and end 1250 logs msg plus 250 (milliseconds) under tag
            // use_time. Because it goes through d, d's chunking and file flag apply.
            d("use_time", msg + " 耗时：" + (timeEnd - timeStart));
        }
    }

    public static void verbose(String tag, String msg) {
        if (isPrintVerboseLogPreset) {
            // Logcat text gets a leading space. The file copy does not.
            Log.v(tag, " " + msg);
        }
        if (isPrintVerboseLogSDPreset) {
            storeLog("v", tag, msg);
        }
    }

    public static void verbose(String tag, String msg, Object... args) {
        // String.format runs only when arguments are given, so a message containing % with no
        // arguments is logged verbatim instead of risking a format exception.
        if (args.length > 0) {
            msg = String.format(msg, args);
        }
        verbose(tag, msg);
    }

    public static void debug(String tag, String msg) {
        if (isPrintDebugLogPreset) {
            Log.d(tag, " " + msg);
        }
        if (isPrintDebugLogSDPreset) {
            storeLog("d", tag, msg);
        }
    }

    public static void debug(String tag, String msg, Object... args) {
        if (args.length > 0) {
            msg = String.format(msg, args);
        }
        debug(tag, msg);
    }

    public static void printStackTrace(String tag, Throwable t) {
        if (isPrintErrorLogPreset) {
            // Logcat gets only t.toString(), at info level. The full stack trace goes only to the
            // file.
            Log.i(tag, " " + t);
        }

        if (isPrintErrorLogSDPreset) {

            StringWriter sw = new StringWriter();
            PrintWriter pw = new PrintWriter(sw);
            t.printStackTrace(pw);
            pw.flush();
            storeLog("e", tag, sw.toString());
        }
    }

    public static void info(String tag, String msg) {
        if (isPrintInfoLogPreset) {
            Log.i(tag, " " + msg);
        }
        if (isPrintInfoLogSDPreset) {
            storeLog("i", tag, msg);
        }
    }

    public static void info(String tag, String msg, Object... args) {
        if (args.length > 0) {
            msg = String.format(msg, args);
        }
        info(tag, msg);
    }

    public static void warn(String tag, String msg) {
        if (isPrintWarnLogPreset) {
            Log.w(tag, " " + msg);
        }
        if (isPrintWarnLogSDPreset) {
            storeLog("w", tag, msg);
        }
    }

    public static void warn(String tag, String msg, Object... args) {
        if (args.length > 0) {
            msg = String.format(msg, args);
        }
        warn(tag, msg);
    }

    public static void warn(String tag, String msg, Throwable tr) {
        if (isPrintWarnLogPreset) {
            Log.w(tag, " " + msg, tr);
        }
        if (isPrintWarnLogSDPreset) {
            // The file copy records msg alone and leaves out the throwable.
            storeLog("w", tag, msg);
        }
    }

    /**
     * Behaves exactly like error(tag, msg).
     */
    public static void msgLst(String tag, String msg) {

        if (isPrintErrorLogPreset) {
            Log.e(tag, " " + msg);
        }

        if (isPrintErrorLogSDPreset) {
            storeLog("e", tag, msg);
        }
    }

    public static void error(String tag, String msg) {
        if (isPrintErrorLogPreset) {
            Log.e(tag, " " + msg);
        }
        if (isPrintErrorLogSDPreset) {
            storeLog("e", tag, msg);
        }
    }

    public static void error(String tag, String msg, Object... args) {
        if (args.length > 0) {
            msg = String.format(msg, args);
        }

        error(tag, msg);
    }

    public static void error(String tag, String msg, Throwable tr) {
        if (isPrintErrorLogPreset) {
            Log.e(tag, " " + msg, tr);
        }
        if (isPrintErrorLogSDPreset) {
            storeLog("e", tag, msg);
        }
    }
    /**
     * 将日志保存到文件
     *
     * @param type
     * @param tag
     * @param msg
     */
    public static void storeLog(String type, String tag, String msg) {
        PrintWriter printWriter = null;
        FileOutputStream fos = null;
        try {
            // openFile returns null when external storage is not mounted or the directory cannot
            // be created. Nothing is written and no error is reported.
            File file = openFile(LogName);
            if (file == null)
                return;

            // Opened in append mode, so earlier lines are kept and the file is created if it is
            // missing.
            fos = new FileOutputStream(file, true);
            printWriter = new PrintWriter(fos);
            // 0 selects the current time in timeFormat.
            String time = timeFormat(0);
            // The type letter picks the label. An unrecognized letter writes no line, but the file
            // has already been opened, and created if absent.
            if (type.equals("e"))
                printWriter.println(time + " Error:>>" + tag + "<<  " + msg
                        + "\r");
            else if (type.equals("d"))
                printWriter.println(time + " Debug:>>" + tag + "<<  " + msg
                        + "\r");
            else if (type.equals("i"))
                printWriter.println(time + " Info:>>" + tag + "<<   " + msg
                        + "\r");
            else if (type.equals("w"))
                printWriter.println(time + " Warning:>>" + tag + "<<   " + msg
                        + "\r");
            else if (type.equals("v"))
                printWriter.println(time + " Verbose:>>" + tag + "<<   " + msg
                        + "\r");
            else if (type.equals("f"))
                printWriter.println(time + " File:>>" + tag + "<<   " + msg
                        + "\r");
            printWriter.flush();
        } catch (FileNotFoundException e) {
            // Failures are only printed to stderr. The caller never sees an exception.
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                if (fos != null) {
                    fos.close();
                }
                if (printWriter != null) {
                    printWriter.close();
                }

            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 日志时间戳
     */
    public static synchronized String timeFormat(long whenTime) {
        Date date;
        // Any whenTime of 0 or less means now. A positive value is treated as epoch milliseconds.
        if (whenTime > 0) {
            date = new Date(whenTime);
        } else {
            date = new Date();
        }
        return dateFormat.format(date);
    }

    /**
     * 目录打开
     */
    private static File openFile(String logName) {
        String path = null;
        // Without mounted external storage the path stays null and no file is used.
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            path = Environment.getExternalStorageDirectory() + log_path;
        }

        if (path == null)
            return null;

        File fileDir = new File(path);

        if (!fileDir.exists()) { // 判断目录是否存在
            Log.i(TAG, "fileDir is no exists!");
            // mkdirs also creates missing parent directories. If it fails, null is returned and
            // storeLog writes nothing.
            if (!fileDir.mkdirs()) {// 创建目录
                return null;
            }
        }

        // Only builds the File object. The file itself is created when storeLog opens its stream.
        return new File(path, logName);
    }
}
