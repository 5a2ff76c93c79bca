/*
 * Shows the wallet's usage-rules page under a titled screen with a back arrow, loading a bundled
 * HTML asset into a WebView.
 */
package com.mellavan.purseapp;

import android.os.Bundle;
import android.webkit.WebView;

public class PurseInfoActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.purse_activity_info);
        setTitleText("\"加油通\"使用规则");
        showBackArrow();
        WebView webView = (WebView) findViewById(R.id.webview);
        webView.loadUrl("file:///android_asset/jiayoutong.html");
    }
}
