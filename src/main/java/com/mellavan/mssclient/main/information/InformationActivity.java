/*
 * Shows a paged list of information entries read from a local database table, refreshed from the
 * network each time the screen is created. setEvent starts getInfoFile, which downloads a version
 * text file whose second line gives the address of a JSON list; getInfoJson downloads that JSON
 * and parses it into Information objects. The network callbacks post to mHandler: on success it
 * replaces the stored table with the new list, and both of its cases then call getLocalData to
 * show rows from the database. Further pages come from the same table through onLoadMore, ten rows
 * at a time, with PAGE_NUMBER_NOT_INTERNET as the shared row offset.
 */
package com.mellavan.mssclient.main.information;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.mellavan.mssclient.R;
import com.mellavan.mssclient.activity.AppWebView;
import com.mellavan.mssclient.app.BaseActivity;
import com.mellavan.mssclient.app.MSSIConstant;
import com.mellavan.mssclient.base.adapter.BaseAdapterHelper;
import com.mellavan.mssclient.base.adapter.QuickAdapter;
import com.mellavan.mssclient.bean.TextVersion;
import com.mellavan.mssclient.dao.BaseDao;
import com.mellavan.mssclient.dao.impl.BaseDaoImpl;
import com.mellavan.mssclient.dbhelper.UIHelper;
import com.mellavan.mssclient.main.information.bean.Information;
import com.mellavan.mssclient.utils.FilesUtils;
import com.mellavan.mssclient.widget.xlistview.XListView;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Type;
import java.util.List;

import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * @Desc: 咨询服务
 */
public class InformationActivity extends BaseActivity implements XListView.IXListViewListener {

    /*** 列表视图 */
    private XListView xlist = null;
    /*** 版本信息表操作 */
    private BaseDao textVersionDao = null;
    /*** 咨询信息表操作 */
    private BaseDao informationDao = null;
    /*** 咨询实体列表 */
    private List<Information> infoList = null;
    /*** 适配器 */
    private QuickAdapter<Information> quickAdapter = null;
    /*** 离线时，对应offset */
    private int PAGE_NUMBER_NOT_INTERNET = 0;
    /*** 条目数（固定变量） */
    private final int ITEM_COUNT = 10;

    /*** 无数据 显示 */
    private TextView notDataView;

    /**
     * Shown by getInfoFile and closed by getLocalData, so the first page load, online or offline,
     * is what removes it.
     */
    private ProgressDialog ajaxDialog;
    /**
     * Most recent parsed download; written on the network callback thread and read by mHandler's
     * success case to refill the table.
     */
    public List<Information> list;

    public File file;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.list);
        // Order matters: init creates the DAOs and adapter, initView finds xlist, and setEvent
        // needs both before it binds the adapter and starts the download.
        init();
        initView();
        setEvent();
    }

    /**
     * 初始化类变量和接口变量
     */
    private void init() {
        textVersionDao = new BaseDaoImpl(this, TextVersion.class);
        informationDao = new BaseDaoImpl(this, Information.class);
        setQuickAdapter();
    }

    /**
     * 初始化视图
     */
    private void initView() {
        xlist = (XListView) findViewById(R.id.list);
        notDataView = (TextView) findViewById(R.id.list_not_data);
    }

    /**
     * 视图事件绑定
     */
    private void setEvent() {
        setTitleBarCenterText(R.string.main_information);
        setTitlebarLeftImage(R.drawable.ic_back_red);
        xlist.setSelector(R.color.transparent);
        xlist.setPullLoadEnable(true);// 允许向上拉加载
        xlist.setPullRefreshEnable(false);// 禁止向下拉刷新
        // This activity receives the list's load-more and refresh callbacks.
        xlist.setXListViewListener(this);
        xlist.setAdapter(quickAdapter);
        xlist.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Positions are shifted down by one before indexing the adapter, so position 1
                // opens item 0; the entry's text is passed to the web view as its page address.
                Information info = quickAdapter.getItem(position - 1);
                Intent intent = new Intent(InformationActivity.this, AppWebView.class);
                intent.putExtra("url", info.getText());
                intent.putExtra("title", getString(R.string.main_information_desc));
                startActivity(intent);
            }
        });
        // The title bar's left area routes to onClick below, which closes the screen.
        findViewById(R.id.layout_titlebar_left).setOnClickListener(this);



        // Version file location; its second line names the JSON list to fetch.
        String url = "http://www.fuelnews.example/html/mobile/mss_msg_data_version_lev2.txt";
        String filePath = MSSIConstant.path_txt;
        String fileName = "mss_msg_data_version_lev2.txt";
        // The download starts only after the list is configured, so mHandler has an adapter and
        // view to fill when results arrive.
        getInfoFile(url,filePath,fileName);

    }

    /**
     * 得到本地数据
     */
    private void getLocalData() {

        // Reads up to ITEM_COUNT rows starting at the current offset; for example offset 10 yields
        // rows 10 to 19.
        infoList = (List<Information>) informationDao.getDataByPagination(
                PAGE_NUMBER_NOT_INTERNET, ITEM_COUNT);
        // Rows are appended, so each load-more call grows the list rather than replacing it.
        quickAdapter.addAll(infoList);

        // Only on the first page does an empty result switch the list to the no-data view; an
        // empty later page just ends paging below.
        if (PAGE_NUMBER_NOT_INTERNET == 0) { // 判断是否第一次访问 ？
            if (infoList == null || infoList.size() == 0) {// 无数据
                notDataView.setVisibility(View.VISIBLE);
                xlist.setEmptyView(notDataView);
            } else {

                xlist.setAdapter(quickAdapter);
            }

        }
        quickAdapter.notifyDataSetChanged();;
        xlist.stopLoadMore();

        // A short page means the table is exhausted: with 4 rows returned at offset 20,
        // pull-to-load is turned off and the user is told there is no more data.
        if (infoList.size() < ITEM_COUNT) {
            xlist.setPullLoadEnable(false);
            UIHelper.makeToast(InformationActivity.this, "暂无更多数据");
        }
        // Closes the dialog opened in getInfoFile; on later pages it is already closed and this
        // has no visible effect.
        ajaxDialog.dismiss();

    }

    /**
     * 设置 ListViewAdapter
     */
    private void setQuickAdapter() {
        // Builds the adapter only once; each row shows the entry's title and release date.
        if (quickAdapter == null) {
            quickAdapter = new QuickAdapter<Information>(
                    InformationActivity.this, R.layout.list_item_information) {
                @Override
                protected void convert(BaseAdapterHelper helper,
                                       Information information) {
                    helper.setText(R.id.info_txt, information.getTitle())
                            .setText(R.id.info_time, information.getReleaseDate());
                }
            };
        }

    }

    /**
     * Left empty; pull-to-refresh is turned off in setEvent.
     */
    @Override
    public void onRefresh() {

    }

    /**
     * Advances the row offset by one page before reading, so successive pulls read from offsets
     * 10, 20, 30 and so on.
     */
    @Override
    public void onLoadMore() {
        PAGE_NUMBER_NOT_INTERNET += ITEM_COUNT;
        getLocalData();

    }

    /**
     * 获取资讯版本文件，从中取得资讯json下载地址
     * @param url
     * @param filePath
     * @param fileName
     */
    private void getInfoFile(final String url,final String filePath,final String fileName) {

        // The dialog stays up until getLocalData runs from mHandler.
        ajaxDialog = UIHelper.createProgressDialog(InformationActivity.this,
				null, "正在查询数据", false);
		ajaxDialog.show();
        file = FilesUtils.newFile(filePath,fileName);

        //创建子线程，在子线程中执行Http请求
        new Thread(new Runnable() {
            @Override
            public void run() {
                // enqueue below is asynchronous, so this thread only builds the request; the
                // callbacks run on OkHttp's own threads, not the UI thread.
                OkHttpClient client = new OkHttpClient();
                //创建Request对象
                String base = System.getProperty("server.base");
                // If the server.base system property is set, the scheme and host at the start of
                // the address are replaced by it while the path and file name stay; otherwise the
                // address is used as given.
                Request request = new Request.Builder().url(base == null ? url : url.replaceFirst("^https?://[^/]+", base)).build();

                //执行生成的Call请求，然后请求服务，请求完成时执行Callback接口的方法
                client.newCall(request).enqueue(new okhttp3.Callback() {
                    @Override
                    public void onFailure(Call call, IOException e) {
                        // A network failure falls back to showing whatever the database already
                        // holds.
                        mHandler.sendEmptyMessage(1);
                    }

                    @Override
                    public void onResponse(Call call, Response response) throws IOException {
                        //将从服务端获取的数据response以字符串的形式保存
                        String data = response.body().string();
                        //按行拆分，第二行为资讯json下载地址
                        String[] result = data.toString().split("\\r\\n");
                        // The body's lines must be separated by CRLF; the second line is taken as
                        // the JSON list address.
                        String datas = result[0];
                        String jsonUrl = result[1];
						Log.d("资讯json下载地址",jsonUrl);
                        //通过方法getInfoJson()下载资讯列表
                        getInfoJson(jsonUrl);
                    }
                });

            }
        }).start();
    }

    /**
     * 获取最新的资讯列表，并保存
     */
    private void getInfoJson(final String url) {

        //创建子线程，在子线程中执行Http请求
        new Thread(new Runnable() {
            @Override
            public void run() {
                OkHttpClient client = new OkHttpClient();
                //创建Request对象
                String base = System.getProperty("server.base");
                // Same request building and server.base rewrite as in getInfoFile.
                Request request = new Request.Builder().url(base == null ? url : url.replaceFirst("^https?://[^/]+", base)).build();

                //执行生成的Call请求，然后请求服务，请求完成时执行Callback接口的方法
                client.newCall(request).enqueue(new okhttp3.Callback() {
                    @Override
                    public void onFailure(Call call, IOException e) {
                        // Failure here also leaves the stored table untouched and shows the cached
                        // rows.
                        mHandler.sendEmptyMessage(1);
                    }

                    @Override
                    public void onResponse(Call call, Response response) throws IOException {
                        //将从服务端获取的数据response以字符串的形式保存
                        String data = response.body().string();
						Log.d("下载资讯json文件成功","" + data);
                        // TypeToken captures the generic List<Information> type so Gson builds a
                        // typed list from the JSON array; gson itself comes from the base
                        // activity.
                        Type types = new TypeToken<List<Information>>() {
                        }.getType();

                        list = gson.fromJson(data, types);

                        // Message code 0 marks success; mHandler reads the list field rather than
                        // msg.obj.
                        Message msg = mHandler.obtainMessage(0, list);
                        msg.sendToTarget();

                    }
                });

            }
        }).start();
    }

    /**
     * Created without a Looper argument during activity construction, so messages are handled on
     * the main thread, where the database and list views are touched.
     */
    public Handler mHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:

                    // The table is emptied before inserting, so the cache holds only the latest
                    // download; getLocalData then reads it at the current offset.
                    informationDao.deleteAll("information");
                    informationDao.addEntitys(list);
                    getLocalData();
                    break;
                // Failure code from either download: the table is not changed, only the cached
                // rows are shown.
                case 1:
                    getLocalData();
                    break;
                default:
                    break;
            }

        }
    };

    /**
     *
     * @param api_type
     *            类型
     * @param flag_ResultNotNUll
     *            判断是否解析出值 true：解析出值 ，false ： 无值
     * @param json_result
     *            值
     */
    @Override
    public void httpMessageHandle(int api_type, boolean flag_ResultNotNUll,
                                  String json_result) {
        // Only the base activity's handling runs; its result is not acted on here.
        if (!super.httpMessageBaseHandler(api_type, flag_ResultNotNUll,
                json_result)) {

        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.layout_titlebar_left:
                this.finish();
                break;
            default:
                break;

        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The page name pairs with onPageEnd in onPause so Umeng times this screen.
        MobclickAgent.onPageStart("首页-资讯服务"); // 统计页面
        MobclickAgent.onResume(this); // 统计时长

    }


    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("首页-资讯服务"); // 保证 onPageEnd 在onPause
        MobclickAgent.onPause(this);

    }


}
