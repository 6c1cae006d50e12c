/*
 * Helpers for building and signing an Alipay order string, and for checking connectivity before a
 * payment starts. buildOrderInfo reads merchant values from AliPayConfig, so it must run after
 * PayHelper stores them.
 */
package com.ixnetor.xiangyuehui.pay;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.ixnetor.xiangyuehui.crypto.Base64;

import java.security.KeyFactory;
import java.security.PrivateKey;
import java.security.Signature;
import java.security.spec.PKCS8EncodedKeySpec;

public class PayUtils {

    /**
     * PayHelper appends this after the sign parameter to name the signature algorithm.
     */
    public static String getSignType() {
        return "sign_type=\"RSA\"";
    }

    /**
     * 签名
     * <p/>
     * <p>
     * 只能返回base 64编码后的签名信息,签名信息采用utf-8 编码
     * </p>
     *
     * @param content
     * @return base 64 encode(content)
     */
    public static String sign(String content, String privateKey) {
        // Signs the UTF-8 bytes of content with SHA1WithRSA, using a PKCS#8 key given as Base64
        // text, and returns the signature as Base64.
        String charset = "utf-8";
        try {
            // Any failure, such as a null or malformed key, is caught below and gives null, so
            // callers must handle a null result.
            PKCS8EncodedKeySpec priPKCS8 = new PKCS8EncodedKeySpec(Base64.decode(privateKey));
            KeyFactory keyf = KeyFactory.getInstance("RSA");
            PrivateKey priKey = keyf.generatePrivate(priPKCS8);
            Signature signature = Signature.getInstance("SHA1WithRSA");
            signature.initSign(priKey);
            signature.update(content.getBytes(charset));
            byte[] signed = signature.sign();
            return Base64.encode(signed);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }

    /**
     * 构造支付订单参数列表
     */
    public static String buildOrderInfo(String subject, String body, String price, String orderId) {
        // 订单
        String orderInfo = "";
        // 签约合作者身份ID
        orderInfo += "partner=" + "\"" + AliPayConfig.getInstance().getMchId() + "\"";

        // 签约卖家支付宝账号
        orderInfo += "&seller_id=" + "\"" + AliPayConfig.getInstance().getAliMchId() + "\"";

        // 商户网站唯一订单号
        orderInfo += "&out_trade_no=" + "\"" + orderId + "\"";

        // 商品名称
        orderInfo += "&subject=" + "\"" + subject + "\"";

        // 商品详情
        orderInfo += "&body=" + "\"" + body + "\"";

        // 商品金额
        orderInfo += "&total_fee=" + "\"" + price + "\"";

        // 服务器异步通知页面路径
        orderInfo += "&notify_url=" + "\"" + AliPayConfig.getInstance().getNotifyUrl() + "\"";

        // 服务接口名称， 固定值
        orderInfo += "&service=\"mobile.securitypay.pay\"";

        // 支付类型， 固定值
        orderInfo += "&payment_type=\"1\"";

        // 参数编码， 固定值
        orderInfo += "&_input_charset=\"utf-8\"";

        // 设置未付款交易的超时时间，30分钟
        orderInfo += "&it_b_pay=\"30m\"";

        // 支付完成后跳转的页面路径
        orderInfo += "&return_url=\"m.alipay.com\"";

        // Joins key="value" pairs with & in a fixed order; for example, orderId "A1" gives the
        // pair out_trade_no="A1". Values are inserted unchanged, so a null config value appears as
        // the text null.
        return orderInfo;
    }

    /**
     * Returns true as soon as any network from getAllNetworkInfo is CONNECTED. A missing
     * ConnectivityManager or a null list gives false.
     */
    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);

        if (cm == null) {
            return false;
        } else {
            NetworkInfo[] networkInfo = cm.getAllNetworkInfo();
            if (networkInfo != null) {
                for (int i = 0; i < networkInfo.length; i++) {
                    if (networkInfo[i].getState() == NetworkInfo.State.CONNECTED) {
                        return true;
                    }
                }
            }
        }
        return false;
    }
}
