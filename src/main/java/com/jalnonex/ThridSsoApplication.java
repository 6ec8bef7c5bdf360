/*
 * Holds process-wide QQ, WeChat and Weibo SDK handles in static fields. initShare creates and
 * registers them from a Context, and the getters return them afterwards.
 */
package com.jalnonex;

import android.content.Context;
import android.text.TextUtils;

import com.sina.weibo.sdk.api.share.IWeiboShareAPI;
import com.sina.weibo.sdk.api.share.WeiboShareSDK;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.tauth.Tencent;

public class ThridSsoApplication {
	public static Tencent mTencent;

	public static void initShare(Context context) {
		// The QQ instance is created only while mTencent is null, so later initShare calls keep
		// the first one.
		if (!TextUtils.isEmpty("YOUR_QQ_APP_ID") && mTencent == null) {
			setTencentApi(Tencent.createInstance("YOUR_QQ_APP_ID", context));
		}

		// A WeChat setup failure is printed and swallowed, so the Weibo setup below still runs.
		// Weibo errors are not caught and reach the caller.
		try {
			iwxapi = WXAPIFactory.createWXAPI(context, "YOUR_WECHAT_APP_ID", false);
			getIwxapi().registerApp("YOUR_WECHAT_APP_ID");
		} catch (Exception e) {
			e.printStackTrace();
		}
		mWeiboShareAPI = WeiboShareSDK.createWeiboAPI(context,
				"YOUR_WEIBO_APP_KEY");
		getWeiboApi().registerApp();
	}

	private static void setTencentApi(Tencent tencent) {
		mTencent = tencent;
	}

	public static Tencent getTencentApi() {
		return mTencent;
	}

	private static IWeiboShareAPI mWeiboShareAPI;

	private static void setWeiboApi(IWeiboShareAPI api) {
		mWeiboShareAPI = api;
	}

	public static IWeiboShareAPI getWeiboApi() {
		return mWeiboShareAPI;
	}

	private static IWXAPI iwxapi;

	public static IWXAPI getIwxapi() {
		return iwxapi;
	}

	private static void setIwxapi(IWXAPI iwxapi) {
		ThridSsoApplication.iwxapi = iwxapi;
	}

}
