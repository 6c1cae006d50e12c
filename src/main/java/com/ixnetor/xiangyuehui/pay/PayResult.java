/*
 * Carries one payment outcome to PayResultListener. AliPayRunnable fills in a success flag, the
 * status code and the info text.
 */
package com.ixnetor.xiangyuehui.pay;

/**
 * 支付结果
 */
public class PayResult {

    boolean success;
    String resultInfo ;
    String resultStatus;

    public String getResultStatus() {
        return resultStatus;
    }

    public void setResultInfo(String resultInfo) {
        this.resultInfo = resultInfo;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public void setResultStatus(String resultStatus) {
        this.resultStatus = resultStatus;
    }
    /**
     * Used for logging and includes all three fields.
     */
    @Override
    public String toString() {
        return "JsPayResultInFo{" +
                "isSuccess=" + success +
                ", resultInfo='" + resultInfo + '\'' +
                ", resultStatus='" + resultStatus + '\'' +
                '}';
    }
}
