/*
 * Runs one Alipay payment on its own thread. It makes a call with the signed order string, turns
 * the returned text into a PayResult and reports it through the listener held by PayHelper.
 */
package com.ixnetor.xiangyuehui.pay;

import android.app.Activity;
import android.text.TextUtils;

/**
 * 支付宝支付
 */
class AliPayRunnable implements Runnable {
    final PayHelper helper;
    final String payInfo;

    AliPayRunnable(PayHelper helper, String payInfo) {
        this.helper = helper;
        this.payInfo = payInfo;
    }

    @Override
    public void run() {
        // 构造支付对象
        com.alipay.sdk.app.d alipay = new com.alipay.sdk.app.d((Activity) helper.context);
        // 调用支付接口获取支付结果
        String result = alipay.a(payInfo, true);

        PayResult resultInFo = new PayResult();
        AliPayResult payResult = new AliPayResult(result);
        // 支付结果解析
        String resultInfo = payResult.getResultInfo();
        String resultStatus = payResult.getResultStatus();
        resultInFo.setResultInfo(resultInfo);
        resultInFo.setResultStatus(resultStatus);
        // Only status "9000" counts as success; any other status, including null, goes to
        // onFailResult. Both listener calls run on this worker thread, not the main thread.
        if (TextUtils.equals(resultStatus, "9000")) {
            resultInFo.setSuccess(true);
            helper.listener.onSuccessResult(resultInFo);
        } else {
            // 拿到返回的resultStatus来判断支付结果
            resultInFo.setSuccess(false);
            helper.listener.onFailResult(resultInFo);
        }
    }
}
