/*
 * Static logging entry points for verbose, debug, info and error levels, each with a form that
 * uses a default tag and a form that takes an explicit tag. Every method body is empty, so no call
 * prints anything.
 */
package com.sytarel.anliku.mdlibrary.utils;

/**
 * @ClassName: LogManager.java
 * @Description: 日志管理
 */
public class LogManager {
    private static final String TAG = "way";


    /**
     * Don't let anyone instantiate this class.
     */
    private LogManager() {
        throw new UnsupportedOperationException("cannot be instantiated");
    }

    public static void v(String msg) {
    }

    public static void v(String tag, String msg) {
    }

    public static void d(String msg) {
    }

    public static void d(String tag, String msg) {
    }

    public static void i(String msg) {
    }

    public static void i(String tag, String msg) {
    }

    public static void e(String msg) {
    }

    public static void e(String tag, String msg) {
    }
}
