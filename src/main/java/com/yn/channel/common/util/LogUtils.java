/*
 * Static logging helpers that find the calling class by walking the current stack, then log
 * through that class's SLF4J logger so the output carries the caller's name rather than LogUtils.
 * Each level offers three forms: a message, a message plus a throwable, and a throwable alone
 * logged with an empty message.
 */
package com.yn.channel.common.util;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Description: 日志工具类
 *
 */

public class LogUtils {
    /**
     * Returns the first class from index 3 onward that is not LogUtils. If every remaining frame
     * belongs to LogUtils, logging falls back to LogUtils' own name. The stack walk and logger
     * lookup happen again on every logging call.
     */
    private static String getOuterCallerClassName() {
        StackTraceElement[] stackTrace = Thread.currentThread().getStackTrace();
        String thisClassName = LogUtils.class.getName();
        // 从index = 3开始，因为 0 是 getStackTrace , 1 是 getOuterCallerClassName, 2是调用LogUtils, 3则是真正的调用者
        for (int i = 3; i < stackTrace.length; i++) {
            String className = stackTrace[i].getClassName();
            if (!thisClassName.equals(className)) {
                return className;
            }
        }
        return thisClassName;
    }

    /**
     * The text is passed as the log message and the throwable as its trailing argument, so SLF4J
     * prints the stack trace after the text.
     */
    public static void debug(String format, Throwable ex) {
        Logger l = LoggerFactory.getLogger(getOuterCallerClassName());
        l.debug(format, ex);
    }

    public static void debug(String msg) {
        Logger l = LoggerFactory.getLogger(getOuterCallerClassName());
        l.debug(msg);
    }

    public static void debug(Throwable ex) {
        Logger l = LoggerFactory.getLogger(getOuterCallerClassName());
        l.debug("", ex);
    }

    public static void info(String format, Throwable ex) {
        Logger l = LoggerFactory.getLogger(getOuterCallerClassName());
        l.info(format, ex);
    }

    public static void info(String msg) {
        Logger l = LoggerFactory.getLogger(getOuterCallerClassName());
        l.info(msg);
    }

    public static void info(Throwable ex) {
        Logger l = LoggerFactory.getLogger(getOuterCallerClassName());
        l.info("", ex);
    }

    public static void warn(String format, Throwable ex) {
        Logger l = LoggerFactory.getLogger(getOuterCallerClassName());
        l.warn(format, ex);
    }

    public static void warn(String msg) {
        Logger l = LoggerFactory.getLogger(getOuterCallerClassName());
        l.warn(msg);
    }

    public static void warn(Throwable ex) {
        Logger l = LoggerFactory.getLogger(getOuterCallerClassName());
        l.warn("", ex);
    }

    public static void error(String format, Throwable ex) {
        Logger l = LoggerFactory.getLogger(getOuterCallerClassName());
        l.error(format, ex);
    }

    public static void error(String msg) {
        Logger l = LoggerFactory.getLogger(getOuterCallerClassName());
        l.error(msg);
    }

    public static void error(Throwable ex) {
        Logger l = LoggerFactory.getLogger(getOuterCallerClassName());
        l.error("", ex);
    }
}
