// Stand-in for the WeChat SDK's com.tencent.mm.sdk.modelpay.PayReq: the pay request fields
// PayHelper fills in. The stand-in IWXAPI never sends it.
package com.tencent.mm.sdk.modelpay;

public class PayReq {
    public String appId;
    public String partnerId;
    public String prepayId;
    public String packageValue;
    public String nonceStr;
    public String timeStamp;
    public String sign;
    public String extData;
}
