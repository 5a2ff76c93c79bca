/*
 * Shows a year or month car analysis page in a full-screen WebView under a title bar. The URL and
 * a title flag are read from the intent in onCreate before initView builds the layout and loads
 * the page. Every link the page follows opens in the same WebView. A progress dialog is shown
 * while loading, driven by webLoadHandler from the Chrome client's progress callbacks.
 */
package platform.cston.httplib.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;

import platform.cston.httplib.widget.TitleBarView;

/**
 * 汽车报告的详情
 */

public class ReportCarActivity extends Activity {

    private String mWebUrl;
    /**
     * 0 selects the year title and 1 the month title; any other value leaves the title bar with no
     * title set.
     */
    private int mTitleType;//年月标志
    /**
     * It is only dismissed and never set back to null, so the dialog appears at most once for each
     * activity instance.
     */
    private ProgressDialog mDialog = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        GetMsgFromIntent();
        initView();
    }

    private void GetMsgFromIntent() {
        Intent intent = getIntent();
        mWebUrl = intent.getStringExtra("Intent_Open_WebUrl");
        // A missing tag defaults to 0, which gives the year title.
        mTitleType = intent.getIntExtra("Intent_Open_WebUrl_Tag", 0);
    }

    private void initView() {
        //WebView配置
        @SuppressWarnings("deprecation")
        LinearLayout.LayoutParams wvParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

        LinearLayout parentLayout = new LinearLayout(this);
        parentLayout.setBackgroundColor(Color.parseColor("#FFFFFF"));
        parentLayout.setOrientation(LinearLayout.VERTICAL);
        TitleBarView titleBarView = new TitleBarView(this);
        if (mTitleType == 0) {
            titleBarView.setTitle("年分析详情");
        } else if (mTitleType == 1) {
            titleBarView.setTitle("月分析详情");
        }
        WebView webView = new WebView(this);
        parentLayout.addView(titleBarView);
        parentLayout.addView(webView, wvParams);

        this.setContentView(parentLayout);
        webView.loadUrl(mWebUrl);

        //隐藏滚动条
        webView.setVerticalScrollBarEnabled(false);

        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);

        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Every link, whatever its host, is loaded in this same WebView, and returning
                // true marks it as handled.
                view.loadUrl(url);
                return true;
            }
        });

        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // Progress may fire several times before the handler runs, so more than one
                // message 0 can be queued. The null check in the handler still allows only one
                // dialog.
                if (mDialog == null) {
                    webLoadHandler.sendEmptyMessage(0);
                }
                if (newProgress == 100) {
                    webLoadHandler.sendEmptyMessage(1);

                }
                super.onProgressChanged(view, newProgress);
            }
        });
    }

    /**
     * Created on the main thread with no explicit looper, so it runs there. Message 0 shows the
     * dialog and 1 dismisses it, and nothing happens if that thread's interrupt flag is set.
     */
    Handler webLoadHandler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            if (!Thread.currentThread().isInterrupted()) {
                switch (msg.what) {
                    case 0:
                        if (null == mDialog) {
                            mDialog = ProgressDialog.show(ReportCarActivity.this, null,
                                    "加载中...", false);
                        }
                        break;
                    case 1:
                        if (null != mDialog) {
                            mDialog.dismiss();
                        }
                        break;
                    default:
                        break;
                }
            }
            super.handleMessage(msg);
        }
    };


}
