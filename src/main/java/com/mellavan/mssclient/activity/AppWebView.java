/*
 * Shows a web page in a WebView, with the URL and an optional title taken from the launching
 * Intent. A loading dialog and a progress bar cover the load until progress reaches 100. The
 * WebView client remembers each page's scroll offset when leaving it and restores it when that URL
 * finishes loading again. The back key walks the WebView's history before letting the activity
 * handle it, and onDestroy clears cookies and tears the WebView down.
 */
package com.mellavan.mssclient.activity;

import android.app.ProgressDialog;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.mellavan.mssclient.R;
import com.mellavan.mssclient.app.BaseActivity;
import com.mellavan.mssclient.business.MSSIApplication;
import com.mellavan.mssclient.dbhelper.UIHelper;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.controller.listener.SocializeListeners;

import java.util.HashMap;

public class AppWebView extends BaseActivity {

    private static final String TAG = "AppActivity";

    private WebView webview = null;
    protected ProgressBar progressBar;
    public ProgressDialog loadingDialog;

    /**
     * Read from the "url" extra in onCreate; onResume and onPause also read it, so it must be set
     * before they run.
     */
    protected String loadURL = null;
    /**
     * Title from the "title" extra; when it is empty, the page's own title is shown instead
     * through onReceivedTitle.
     */
    protected String title = "";
    /**
     * URL of the last finished page, used as the key for saving its scroll offset when the next
     * page starts.
     */
    private String tempUrl;
    private UMSocialService mController = UMServiceFactory
            .getUMSocialService("com.umeng.share");

    /**
     * Map from page URL to vertical scroll offset. Example: leaving page A at scrollY 800 stores
     * A→800, and returning to A scrolls back to 800 once it finishes loading.
     */
    private HashMap<String, Integer> POSITIONS = new HashMap<String, Integer>();


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_webview);
        // Shown before loading starts and dismissed only in onProgressChanged at 100.
        loadingDialog = UIHelper.createProgressDialog(this, null, "正在加载", false);
        loadingDialog.show();
        progressBar = (ProgressBar) findViewById(R.id.progressbar);
        webview = (WebView) findViewById(R.id.webview);
        webview.setHorizontalScrollBarEnabled(false);
        webview.setVerticalScrollBarEnabled(false);

        WebSettings webset = webview.getSettings();
        webset.setJavaScriptEnabled(true);
        // SINGLE_COLUMN layout together with overview mode fits page content to the screen width.
        webset.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        webset.setLoadWithOverviewMode(true);

        loadURL = getUrl();
        title = geWebtTitle();
        setTitleBarCenterText(title);
        setTitlebarLeftImage(R.drawable.ic_back_red);
        findViewById(R.id.layout_titlebar_left).setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        AppWebView.this.finish();
                    }
                });

        webview.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Returning false lets this WebView load the link itself rather than handing it to
                // another app.
                return false;
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                // Saves the outgoing page's offset under tempUrl; at this point the view still
                // holds that page's scroll position.
                super.onPageStarted(view, url, favicon);
                // 记住上一页的滚动位置，返回时恢复
                if(tempUrl != null){
                    int scrollY = view.getScrollY();
                    POSITIONS.put(tempUrl, scrollY);
                }

            }

            @Override
            public void onPageFinished(WebView view, String url) {
                tempUrl = url;
                boolean containsKey = POSITIONS.containsKey(url);
                if (containsKey) {
                    Integer position = POSITIONS.get(url);

                    view.scrollTo(0, position.intValue());
                }
            }
        });
        webview.setWebChromeClient(new WebChromeClient() {


            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                if (newProgress == 100) {
                    progressBar.setVisibility(View.GONE);
                    loadingDialog.dismiss();
                } else {
                    // Intermediate progress only updates the bar; at 100 the bar is hidden for
                    // good, even if later navigations load more pages.
                    progressBar.setProgress(newProgress);
                }
            }

            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                // TextUtils.isEmpty also treats a null title extra as empty, so the page title is
                // used in both cases.
                if (TextUtils.isEmpty(AppWebView.this.title)) {
                    AppWebView.this.setTitleBarCenterText(title);
                }
            }
        });
        webview.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // The key is consumed only when the WebView has history. goBack runs on
                // ACTION_DOWN alone, so one press goes back one page, while true is returned for
                // both down and up so the activity does not also finish. With no history, false
                // lets the activity handle back.
                boolean backable = false;
                if (keyCode == KeyEvent.KEYCODE_BACK && webview != null) { // 如果点返回键
                    if (webview.canGoBack()) { // 更前面还有记录
                        if (event.getAction() == KeyEvent.ACTION_DOWN) {
                            webview.goBack(); // 后退
                        }
                        backable = true;
                    }
                }
                return backable;
            }
        });

        loadUrl(loadURL);
    }


    private void loadUrl(String url) {
        webview.loadUrl(url);
    }


    /**
     * getExtras() is called directly, so the launching Intent is expected to carry extras.
     */
    private String geWebtTitle() {
        return getIntent().getExtras().getString("title");
    }

    private String geWebtDesc() {
        return getIntent().getExtras().getString("desc");
    }


    private String geWebtIsshare() {
        return getIntent().getExtras().getString("isshare");
    }


    private String getUrl() {
        return getIntent().getStringExtra("url");
    }

    @Override
    public void httpMessageHandle(int api_type, boolean flag_ResultNotNUll,
                                  String json_result) {
        if (!httpMessageBaseHandler(api_type, flag_ResultNotNUll,
                json_result)) {

        }
    }

    @Override
    protected void onResume() {

        super.onResume();
        if (loadURL.contains("http://wap.oil-portal.example/htmlApp/htmlSource.action?pass=oil&phone=")) {
        }
        // Pairs with MobclickAgent.onPause in onPause so the analytics session covers the time
        // this screen is visible.
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (loadURL.contains("http://wap.oil-portal.example/htmlApp/htmlSource.action?pass=oil&phone=")) {
        }
        MobclickAgent.onPause(this);
    }

    /**
     * Posts a share to the given platform through mController and reports the outcome in a toast:
     * status code 200 counts as success, anything else as failure.
     */
    private void performShare(SHARE_MEDIA platform) {

        mController.postShare(this, platform, new SocializeListeners.SnsPostListener() {

            @Override
            public void onStart() {
            }

            @Override
            public void onComplete(SHARE_MEDIA platform, int eCode, SocializeEntity entity) {
                String showText = platform.toString();
                if (eCode == 200) {
                    showText += "平台分享成功";
                } else {
                    showText += "平台分享失败";
                }
                Toast.makeText(AppWebView.this, showText, Toast.LENGTH_SHORT).show();

            }
        });

    }



    @Override
    protected void onDestroy() {
        // Drops the remembered scroll offsets together with the activity.
        POSITIONS.clear();
        super.onDestroy();
        CookieSyncManager.createInstance(MSSIApplication.getContext());  //Create a singleton CookieSyncManager within a context
        CookieManager cookieManager = CookieManager.getInstance(); // the singleton CookieManager instance
        cookieManager.removeAllCookie();// Removes all cookies.
        CookieSyncManager.getInstance().sync(); // forces sync manager to sync now

        // Callbacks are detached first so late WebView events no longer reach this finishing
        // activity's views and dialog.
        webview.setWebChromeClient(null);
        webview.setWebViewClient(null);
        webview.getSettings().setJavaScriptEnabled(false);
        webview.clearCache(true);
        // The WebView is removed from its parent before destroy() so it is no longer attached to
        // the view hierarchy when it is torn down.
        if (webview.getParent() instanceof ViewGroup) {
            ((ViewGroup) webview.getParent()).removeView(webview);
        }
        webview.destroy();
    }




}
