/*
 * Loads the URL from the url extra into a WebView with JavaScript and DOM storage on and file
 * access off, and sets the header title to each finished page's title. Back, whether from the key
 * or the header icon, steps back through WebView history and only finishes once there is none.
 * URLs containing apk are handed to an ACTION_VIEW intent, and any SSL error cancels the load.
 * finish destroys the WebView and plays an exit animation.
 */
package com.jalnonex.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.util.Log;
import android.view.KeyEvent;
import android.webkit.JsResult;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import butterknife.BindView;

import com.jalnonex.R;
import com.jalnonex.base.BaseAct;
import com.jalnonex.utils.BdStringUtils;
import com.jalnonex.view.HeadView;

public class WebActivity extends BaseAct {

    @BindView(R.id.hvHeadView)
    HeadView hvHeadView;
    @BindView(R.id.web)
    WebView webView;

    private String url;
    public static final String HTML_KEY = "url";

    @Override
    protected int getContentViewId() {
        return R.layout.web_layout;
    }

    @Override
    protected void onInitView() {
        url = getIntent().getStringExtra(HTML_KEY);
        Log.d("urlurl", "url:" + url);
        hvHeadView.setLeftIcon(R.mipmap.back_arror);
        hvHeadView.setLeftConsumer(o -> WebActivity.this.backListener());
        // This client is replaced by another OnWebViewClient further down, before the first load.
        webView.setWebViewClient(new OnWebViewClient());
        // Both JS dialog callbacks defer to the default behaviour, so alerts and confirms act as
        // they would with a plain WebChromeClient.
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public boolean onJsConfirm(WebView view, String url, String message, JsResult result) {
                return super.onJsConfirm(view, url, message, result);
            }

            @Override
            public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
                return super.onJsAlert(view, url, message, result);
            }
        });
        WebSettings mWebSettings = webView.getSettings();
        mWebSettings.setAppCacheEnabled(true);
        mWebSettings.setJavaScriptEnabled(true);
        mWebSettings.setDomStorageEnabled(true);
        mWebSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        mWebSettings.setAllowFileAccess(false);
        mWebSettings.setAllowFileAccessFromFileURLs(false);
        mWebSettings.setAllowUniversalAccessFromFileURLs(false);
        mWebSettings.setLightTouchEnabled(true);
        mWebSettings.setPluginState(WebSettings.PluginState.ON);
        mWebSettings.setLoadWithOverviewMode(true);
        mWebSettings.setBuiltInZoomControls(false);
        // Mixed content mode needs API 21. Compatibility mode lets some insecure subresources load
        // on a secure page.
        if (Build.VERSION.SDK_INT >= 21) {
            webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
        webView.setWebViewClient(new OnWebViewClient());
        webView.loadUrl(url);
        // -1 for both width and height is MATCH_PARENT, so the window fills the screen.
        this.getWindow().setLayout(-1, -1);
    }

    @Override
    protected void onInitListener() {

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning true consumes the key, so the default back handling does not also close the
        // activity.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) { //表示按返回键
            this.backListener();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * 关闭
     */
    private void backListener() {
        if (webView.canGoBack()) {
            webView.goBack();//返回上一页面
        } else {
            finish();
        }
    }

    @Override
    public void finish() {
        // The WebView is destroyed right after super.finish, so nothing may use webView once
        // finish has run.
        super.finish();
        webView.destroy();
        overridePendingTransition(R.anim.bottom_silent, R.anim.fragment_right_out);
    }

    private class OnWebViewClient extends WebViewClient {
        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            String title = view.getTitle();
            // A null or empty title leaves the previous header title in place.
            if (!BdStringUtils.isEmptyOrNull(title)) {
                hvHeadView.setCenterTitle(title);
            }
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Any URL containing apk anywhere, for example only in its query string, goes to an
            // external ACTION_VIEW handler and is not loaded in this WebView.
            if (url.indexOf("apk") != -1) {
                Uri uri = Uri.parse(url);
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                startActivity(intent);
                return true;
            }
            return super.shouldOverrideUrlLoading(view, url);
        }

        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            // Cancelling refuses the page on any certificate error, with no prompt to go on.
            handler.cancel();
        }
    }


}
