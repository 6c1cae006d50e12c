/*
 * Callbacks through which PayHelper and AliPayRunnable report a payment's success, its failure, a
 * missing network or data that could not be parsed.
 */
package com.ixnetor.xiangyuehui.pay;

public interface PayResultListener {
        void onSuccessResult(PayResult result);
        void onFailResult(PayResult result);
        void onNetworkAvailable(boolean result);
        void onDataParser(Exception e);
}
