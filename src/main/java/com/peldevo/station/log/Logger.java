/*
 * Wraps an optional external logger that it reaches by reflection. Each constructor tries to load
 * the class and build an instance, and each level method forwards its message by looking up a
 * same-named one-String method on every call. Any failure in loading, building or calling is
 * swallowed, so logging then silently does nothing and callers never see an exception.
 */
package com.peldevo.station.log;

/**
 * Reaches com.peldevo.loglibrary.Loggers through reflection. If the class cannot be loaded or built,
 * every log call does nothing.
 */
public class Logger {

    public static final String FILE_LOGGER_NORMAL = "normallogger";

    public static final String LOG_TYPE_FILE = "file";
    public static final String LOG_TYPE_SERIAL = "serial";
    public static final String LOG_TYPE_LOGCAT = "logcat";
    public static final String[] LOG_TYPE_ALL = new String[]{
            LOG_TYPE_FILE,
            LOG_TYPE_SERIAL,
            LOG_TYPE_LOGCAT
    };

    private static final String LOGGER_CLASS = "com.peldevo.loglibrary.Loggers";
    /**
     * Cached across instances after the first successful load. If loading fails it stays null, and
     * each later constructor tries again.
     */
    private static Class<?> loggerClass;
    private Object loggerInstance;
    private boolean isLoggerAvailable;

    public Logger(String logType, String tag, String loggerName) {
        try {
            if (loggerClass == null) loggerClass = Class.forName(LOGGER_CLASS);
            // Matches a constructor that takes three Strings; the array overload below needs one
            // that takes String[], String, String.
            loggerInstance = loggerClass.getConstructor(String.class, String.class, String.class)
                    .newInstance(logType, tag, loggerName);
            isLoggerAvailable = true;
        } catch (Exception e) {
            isLoggerAvailable = false;
            loggerInstance = null;
        }
    }

    public Logger(String[] logType, String tag, String loggerName) {
        try {
            if (loggerClass == null) loggerClass = Class.forName(LOGGER_CLASS);
            loggerInstance = loggerClass.getConstructor(String[].class, String.class, String.class)
                    .newInstance(logType, tag, loggerName);
            isLoggerAvailable = true;
        } catch (Exception e) {
            isLoggerAvailable = false;
            loggerInstance = null;
        }
    }

    /**
     * Only reached after a successful construction, so loggerClass is set here. The method is
     * looked up afresh on every call, and any failure drops the message.
     */
    private void invokeLogMethod(String methodName, String message) {
        try {
            loggerClass.getMethod(methodName, String.class)
                    .invoke(loggerInstance, message);
        } catch (Exception e) {
        }
    }

    public void v(String message) {
        if(isLoggerAvailable) invokeLogMethod("v", message);
    }

    public void d(String message) {
        if(isLoggerAvailable) invokeLogMethod("d", message);
    }

    public void i(String message) {
        if(isLoggerAvailable) invokeLogMethod("i", message);
    }

    public void w(String message) {
        if(isLoggerAvailable) invokeLogMethod("w", message);
    }

    public void e(String message) {
        if(isLoggerAvailable) invokeLogMethod("e", message);
    }

    /**
     * Returns null when construction failed, so callers get the underlying object only when it
     * exists.
     */
    public Object getLoggerInstance() {
        return isLoggerAvailable ? loggerInstance : null;
    }

    public boolean isAvailable() {
        return isLoggerAvailable && loggerInstance != null;
    }
}
