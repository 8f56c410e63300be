/*
 * Writes log text to Android's Log under one fixed tag, with named instances cached in a shared
 * table and a lazily created default instance. Each level method checks the instance's threshold
 * against Android's priority constants. It prefixes the message with caller info found by walking
 * the current stack, and splits long text into chunks for separate Log calls. The level defaults
 * to ERROR, so only error and logException write until a caller lowers it; logThrowable writes
 * regardless of level.
 */
package com.galbedex.rcsdk.util;

import android.util.Log;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

public class Logger {

    public static final String TAG = "RCSDK";
    public static final boolean FLAG_OFF = false;
    public static final boolean FLAG_ON = true;
    public static final String EMPTY_PREFIX = "";
    public static Logger defaultLogger;

    /**
     * Keyed by logger name; getLogger returns the same instance for a repeated name, and the
     * default logger is not stored here.
     */
    public static Hashtable<String, Logger> loggers = new Hashtable<String, Logger>();

    public static synchronized Logger getLogger(String name) {
        Logger logger = loggers.get(name);

        if (logger == null) {
            logger = new Logger(name);
            loggers.put(name, logger);
        }

        return logger;
    }

    public String prefix;
    /**
     * Threshold compared with Log priorities, which rise from VERBOSE to ERROR; a method writes
     * only when this is at or below its own priority.
     */
    public int level = Log.ERROR;

    public Logger(String loggerName) {
        prefix = loggerName;
    }

    public final String getCallerInfo() {
        StackTraceElement[] stacks = Thread.currentThread().getStackTrace();
        if (stacks != null) {
            for (StackTraceElement stack : stacks) {
                // The first frame that is not native, not java.lang.Thread and not of this
                // logger's class is taken as the caller.
                if (!stack.isNativeMethod() && !stack.getClassName().equals(Thread.class.getName())
                        && !stack.getClassName().equals(getClass().getName())) {
                    // Output looks like prefix[ thread: File.java:42 method ].
                    return prefix + "[ " + Thread.currentThread().getName() + ": "
                            + stack.getFileName() + ":" + stack.getLineNumber() + " " + stack.getMethodName()
                            + " ]";
                }
            }
        }
        return null;
    }

    public void info(Object msg) {
        if (level <= Log.INFO) {
            String caller = getCallerInfo();
            String logContent;

            // Without caller info the message alone is logged.
            if (null != caller) {
                logContent = caller + " - " + msg;
            } else {
                logContent = msg.toString();
            }

            List<String> messageList = splitMessage(logContent);
            for (String s : messageList) {
                if (null != s) {
                    Log.i(TAG, s);
                }
            }
        }
    }

    public void verbose(Object msg) {
        if (level <= Log.VERBOSE) {
            String caller = getCallerInfo();
            String logContent;

            if (null != caller) {
                logContent = caller + " - " + msg;
            } else {
                logContent = msg.toString();
            }

            List<String> messageList = splitMessage(logContent);
            for (String s : messageList) {
                if (null != s) {
                    Log.v(TAG, s);
                }
            }
        }
    }

    public void warn(Object msg) {
        if (level <= Log.WARN) {
            String caller = getCallerInfo();
            String logContent;

            if (null != caller) {
                logContent = caller + " - " + msg;
            } else {
                logContent = msg.toString();
            }

            List<String> messageList = splitMessage(logContent);
            for (String s : messageList) {
                if (null != s) {
                    Log.w(TAG, s);
                }
            }
        }
    }

    /**
     * Created on first use with an empty prefix and then returned to every caller, such as
     * DateUtils.
     */
    public static synchronized Logger getDefault() {
        if (defaultLogger == null) {
            defaultLogger = new Logger(EMPTY_PREFIX);
        }

        return defaultLogger;
    }

    public void error(Object msg) {
        if (level <= Log.ERROR) {
            String caller = getCallerInfo();
            String logContent;

            if (null != caller) {
                logContent = caller + " - " + msg;
            } else {
                logContent = msg.toString();
            }

            List<String> messageList = splitMessage(logContent);
            for (String s : messageList) {
                if (null != s) {
                    Log.e(TAG, s);
                }
            }
        }
    }

    public void debug(Object msg) {
        if (level <= Log.DEBUG) {
            String caller = getCallerInfo();
            String logContent;

            if (null != caller) {
                logContent = caller + " - " + msg;
            } else {
                logContent = msg.toString();
            }

            List<String> messageList = splitMessage(logContent);
            for (String s : messageList) {
                if (null != s) {
                    Log.d(TAG, s);
                }
            }
        }
    }

    public void logException(Exception e) {
        if (level <= Log.ERROR) {
            // Logs a fixed text with the exception's stack trace and no caller info.
            Log.e(TAG, "error", e);
        }
    }

    public void logThrowable(String log, Throwable throwable) {
        String caller = getCallerInfo();
        // Always written at error priority, ignoring level; falls back to the prefix when no
        // caller frame is found.
        Log.e(TAG, "{Thread:" + Thread.currentThread().getName() + "}["
                + (caller != null ? caller : prefix) + ":] " + log + "\n", throwable);
    }

    /**
     * 把过长的日志按每段 3072 个字符切分
     */
    public static List<String> splitMessage(String msg) {
        List<String> messageList = new ArrayList<>();
        // The text is trimmed first, so blank text gives an empty list and nothing is logged; 7000
        // characters give chunks of 3072, 3072 and 856.
        msg = msg.trim();
        int maxLog = 3 * 1024;
        int strLength = msg.length();

        int start = 0;
        int end = maxLog;

        while (start < strLength) {
            if (strLength <= end) {
                messageList.add(msg.substring(start));
            } else {
                messageList.add(msg.substring(start, end));
            }
            start = end;
            end += maxLog;
        }

        return messageList;
    }


}
