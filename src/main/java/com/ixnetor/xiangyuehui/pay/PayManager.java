/*
 * Public entry point. It forwards listener setup to the PayHelper singleton and pay calls to it
 * through the PayOrderCallback interface.
 */
package com.ixnetor.xiangyuehui.pay;

import android.content.Context;

/**
 * 支付管理类
 */
public class PayManager {

    private PayManager(){
        init();
    }
    private static final PayManager INSTANCE = new PayManager();
    public static PayManager getInstance() {
        return INSTANCE;
    }
    /**
     * Runs from the constructor. callback has no field initializer, so the value set here is kept.
     */
    private void init() {
        callback = PayHelper.getInstance();
    }

    private PayOrderCallback callback;
    /**
     * Sets the listener directly on PayHelper, the same object that callback refers to.
     */
    public void setListener(PayResultListener listener) {
        PayHelper.getInstance().setListener(listener);
    }
    public void pay(String orderId,String channelNo,String userId,String amount,
                    String orderDesc,String subject,String deviceId,String imsi,Context context,String feepointId,int payType,String productId) {
        callback.pay(orderId,channelNo, userId, amount, orderDesc, subject, deviceId, imsi, context,feepointId,payType,productId);
    }
}
