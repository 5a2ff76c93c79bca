/*
 * Builds the home screen: a top image banner, a rotating oil price strip, a rotating news headline
 * and shortcut buttons that open other screens. initEvent starts the loading. A banner version
 * request under code 3 is answered in httpMessageHandle, and that answer triggers a request under
 * code 4 whose image list is posted back through handleMessage to redraw the banner. An oil price
 * version file is downloaded, and it gives the address of a JSON price list; a news JSON file is
 * downloaded as well. The oilPrices field, filled by the price download, is shared by the price
 * switcher and its click handler, and onResume and onPause start and stop all three rotations.
 */
package com.mellavan.mssclient.activity.fragment;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;
import android.widget.Toast;

import com.bigkoo.convenientbanner.CBViewHolderCreator;
import com.bigkoo.convenientbanner.ConvenientBanner;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.FileAsyncHttpResponseHandler;
import com.loopj.android.http.TextHttpResponseHandler;
import com.mellavan.mssclient.R;
import com.mellavan.mssclient.activity.AppWebView;
import com.mellavan.mssclient.activity.MainActivity;
import com.mellavan.mssclient.activity.ShopActivity;
import com.mellavan.mssclient.activity.TestActivity;
import com.mellavan.mssclient.activity.YaoQianShuAppWebView;
import com.mellavan.mssclient.activity.bean.OilPrice;
import com.mellavan.mssclient.activity.washcar.WashCarMapActivity;
import com.mellavan.mssclient.app.BaseActivity;
import com.mellavan.mssclient.app.MSSIConstant;
import com.mellavan.mssclient.bean.Articles;
import com.mellavan.mssclient.bean.TextVersion;
import com.mellavan.mssclient.business.MSSIApplication;
import com.mellavan.mssclient.carlife.activity.TodayOilPriceActivity;
import com.mellavan.mssclient.carlife.widget.TitleNewsSwitcher;
import com.mellavan.mssclient.dao.BaseDao;
import com.mellavan.mssclient.dao.impl.BaseDaoImpl;
import com.mellavan.mssclient.dbhelper.UIHelper;
import com.mellavan.mssclient.main.information.InformationActivity;
import com.mellavan.mssclient.main.information.bean.Information;
import com.mellavan.mssclient.main.menu.MenuOneFragment;
import com.mellavan.mssclient.main.menu.MenuThreeFragment;
import com.mellavan.mssclient.main.menu.MenuTwoFragment;
import com.mellavan.mssclient.main.menu.adapter.MyFragmentPagerAdapter;
import com.mellavan.mssclient.mine.shippingaddress.bean.UserInfo;
import com.mellavan.mssclient.modal.BannerImageModal;
import com.mellavan.mssclient.modal.BannerImageResponse;
import com.mellavan.mssclient.modal.MobileDataInfo;
import com.mellavan.mssclient.newwork.IllegalCheckActivity;
import com.mellavan.app.utils.DebugUtil;
import com.mellavan.mssclient.utils.FilesUtils;
import com.mellavan.mssclient.utils.HttpUtil;
import com.mellavan.mssclient.viewholders.NetworkImageHolderView;
import com.mellavan.mssclient.widget.OilSwitcher;
import com.umeng.analytics.MobclickAgent;

import cz.msebera.android.httpclient.Header;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.Type;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@Deprecated() //表示过时的接口
public class MainHomeFragmentBeiFun extends BaseFragment {
    private static final String TAG = "MainHomeFragment";

    public static final int num = 2;
    private WebView webview = null;

    private OilSwitcher oilSwitcher = null;

    private BaseDao textVersionDao = null;
    private BaseDao oilPriceDao = null;

    private BaseDaoImpl articleDao = null;
    /**
     * Null until getOilPriceJson parses the downloaded price list; the price switcher's click
     * handler returns early while it is still null.
     */
    private List<OilPrice> oilPrices;
    /**
     * Current user taken from the application, read once in initEvent.
     */
    private UserInfo mUser = null;

    private String[] banner_images = new String[0];

    /**
     * Starts as an empty response and is replaced by the parsed reply to request code 4 before the
     * banner is redrawn.
     */
    private BannerImageResponse bannerImageResponse = new BannerImageResponse();

    private ConvenientBanner convenientBanner;//顶部广告栏控件，包括了广告的自动翻页
    private TitleNewsSwitcher oneNews; //最新资讯

    private MenuOneFragment one;
    private MenuTwoFragment two;
    private MenuThreeFragment three;
    private ViewPager mPager;
    private List<Fragment> fragmentsList;

    private ProgressDialog ajaxDialog;//加载对话框

    /**
     * Sets up the pager with a single page holding MenuTwoFragment; the child fragment manager is
     * used because the pages live inside this fragment, not directly in the activity.
     */
    private void initViewPager(View view) {
        fragmentsList = new ArrayList<Fragment>();
        two = new MenuTwoFragment();
        fragmentsList.add(two);
        mPager.setAdapter(new MyFragmentPagerAdapter(getChildFragmentManager(), fragmentsList));
        //滑动事件
        mPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {
            }
            @Override
            public void onPageSelected(int index) {
            }
            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
        // Index 0 is the only page, since fragmentsList holds one fragment.
        mPager.setCurrentItem(0);
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_main;
    }

    @Override
    protected void initEvent() {
        super.initEvent();
        mUser = ((MSSIApplication) getActivity().getApplication()).getUserInfo();
        // initLogic uses convenientBanner and initNews writes into oneNews, so initViews must
        // already have run and assigned both views.
        initLogic();
        initNews();
    }

    /***
     * 获取最新资讯
     */
    private void initNews() {
        // The news list arrives as a JSON file that is downloaded first and then read back from
        // disk.
        final String jsonPath = "http://www.fuelco.example/html/mobile//mss_msg_data_lev2.json";
        // A failed download is ignored, so oneNews keeps no data and nothing is retried.
        HttpUtil.downloadGet(jsonPath, null, new FileAsyncHttpResponseHandler(getActivity()) {
            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, File file) {

            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, File file) {
                String json = FilesUtils.readJsonFile(file);

                Type types = new TypeToken<List<Information>>() {
                }.getType();
                // Gson needs the TypeToken to keep the List<Information> element type; a null
                // result, as for an empty file, leaves the switcher untouched.
                List<Information> list = new Gson().fromJson(json, types);
                if (list != null) {
                    oneNews.setDatas(list);
                    oneNews.startRecycle();
                }

            }
        });
    }

    /**
     * Creates DAOs bound to the TextVersion, OilPrice and Articles entity classes, then starts the
     * banner, oil price and light-message requests, each of which completes asynchronously.
     */
    private void initLogic() {
        textVersionDao = new BaseDaoImpl(getActivity(), TextVersion.class);
        oilPriceDao = new BaseDaoImpl(getActivity(), OilPrice.class);
        articleDao = new BaseDaoImpl(getActivity(), Articles.class);


        // Draws the banner once from the empty initial response; the real images replace it after
        // request code 4 returns.
        initConvenientBanner();//导航条
        serverRequestBannerVersion(); //获取头部导航条图片
        String url = "http://statics.fuelco.example/mobile/mobile/mss_oilprice_version_f652e66ac0714627aa66c58471455680.txt";
        String filepath = MSSIConstant.path_txt;
        String fileName = "mss_oilprice_version_f652e66ac0714627aa66c58471455680.txt";
        // The version file is saved under MSSIConstant.path_txt with this name and then parsed in
        // getOilPriceFile.
        getOilPriceFile(url, filepath, fileName);
        serverRequestFindNewLight();//获取点亮消息
    }

    /**
     * Loads the advert page into webview with JavaScript on and sends each link tap to
     * YaoQianShuAppWebView, along with the title, description and share flag parsed from the link.
     */
    private void setWebView() {
        webview.getSettings().setJavaScriptEnabled(true);
        webview.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {

                // Read on each tap, so a login made after the page loaded is picked up.
                UserInfo user = ((MainActivity) mainActivity).application.getUserInfo();
                String title = "活动详情";
                String desc = "";
                String isshare = "0";

                try {
                    // The link is decoded once, the part after the first '?' is taken (the whole
                    // string when there is no '?', since indexOf gives -1 and -1 + 1 is 0), and
                    // that part is decoded again before it is split on '&'.
                    String decoded = url;
                    decoded = URLDecoder.decode(decoded, "utf-8");
                    String urlParam = decoded.substring(decoded.indexOf("?") + 1, decoded.length());
                    decoded = URLDecoder.decode(urlParam, "utf-8");
                    String[] arr = decoded.split("&");
                    for (int i = 0; i < arr.length; i++) {
                        Log.e("url", "url=" + arr[i]);
                        if (arr[i].startsWith("title=")) {
                            // Values are expected as name='value': for title='abc',
                            // lastIndexOf("='") is 5, so the substring runs from 7 to length-1 and
                            // yields abc without the closing quote.
                            title = arr[i].substring(arr[i].lastIndexOf("='") + 2, arr[i].length() - 1);
                        }
                        if (arr[i].startsWith("desc=")) {
                            desc = arr[i].substring(arr[i].lastIndexOf("='") + 2, arr[i].length() - 1);
                        }
                        if (arr[i].startsWith("isshare=")) {
                            isshare = arr[i].substring(arr[i].lastIndexOf("='") + 2, arr[i].length() - 1);
                        }
                    }
                } catch (UnsupportedEncodingException e1) {
                    e1.printStackTrace();
                }
                Intent intent = new Intent(getActivity(), YaoQianShuAppWebView.class);
                intent.putExtra("title", title);
                intent.putExtra("desc", desc);
                intent.putExtra("isshare", isshare);
                // The mobile number is concatenated onto the raw, undecoded link; without a user
                // the link is passed unchanged.
                if (user != null) {
                    intent.putExtra("url", url + user.getMobile());
                } else {
                    intent.putExtra("url", url);
                }
                getActivity().startActivity(intent);
                // Analytics events are sent only for these four titles; any other title, the
                // default included, records nothing.
                if (title.equals("精彩活动")) {
                    MobclickAgent.onEvent(getActivity(), "bjsy_wonderful_activities");
                } else if (title.equals("惊喜老虎机")) {
                    MobclickAgent.onEvent(getActivity(), "bjsy_surprise_slot_machine");
                } else if (title.equals("幸运大转盘")) {
                    //幸运大转盘
                    MobclickAgent.onEvent(getActivity(), "bjsy_lucky_pan");
                } else if (title.equals("闪电惠")) {
                    //闪电惠
                    MobclickAgent.onEvent(getActivity(), "bjsy_lightning_benefit");
                }
                // The advert page is loaded again after each tap.
                view.loadUrl("http://wap.fuelco.example/htmlApp/htmlAdvert.action?pass=login");
                return false;
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
                // Any load error hides the web view entirely instead of showing an error page.
                webview.setVisibility(View.GONE);
            }

        });
        webview.loadUrl("http://wap.fuelco.example/htmlApp/htmlAdvert.action?pass=login");
    }

    @Override
    public void initViews(View view) {
        TextView textView = (TextView) view.findViewById(R.id.tv_titlebar_center);
        textView.setText("示例能源");
        convenientBanner = (ConvenientBanner) view.findViewById(R.id.homeConvenientBanner);//顶部广告栏控件，包括了广告的自动翻页

        oilSwitcher = (OilSwitcher) view.findViewById(R.id.oil_switcher);

        oilSwitcher.setClickable(true);
        oilSwitcher.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                // The analytics event is logged even when there is no price data yet and nothing
                // opens.
                MobclickAgent.onEvent(getActivity(), "bjsy_today_oil_price");

                Intent intent = new Intent(getActivity(), TodayOilPriceActivity.class);

                // Before the price JSON has loaded there is nothing to show, so the tap does
                // nothing.
                if (oilPrices == null) {
                    return;
                }
                // The two arrays are parallel: index i holds the abbreviation and the price of the
                // same OilPrice entry.
                String[] oilName = new String[oilPrices.size()];
                String[] oilPrice = new String[oilPrices.size()];

                for (int i = 0; i < oilPrices.size(); i++) {
                    oilName[i] = oilPrices.get(i).getOilAbbr();
                    oilPrice[i] = oilPrices.get(i).getPrice();
                }
                intent.putExtra("oilName", oilName);
                intent.putExtra("oilPrice", oilPrice);
                startActivity(intent);
            }
        });

        initViewPager(view);
        initMainPageEvent(view);
        //商城点击事件
        view.findViewById(R.id.shangcheng).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // The shop opens only for a logged-in user; otherwise a toast asks the user to log
                // in.
                if (MSSIApplication.isLogin()) {
                    Intent intent = new Intent(getActivity(), ShopActivity.class);
                    startActivity(intent);
                } else {
                    Toast.makeText(mainActivity, "请先登录", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * 对事件进行统一处理
     */
    private void initMainPageEvent(View view) {
        // One listener serves three views and dispatches on the view id; an id not listed falls
        // through with no action.
        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                    case R.id.main_page_news_layout:
                        Intent intent2 = new Intent(getActivity(), InformationActivity.class);
                        startActivity(intent2);
                        break;
                    case R.id.weizhang:

                        Intent weizhangActivity = new Intent(getActivity(), IllegalCheckActivity.class);
                        startActivity(weizhangActivity);
                        break;
                    case R.id.xiche:
                        // Car wash needs a login and opens the map in car-wash-shop mode through
                        // the page_status extra.
                        if (MSSIApplication.isLogin()) {
                            Intent intent = new Intent(mainActivity, WashCarMapActivity.class);
                            intent.putExtra("page_status", MSSIConstant.PAGE_STATUS_CAR_WASH_SHOP);
                            startActivity(intent);
                        } else {
                            Toast.makeText(mainActivity, "请登录后操作", Toast.LENGTH_SHORT).show();
                        }
                        break;
                }
            }
        };
        view.findViewById(R.id.xiche).setOnClickListener(listener);
        view.findViewById(R.id.weizhang).setOnClickListener(listener);
        // oneNews is assigned here and is then used by initNews and the lifecycle methods, so
        // those depend on this method having run.
        oneNews = (TitleNewsSwitcher) view.findViewById(R.id.main_page_news);
        view.findViewById(R.id.main_page_news_layout).setOnClickListener(listener);
    }

    private void jumpQidai() {
        Intent intent = new Intent(getActivity(), TestActivity.class);
        intent.putExtra("title", "积分大转盘");
        startActivity(intent);
    }

    /**
     * Returns true when logged in; otherwise shows a toast and returns false, so a caller can use
     * it as a guard.
     */
    private boolean isLogin() {
        boolean flag = false;

        if (!MSSIApplication.isLogin()) {
            Toast.makeText(getActivity(), "你没有登录", Toast.LENGTH_SHORT).show();
        } else {
            flag = true;
        }
        return flag;
    }

    /**
     * Sends the user's mobile number under request code 502 and shows a progress dialog, which
     * case 502 of httpMessageHandle dismisses.
     */
    private void serverRequestOilRecharge() {
        MobileDataInfo request = null;
        try {
            request = new MobileDataInfo();
            JSONObject obj = new JSONObject();
            obj.put("accountId", "YOUR_WECHAT_ACCOUNT_ID");
            // MSSIApplication.userInfo must already be set, that is a user logged in, before this
            // call.
            obj.put("mobilePhone", MSSIApplication.userInfo.getMobile());
            Log.i(TAG, obj.toString());
            request.setData(obj.toString());
            Log.i(TAG, request.getData());

            request.setServiceCode("com.ptpec.mobile.service.bjhttp.OnlineBusinessHallService,ntranOnlineBusinessHall");
            ((BaseActivity) getActivity()).startBaseGoServerThread(new Gson().toJson(request), 502, this, false);
            ajaxDialog = UIHelper.createProgressDialog(getActivity(), null, "正在加载", false);
            ajaxDialog.show();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }



    /*
    * 获取最新消息
     */
    private void serverRequestFindNewLight() {
        // Sends an empty payload under code 504; the reply is only printed, and only when its code
        // is "0".
        MobileDataInfo request = null;
        request = new MobileDataInfo();
        request.setData("");
        request.setServiceCode("com.ptpec.crm.service.tomobile.newversion.BjoilActivityLinkService, findNewLight");
        ((BaseActivity) getActivity()).startBaseGoServerThread(new Gson().toJson(request), 504, this, false);

    }

    private void serverRequestBannerVersion() {
        // Code 3 carries no payload; its reply, a version and a URL separated by '|', is handled
        // in httpMessageHandle.
        mainActivity.startBaseGoServerThread(null, 3, this, false);
    }

    private void serverRequestBannerImageUrl(String url) {
        // Code 4 sends the URL taken from the code 3 reply, and its answer is the banner image
        // list.
        mainActivity.startBaseGoServerThread(url, 4, this, false);
    }

    private void initConvenientBanner() {
        //设置圆点
        convenientBanner.setPageIndicator(new int[]{R.drawable.ic_page_indicator, R.drawable.ic_page_indicator_focused});
        convenientBanner.setPointViewVisible(true);
        updateConvenientBanner();
    }

    private List<String> networkImages;

    /**
     * Sorts the banner items by their sorts value in ascending order before handing them to the
     * banner, so the order in which the server returns them does not matter.
     */
    private void updateConvenientBanner() {
        List<BannerImageModal> lst = bannerImageResponse.getListImageUrls();

        Collections.sort(lst, new Comparator<BannerImageModal>() {
            @Override
            public int compare(BannerImageModal lhs, BannerImageModal rhs) {
                return lhs.getSorts().compareTo(rhs.getSorts());
            }
        });

        convenientBanner.setPages(new CBViewHolderCreator<NetworkImageHolderView>() {
            @Override
            public NetworkImageHolderView createHolder() {
                return new NetworkImageHolderView(convenientBanner);
            }
        }, lst);

        // The transformer is looked up by enum constant name; valueOf throws
        // IllegalArgumentException if no constant has that name.
        ConvenientBanner.Transformer transformer =
                ConvenientBanner.Transformer.valueOf("DefaultTransformer");
        convenientBanner.setPageTransformer(transformer);
    }


    private void startTurning() {
        if (convenientBanner != null) {
            // Pages advance every 3000 ms until stopturning is called.
            convenientBanner.startTurning(3000);
        }
    }

    private void stopturning() {
        if (convenientBanner != null) {
            convenientBanner.stopTurning();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The three rotations run only while the fragment is resumed; onPause stops each of them.
        startTurning();
        oilSwitcher.startCycle();
        oneNews.startRecycle();
    }

    @Override
    public void onPause() {
        super.onPause();
        stopturning();
        oilSwitcher.stopCycle();
        oneNews.stopRecycle();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Besides the stopRecycle in onPause, the news switcher is also stopped here when the
        // fragment is destroyed.
        oneNews.stop();
    }

    @Override
    public boolean handleMessage(Message msg) {

        // Only an UPDATE_UI message with arg1 4, sent from case 4 of httpMessageHandle, redraws
        // the banner; every message still goes on to the base handler.
        switch (msg.what) {
            case MSSIConstant.UPDATE_UI:

                switch (msg.arg1) {
                    case 4:
                        updateConvenientBanner();
                        return super.handleMessage(msg);
                }

        }
        return super.handleMessage(msg);
    }

    @Override
    public void httpMessageHandle(int api_type, boolean flag_ResultNotNUll, String json_result) {

        // getActivity is null once the fragment is detached, and then late replies are dropped;
        // the base handler also has to accept a reply before any case runs.
        BaseActivity ba = (BaseActivity) getActivity();
        if (ba != null) {
            if (ba.httpMessageBaseHandler(api_type, flag_ResultNotNUll, json_result)) {
                String[] strs;
                String version, url;

                switch (api_type) {
                    case 3:
                        // The reply has the form version|url: for "5 | path", splitting on the
                        // escaped '|' gives "5 " and " path", which trim to version "5" and url
                        // "path".
                        strs = json_result.split("\\|");
                        version = strs[0].trim();
                        url = strs[1].trim();
                        DebugUtil.error("version:" + version);
                        DebugUtil.error("url: " + url);

                        serverRequestBannerImageUrl(url);
                        break;
                    case 4:
                        // The server returns a bare JSON array, so it is wrapped as
                        // {"listImageUrls":[...]} to match the field of BannerImageResponse.
                        String json = "{\"listImageUrls\":" + json_result + "}";
                        bannerImageResponse = mainActivity.gson.fromJson(json, BannerImageResponse.class);
                        // The banner is not redrawn here; the message goes through the handler to
                        // handleMessage, which calls updateConvenientBanner.
                        SendMessage(handler, MSSIConstant.UPDATE_UI, 4, 0, null);
                        break;
                    case 502:
                        // The dialog shown by serverRequestOilRecharge is dismissed before
                        // parsing, so it closes even when the JSON is malformed.
                        ajaxDialog.dismiss();
                        try {
                            JSONObject jsonObject = new JSONObject(json_result);
                            // Only code "0" opens the recharge page, whose address is read from
                            // the success field.
                            if (jsonObject.getString("code").equals("0")) {
                                Log.e("eee", "url=" + jsonObject.getString("success"));
                                Intent intent = new Intent(getActivity(), AppWebView.class);
                                intent.putExtra("url", jsonObject.getString("success"));
                                intent.putExtra("title", getString(R.string.oil_recharge));
                                startActivity(intent);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        break;
                    case 504:
                        try {
                            JSONObject jsonObject = new JSONObject(json_result);
                            if (jsonObject.getString("code").equals("0")) {
                                System.out.println("*************8" + json_result);
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        break;
                    // Code 35 is handled in the same way as code 3 and also leads to the code 4
                    // image request.
                    case 35:
                        strs = json_result.split("\\|");
                        version = strs[0].trim();
                        url = strs[1].trim();
                        DebugUtil.error("version:" + version);
                        DebugUtil.error("url: " + url);

                        serverRequestBannerImageUrl(url);
                        break;
                }
            }
        }

    }

    /**
     * 下载油价版本文件，再根据其中的地址获取油价json
     *
     * @param url        下载地址
     * @param filePath   存储路径
     * @param fileName   文件名称
     */
    private void getOilPriceFile(String url, final String filePath, final String fileName) {

        File file = FilesUtils.newFile(filePath, fileName);

        // The handler writes the download into that file, and onSuccess then reads it back.
        HttpUtil.downloadGet(url, null, new FileAsyncHttpResponseHandler(file) {
            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, File file) {
                String errorMessage = "";
                if (throwable != null) {
                    errorMessage = throwable.getMessage();
                }
                Log.d("下载油价文件出错", errorMessage);
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, File file) {
                Log.d("下载油价文件成功", file.getAbsolutePath());
                StringBuilder sb = new StringBuilder();
                BufferedReader br = null;
                try {
                    br = new BufferedReader(new FileReader(file));
                    String temp;
                    while ((temp = br.readLine()) != null) {
                        // Each line gets a '-' appended so the lines can be split apart again
                        // below: for lines "7" and "path" the buffer becomes "7-path-", and split
                        // drops the trailing empty piece, giving two parts.
                        sb.append(temp + "-");
                    }
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                    // On a read error nothing is parsed; the finally block still closes the
                    // reader.
                    return;
                } catch (IOException e) {
                    e.printStackTrace();
                    return;
                } finally {
                    if (br != null) {
                        try {
                            br.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                }
                // 第一行为版本号，第二行为油价json地址
                String[] result = sb.toString().split("-");
                // Fewer than two parts means there is no JSON address, so no price request is
                // made.
                if (result.length < 2) {
                    return;
                }
                String versionNum = result[0];
                String jsonPath = result[1];
                // The second part, the JSON address, is what is used to fetch the prices.
                getOilPriceJson(jsonPath);
            }
        });
    }

    /**
     * 根据json地址获取json
     *
     * @param url
     */
    private void getOilPriceJson(String url) {

        HttpUtil.downLoadGet(url, new TextHttpResponseHandler("utf-8") {
            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                String errorMesasge = "";
                if (throwable != null) {
                    errorMesasge = throwable.getMessage();
                }
                Log.d("获取油价json数据出错", errorMesasge);
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                // An empty body is only logged and leaves oilPrices and the switcher unchanged.
                if (TextUtils.isEmpty(responseString)) {
                    Log.d("获取油价json数据成功", "结果为null");
                } else {
                    try {
                        // Parsing into a JSONArray first checks that the body is a JSON array;
                        // anything else throws JSONException, which is only printed.
                        JSONArray jsonArray = new JSONArray(responseString);

                        Type types = new TypeToken<List<OilPrice>>() {
                        }.getType();
                        oilPrices = new Gson().fromJson(jsonArray.toString(), types);
                        //将数据插入数据库
                        oilPriceDao.addEntitys(oilPrices);

                        // The switcher shows the same list that was just stored in oilPrices, and
                        // that field is also what lets the switcher's click handler open the price
                        // screen.
                        oilSwitcher.setData(oilPrices);
                        oilSwitcher.startCycle();

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }
}
