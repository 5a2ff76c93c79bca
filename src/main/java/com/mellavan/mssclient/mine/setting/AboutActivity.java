/*
 * Shows the About screen: a list built from the setting_about string array, with the installed
 * version shown beneath it. Tapping the first or third row opens another screen, and the second
 * row runs an update check. The check needs a network, then a background thread downloads a
 * plain-text version file, keeps its non-empty lines and hands them to the UI thread. There they
 * are stored in info and compared, segment by segment, with the installed version.
 * showDownloadDialog reads info, so it may only run after that hand-off.
 */
package com.mellavan.mssclient.mine.setting;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.mellavan.mssclient.R;
import com.mellavan.mssclient.app.BaseActivity;
import com.mellavan.mssclient.business.MSSIApplication;
import com.mellavan.mssclient.utils.UtilTools;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AboutActivity extends BaseActivity {

    private ListView lv = null;
    private SimpleAdapter adapter = null;
    /**
     * Rows for the adapter: each map holds one string under the key "item", which the adapter
     * binds to list_item_text.
     */
    private List<Map<String, String>> list = null;
    /**
     * Starts empty and is replaced on the UI thread after each successful fetch, so indexes 0 to 2
     * exist only after a fetch that returned at least three non-empty lines.
     */
    List<String> info = new ArrayList<String>();
    public TextView tv_version;
    /**
     * Built on the first call to showDownloadDialog and reused after that, so its title and
     * message keep the info from that first build.
     */
    private AlertDialog alertDailog = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.mine_about_us);
        // init builds the adapter and initView looks up lv and tv_version, and setEvent needs
        // both, so this order must stay.
        init();
        initView();
        setEvent();

    }

    @SuppressWarnings("deprecation")
    private void init() {
        list = new ArrayList<>();

        String[] lists = getResources().getStringArray(R.array.setting_about);

        for (int i = 0; i < lists.length; i++) {
            Map<String, String> map = new HashMap<>();
            map.put("item", lists[i]);
            list.add(map);
        }
        // The "item" key in the from-array matches the key set on each map in the loop above,
        // which is how each string lands in list_item_text.
        adapter = new SimpleAdapter(this, list, R.layout.list_item,
                new String[]{"item"}, new int[]{R.id.list_item_text});

    }

    private void initView() {
        lv = (ListView) findViewById(R.id.mine_setting_about_list);
        tv_version = (TextView) findViewById(R.id.tv_version);
        initTitleBar();
    }

    private void initTitleBar() {
        setTitleBarCenterText(R.string.mine_setting_about);
        setTitlebarLeftImage(R.drawable.ic_back_red);
        // The back area routes to onClick below, which calls onBackPressed.
        findViewById(R.id.layout_titlebar_left).setOnClickListener(this);
    }

    private void setEvent() {
        tv_version.setText("版本号:" + UtilTools.getVerCode(getApplicationContext()));
        lv.setAdapter(adapter);

        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                Intent intent = new Intent();
                switch (position) {
                    case 0:
                        // 关于
                        intent.setClass(AboutActivity.this, AboutUsActivity.class);
                        break;
                    case 1:
                        // 检查更新
                        checkVersion();
                        break;
                    case 2:
                        // 微信公众号二维码
                        intent.setClass(AboutActivity.this, PublicZxingActivity.class);
                        break;
                    default:
                        break;
                }
                // The update row sets no target class on its intent and starts no activity, so it
                // is skipped here.
                if (position != 1) {
                    startActivity(intent);
                }
            }
        });
    }

    private void checkVersion() {

        // When offline, no request is made and a toast shows the failure text along with the
        // current version.
        if (MSSIApplication.isNetworkConnected(this)) {
            serverCheckVersion();
        } else {
            toast(getString(R.string.update_getnew_fail)
                    + "当前版本为 " + UtilTools.getVerCode(getApplicationContext()));
        }
    }

    private void toast(String string) {
        Toast.makeText(this, string, Toast.LENGTH_SHORT).show();
    }

    // 后台读取版本信息：非空行依次为版本号、下载地址、更新说明
    public void serverCheckVersion() {
        new Thread() {

            @Override
            public void run() {
                super.run();
                try {

                    String address = "https://www.fuelapp.example/app/shouji/versionInfoNew.txt";
                    String base = System.getProperty("server.base");
                    // When the server.base system property is set, the regex replaces the scheme
                    // and host of the fixed address with that value and keeps the path; otherwise
                    // the fixed address is used as is.
                    URL url = new URL(base == null ? address : address.replaceFirst("^https?://[^/]+", base));
                    HttpURLConnection httpUrl = (HttpURLConnection) url
                            .openConnection();
                    try {
                    // A response other than 200 shows nothing to the user; only the finally block
                    // below runs.
                    if (HttpURLConnection.HTTP_OK == httpUrl.getResponseCode()) {
                        InputStreamReader inReader = new InputStreamReader(
                                httpUrl.getInputStream());
                        BufferedReader buffReader = new BufferedReader(inReader);
                        final List<String> lines = new ArrayList<String>();
                        try {
                        for (; ; ) {
                            String data = buffReader.readLine();
                            if (data == null) {
                                break;
                            }
                            // Blank lines are dropped, so positions in info count only non-empty
                            // lines.
                            if (!"".equals(data)) {
                                lines.add(data);
                            }
                        }
                        } finally {
                            buffReader.close();
                        }
                        // The toasts and dialogs in the check must run on the main thread, so this
                        // runnable does the work there; lines is final so the runnable can capture
                        // it.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                info = lines;
                                String now_version = UtilTools.getVerCode(getApplicationContext());//当前版本号
                                String new_version = info.get(0);//最新版本号

                                // Identical version strings go straight to the "already latest"
                                // toast.
                                if (!now_version.equals(new_version)) {
                                    //按"."分割两个版本号
                                    String[] now_versions = now_version.split("\\.");
                                    String[] new_versions = new_version.split("\\.");
                                    int result = 0;
                                    // Only the segments both versions share are compared, so any
                                    // extra trailing segments are ignored in the loop.
                                    int now_version_len = Math.min(now_versions.length, new_versions.length);
                                    //逐段比较两个版本号
                                    for (int i = 0; i < now_version_len; i++) {
                                        int now_v = Integer.parseInt(now_versions[i]); //转为整型
                                        int new_v = Integer.parseInt(new_versions[i]);
                                        // Example: installed 1.2.3 against server 1.3.0 gives 1
                                        // equal to 1, then 2 less than 3, so the download dialog
                                        // opens and the runnable returns.
                                        if (now_v < new_v) {
                                            showDownloadDialog();
                                            return;
                                        }
                                        // Example: installed 1.4.0 against server 1.3.9 gives 4
                                        // greater than 3, so the latest-version toast shows and
                                        // the loop stops.
                                        if (now_v > new_v) {
                                            toast("当前版本为最新版本 " + UtilTools.getVerCode(getApplicationContext()));
                                            break;

                                        } else {
                                            result++;
                                        }
                                    }

                                    //比较的三段均相同时提示更新
                                    if (result == 3) {
                                        showDownloadDialog();
                                    }
                                } else {
                                    toast("当前版本为最新版本 " + UtilTools.getVerCode(getApplicationContext()));
                                }
                            }
                        });
                    }
                    } finally {
                        // The connection is released whether the response was 200 or not, and also
                        // when reading throws.
                        httpUrl.disconnect();
                    }
                } catch (MalformedURLException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            toast("连接被关闭，获取版本失败");
                        }
                    });
                }
            }
        }.start();
    }

    private void showDownloadDialog() {
        // The dialog is created once, so a later check that finds a newer version shows the first
        // dialog again.
        if (null == alertDailog) {
            alertDailog =
                    new AlertDialog.Builder(this)
                            .setTitle("发现新版本" + info.get(0) + " 是否更新？")
                            .setMessage(info.get(2).replace("||", "\n"))
                            .setPositiveButton("确定",
                                    new DialogInterface.OnClickListener() {

                                        @Override
                                        public void onClick(
                                                DialogInterface dialog, int which) {
                                            Intent intent = new Intent(
                                                    "android.intent.action.VIEW");
                                            // The download address is read from info when the
                                            // button is tapped, not when the dialog is built.
                                            intent.setData(Uri.parse(info.get(1)));
                                            startActivity(intent);

                                        }
                                    }).setNegativeButton("取消", new DialogInterface.OnClickListener() {

                                @Override
                                public void onClick(DialogInterface dialog, int which) {

                                    alertDailog.dismiss();

                                }
                            }).show();
        } else {
            alertDailog.show();
        }

    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.layout_titlebar_left:
                onBackPressed();
                break;
            default:
                break;
        }
    }

    @Override
    public void httpMessageHandle(int api_type, boolean flag_ResultNotNUll,
                                  String json_result) {
        // The base handler's result is not used, because this screen makes no server requests of
        // its own.
        if (super.httpMessageBaseHandler(api_type, flag_ResultNotNUll,
                json_result)) {

        }
    }
}
