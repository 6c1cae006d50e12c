/*
 * Wraps android.util.Log so every tag gets the "jiaoyou:" prefix, and runs the message through
 * String.format only when arguments are given. debug, info and error share formatMessage.
 * debugWithThrowable passes its message through unformatted, with the throwable attached.
 */
package com.ixnetor.xiangyuehui.utils;

import android.util.Log;

public class AppLogger {
    /**
     * A null format becomes fixed placeholder text. With arguments, a format that doesn't match
     * them makes String.format throw out of the logging call itself.
     */
    private static String formatMessage(String msg, Object... args) {
        String message;
        if (msg == null) {
            message = "null log format";
        } else {
            // 没有参数时原样输出: 服务器回复里的 "%" 不当作格式符
            message = args.length == 0 ? msg : String.format(msg, args);
        }

        return message;
    }


    /**
     * The message is not formatted here. Log.d appends the throwable's stack trace below it.
     */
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
