/*
 * Formats the current time for log file names and log line prefixes. A new SimpleDateFormat is
 * made on each call, so no formatter instance is shared between threads.
 */
package com.ixnetor.xiangyuehui.utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 日志时间戳: 文件名用 (每次启动一个文件), 行首用 (精确到毫秒)
 */
class LogClock {

    static String getFileStamp() {
        // Locale.US keeps the digits ASCII whatever the device locale is.
        return new SimpleDateFormat("yyyyMMdd-HHmmss", Locale.US).format(new Date());
    }

    static String getLineStamp() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.US).format(new Date());
    }
}
