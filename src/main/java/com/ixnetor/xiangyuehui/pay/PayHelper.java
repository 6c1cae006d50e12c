/*
 * Carries a payment from request to result as the single PayOrderCallback instance. pay() stores
 * the order in PayParams' static fields and, if a network is connected, starts a PayRequestThread;
 * that thread calls onResponse on its own worker thread with the server's reply text. onResponse
 * branches on the stored pay type. WECHAT sends a PayReq through the WeChat API. ALIPAY stores
 * merchant settings in AliPayConfig, signs an order string and runs it on an AliPayRunnable
 * thread. ECOPAY opens the Payeco plugin activity. The listener and context are shared fields that
 * other threads read later.
 */
package com.ixnetor.xiangyuehui.pay;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.ixnetor.xiangyuehui.crypto.RsaSigner;

import com.payeco.android.plugin.PayecoPluginLoadingActivity;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 支付处理类
 */
public class PayHelper implements PayOrderCallback {

    private PayHelper() {
    }

    private static final PayHelper INSTANCE = new PayHelper();

    public static PayHelper getInstance() {
        return INSTANCE;
    }
    /**
     * Receives every outcome and is read without a null check, so it must be set through
     * setListener or PayManager before any payment starts.
     */
    PayResultListener listener;
    public void setListener(PayResultListener listener) {
        this.listener = listener;
    }

    @Override
    public void onResponse(String jsResult) {
        // Reads the static pay type rather than the request thread's own value, so the branch
        // follows the most recent pay() call.
        switch (PayParams.getPayType()) {
            case PayRequestThread.WECHAT: //微信支付
                PayReq req;
                WeixinInfo weixinInfo = new WeixinInfo();
                // getString throws if any of the six keys is missing. The empty reply that
                // PayRequestThread sends after a failed request also fails here. In both cases the
                // error reaches onDataParser and the method stops.
                try {
                    JSONObject weixinJSon = new JSONObject(jsResult);
                    weixinInfo.appId = weixinJSon.getString("appid");
                    weixinInfo.partnerId = weixinJSon.getString("partnerid");
                    weixinInfo.prepayId = weixinJSon.getString("prepayid");
                    weixinInfo.nonceStr = weixinJSon.getString("noncestr");
                    weixinInfo.timeStamp = weixinJSon.getString("timestamp");
                    weixinInfo.sign = weixinJSon.getString("sign");
                } catch (JSONException e) {
                    e.printStackTrace();
                    listener.onDataParser(e);
                    return;
                }
                IWXAPI api = WXAPIFactory.createWXAPI(context, weixinInfo.appId,true);
                api.registerApp(weixinInfo.appId);
                req = new PayReq();
                req.appId = weixinInfo.appId;
                req.partnerId = weixinInfo.partnerId;
                req.prepayId = weixinInfo.prepayId;
                req.packageValue = "Sign=WXPay";
                req.nonceStr = weixinInfo.nonceStr;
                req.timeStamp = weixinInfo.timeStamp;
                req.sign = weixinInfo.sign;
                req.extData = "app data";
                // A false return from sendReq is the only failure handled in this branch, and the
                // listener is not told of it from this method.
                if (!api.sendReq(req)) {
                    // 本方法运行在 PayRequestThread 上，提示交给主线程
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(context, "您尚未安装微信客户端，请安装微信客户端", Toast.LENGTH_SHORT).show();
                        }
                    });
                }

                break;

            case PayRequestThread.ALIPAY:
                String ALI_PAY_INFO = jsResult;
                try {
                    JSONObject aliPayJson = new JSONObject(ALI_PAY_INFO);
                    // optString returns an empty string for a missing key, so only a reply that is
                    // not a JSON object reaches the catch. Missing settings carry on as empty
                    // strings.
                    AliPayConfig.getInstance().setAliMchId(aliPayJson.optString("ali_mch_id"));
                    AliPayConfig.getInstance().setPrivateKey(aliPayJson.optString("ali_pribate_key"));
                    AliPayConfig.getInstance().setMchId(aliPayJson.optString("mch_id"));
                    AliPayConfig.getInstance().setNotifyUrl(aliPayJson.optString("notify_url"));
                } catch (JSONException e) {
                    e.printStackTrace();
                    listener.onDataParser(e);
                    return;
                }

                // Builds the order from the AliPayConfig values just stored, which is why this
                // step must follow the parsing.
                String orderInfo = PayUtils.buildOrderInfo(PayParams.subject, PayParams.orderDesc, PayParams.amount,PayParams.orderId);
                AliPayConfig.getInstance().logConfig();
                String sign = RsaSigner.sign(orderInfo, AliPayConfig.getInstance().getPrivateKey());
                try {
                    /**
                     * 仅需对sign 做URL编码
                     */
                    // 私钥为空或无效时签名为 null：订单不带签名交给支付宝
                    sign = sign == null ? "" : URLEncoder.encode(sign, "UTF-8");
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                    listener.onDataParser(e);
                }

                /**
                 * 完整的符合支付宝参数规范的订单信息
                 */
                final String payInfo = orderInfo + "&sign=\"" + sign + "\"&" + PayUtils.getSignType();

                // The payment runs on a new thread, so this request thread returns at once.
                // AliPayRunnable reports back through this helper's listener.
                Runnable payRunnable = new AliPayRunnable(this,payInfo);
                Thread payThread = new Thread(payRunnable);
                payThread.start();
                break;
            case PayRequestThread.ECOPAY:
                try {
                    JSONObject resultObj = new JSONObject(jsResult);
                    // Only RetCode "0000" opens the plugin. RetCode and RetMsg are removed, so the
                    // extra carries just the remaining order fields as JSON text.
                    if(resultObj.has("RetCode") && "0000".equals(resultObj.getString("RetCode"))){
                        resultObj.remove("RetCode");
                        resultObj.remove("RetMsg");
                        String upPayReq = resultObj.toString();
                        Intent mIntent = new Intent(context,
                                PayecoPluginLoadingActivity.class);
                        mIntent.putExtra("upPay.Req", upPayReq);
                        mIntent.putExtra("Broadcast", "com.ixnetor.tongcheng.activity");
                        mIntent.putExtra("Environment", "01");
                        context.startActivity(mIntent);
                    } else {
                        if (resultObj.has("RetMsg")) {
                        }
                    }
                } catch (JSONException e) {

                    e.printStackTrace();
                    listener.onDataParser(e);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Replaced on each pay() call. It is used later on other threads for the WeChat API, the toast
     * and the plugin intent, and by AliPayRunnable, which needs it to be an Activity.
     */
    Context context;


    @Override
    public void pay(String orderId, String channelNo, String userId, String amount, String orderDesc, String subject, String deviceId, String imsi, Context context, String feepointId, int payType, String productId) {
        this.context = context;
        // The new PayParams instance is discarded; its setters write static fields, and
        // PayRequestThread and onResponse read the order from those fields.
        new PayParams().setParams(orderId, channelNo, userId, amount, orderDesc, subject, deviceId, imsi, feepointId,payType,productId);
        if (! PayUtils.isNetworkAvailable(context)) {
            listener.onNetworkAvailable(false);
        } else {
            PayRequestThread thread = new PayRequestThread(payType);
            thread.setCallback(this);
            thread.start();
        }
    }
}
