// Stand-in for the Weibo SDK's IWeiboHandler: Response receives the answer IWeiboShareAPI.handleWeiboResponse finds.
package com.sina.weibo.sdk.api.share;

public interface IWeiboHandler {

    interface Response {
        void onResponse(BaseResponse baseResponse);
    }
}
