// Stand-in for the Alipay SDK's obfuscated pay class com.alipay.sdk.app.d (new d(Activity), then
// String a(orderInfo, showLoading) as AliPayRunnable calls it). Nothing is paid: it answers the
// SDK's result string for a payment the user cancelled (resultStatus 6001), never 9000.
package com.alipay.sdk.app;

import android.app.Activity;

public class d {
    public d(Activity activity) {
    }

    /**
     * Both arguments are ignored, so every order, whatever it holds, gets the same answer, while
     * the real SDK pays the order it is given.
     */
    public String a(String orderInfo, boolean showLoading) {
        return "resultStatus={6001};memo={user cancelled};result={}";
    }
}
