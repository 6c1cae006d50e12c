/*
 * Fetches the payment details for one order from the app server on its own thread. It picks an
 * endpoint by pay type, posts the order read from PayParams as a UTF-8 form, and passes the reply
 * body to the callback. Any exception or non-200 status ends in a call with an empty string
 * instead. The callback runs on this thread, and setCallback must be called before start().
 */
package com.ixnetor.xiangyuehui.pay;

import com.ixnetor.xiangyuehui.config.AppConfig;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.protocol.HTTP;
import org.apache.http.util.EntityUtils;

/**
 * 从服务器拉取订单信息的线程
 */
public class PayRequestThread extends Thread {

    public void setCallback(PayOrderCallback callback) {
        this.callback = callback;
    }

    /**
     * run() calls this on every path without a null check, so it must be set before start().
     */
    private PayOrderCallback callback;//callback

    /**
     * These values also choose the branch in PayHelper.onResponse, through PayParams.payType.
     */
    public static final int WECHAT = 1;
    public static final int ALIPAY = 2;
    public static final int ECOPAY = 3;
    private int payType;

    public PayRequestThread(int payType) {
        this.payType = payType;
    }

    private String url;

    @Override
    public void run() {
        // Thread.run() does nothing here, because no Runnable was passed to the Thread
        // constructor.
        super.run();

        // WECHAT and ALIPAY share one endpoint and are told apart by the pay_type form field;
        // ECOPAY has its own endpoint. The host comes from AppConfig.imHost().
        switch (payType) {
            case WECHAT:
                url = "http://" + AppConfig.imHost() + ":8080/payapp/pay_order.do";
                break;
            case ALIPAY:
                url = "http://" + AppConfig.imHost() + ":8080/payapp/pay_order.do";
                break;
            case ECOPAY:
                url = "http://" + AppConfig.imHost() + ":8080/apppay/ecopay_order.do";
                break;
        }

        HttpClient httpClient = new DefaultHttpClient();
        HttpPost httpPost = new HttpPost(url);//初始化http post
        List<NameValuePair> list = new ArrayList<NameValuePair>();
        // ECOPAY sends the names Amount and OrderDesc plus a channel field. The other types send
        // fee, body, feepoint_id, pay_type and product_id instead.
        if (payType == ECOPAY) {
            list.add(new BasicNameValuePair("orderId", PayParams.orderId));
            list.add(new BasicNameValuePair("channel", PayParams.channel));
            list.add(new BasicNameValuePair("channelNo", PayParams.channelNo));
            list.add(new BasicNameValuePair("userId", PayParams.userId));
            list.add(new BasicNameValuePair("Amount", PayParams.amount));
            list.add(new BasicNameValuePair("OrderDesc", PayParams.orderDesc));
            list.add(new BasicNameValuePair("subject", PayParams.subject));
            list.add(new BasicNameValuePair("deviceId", PayParams.deviceId));
            list.add(new BasicNameValuePair("imsi", PayParams.imsi));
        } else {
            list.add(new BasicNameValuePair("orderId", PayParams.orderId));
            list.add(new BasicNameValuePair("channelNo", PayParams.channelNo));
            list.add(new BasicNameValuePair("userId", PayParams.userId));
            list.add(new BasicNameValuePair("fee", PayParams.amount));
            list.add(new BasicNameValuePair("body", PayParams.orderDesc));
            list.add(new BasicNameValuePair("subject", PayParams.subject));
            list.add(new BasicNameValuePair("deviceId", PayParams.deviceId));
            list.add(new BasicNameValuePair("imsi", PayParams.imsi));
            list.add(new BasicNameValuePair("feepoint_id", PayParams.feepointId));
            // payType is sent as decimal text; for example, 2 for ALIPAY becomes "2".
            list.add(new BasicNameValuePair("pay_type", PayParams.payType + ""));
            list.add(new BasicNameValuePair("product_id", PayParams.productId));
        }

        try {
            httpPost.setEntity(new UrlEncodedFormEntity(list, HTTP.UTF_8));//设置参数
            HttpResponse response = httpClient.execute(httpPost);
            // Only status 200 passes the body on. Any other status falls through to the empty
            // reply below.
            if (response.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
                String jsResult = EntityUtils.toString(response.getEntity());//获取结果
                callback.onResponse(jsResult);
                // This return stops the empty-reply call below from also firing after a successful
                // response.
                return;
            }
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        } catch (ClientProtocolException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        // 请求失败或非 200: 以空回复结束, 回调按数据有误处理
        callback.onResponse("");
    }


}
