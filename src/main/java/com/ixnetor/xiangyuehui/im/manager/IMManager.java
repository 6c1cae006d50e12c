/*
 * Base for the IM managers: setContext stores a non-null context and then calls register, and
 * subclasses use mContext in onStart and reset, so setContext has to come first.
 */
package com.ixnetor.xiangyuehui.im.manager;

import android.content.Context;

public abstract class IMManager {

    protected Context mContext;
    protected String accessToken;

    /** 启动管理器 */
    public abstract void onStart();

    /** 设置上下文并注册 */
    public void setContext(Context ctx) {
        if (ctx == null) {
            throw new RuntimeException("context is null");
        }
        mContext = ctx;
        register();
    }

    /** 重置状态 */
    public abstract void reset();

    public abstract void register();


}
