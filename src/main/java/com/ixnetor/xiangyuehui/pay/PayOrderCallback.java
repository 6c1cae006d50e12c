/*
 * Links PayManager, PayHelper and PayRequestThread: pay() starts an order, and onResponse receives
 * the server's reply text, which is empty on failure.
 */
package com.ixnetor.xiangyuehui.pay;

import android.content.Context;

/**
 * 回调接口
 */
public interface PayOrderCallback {
    public void onResponse(String jsResult);
    public void pay(String orderId,String channelNo,String userId,String amount,
                    String orderDesc,String subject,String deviceId,String imsi,Context context,String feepointId,int payType,String productId);
}
