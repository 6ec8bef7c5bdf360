// Stand-in for the WeChat open SDK's WXWebpageObject: a web page shared in a WXMediaMessage.
package com.tencent.mm.sdk.openapi;

import android.text.TextUtils;

public class WXWebpageObject implements WXMediaMessage.IMediaObject {
    public String webpageUrl;

    @Override
    public boolean checkArgs() {
        return !TextUtils.isEmpty(webpageUrl);
    }
}
