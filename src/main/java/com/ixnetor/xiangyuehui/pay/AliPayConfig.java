/*
 * Holds the Alipay merchant settings in one instance shared by the whole process.
 * PayHelper.onResponse fills it from the server reply. PayUtils.buildOrderInfo and the signing
 * step then read it back. The values stay in place between ALIPAY payments until the next reply
 * overwrites them.
 */
package com.ixnetor.xiangyuehui.pay;

import android.util.Log;

public class AliPayConfig {

    private static AliPayConfig INSTANCE = new AliPayConfig();
    private AliPayConfig(){}
    public static AliPayConfig getInstance() {
        return INSTANCE;
    }
    public String aliMchId;
    public String mchId ;
    public String notifyUrl;
    /**
     * Set from the ali_pribate_key entry of the server reply and passed to RsaSigner.sign when the
     * order string is signed.
     */
    public String privateKey;


    public void setAliMchId(String aliMchId) {
        this.aliMchId = aliMchId;
    }
    public String getAliMchId() {
        return aliMchId;
    }
    public void setPrivateKey(String privateKey) {
        this.privateKey = privateKey;
    }
    public String getPrivateKey() {
        return privateKey;
    }
    public void setMchId(String mchId) {
        this.mchId = mchId;
    }
    public String getMchId() {
        return mchId;
    }
    public void setNotifyUrl(String notifyUrl) {
        this.notifyUrl = notifyUrl;
    }
    public String getNotifyUrl() {
        return notifyUrl;
    }

    /**
     * Called after the order string is built and before it is signed, so it logs the values that
     * the order will use.
     */
    public void logConfig() {
        // the private key is masked so it never reaches the log
        Log.e("----", "ALiPay{" +
                "ali_mch_id='" + aliMchId + '\'' +
                ", mch_id='" + mchId + '\'' +
                ", notify_url='" + notifyUrl + '\'' +
                ", ali_pribate_key='" + "***" + '\'' +
                ", aLiPay=" + INSTANCE +
                '}');
    }
}
