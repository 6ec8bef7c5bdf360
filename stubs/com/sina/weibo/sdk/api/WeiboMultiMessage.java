// Stand-in for the Weibo SDK's WeiboMultiMessage: the message of a Weibo share.
package com.sina.weibo.sdk.api;

import android.text.TextUtils;

public class WeiboMultiMessage {
    public TextObject textObject;
    public BaseMediaObject mediaObject;

    public boolean checkArgs() {
        boolean hasText = textObject != null && !TextUtils.isEmpty(textObject.text);
        return (hasText || mediaObject != null) && (mediaObject == null || mediaObject.checkArgs());
    }
}
