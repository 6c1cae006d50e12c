/*
 * Holds the six fields that PayHelper parses from the server's JSON reply before copying them into
 * a WeChat PayReq. toString prints them under their JSON key names for logging.
 */
package com.ixnetor.xiangyuehui.pay;

/**
 * 微信支付信息
 */


public class WeixinInfo {


    public String appId;
    public String partnerId;
    public String nonceStr;
    public String sign;
    public String prepayId;
    public String timeStamp;


    @Override
    public String toString() {
        return "Weixin{" +
                "appid='" + appId + '\'' +
                ", partnerid='" + partnerId + '\'' +
                ", noncestr='" + nonceStr + '\'' +
                ", sign='" + sign + '\'' +
                ", prepayid='" + prepayId + '\'' +
                ", timestamp='" + timeStamp + '\'' +
                '}';
    }
}
