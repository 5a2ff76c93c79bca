/*
 * Parcelable holder for a third-party openId and the list of vehicle ids that belong to it.
 * Instances travel between components through Parcel. writeToParcel and the protected Parcel
 * constructors must read the fields in the same order they are written. The nested Cars type is
 * parcelled through its own CREATOR.
 */
package platform.cston.httplib.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;

import platform.cston.httplib.Cston;
import platform.cston.httplib.widget.TitleBarView;
import platform.cston.httplib.common.util.SdkHelper;
import platform.cston.httplib.search.AuthUser;

public class AuthActivity extends Activity {

    private String webUrl;
    /**
     * Created on the first progress event and only dismissed afterwards, never reset to null, so
     * the dialog is shown at most once for each activity instance.
     */
    private ProgressDialog mDialog = null;
    /**
     * Written by Auth_Fail just before it posts message 1, so case 1 reads that call's reason.
     */
    private String mReason;

    /**
     * Created on the main thread with no explicit looper, so it runs there. The bridge methods run
     * on a WebView background thread and post here so the listener is called on the main thread.
     */
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0: {//成功
                    singleCallBack(true, "授权成功");
                    break;
                }
                case 1: {//失败
                    singleCallBack(false, mReason);
                    break;
                }
                case 2: {//取消授权
                    singleCallBack(false, "取消授权！");
                    break;
                }
            }
        }
    };


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        getWebUrl();
        initView();

    }

    //从Intent中获取授权页面的URL
    private void getWebUrl() {
        // A null or empty extra, or a null result from sign, finishes the activity and reports
        // failure with a fixed message, followed by cleanListener.
        String webSrc = this.getIntent().getStringExtra("CstPlatWEBSRC");
        if (webSrc != null && !webSrc.equals("")) {
            webUrl = Cston.request().sign(webSrc);
            if (webUrl == null) {
                this.finish();
                AuthUser.getInstance().getListener().onAuthorizationResult(false, "授权出错，请重试！");
                AuthUser.getInstance().cleanListener();

            }
        } else {
            this.finish();
            AuthUser.getInstance().getListener().onAuthorizationResult(false, "请先验证身份，在进行授权！");
            AuthUser.getInstance().cleanListener();

        }
    }

    @SuppressLint("SetJavaScriptEnabled")
    private void initView() {

        @SuppressWarnings("deprecation")
        LinearLayout.LayoutParams wvParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);


        LinearLayout parentLayout = new LinearLayout(this);
        parentLayout.setBackgroundColor(Color.parseColor("#FFFFFF"));
        parentLayout.setOrientation(LinearLayout.VERTICAL);
        TitleBarView titleBarView = new TitleBarView(this);
        titleBarView.setTitle("授权");
        WebView webView = new WebView(this);
        parentLayout.addView(titleBarView);
        parentLayout.addView(webView, wvParams);
        this.setContentView(parentLayout);

        //隐藏滚动条
        webView.setVerticalScrollBarEnabled(false);

        //对已经拼接好的授权URL进行加载
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);

        // Pages reach WebViewForJs as window.JavaScriptInterface; it is registered before loadUrl,
        // so the first page can already call it.
        webView.addJavascriptInterface(new WebViewForJs(), "JavaScriptInterface");
        webView.loadUrl(webUrl);
        //设置在自己应用中打开H5页面; other sites open in the browser, away from the bridge
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Compares the host of the current page with the host of the requested link. Equal
                // hosts load in this view and different hosts go out as an ACTION_VIEW intent.
                // Returning true in both cases marks the navigation as handled.
                if (Uri.parse(view.getUrl()).getHost().equals(Uri.parse(url).getHost())) {
                    view.loadUrl(url);
                } else {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                }
                return true;
            }
        });
        //设置加载圈
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // Several progress events can queue more than one message 0, but the null check in
                // webLoadHandler allows only one dialog.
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

    Handler webLoadHandler = new Handler() {
        public void handleMessage(Message msg) {
            if (!Thread.currentThread().isInterrupted()) {
                switch (msg.what) {
                    case 0:
                        if (null == mDialog) {
                            mDialog = ProgressDialog.show(AuthActivity.this, null,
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

    /**
     * Finishes, reports to the current listener, then calls cleanListener. Each of the three
     * result codes ends here.
     */
    private void singleCallBack(boolean isAuthOK, String reason) {//授权结果回调
        this.finish();
        AuthUser.getInstance().getListener().onAuthorizationResult(isAuthOK, reason);
        AuthUser.getInstance().cleanListener();
    }

    /**
     * 将cookie同步到WebView
     *
     * @param webUrl 加载的url
     * @param cookie 要同步的cookie
     * @return true 同步cookie成功，false同步cookie失败
     */
    public boolean syncCookie(String webUrl, String cookie) {
        // Before Lollipop, CookieSyncManager has to exist before CookieManager is used. The result
        // is true whenever any non-empty cookie string is read back for the URL.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            CookieSyncManager.createInstance(getApplicationContext());
        }
        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.setCookie(webUrl, cookie);
        String newCookie = cookieManager.getCookie(webUrl);
        if (TextUtils.isEmpty(newCookie)) {
            return false;
        } else {
            return true;
        }
    }


    //JS调用原生层需要对客户端进行交互服务映射
    public class WebViewForJs {

        /**
         * Writes openId and token to the preference file, and apply saves them asynchronously. A
         * preference exception is only printed, and success is still posted.
         */
        @JavascriptInterface
        public void Auth_Success(String openId, String token, String carsjson) {

            if (AuthActivity.this != null) {
                try {
                    SharedPreferences.Editor sharedata = AuthActivity.this.getSharedPreferences("platform_cston_appinfo_sharepreference", MODE_PRIVATE).edit();
                    sharedata.putString("KEY_PLATFORM_CATON_OPENID", openId);
                    sharedata.putString("KEY_PLATFORM_CATON_TOKEN", token);
                    sharedata.apply();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            mHandler.sendEmptyMessage(0);

        }

        @JavascriptInterface
        public void Auth_Fail(String reason) {
            // Clears stored app info through SdkHelper before posting failure.
            SdkHelper.clearAppInfo(AuthActivity.this);
            mReason = reason;
            mHandler.sendEmptyMessage(1);

        }

        @JavascriptInterface
        public void Auth_Exit() {
            mHandler.sendEmptyMessage(2);
        }
    }

}
