/*
 * Process-wide token that GsonRequest sends as its AccessToken header; it starts empty.
 */
package com.ixnetor.xiangyuehui.net;

public class AccessTokenHolder {
    public static String accessToken = "";
}
