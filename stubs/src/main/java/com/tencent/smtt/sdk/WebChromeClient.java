// Stand-in for the Tencent X5 WebView's chrome client, which callers extend: the X5 WebView
// stand-in calls it from the android.webkit.WebChromeClient of the web view inside it.
package com.tencent.smtt.sdk;

public class WebChromeClient {

    public void onProgressChanged(WebView view, int newProgress) {
    }

    public void onReceivedTitle(WebView view, String title) {
    }
}
