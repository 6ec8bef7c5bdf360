// Stand-in for the WeChat open SDK's IWXAPIEventHandler: receives what IWXAPI.handleIntent finds in an Intent.
package com.tencent.mm.sdk.openapi;

public interface IWXAPIEventHandler {
    void onReq(BaseReq req);

    void onResp(BaseResp resp);
}
