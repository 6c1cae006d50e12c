package com.ixnetor.xiangyuehui.config;

import android.content.Context;
import android.os.Environment;

public class AppConfig {
    /**
     * Computed once, when the class is loaded.
     */
    public static final String storageDir = Environment.getExternalStorageDirectory().getAbsolutePath() + "/bangbei";
    /**
     * Stays null until something assigns it.
     */
    public static Context context = null;
    public static String channelCode = "lr00004";
    public static String platformId = "2";
}
