package com.brirenix.astrology.js;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.webkit.JsResult;
import android.webkit.SslErrorHandler;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import java.net.URLEncoder;
import java.util.HashMap;

public class RalmezaWebView extends WebView {
    private long _ts = System.currentTimeMillis();

    private String mOriginalUa;

    // iOS user agent sent instead of the default one
    public final String mSimulateIosUa = "Mozilla/5.0 (iPhone; CPU iPhone OS 9_2_1 like Mac OS X) AppleWebKit/601.1.46 (KHTML, like Gecko) Mobile/13D15";

    public RalmezaWebView(Context context) {
        super(context);
        initWebview();
    }

    public RalmezaWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initWebview();
    }

    public RalmezaWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initWebview();
    }

    public interface OnWebViewLoadCallback {

        void onProgressChanged(int progress);

        void onReceiveTitle(String title);

        void onPageFinished();

        void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType);

    }

    public String getOriginalUa() {
        return mOriginalUa;
    }

    OnWebViewLoadCallback onWebViewLoadCallback;

    public void setOnWebViewLoadCallback(OnWebViewLoadCallback onWebViewLoadCallback) {
        this.onWebViewLoadCallback = onWebViewLoadCallback;
    }

    private void initWebview() {
        setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                loadUrl(view, url);
                return true;
            }

            @Override
            public void onLoadResource(WebView view, String url) {
                super.onLoadResource(view, url);
            }


            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                if (onWebViewLoadCallback != null) {
                    onWebViewLoadCallback.onPageFinished();
                }
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                super.onReceivedSslError(view, handler, error);
                if (onWebViewLoadCallback != null) {
                    onWebViewLoadCallback.onPageFinished();
                }
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
                if (onWebViewLoadCallback != null) {
                    onWebViewLoadCallback.onPageFinished();
                }
            }
        });

        setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                if (onWebViewLoadCallback != null) {
                    onWebViewLoadCallback.onProgressChanged(newProgress);
                }
            }

            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                if (onWebViewLoadCallback != null) {
                    onWebViewLoadCallback.onReceiveTitle(title);
                }
            }

            // file chooser hooks not in the public WebChromeClient API
            public void openFileChooser(ValueCallback<Uri> uploadMsg) {
                openFileChooser(uploadMsg, "");
            }

            public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType) {
                if (onWebViewLoadCallback != null) {
                    onWebViewLoadCallback.openFileChooser(uploadMsg, acceptType);
                }
            }

            public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType, String capture) {
                openFileChooser(uploadMsg, acceptType);
            }

            @Override
            public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
                return super.onJsAlert(view, url, message, result);
            }

            @Override
            public boolean onJsConfirm(WebView view, String url, String message, JsResult result) {
                return super.onJsConfirm(view, url, message, result);
            }
        });


        getSettings().setJavaScriptEnabled(true);
        getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        getSettings().setDefaultTextEncodingName("UTF-8");
        getSettings().setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
        getSettings().setAllowFileAccess(true);
        getSettings().setDomStorageEnabled(true);

        getSettings().setAppCacheMaxSize(1024 * 1024 * 8);
        getSettings().setAppCachePath(getContext().getApplicationContext().getCacheDir().getAbsolutePath());
        getSettings().setAppCacheEnabled(true);


        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            getSettings().setAllowFileAccessFromFileURLs(true);
        }

        setSoundEffectsEnabled(true);
        mOriginalUa = getSettings().getUserAgentString();
        Log.d("xpdbg","mOriginalUa:" + mOriginalUa);
        getSettings().setUserAgentString(mSimulateIosUa);

        Log.d("xpdbg", "initWebview");
        clearCache(true);
        clearHistory();
    }


    public void loadUrl(WebView webView, String url) {
        try {
            //防缓存
            if (url.contains("?") || url.contains(URLEncoder.encode("?", "utf-8"))) {
                if (!url.contains("_ts")) {
                    url += "&_ts=" + _ts;
                }
            } else {
                url += "?_ts=" + _ts;
            }
            webView.loadUrl(url, new HashMap<String, String>());
        } catch (Exception e) {
        }
    }
}
