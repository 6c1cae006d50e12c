/*
 * Keeps one process-wide collector and starts a single LogcatWriter thread that keeps only lines
 * containing this process's id. It chooses a "miniLOG" directory on external storage when that is
 * mounted, or under the app's files directory otherwise. The directory is created, if missing,
 * before any writer opens a file in it.
 */
package com.ixnetor.xiangyuehui.utils;

import android.content.Context;
import android.os.Environment;

import java.io.File;



public class LogCollector {
    private static LogCollector instance = null;

    private LogcatWriter logcatThread = null;

    /**
     * Static, so each new initLogDir call overwrites it for every instance.
     */
    private static String logDir;

    private int processId;

    private LogCollector(Context context) {
        this.initLogDir(context);
        processId = android.os.Process.myPid();
    }

    public static LogCollector getInstance(Context context) {
        if (instance == null) {
            instance = new LogCollector(context);
        }
        return instance;
    }

    public void start() {
        // The null check makes repeated start() calls keep the first thread rather than spawning
        // another logcat.
        if (logcatThread == null) {
            logcatThread = new LogcatWriter(this, String.valueOf(processId), logDir);
            logcatThread.start();
        }
    }

    public void initLogDir(Context context) {
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            logDir = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator
                    + "miniLOG";
        } else {
            logDir = context.getFilesDir().getAbsolutePath() + File.separator
                    + "miniLOG";
        }

        File destDir = new File(logDir);
        if (!destDir.exists()) {
            destDir.mkdirs();
        }

    }



}
