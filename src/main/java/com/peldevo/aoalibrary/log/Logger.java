/*
 * Wraps a logger class that is looked up by name at run time, so this code compiles and runs
 * whether or not that class is present. Each constructor loads the class once into a shared static
 * field, then builds an instance from the three strings. If any step fails, the wrapper is marked
 * unavailable. After that, each level method forwards its string to a same-named one-String method
 * on the instance by reflection, and all errors are dropped.
 */
package com.peldevo.aoalibrary.log;

import java.lang.reflect.Constructor;
import java.lang.reflect.Method;

public class Logger {

    public static final String FILE_LOGGER_NORMAL = "normallogger";
    public static final String LOG_TYPE_LOGCAT = "logcat";
    public static final String LOG_TYPE_FILE = "file";
    public static final String LOG_TYPE_SERIAL = "serial";
    /**
     * Groups the three type strings so the whole set can be passed to the String[] constructor.
     */
    public static final String[] LOG_TYPE_ALL = new String[]{LOG_TYPE_FILE, LOG_TYPE_SERIAL, LOG_TYPE_LOGCAT};
    private static final String LOGGER_CLASS = "com.peldevo.loglibrary.Loggers";
    /**
     * Shared by all wrappers and set by the first lookup that succeeds; if a lookup fails it stays
     * null and the next constructor tries again.
     */
    private static Class<?> loggerClass;
    private Object loggerInstance;
    private boolean isLoggerAvailable;

    public Logger(String[] writeType, String filePath, String remotePath) {
        try {
            if (loggerClass == null) loggerClass = Class.forName(LOGGER_CLASS);
            // The target must have a public (String[], String, String) constructor, or
            // NoSuchMethodException lands in the catch below.
            Constructor<?> constructor = loggerClass.getConstructor(String[].class, String.class, String.class);
            loggerInstance = constructor.newInstance(writeType, filePath, remotePath);
            isLoggerAvailable = true;
        } catch (Exception e) {
            // Any failure leaves this wrapper inert, so the level methods below do nothing.
            isLoggerAvailable = false;
            loggerInstance = null;
        }
    }

    public Logger(String writeType, String filePath, String remotePath) {
        try {
            if (loggerClass == null) loggerClass = Class.forName(LOGGER_CLASS);
            Constructor<?> constructor = loggerClass.getConstructor(String.class, String.class, String.class);
            loggerInstance = constructor.newInstance(writeType, filePath, remotePath);
            isLoggerAvailable = true;
        } catch (Exception e) {
            isLoggerAvailable = false;
            loggerInstance = null;
        }
    }

    private void invokeLogMethod(String methodName, String log) {
        try {
            // The method is looked up on every call, and any exception, including one thrown
            // inside the target log method, is swallowed so logging never throws to the caller.
            Method method = loggerClass.getMethod(methodName, String.class);
            method.invoke(loggerInstance, log);
        } catch (Exception e) {
            // 忽略反射异常
        }
    }

    public void d(String log) {
        // The flag is only true after loggerClass and loggerInstance were both set, so
        // invokeLogMethod never runs on a failed setup.
        if (isLoggerAvailable) {
            invokeLogMethod("d", log);
        }
    }

    public void e(String log) {
        if (isLoggerAvailable) {
            invokeLogMethod("e", log);
        }
    }

    public void i(String log) {
        if (isLoggerAvailable) {
            invokeLogMethod("i", log);
        }
    }

    public void v(String log) {
        if (isLoggerAvailable) {
            invokeLogMethod("v", log);
        }
    }

    public void w(String log) {
        if (isLoggerAvailable) {
            invokeLogMethod("w", log);
        }
    }

    public Object getLoggerInstance() {
        return isLoggerAvailable ? loggerInstance : null;
    }

    public boolean isAvailable() {
        return isLoggerAvailable && loggerInstance != null;
    }
}
