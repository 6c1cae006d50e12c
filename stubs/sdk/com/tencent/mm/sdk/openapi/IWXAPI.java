// Stand-in for the WeChat SDK's com.tencent.mm.sdk.openapi.IWXAPI (billing): see WXAPIFactory.
package com.tencent.mm.sdk.openapi;

import com.tencent.mm.sdk.modelpay.PayReq;

public interface IWXAPI {
    boolean registerApp(String appId);

    /**
     * The WeChat SDK's sendReq takes any BaseReq, not just PayReq.
     */
    boolean sendReq(PayReq req);
}
