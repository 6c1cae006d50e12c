/*
 * Keeps the current order in static fields, so the process holds only one order at a time.
 * setParams is called on an instance but writes every field statically. PayRequestThread reads
 * these fields to build its form request, and PayHelper reads them to build the Alipay order. A
 * later pay() overwrites them.
 */
package com.ixnetor.xiangyuehui.pay;

/**
 *封装所有需要穿个客户端的参数
 */

public class PayParams  {
 public  static String orderId;
    public  static String channelNo;
    public  static String userId;
   public static String amount;
   public static String orderDesc;
    public static String subject ;
    public static String deviceId ;
    public static String imsi;
    public static String channel;
    public static String feepointId;
    /**
     * Holds one of PayRequestThread's WECHAT, ALIPAY or ECOPAY values. onResponse switches on it,
     * and any other value falls into the default case and does nothing.
     */
    public static int payType;
    public static int getPayType() {
        return payType;
    }

    public static void setPayType(int payType) {
        PayParams.payType = payType;
    }
    public static String productId;
    public static void setFeepointId(String feepointId) {
        PayParams.feepointId = feepointId;
    }

    public static void setProductId(String productId) {
        PayParams.productId = productId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    /**
     * All parameters except payType are Strings, so passing two of them in the wrong order still
     * compiles. Callers must follow the parameter order exactly.
     */
    public void setParams(String orderId, String channelNo,
			String userId, String amount, String orderDesc, String subject,
			String deviceId, String imsi, String feepointId, int payType, String productId) {
        setOrderDesc(orderDesc);
        setChannelNo(channelNo);
        setDeviceId(deviceId);
        setAmount(amount);
        setImsi(imsi);
        setSubject(subject);
        setOrderId(orderId);
        setUserId(userId);
        setFeepointId(feepointId);
        setProductId(productId);
        setPayType(payType);
    }

    public void setChannelNo(String channelNo) {
        this.channelNo = channelNo;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public void setImsi(String imsi) {
        this.imsi = imsi;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public void setOrderDesc(String orderDesc) {
        this.orderDesc = orderDesc;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }

}
