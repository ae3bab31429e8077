/*
 * Logs to LogCat, taking the tag from the calling class when none is given, and appends lines to
 * one file per day. logAsync formats once, prints, then queues a WriteLogTask on a single-thread
 * executor, so file writes run one at a time in the order they were queued. File writes go through
 * PrefsHelper, which must be initialised first.
 */
package com.yi.jump.main.lib.util;

import android.text.TextUtils;
import android.util.Log;

import com.yi.jump.main.lib.constants.Constant;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 日志工具类
 */
public class AppLog {
    /** 异步写log用 */
    private static ExecutorService executor = Executors
            .newSingleThreadExecutor(new LogThreadFactory());

    /**
     * 获得调用打印日志的方法的类名，以决定TAG
     * @return 类名
     */
    private static String getCallerClassName() {
        // Frame 0 is this method and frame 1 the one-argument debug, so frame 2 is its caller;
        // "com.yi.jump.Foo" yields "Foo".
        String className = new Exception().getStackTrace()[2].getClassName();
        return className.substring(className.lastIndexOf(".") + 1, className.length());
    }

    /**
     * 打印调试日志，输出到LogCat，默认使用类名作为TAG
     * @param msgFormat 日志内容
     * @param args 字符串格式化参数
     */
    public static void debug(String msgFormat, Object... args) {
        debug(getCallerClassName(), msgFormat, args);
    }

    /**
     * 打印调试日志，输出到LogCat，使用指定的TAG
     * @param tag TAG标签
     * @param msg 日志内容
     * @param args 字符串格式化参数
     */
    public static void debug(String tag, String msg, Object... args) {
        // Formatting runs only when arguments are given, so "100%" with no arguments prints
        // unchanged.
        String realMsg = (args.length > 0 ? String.format(msg, args) : msg);
        Log.d(tag, realMsg == null ? "" : realMsg);
    }

    public static void writeToFile(String tag, String message) {
        String time = new SimpleDateFormat("yyyy_MM_dd HH:mm:ss    ")
        .format(new Date(System.currentTimeMillis()));
        // The first ten characters of time are its yyyy_MM_dd part, so each day gets its own file.
        String logFile = Constant.logDirectory + "Command_"+time.substring(0, 10)+ ".log";
        String lastFile = PrefsHelper.getInstance().getString("last_log_file_name");
        // When the day changes, the previously recorded file is deleted and the new name is
        // stored, leaving one day's log.
        if(!TextUtils.equals(logFile, lastFile)){
	        new File(lastFile).delete();
	        PrefsHelper.getInstance().putString("last_log_file_name", logFile);
        }
        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(logFile, true);

            String writeStr = time + tag + "   " + message + "\n";
            fos.write(writeStr.getBytes());
            fos.close();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
			if (fos != null) {
				try {
					fos.close();
				} catch (IOException e) {
                    e.printStackTrace();
                }
			}
        }

    }

    /**
     * 向异步输出日志，输出到LogCat和文件
     * @param tag TAG标签
     * @param msg 日志内容
     * @param args 字符串格式化参数
     */
    public static void logAsync(String tag, String msg, Object... args) {
        // The message is formatted here, so the debug call below gets no arguments and does not
        // format it again.
        String realMsg = (args.length > 0 ? String.format(msg, args) : msg);
        realMsg = realMsg == null ? "" : realMsg;

        // 输出到LogCat
        debug(tag, realMsg);

        // 异步线程，输出到文件
        executor.execute(new WriteLogTask(tag, realMsg));
    }

}
