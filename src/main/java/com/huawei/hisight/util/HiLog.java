package com.huawei.hisight.util;

import android.util.Log;

import java.lang.reflect.Method;

/**
 * The one logger of the HiSight engine. The engine's files call it under the long names
 * (debug/info/warn/error/verbose) and the short ones (d/w/e); both write to android.util.Log.
 */
public class HiLog {
    public static void verbose(String tag, String msg) {
        Log.v(tag, msg);
    }

    public static void debug(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void info(String tag, String msg) {
        Log.i(tag, msg);
    }

    public static void warn(String tag, String msg) {
        Log.w(tag, msg);
    }

    public static void error(String tag, String msg) {
        Log.e(tag, msg);
    }

    public static void d(String tag, String msg) {
        debug(tag, msg);
    }

    public static void w(String tag, String msg) {
        warn(tag, msg);
    }

    public static void e(String tag, String msg) {
        error(tag, msg);
    }

    /**
     * Reads a boolean system property through android.os.SystemProperties, which apps reach only
     * by reflection; any failure gives the default.
     */
    public static boolean getBooleanProperty(String key, boolean defaultValue) {
        try {
            Class<?> properties = Class.forName("android.os.SystemProperties");
            Method getBoolean = properties.getMethod("getBoolean", String.class, boolean.class);
            return (Boolean) getBoolean.invoke(null, key, defaultValue);
        } catch (ReflectiveOperationException | RuntimeException e) {
            return defaultValue;
        }
    }
}
