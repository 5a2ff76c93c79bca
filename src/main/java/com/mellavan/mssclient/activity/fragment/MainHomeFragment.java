/*
 * Builds the home screen: a banner carousel, a cycling oil-price ticker, a news headline switcher,
 * a menu grid, a horizontal flash-sale strip and a shop section. initViews binds the views and
 * starts the flash-sale request, whose reply also fills the shop section. initEvent then reads the
 * user, creates the DAOs, fills the banner and starts the news and oil-price downloads, so it
 * depends on views that initViews has already bound. Banner data arrives in two steps through the
 * host activity's server thread: request type 3 returns a version and URL, and request type 4
 * returns the image list, which reaches the banner through the handler. onResume and onPause start
 * and stop the banner, ticker and news cycling.
 */
package com.mellavan.mssclient.activity.fragment;

import android.animation.ValueAnimator;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.evbetro.wallet.nantong.net.base.DaqianResponse;
import com.bigkoo.convenientbanner.CBViewHolderCreator;
import com.bigkoo.convenientbanner.ConvenientBanner;
import com.talmedor.beijingsdk.Talmedor;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.FileAsyncHttpResponseHandler;
import com.loopj.android.http.TextHttpResponseHandler;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.mellavan.mssclient.R;
import com.mellavan.mssclient.activity.AppWebView;
import com.mellavan.mssclient.activity.CarIntelligentActivity;
import com.mellavan.mssclient.activity.MyCouponsActivity;
import com.mellavan.mssclient.activity.NewShopTestActivity;
import com.mellavan.mssclient.activity.bean.OilPrice;
import com.mellavan.mssclient.activity.bean.ShopActivityCty;
import com.mellavan.mssclient.activity.stayTuned;
import com.mellavan.mssclient.activity.washcar.WashCarMapActivity;
import com.mellavan.mssclient.app.BaseActivity;
import com.mellavan.mssclient.app.MSSIConstant;
import com.mellavan.mssclient.bean.Articles;
import com.mellavan.mssclient.bean.JumpFragmentEvent;
import com.mellavan.mssclient.bean.TextVersion;
import com.mellavan.mssclient.business.MSSIApplication;
import com.mellavan.mssclient.carlife.activity.TodayOilPriceActivity;
import com.mellavan.mssclient.carlife.utils.DES3;
import com.mellavan.mssclient.carlife.widget.TitleNewsSwitcher;
import com.mellavan.mssclient.dao.BaseDao;
import com.mellavan.mssclient.dao.impl.BaseDaoImpl;
import com.mellavan.mssclient.dbhelper.UIHelper;
import com.mellavan.mssclient.fuelfill.FuelFillTask;
import com.mellavan.mssclient.main.information.InformationActivity;
import com.mellavan.mssclient.mine.ElecMembertActity;
import com.mellavan.mssclient.main.information.bean.Information;
import com.mellavan.mssclient.mine.LoginActivity;
import com.mellavan.mssclient.mine.bind.BindCardActity;
import com.mellavan.mssclient.mine.bind.bean.CrmOilCardInfoForm;
import com.mellavan.mssclient.mine.shippingaddress.bean.UserInfo;
import com.mellavan.mssclient.modal.BannerImageModal;
import com.mellavan.mssclient.modal.BannerImageResponse;
import com.mellavan.mssclient.network.http.ServiceCodes;
import com.mellavan.mssclient.newwork.IllegalCheckActivity;
import com.mellavan.mssclient.newwork.PhoneRechargeActivity;
import com.mellavan.app.utils.DebugUtil;
import com.mellavan.mssclient.utils.FilesUtils;
import com.mellavan.mssclient.utils.HttpUtil;
import com.mellavan.mssclient.utils.ShareUtil;
import com.mellavan.mssclient.viewholders.NetworkImageHolderView;
import com.mellavan.mssclient.widget.OilSwitcher;
import com.mellavan.mssclient.widget.menu.Menu;
import com.mellavan.mssclient.widget.menu.MenuLayout;
import com.mellavan.mssclient.widget.menu.MenuUtils;
import com.mellavan.mssclient.widget.menu.MenuView;
import com.mellavan.purseapp.constant.SessionHelper;
import com.mellavan.purseapp.net.JudgeRegistTask;
import com.mellavan.purseapp.net.PersonalAccountDetialTask;
import com.mellavan.purseapp.net.ProtoRequestTask;
import com.umeng.analytics.MobclickAgent;

import cz.msebera.android.httpclient.Header;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.lang.reflect.Type;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MainHomeFragment extends BaseFragment {

    private static final String TAG = "MainHomeFragment";



    /**
     * Ticker for the oil prices; getOilPriceJson fills it, and tapping it opens the price detail
     * screen.
     */
    private OilSwitcher oilSwitcher = null;

    /**
     * Prices collected by getOilPriceJson. They feed the ticker, the DAO and the arrays passed to
     * the detail screen, and stay empty until the JSON download succeeds.
     */
    private List<OilPrice> oilPrices = new ArrayList<>();

    private BaseDao textVersionDao = null;//文字版本

    /**
     * Created in initLogic; getOilPriceJson writes the fetched prices through it.
     */
    private BaseDao oilPriceDao = null;//今日油价

    private BaseDaoImpl articleDao = null;//资讯中心

    private UserInfo mUser = null;

    private ConvenientBanner convenientBanner;

    /**
     * Replaced whole when the type 4 reply is parsed, then read by updateConvenientBanner. It
     * starts as a fresh instance so the first banner setup in initLogic has an object to read.
     */
    private BannerImageResponse bannerImageResponse = new BannerImageResponse();

    /**
     * Shown by serverRequestOilRecharge and dismissed when the type 502 reply reaches
     * httpMessageHandle.
     */
    private ProgressDialog loadDialog;

    private TitleNewsSwitcher oneNews;
    /**
     * Filled once by initMenuLayout. The index passed to menuListener points into this list, so
     * both must hold the same order.
     */
    private ArrayList<Menu> menus = new ArrayList<>();

    /**
     * Dispatches on each Menu's tag rather than its position, so MenuUtils can reorder entries
     * without changing which screen opens. Most entries require login: they show a toast, open
     * LoginActivity and return before doing anything else.
     */
    private MenuView.MenuClickListener menuListener = new MenuView.MenuClickListener() {
        @Override
        public void onMenuClick(int index) {
            Menu menu = menus.get(index);
            int tag = menu.getTag();
            switch (tag) {
                case 1:
                    // Tag 1 goes through the account checks in checkLogin instead of a plain login
                    // test.
                    checkLogin();
                    break;
                case 2:
                    if (!MSSIApplication.isLogin()) {
                        Toast.makeText(getActivity(), "请先登录", Toast.LENGTH_SHORT).show();
                        toLogin();
                        return;
                    }
                    MobclickAgent.onEvent(getActivity(), "bjsy_gas_card_pay");
                    // The page URL comes back asynchronously as a type 502 reply, which
                    // httpMessageHandle opens in a web view.
                    serverRequestOilRecharge();
                    break;
                case 3:
                    if (!MSSIApplication.isLogin()) {
                        Toast.makeText(getActivity(), "请先登录", Toast.LENGTH_SHORT).show();
                        toLogin();
                        return;
                    }
                    Intent intent7 = new Intent(getActivity(), ElecMembertActity.class);
                    startActivity(intent7);
                    break;
                case 4:
                    if (!MSSIApplication.isLogin()) {
                        Toast.makeText(getActivity(), "请先登录", Toast.LENGTH_SHORT).show();
                        toLogin();
                        return;
                    }
                    Intent intent = new Intent(getActivity(), MyCouponsActivity.class);
                    startActivity(intent);
                    break;
                case 5:
                    if (!MSSIApplication.isLogin()) {
                        Toast.makeText(getActivity(), "请先登录", Toast.LENGTH_SHORT).show();
                        toLogin();
                        return;
                    }
                    // Builds a JSON object of user id, phone and tenalId, encrypts it with
                    // DES3.encode and URL-encodes it so it can travel as one query value. If
                    // encoding throws, str stays empty and the page is still opened with an empty
                    // userInfo.
                    Map<String, String> userInfoMap = new HashMap<>();
                    userInfoMap.put("userId", MSSIApplication.userInfo.getUserid());
                    userInfoMap.put("phoneNo", ShareUtil.getMobile(getActivity()));
                    userInfoMap.put("tenalId", ServiceCodes.tenalId);
                    Gson gson = new Gson();
                    String json = gson.toJson(userInfoMap);
                    String str = "";
                    try {
                        str = URLEncoder.encode(DES3.encode(json), "UTF-8");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    String url = "http://gift.app.example/wma/htmlSignGift/appIndex.action?userInfo=" + str;
                    Intent intent1 = new Intent(getActivity(), AppWebView.class);
                    intent1.putExtra("title", "签到有礼");
                    intent1.putExtra("url", url);
                    startActivity(intent1);
                    break;
                case 6:
                    Intent intent2 = new Intent(getActivity(), PhoneRechargeActivity.class);
                    startActivity(intent2);
                    break;
                case 7:
                    // Tag 7 opens nothing itself; it posts an event on the default EventBus for
                    // whichever subscriber switches fragments.
                    EventBus.getDefault().post(new JumpFragmentEvent());
                    break;
                case 8:
                    if (!MSSIApplication.isLogin()) {
                        Toast.makeText(mainActivity, "请先登录", Toast.LENGTH_SHORT).show();
                        toLogin();
                        return;
                    }
                    String url1;
                    if (MSSIApplication.isLogin()) {
                        // The logged-in user's mobile number is substituted into the query's phone
                        // parameter.
                        url1 = String.format("http://mobile.app.example/htmlApp/htmlSource.action?phone=%s&pass=light", MSSIApplication.userInfo.getMobile());
                    } else {
                        url1 = String.format("http://mobile.app.example/htmlApp/htmlSource.action?phone=%s&pass=light", "");
                    }
                    Intent intent9 = new Intent(getActivity(), stayTuned.class);
                    intent9.putExtra("title", "精彩活动");
                    intent9.putExtra("url", url1);
                    startActivity(intent9);
                    break;
                case 9:
                    // Tags 9 and 11 test login inline instead of returning early; either way a
                    // logged-out user gets the toast and the login screen.
                    if (MSSIApplication.isLogin()) {
                        Intent intent4 = new Intent(getActivity(), CarIntelligentActivity.class);
                        startActivity(intent4);
                    } else {
                        Toast.makeText(mainActivity, "请先登录", Toast.LENGTH_SHORT).show();
                        toLogin();
                    }
                    break;
                case 10:
                    Intent intent6 = new Intent(getActivity(), AppWebView.class);
                    String url6 = "http://m.saclub.com.cn/baaCarFromIndex.do?act=baaCarDesFromIndex";
                    intent6.putExtra("url", url6);
                    intent6.putExtra("title", "道路救援");
                    startActivity(intent6);
                    break;
                case 11:
                    if (MSSIApplication.isLogin()) {
                        Intent intent10 = new Intent(mainActivity, WashCarMapActivity.class);
                        // page_status tells WashCarMapActivity to show car-wash shops; the xiche
                        // click in eventListener sends the same value.
                        intent10.putExtra("page_status", MSSIConstant.PAGE_STATUS_CAR_WASH_SHOP);
                        startActivity(intent10);
                    } else {
                        Toast.makeText(mainActivity, "请先登录", Toast.LENGTH_SHORT).show();
                        toLogin();
                    }
                    break;
            }
        }
    };

    /**
     * Opens LoginActivity without expecting a result. Callers show their own toast and return, so
     * nothing resumes after login.
     */
    private void toLogin() {
        Intent intent = new Intent(getActivity(), LoginActivity.class);
        startActivity(intent);
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_main;
    }

    @Override
    protected void initEvent() {
        super.initEvent();
        // The cast assumes the hosting activity's Application is MSSIApplication.
        mUser = ((MSSIApplication) getActivity().getApplication()).getUserInfo();
        initLogic();
        initNews();
    }

    /**
     * Downloads the news JSON to a file, parses it into Information items and keeps at most the
     * first five. For example, 12 items become items 0 to 4, and 3 items are kept whole. A parse
     * error, a null list or a failed download leaves the switcher untouched.
     */
    private void initNews() {
        final String jsonPath = "http://news.app.example/html/mobile//mss_msg_data_lev2.json";
        HttpUtil.downloadGet(jsonPath, null, new FileAsyncHttpResponseHandler(getActivity()) {
            @Override
            public void onSuccess(int statusCode, Header[] headers, File file) {
                try {
                    String json = FilesUtils.readJsonFile(file);
                    Type types = new TypeToken<List<Information>>() {
                    }.getType();
                    List<Information> list = new Gson().fromJson(json, types);
                    if (list != null) {
                        ArrayList<Information> lastInfoList = new ArrayList<>();;
                        if(list.size() <= 5) {
                            lastInfoList.addAll(list);
                        } else {
                            lastInfoList.addAll(list.subList(0,5));
                        }
                        // oneNews is bound in initMainPageEvent during initViews; this callback
                        // depends on that binding having happened first.
                        oneNews.setDatas(lastInfoList);
                        oneNews.startRecycle();
                    }
                } catch (Exception e) {

                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, File file) {

            }
        });
    }

    /**
     * Creates the three DAOs and sets up the banner with the data already held. It then starts the
     * banner version request and downloads the oil-price version file into MSSIConstant.path_txt.
     * That file names the JSON that getOilPriceJson later loads.
     */
    private void initLogic() {
        textVersionDao = new BaseDaoImpl(getActivity(), TextVersion.class);
        oilPriceDao = new BaseDaoImpl(getActivity(), OilPrice.class);
        articleDao = new BaseDaoImpl(getActivity(), Articles.class);
        initConvenientBanner();
        serverRequestBannerVersion();
        //下载今日油价文件，解析该文件，下载油价json数据
        String url = "http://files.app.example/mobile/mobile/mss_oilprice_version_f652e66ac0714627aa66c58471455680.txt";
        String filepath = MSSIConstant.path_txt;
        String fileName = "mss_oilprice_version_f652e66ac0714627aa66c58471455680.txt";
        getOilPriceFile(url, filepath, fileName);
    }

    /**
     * Binds the title, banner and ticker, then wires the page shortcuts and menu grid and starts
     * the flash-sale and shop request. convenientBanner and oneNews must be set here before
     * initEvent uses them.
     */
    @Override
    public void initViews(View view) {
        TextView tvTitle = (TextView)view.findViewById(R.id.tv_titlebar_center);

        tvTitle.setText("北京石油");

        convenientBanner = (ConvenientBanner) view.findViewById(R.id.homeConvenientBanner);
        oilSwitcher = (OilSwitcher) view.findViewById(R.id.oil_switcher);
        oilSwitcher.setClickable(true);
        oilSwitcher.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                MobclickAgent.onEvent(getActivity(), "bjsy_today_oil_price");
                Intent intent = new Intent(getActivity(), TodayOilPriceActivity.class);
                // Passes names and prices as two parallel arrays of the same length, with index i
                // describing one product. If no prices have loaded yet, both arrays have length 0.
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
        initMainPageEvent(view);
        initMenuLayout(view);
        initSecKill(view);
    }

    /**
     * Sets up a horizontal RecyclerView and requests the flash-sale products. If the reply holds a
     * non-empty msProduct list, the container is filled and grown into view. The same parsed
     * object is then handed to initShop. A failed request does nothing, so both sections stay as
     * the layout declares them.
     */
    private void initSecKill(final View contentView) {
        final View dis = contentView.findViewById(R.id.mes_kill_dis);
        final LinearLayout linearLayout = (LinearLayout) contentView.findViewById(R.id.mes_kill_layout);
        final RecyclerView recyclerView = (RecyclerView) linearLayout.findViewById(R.id.recyclerview);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));
        String MSURl = "http://store.app.example/shopun/activity/eshopActivityAction!getActivityProdect.action?hdbm=miaosha&container=app&pcode=0&maxnum=10";
        HttpUtil.downLoadGet(MSURl, new TextHttpResponseHandler() {
            @Override
            public void onFailure(int statusCode, Header[] headers, final String responseString, Throwable throwable) {

            }
            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                ShopActivityCty msActToday = null;
                try {
                    // A malformed body leaves msActToday null, which skips the flash-sale strip
                    // and makes initShop return early.
                    msActToday = new Gson().fromJson(responseString, ShopActivityCty.class);
                } catch (Exception e) {

                }
                if (msActToday != null && msActToday.msProduct != null && !msActToday.msProduct.isEmpty()) {
                    SecKillAdapter secKillAdapter = new SecKillAdapter(getActivity(), msActToday.msProduct);
                    recyclerView.setAdapter(secKillAdapter);
                    // The target height is the one already in the container's layout params. Each
                    // animation frame writes the current value back into the same params object
                    // and calls requestLayout, so the container grows from 0 to that height over
                    // 400 ms.
                    final LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) linearLayout.getLayoutParams();
                    int hight = layoutParams.height;
                    ValueAnimator valueAnimator = ValueAnimator.ofInt(0,hight);
                    valueAnimator.setDuration(400);
                    valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                        @Override
                        public void onAnimationUpdate(ValueAnimator animator) {
                            int valueHight = (int) animator.getAnimatedValue();
                            layoutParams.height = valueHight;
                            linearLayout.requestLayout();
                        }
                    });
                    valueAnimator.start();

                    // Made visible after the animator starts, so the container appears while its
                    // height is still growing from zero.
                    linearLayout.setVisibility(View.VISIBLE);
                    dis.setVisibility(View.VISIBLE);
                }
                initShop(contentView,msActToday);
            }
        });
    }

    /**
     * Returns without changes unless the reply is non-null, its result is "success" and it has at
     * least one category. It shows the home picture, which opens the shop's home page from its
     * tag. It then fills up to four category slots in order; for example, two categories fill
     * slots one and two and leave three and four as laid out.
     */
    private void initShop(View view, ShopActivityCty shopActivityCty) {
        if (shopActivityCty == null || !shopActivityCty.result.equals("success") || shopActivityCty.categoryInfo == null || shopActivityCty.categoryInfo.isEmpty())
            return;
        final View shangcheng = view.findViewById(R.id.shangcheng);
        ImageView shopImg = (ImageView) shangcheng.findViewById(R.id.shop_main_img);
        View one = shangcheng.findViewById(R.id.shop_one_layout);
        TextView name1 = (TextView) shangcheng.findViewById(R.id.good_one_name);
        ImageView img1 = (ImageView) shangcheng.findViewById(R.id.good_one_img);
        View two = shangcheng.findViewById(R.id.shop_two_layout);
        TextView name2 = (TextView) shangcheng.findViewById(R.id.good_two_name);
        ImageView img2 = (ImageView) shangcheng.findViewById(R.id.good_two_img);
        View three = shangcheng.findViewById(R.id.shop_three_layout);
        TextView name3 = (TextView) shangcheng.findViewById(R.id.good_three_name);
        ImageView img3 = (ImageView) shangcheng.findViewById(R.id.good_three_img);
        View four = shangcheng.findViewById(R.id.shop_four_layout);
        TextView name4 = (TextView) shangcheng.findViewById(R.id.good_four_name);
        ImageView img4 = (ImageView) shangcheng.findViewById(R.id.good_four_img);
        List<ShopActivityCty.CategoryInfo> categoryInfo = shopActivityCty.categoryInfo;
        shopImg.setVisibility(View.VISIBLE);
        ImageLoader.getInstance().displayImage(shopActivityCty.homepic, shopImg);
        // The home page URL is stored as the view's tag and read back in onClick, so the listener
        // needs no captured variables.
        shopImg.setTag(shopActivityCty.homepage);
        shopImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String url = (String) view.getTag();
                Intent intent = new Intent(getActivity(), NewShopTestActivity.class);
                intent.putExtra("shop_url", url);
                startActivity(intent);
            }
        });
        int size = categoryInfo.size();
        if(size >= 1) {
            ShopActivityCty.CategoryInfo categoryInfo1 = categoryInfo.get(0);
            name1.setText(categoryInfo1.name);
            img1.setVisibility(View.VISIBLE);
            ImageLoader.getInstance().displayImage(categoryInfo1.picpath, img1);
            // Each slot keeps its CategoryInfo as the view tag, and the click reads url and name
            // from it to open NewShopTestActivity.
            one.setTag(categoryInfo1);
            one.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ShopActivityCty.CategoryInfo tag = (ShopActivityCty.CategoryInfo) view.getTag();
                    Intent intent = new Intent(getActivity(), NewShopTestActivity.class);
                    intent.putExtra("shop_url", tag.url);
                    intent.putExtra("shop_name", tag.name);
                    startActivity(intent);
                }
            });
        }
        if(size >= 2) {
            ShopActivityCty.CategoryInfo categoryInfo2 = categoryInfo.get(1);
            name2.setText(categoryInfo2.name);
            img2.setVisibility(View.VISIBLE);
            ImageLoader.getInstance().displayImage(categoryInfo2.picpath, img2);
            two.setTag(categoryInfo2);
            two.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ShopActivityCty.CategoryInfo tag = (ShopActivityCty.CategoryInfo) view.getTag();
                    Intent intent = new Intent(getActivity(), NewShopTestActivity.class);
                    intent.putExtra("shop_url", tag.url);
                    intent.putExtra("shop_name", tag.name);
                    startActivity(intent);
                }
            });
        }
        if(size >= 3) {
            ShopActivityCty.CategoryInfo categoryInfo3 = categoryInfo.get(2);
            name3.setText(categoryInfo3.name);
            img3.setVisibility(View.VISIBLE);
            ImageLoader.getInstance().displayImage(categoryInfo3.picpath, img3);
            three.setTag(categoryInfo3);
            three.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ShopActivityCty.CategoryInfo tag = (ShopActivityCty.CategoryInfo) view.getTag();
                    Intent intent = new Intent(getActivity(), NewShopTestActivity.class);
                    intent.putExtra("shop_url", tag.url);
                    intent.putExtra("shop_name", tag.name);
                    startActivity(intent);
                }
            });
        }
        if(size >= 4) {
            ShopActivityCty.CategoryInfo categoryInfo4 = categoryInfo.get(3);
            name4.setText(categoryInfo4.name);
            img4.setVisibility(View.VISIBLE);
            ImageLoader.getInstance().displayImage(categoryInfo4.picpath, img4);
            four.setTag(categoryInfo4);
            four.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ShopActivityCty.CategoryInfo tag = (ShopActivityCty.CategoryInfo) view.getTag();
                    Intent intent = new Intent(getActivity(), NewShopTestActivity.class);
                    intent.putExtra("shop_url", tag.url);
                    intent.putExtra("shop_name", tag.name);
                    startActivity(intent);
                }
            });
        }
    }


    /**
     * Appends MenuUtils' menus to the field list and hands that same list to the layout. Click
     * indexes from the layout therefore line up with menus.get(index) in menuListener.
     */
    private void initMenuLayout(View view) {
        MenuLayout menuLayout = (MenuLayout) view.findViewById(R.id.menu_layout);
        ArrayList<Menu> menus = MenuUtils.getMenus();
        this.menus.addAll(menus);
        menuLayout.setMenus(this.menus);
        menuLayout.setMenuClickListener(menuListener);
    }

    /**
     * Besides the wash and violation shortcuts, binds oneNews here. initNews and the lifecycle
     * methods use it later, and a tap anywhere on its surrounding layout opens
     * InformationActivity.
     */
    private void initMainPageEvent(View view) {
        view.findViewById(R.id.xiche).setOnClickListener(eventListener);
        view.findViewById(R.id.weizhang).setOnClickListener(eventListener);
        oneNews = (TitleNewsSwitcher) view.findViewById(R.id.main_page_news);
        view.findViewById(R.id.main_page_news_layout).setOnClickListener(eventListener);
    }


    /**
     * Dispatches by view id for the three views registered in initMainPageEvent. Only the car-wash
     * shortcut requires login.
     */
    private View.OnClickListener eventListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.main_page_news_layout:
                    startActivity(new Intent(getActivity(), InformationActivity.class));
                    break;
                case R.id.weizhang:
                    startActivity(new Intent(getActivity(), IllegalCheckActivity.class));
                    break;
                case R.id.xiche:
                    if (MSSIApplication.isLogin()) {
                        Intent intent = new Intent(mainActivity, WashCarMapActivity.class);
                        intent.putExtra("page_status", MSSIConstant.PAGE_STATUS_CAR_WASH_SHOP);
                        startActivity(intent);
                    } else {
                        Toast.makeText(mainActivity, "请先登录", Toast.LENGTH_SHORT).show();
                        toLogin();
                    }
                    break;
            }
        }
    };

    /**
     * Asks the host activity to run request type 3 with no payload, passing this fragment as the
     * receiver. The reply reaches httpMessageHandle, which then issues the type 4 request.
     */
    private void serverRequestBannerVersion() {
        mainActivity.startBaseGoServerThread(null, 3, this, false);

    }

    /**
     * Request type 4 sends the URL taken from the type 3 reply. Its result is the banner image
     * list handled in httpMessageHandle.
     */
    private void serverRequestBannerImageUrl(final String url) {
        mainActivity.startBaseGoServerThread(url, 4, this, false);

    }

    /**
     * Sets the two indicator drawables, unfocused then focused, and shows the dots before the
     * first page set is built.
     */
    private void initConvenientBanner() {
        convenientBanner.setPageIndicator(new int[]{R.drawable.ic_page_indicator, R.drawable.ic_page_indicator_focused});
        convenientBanner.setPointViewVisible(true);
        updateConvenientBanner();
    }

    /**
     * Sorts the image list in place by getSorts in ascending order, then rebuilds the banner pages
     * from it. Each page uses a NetworkImageHolderView bound to this banner. valueOf looks the
     * transformer up by constant name and throws IllegalArgumentException if no enum constant
     * matches.
     */
    private void updateConvenientBanner() {
        List<BannerImageModal> list = bannerImageResponse.getListImageUrls();
        Collections.sort(list, new Comparator<BannerImageModal>() {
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
        }, list);
        ConvenientBanner.Transformer transformer = ConvenientBanner.Transformer.valueOf("DefaultTransformer");
        convenientBanner.setPageTransformer(transformer);
    }

    /**
     * Pages advance every 3000 ms. The null check covers calls made before initViews has bound the
     * banner.
     */
    private void startTurning() {
        if (convenientBanner != null) {
            convenientBanner.startTurning(3000);
        }
    }

    private void stopturning() {
        if (convenientBanner != null) {
            convenientBanner.stopTurning();
        }
    }

    /**
     * Restarts the three cycles that onPause stops, so the carousel, ticker and headlines only
     * move while the fragment is visible.
     */
    @Override
    public void onResume() {
        super.onResume();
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
        // Only the news switcher gets a final stop; the banner and ticker are already halted by
        // onPause.
        oneNews.stop();
    }

    /**
     * Only UPDATE_UI with arg1 4, the message posted after a banner list is parsed, does extra
     * work: it rebuilds the banner pages on the handler's thread. Every path still delegates to
     * the base class.
     */
    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case MSSIConstant.UPDATE_UI:

                switch (msg.arg1) {
                    case 4:
                        updateConvenientBanner();
                        return super.handleMessage(msg);
                    default:
                        return super.handleMessage(msg);
                }
            default:
                return super.handleMessage(msg);
        }

    }

    ;

    /**
     * Replies from the host activity's server thread arrive here.
     * BaseActivity.httpMessageBaseHandler checks each reply first, and only when it returns true
     * is the reply dispatched by request type. If the fragment is detached, getActivity is null
     * and the reply is dropped.
     */
    @Override
    public void httpMessageHandle(int api_type, boolean flag_ResultNotNUll,
                                  String json_result) {
        BaseActivity ba = (BaseActivity) getActivity();
        if (ba != null && ba.httpMessageBaseHandler(api_type,
                flag_ResultNotNUll, json_result)) {

            switch (api_type) {
                case 3:
                case 35:

                    // result has the form version|url
                    String[] strs = json_result.split("\\|");
                    String version = strs[0].trim();

                    String url = strs[1].trim();
                    DebugUtil.error("version:" + version);
                    DebugUtil.error("url: " + url);

                    serverRequestBannerImageUrl(url);
                    break;
                case 4:
                    // The server returns a bare JSON array, so it is wrapped as the listImageUrls
                    // field for Gson to map onto BannerImageResponse. For example, [{...},{...}]
                    // becomes {"listImageUrls":[{...},{...}]}. The banner refresh is posted
                    // through the handler rather than run here.
                    String json = "{\"listImageUrls\":" + json_result + "}";
                    bannerImageResponse = mainActivity.gson.fromJson(json, BannerImageResponse.class);
                    SendMessage(handler, MSSIConstant.UPDATE_UI, 4, 0, null);
                    break;
                case 502:
                    // Code "0" means the "success" field holds the recharge page URL, which opens
                    // in AppWebView. Other codes close the dialog without a message, and a
                    // JSONException is only printed.
                    if (loadDialog != null) {
                        loadDialog.dismiss();
                    }
                    try {
                        JSONObject jsonObject = new JSONObject(json_result);
                        if (jsonObject.getString("code").equals("0")) {
                            Intent intent7 = new Intent(getActivity(), AppWebView.class);
                            intent7.putExtra("url", jsonObject.getString("success"));
                            intent7.putExtra("title", getString(R.string.oil_recharge));
                            startActivity(intent7);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    break;
            }
        }
    }

    //下载石油价格文件
    private void getOilPriceFile(String url, final String filePath, final String fileName) {
        File file = FilesUtils.newFile(filePath, fileName);
        HttpUtil.downloadGet(url, null, new FileAsyncHttpResponseHandler(file) {
            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, File file) {
                String errorMessage = "";
                if (throwable != null) {
                    errorMessage = throwable.getMessage();
                }
                Log.d("下载油价文件出错", "" + errorMessage);
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, File file) {
                Log.d("下载油价文件成功", file.getAbsolutePath());
                StringBuilder sb = new StringBuilder();
                // The reader is closed in finally, so a read error partway still releases the file
                // before the split runs on whatever was read.
                BufferedReader br = null;
                try {
                    br = new BufferedReader(new FileReader(file));
                    String temp = "";
                    while ((temp = br.readLine()) != null) {
                        sb.append(temp + "-");
                    }
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                } finally {
                    if (br != null) {
                        try {
                            br.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                }
                String[] result = sb.toString().split("-");
                if (result.length < 2) {
                    return;
                }
                String versionNum = result[0];
                String url = result[1];

                getOilPriceJson(url);
            }
        });
    }

    //获取油价json数据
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
                if (TextUtils.isEmpty(responseString)) {
                    Log.d("获取油价json数据成功", "结果为null");
                } else {
                    try {
                        JSONArray array = new JSONArray(responseString);
                        Type types = new TypeToken<List<OilPrice>>() {
                        }.getType();
                        List<OilPrice> list = new Gson().fromJson(array.toString(), types);
                        if (list != null) {
                            oilPrices.addAll(list);
                        }
                        oilPriceDao.addEntitys(oilPrices);
                        oilSwitcher.setData(oilPrices);
                        oilSwitcher.startCycle();

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    /**
     * Tag 1 of the menu takes one of three branches. A logged-out user gets a toast. A user
     * without a session id gets JudgeRegistTask, whose reply "hot_register" asks them to open the
     * account and any other reply asks them to log in to it. A user with a session id gets the
     * account details, and password-free payment must be on before the SDK's Start entry point is
     * launched.
     */
    @Deprecated
    private void checkLogin() {
        if (!MSSIApplication.isLogin()) {
            Toast.makeText(getActivity(), "请先登陆北京石油", Toast.LENGTH_SHORT).show();
        } else if (TextUtils.isEmpty(SessionHelper.getSessionId())) {
            final ProgressDialog dialog = UIHelper.createProgressDialog(getActivity(), null, "正在加载", true);
            dialog.show();
            new ProtoRequestTask<String>(new JudgeRegistTask(getActivity(), MSSIApplication.userInfo.getMobile())) {
                @Override
                public void onSuccess(String registType) {
                    if (!TextUtils.isEmpty(registType) && registType.equals("hot_register")) {
                        Toast.makeText(getActivity(), "请开通北京石油加油通账户", Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(getActivity(), "请登录北京石油加油通账户", Toast.LENGTH_SHORT).show();
                    }
                    if (dialog != null) {
                        dialog.dismiss();
                    }
                }

                @Override
                public void onFail(DaqianResponse daqianResponse) {
                    super.onFail(daqianResponse);
                    Toast.makeText(getActivity(), "请求出错，请重试", Toast.LENGTH_SHORT).show();
                    if (dialog != null) {
                        dialog.dismiss();
                    }
                }
            }.execute();
        } else {
            final ProgressDialog dialog = UIHelper.createProgressDialog(getActivity(), null, "正在加载", true);
            dialog.show();
            new ProtoRequestTask<PersonalAccountDetialTask.AccountDetail>(new PersonalAccountDetialTask(getActivity(), SessionHelper.getSessionId())) {
                @Override
                public void onSuccess(PersonalAccountDetialTask.AccountDetail detail) {
                    if (dialog != null) {
                        dialog.dismiss();
                    }
                    if (detail != null) {
                        // Start receives the user id, mobile number, name and current session id
                        // taken from MSSIApplication.userInfo and SessionHelper.
                        if (detail.exempt_pwd_open) {
                            Talmedor.Start(getActivity(), MSSIApplication.userInfo.getUserid(), "1000000000000000000",
                                    MSSIApplication.userInfo.getMobile(), 0, "京A00000", MSSIApplication.userInfo.getName(), SessionHelper.getSessionId());
                        } else {
                            Toast.makeText(getActivity(), "请先开启加油通免密支付", Toast.LENGTH_SHORT).show();
                        }
                    }
                }

                @Override
                public void onFail(DaqianResponse daqianResponse) {
                    super.onFail(daqianResponse);
                    Toast.makeText(context, "操作失败，请重试", Toast.LENGTH_SHORT).show();
                    if (dialog != null) {
                        dialog.dismiss();
                    }
                }
            }.execute();
        }
    }

    /**
     * Looks up the user's fuel card. Code "1" with error "cardNoBind" sends the user to
     * BindCardActity, and any other "1" shows a failure toast. Code "0" parses the "success"
     * string into CrmOilCardInfoForm and passes its card number to the SDK's Start call. A
     * malformed body also shows the failure toast.
     */
    @Deprecated
    private void checkOilCard() {
        if (!MSSIApplication.isLogin()) {
            Toast.makeText(getActivity(), "请先登陆", Toast.LENGTH_SHORT).show();
        } else {
            final ProgressDialog dialog = new ProgressDialog(getActivity());
            dialog.setMessage("正在加载");
            dialog.show();
            FuelFillTask.checkOilChard(getActivity(), MSSIApplication.userInfo.getUserid(), new TextHttpResponseHandler() {
                @Override
                public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                    Toast.makeText(getActivity(), "获取加油卡信息失败", Toast.LENGTH_SHORT).show();
                    if (dialog != null) {
                        dialog.dismiss();
                    }
                }

                @Override
                public void onSuccess(int statusCode, Header[] headers, String responseString) {
                    if (dialog != null) {
                        dialog.dismiss();
                    }
                    try {
                        JSONObject jsonObject = new JSONObject(responseString);
                        if (jsonObject.getString("code").equals("1")) {
                            if (jsonObject.getString("error").equals("cardNoBind")) {
                                Toast.makeText(getActivity(), "请先绑定加油卡", Toast.LENGTH_SHORT).show();
                                Intent intent10 = new Intent(getActivity(), BindCardActity.class);
                                startActivity(intent10);
                            } else {
                                Toast.makeText(getActivity(), "获取加油卡信息失败", Toast.LENGTH_SHORT).show();
                            }
                        } else if (jsonObject.getString("code").equals("0")) {
                            Type types = new TypeToken<CrmOilCardInfoForm>() {
                            }.getType();
                            CrmOilCardInfoForm cardNo = new Gson().fromJson(jsonObject.getString("success"), types);
                            Talmedor.Start(getActivity(), MSSIApplication.userInfo.getUserid(), cardNo.getCardNo(),
                                    MSSIApplication.userInfo.getMobile(), 0, "", MSSIApplication.userInfo.getName(), SessionHelper.getSessionId());
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        Toast.makeText(getActivity(), "获取加油卡信息失败", Toast.LENGTH_SHORT).show();
                    }
                }
            });
        }
    }

    /**
     * Builds the inner data object of mobile phone and account id as a JSON string. That string
     * goes into an outer map alongside the serviceCode, and the whole map is serialized again and
     * sent as request type 502 through the host activity. The loading dialog is shown once the
     * request is queued; httpMessageHandle dismisses it when the reply arrives. Any exception, for
     * example missing user info, is only printed.
     */
    private void serverRequestOilRecharge() {
        try {
            HashMap<String, String> params0 = new HashMap<>();
            params0.put("mobilePhone", MSSIApplication.userInfo.getMobile());
            params0.put("accountId", "YOUR_ACCOUNT_ID");
            HashMap<String, Object> params = new HashMap<>();
            params.put("data", new Gson().toJson(params0));
            params.put("serviceCode", "com.ptpec.mobile.service.bjhttp.OnlineBusinessHallService,ntranOnlineBusinessHall");

            ((BaseActivity) getActivity()).startBaseGoServerThread(new Gson().toJson(params), 502, this, false);
            loadDialog = UIHelper.createProgressDialog(getActivity(), null, "正在加载", false);
            loadDialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }




    /**
     * Adapter for the flash-sale strip. It holds the product list passed in from initSecKill, and
     * its item count is that list's size.
     */
    public class SecKillAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        private Context context;

        private List<ShopActivityCty.MsProduct> datas = new ArrayList<>();

        public SecKillAdapter(Context context, List<ShopActivityCty.MsProduct> datas) {
            this.datas = datas;
            this.context = context;
        }

        /**
         * Every position reports view type 1, which both onCreateViewHolder and onBindViewHolder
         * test for.
         */
        @Override
        public int getItemViewType(int position) {
            return 1;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            RecyclerView.ViewHolder holder;
            if (viewType == 1) {
                View view = LayoutInflater.from(context).inflate(R.layout.item_seckill_goods, parent, false);
                holder = new SecKillHoler(view);
            }else {
                View view = LayoutInflater.from(context).inflate(R.layout.item_seckill_goods_last, parent, false);
                holder = new SecKillLastHolder(view);
            }


            return holder;
        }

        /**
         * ORing in STRIKE_THRU_TEXT_FLAG keeps the text view's existing paint flags while striking
         * through the market price. The product is stored as the row's tag so the click opens
         * NewShopTestActivity with its url and title.
         */
        @Override
        public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
            if (holder.getItemViewType() == 1) {
                SecKillHoler holer = (SecKillHoler) holder;
                holer.priceLast.setPaintFlags(holer.priceLast.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                ShopActivityCty.MsProduct msProduct = datas.get(position);
                ImageLoader.getInstance().displayImage(msProduct.picpath, holer.image);
                holer.priceNow.setText("¥" + msProduct.price);
                holer.priceLast.setText("¥" + msProduct.marketprice);
                holder.itemView.setTag(msProduct);
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        ShopActivityCty.MsProduct tag = (ShopActivityCty.MsProduct) view.getTag();
                        Intent intent = new Intent(getActivity(), NewShopTestActivity.class);
                        intent.putExtra("shop_url", tag.url);
                        intent.putExtra("shop_name", tag.title);
                        startActivity(intent);
                        }

                });
            }
        }

        @Override
        public int getItemCount() {
            return datas.size();
        }

        /**
         * Holds the picture, current price and struck-through market price views for one
         * flash-sale row.
         */
        class SecKillHoler extends RecyclerView.ViewHolder{
            ImageView image;
            TextView priceNow;
            TextView priceLast;
            SecKillHoler(View itemView) {
                super(itemView);
                image = (ImageView) itemView.findViewById(R.id.image);
                priceNow = (TextView) itemView.findViewById(R.id.price_now);
                priceLast = (TextView) itemView.findViewById(R.id.price_last);
            }
        }

        /**
         * Holder with no bound fields, created in onCreateViewHolder for any view type other than
         * 1.
         */
        class SecKillLastHolder extends RecyclerView.ViewHolder {
            SecKillLastHolder(View itemView) {
                super(itemView);
            }
        }

    }

}
