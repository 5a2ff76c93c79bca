// Stand-in for the Tencent X5 WebView's client, which callers extend: the X5 WebView stand-in
// calls it from the android.webkit.WebViewClient of the web view inside it. By default a URL is
// loaded in the web view itself.
package com.tencent.smtt.sdk;

import android.graphics.Bitmap;

public class WebViewClient {

    public void onPageStarted(WebView view, String url, Bitmap favicon) {
    }

    public void onPageFinished(WebView view, String url) {
    }

    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        return false;
    }
}
