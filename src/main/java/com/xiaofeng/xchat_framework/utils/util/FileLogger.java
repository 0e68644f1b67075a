/*
 * Logs to logcat with a caller-location prefix and a level filter, and can also append each entry
 * to a per-day file. The public debug, error, info and verbose methods all funnel into
 * logInternal. logInternal picks the logcat level, then hands the entry to writeToFile when file
 * output is on. Both switches, logEnabled and fileWriteEnabled, start false, so nothing is logged
 * until they change.
 */
package com.xiaofeng.xchat_framework.utils.util;

import android.util.Log;

import com.xiaofeng.xchat_framework.utils.StringFormatUtil;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * {@link #fileWriteEnabled}的值默认为false，不写文件
 * 记录日志工具,日志可同时写入文件，日志目录为{@link #logDir},文件命名格式为
 * {@link #fileNamePrefix}+yyyy-MM-dd
 */
public class FileLogger {
    /**
     * Both date formatters are shared and used only inside the synchronized writeToFile, which
     * keeps SimpleDateFormat, which is not thread-safe, out of concurrent use.
     */
    private static final SimpleDateFormat dateTimeFormat = StringFormatUtil.newDateFormat("yyyy-MM-dd HH:mm:ss");
    private static Boolean fileWriteEnabled = false; //日志文件输出标识
    private static String logDir;//日志保存目录
    private static String tag = "kdys";
    private static int retentionDays = 7;
    /**
     * 'v' admits every level; see logInternal for how other values downgrade calls instead of
     * dropping them.
     */
    private static char levelFilter = 'v'; //日志级别过滤
    private static final SimpleDateFormat dateFormat = StringFormatUtil.newDateFormat("yyyy-MM-dd");
    /**
     * Copies the value fileWriteEnabled has when the class loads; later changes to either field do
     * not affect the other.
     */
    private static Boolean logEnabled = fileWriteEnabled;
    private static String fileNamePrefix; //日志文件命名前缀


    /**
     * Falls back to the bare message when no stack frame qualifies.
     */
    private static String prefixWithLocation(String str) {
        String location = callerLocation();
        if (location == null) {
            return str;
        }
        return location + " - " + str;
    }

    public static void debug(String logTag, Object message) {
        debugWithThrowable(logTag, message, null);
    }

    public static void debugWithThrowable(String logTag, Object message,
                                          Throwable throwable) {
        logInternal(logTag, message.toString(), throwable, 'd');
    }

    public static void error(String logTag, Object message) {
        errorWithThrowable(logTag, message, null);
    }

    public static void errorWithThrowable(String logTag, Object message,
                                          Throwable throwable) {
        logInternal(logTag, message.toString(), throwable, 'e');
    }

    /**
     * Scans the current thread's stack from the top. It formats the first frame that is not
     * native, not in Thread and not from a file named LogUtils.java, for example [main(1):
     * Foo.java:42].
     */
    private static String callerLocation() {
        StackTraceElement[] stackTrace = Thread.currentThread().getStackTrace();
        if (stackTrace == null) {
            return null;
        }
        int i = 0;
        int count = stackTrace.length;
        while (i < count) {
            StackTraceElement element = stackTrace[i];
            if ((!element.isNativeMethod())
                    && (!element.getClassName()
                    .equals(Thread.class.getName()))
                    && (!element.getFileName()
                    .equals("LogUtils.java"))) {
                String threadName = Thread.currentThread().getName();
                return "[" + threadName + "("
                        + Thread.currentThread().getId() + "): "
                        + element.getFileName() + ":"
                        + element.getLineNumber() + "]";
            }
            i += 1;
        }
        return null;
    }

    public static void info(Object message) {
        // Uses the class-level default tag.
        infoTagged(tag, message);
    }

    public static void infoTagged(String logTag, Object message) {
        infoWithThrowable(logTag, message, null);
    }

    public static void infoWithThrowable(String logTag, Object message,
                                         Throwable throwable) {
        logInternal(logTag, message.toString(), throwable, 'i');
    }

    private static void logInternal(String logTag, String message,
                                    Throwable throwable, char level) {
        if (logEnabled) {
            // A level the filter does not admit is still logged: it falls through to the final
            // branch at verbose. Example: with levelFilter 'd', an error call fails the first
            // test, matches no other branch and ends in Log.v.
            if (('e' == level)
                    && (('e' == levelFilter) || ('v' == levelFilter))) {
                Log.e(logTag, prefixWithLocation(message),
                        throwable);
            } else if (('w' == level)
                    && (('w' == levelFilter) || ('v' == levelFilter))) {
                Log.w(logTag, prefixWithLocation(message),
                        throwable);
            } else if (('d' == level)
                    && (('d' == levelFilter) || ('v' == levelFilter))) {
                Log.d(logTag, prefixWithLocation(message),
                        throwable);
            } else if ('i' == level) {
                // Info is admitted under the d and v filters; under any other filter it is logged
                // at verbose.
                if (('d' == levelFilter) || ('v' == levelFilter)) {
                    Log.i(logTag, prefixWithLocation(message),
                            throwable);
                } else {
                    Log.v(logTag, prefixWithLocation(message),
                            throwable);
                }
            } else {
                Log.v(logTag, prefixWithLocation(message),
                        throwable);
            }

            // File output is a second, separate switch, checked only after the logcat write.
            if (fileWriteEnabled) {
                message = message + throwable == null ? ""
                        : "\n" + Log.getStackTraceString(throwable);
                writeToFile(String.valueOf(level), logTag, message);// 写入文件

            }

        }
    }

    /**
     * Synchronized so entries from different threads append whole lines one at a time.
     */
    private static synchronized void writeToFile(String level, String tagName,
                                                 String content) {
        try {
            Date date = new Date();
            String formatDate = dateFormat.format(date);
            // Each line is the date and time, level, tag and content joined by colons, as in
            // yyyy-MM-dd HH:mm:ss:e:tag:text.
            String writeContent = dateTimeFormat.format(date) + ':' + level
                    + ':' + tagName + ':' + content;
            File logDirFile = new File(logDir);
            // Creates the directory tree on the first write.
            if (!logDirFile.exists()) {
                logDirFile.mkdirs();
            }
            // One file per calendar day: the prefix followed by yyyy-MM-dd, so entries move to a
            // new file when the date changes.
            File logFile = new File(logDir, fileNamePrefix
                    + formatDate);
            // true opens the file in append mode, so earlier entries from the same day are kept.
            FileWriter fileWriter = new FileWriter(logFile, true);
            BufferedWriter bufferedWriter = new BufferedWriter(
                    fileWriter);
            bufferedWriter.write(writeContent);
            bufferedWriter.newLine();
            bufferedWriter.close();
            fileWriter.close();
        } catch (Exception e) {
            // Any failure is printed and the entry is dropped; callers never see an exception.
            e.printStackTrace();
        }
    }

    public static void verbose(String logTag, Object message) {
        verboseWithThrowable(logTag, message, null);
    }

    public static void verboseWithThrowable(String logTag,
                                            Object message, Throwable throwable) {
        logInternal(logTag, message.toString(), throwable,
                'v');
    }

}
