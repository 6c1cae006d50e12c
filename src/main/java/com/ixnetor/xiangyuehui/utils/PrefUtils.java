/*
 * Reads and writes typed values in a single private SharedPreferences file named "config". Every
 * method first opens that file lazily with the Context it was given and caches it in a static
 * field. Only the Context of the very first call is actually used to obtain it. Writes go through
 * commit(), which stores synchronously and blocks the caller, so a put is visible to any following
 * get.
 */
package com.ixnetor.xiangyuehui.utils;

import android.content.Context;
import android.content.SharedPreferences;

public class PrefUtils {

    /**
     * Shared by all methods, and null until the first call of any of them.
     */
    private static SharedPreferences prefs;

    private static String prefsName = "config";

    public static void putInt(Context context, String key, int value) {

        if (prefs == null) {
            prefs = context.getSharedPreferences(prefsName,
                    Context.MODE_PRIVATE);
        }
        SharedPreferences.Editor editor = prefs.edit();
        editor.putInt(key, value);
        // Each put opens its own Editor and commits a single key, so two puts in a row are two
        // separate synchronous writes.
        editor.commit();
    }

    public static void putLong(Context context, String key, long value) {

        if (prefs == null) {
            prefs = context.getSharedPreferences(prefsName,
                    Context.MODE_PRIVATE);
        }
        SharedPreferences.Editor editor = prefs.edit();
        editor.putLong(key, value);
        editor.commit();
    }

    public static void putString(Context context, String key, String value) {

        if (prefs == null) {
            prefs = context.getSharedPreferences(prefsName,
                    Context.MODE_PRIVATE);
        }
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString(key, value);
        editor.commit();
    }

    public static void putBoolean(Context context, String key, boolean value) {

        if (prefs == null) {
            prefs = context.getSharedPreferences(prefsName,
                    Context.MODE_PRIVATE);
        }
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean(key, value);
        editor.commit();
    }

    public static int getInt(Context context, String key, int defaultValue) {

        if (prefs == null) {
            prefs = context.getSharedPreferences(prefsName,
                    Context.MODE_PRIVATE);
        }
        // Returns defaultValue when the key is absent. A key stored under another type makes the
        // typed getter throw ClassCastException.
        return prefs.getInt(key, defaultValue);
    }

    public static long getLong(Context context, String key, long defaultValue) {

        if (prefs == null) {
            prefs = context.getSharedPreferences(prefsName,
                    Context.MODE_PRIVATE);
        }
        return prefs.getLong(key, defaultValue);
    }

    public static String getString(Context context, String key,
                                   String defaultValue) {

        if (prefs == null) {
            prefs = context.getSharedPreferences(prefsName,
                    Context.MODE_PRIVATE);
        }
        // A null defaultValue comes back as null when the key is absent.
        return prefs.getString(key, defaultValue);
    }

    public static boolean getBoolean(Context context, String key,
                                     boolean defaultValue) {

        if (prefs == null) {
            prefs = context.getSharedPreferences(prefsName,
                    Context.MODE_PRIVATE);
        }
        return prefs.getBoolean(key, defaultValue);
    }
    public static int getIntValue(Context context, String key, int defaultvalue) {
        if (prefs == null) {
            prefs = context.getSharedPreferences(prefsName,
                    Context.MODE_PRIVATE);
        }
        // Reads the same file and key type as getInt and gives the same result.
        return prefs.getInt(key, defaultvalue);
    }
}
