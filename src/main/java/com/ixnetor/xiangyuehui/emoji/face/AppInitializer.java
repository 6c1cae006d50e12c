/*
 * Startup hook that only delegates to FaceMap.init.
 */
package com.ixnetor.xiangyuehui.emoji.face;

import android.content.Context;

/**
 * 启动时加载表情表, 供表情解析和表情页使用
 */
public class AppInitializer {

    public static void init(Context context) {
        FaceMap.init();
    }
}
