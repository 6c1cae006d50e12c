/*
 * Reads the resultStatus and result values out of the raw string; memo is not read. A null or
 * empty input leaves both getters returning null.
 */
package com.ixnetor.xiangyuehui.pay;

import android.text.TextUtils;

/**
 * 解析支付宝返回的结果串: resultStatus={...};memo={...};result={...}
 */
class AliPayResult {

    private String resultStatus;
    private String resultInfo;

    AliPayResult(String rawResult) {
        if (TextUtils.isEmpty(rawResult)) {
            return;
        }
        resultStatus = valueOf(rawResult, "resultStatus");
        resultInfo = valueOf(rawResult, "result");
    }

    private static String valueOf(String raw, String key) {
        // Example: in "resultStatus={A};memo={};result={x=1}", the key "result" looks for
        // "result={". The text "resultStatus={" does not match it, so the later field is found.
        // That is the last field and has no "};" after it, so the value runs to the last '}',
        // giving "x=1".
        String prefix = key + "={";
        int start = raw.indexOf(prefix);
        if (start < 0) {
            return null;
        }
        start += prefix.length();
        int end = raw.indexOf("};", start);
        if (end < 0) {
            end = raw.lastIndexOf('}');
        }
        // Null when no closing brace comes after the opening one.
        return end < start ? null : raw.substring(start, end);
    }

    String getResultStatus() {
        return resultStatus;
    }

    String getResultInfo() {
        return resultInfo;
    }
}
