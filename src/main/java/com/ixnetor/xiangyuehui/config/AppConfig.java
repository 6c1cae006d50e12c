/*
 * Holds app-wide static settings that other classes read: a storage path under external storage,
 * channel and platform codes, a shared Context slot, and the server host choice. A set
 * xiangyuehui.server system property replaces both the API host and the messaging host.
 */
package com.ixnetor.xiangyuehui.config;

import android.content.Context;
import android.os.Environment;

public class AppConfig {
    public static final String storageDir = Environment.getExternalStorageDirectory().getAbsolutePath() + "/bangbei";
    public static Context context = null;
    public static String channelCode = "lr00004";
    public static String platformId = "2";
    /**
     * 服务器主机: 为空时用原地址(接口 203.0.113.1, 即时通讯/上传/支付 203.0.113.10), 端口不变.
     * 系统属性 xiangyuehui.server (如 -Dxiangyuehui.server=127.0.0.1) 或测试可把三处都指向本机.
     */
    public static String server = System.getProperty("xiangyuehui.server");

    /**
     * The property is used whenever it is present, even when it is an empty string. Only an absent
     * property falls back to the built-in API address.
     */
    public static String apiHost() {
        return server != null ? server : "203.0.113.1";
    }

    public static String imHost() {
        return server != null ? server : "203.0.113.10";
    }
}
