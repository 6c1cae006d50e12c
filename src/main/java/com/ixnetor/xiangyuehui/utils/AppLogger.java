package com.ixnetor.xiangyuehui.utils;

import android.util.Log;

public class AppLogger {
    private static String formatMessage(String msg, Object... args) {
        String message;
        if (msg == null) {
            message = "null log format";
        } else {
            // Without args msg is the text itself (often a server reply or a chat line that may hold '%').
            message = args.length == 0 ? msg : String.format(msg, args);
        }

        return message;
    }


    public static void debugWithThrowable(String tag, String msg, Throwable throwable) {
        Log.d("jiaoyou:" + tag, msg, throwable);
    }

    public static void debug(String tag, String msg, Object... args) {
        String message = formatMessage(msg, args);
        Log.d("jiaoyou:" + tag, message);
    }

    public static void error(String tag, String msg, Object... args) {
        String message = formatMessage(msg, args);
        Log.e("jiaoyou:" + tag, message);
    }

    public static void info(String tag, String msg, Object... args) {
        String message = formatMessage(msg, args);
        Log.i("jiaoyou:" + tag, message);
    }
}
