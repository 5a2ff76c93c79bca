/*
 * Lists the chosen car's recent trips and shows one trip's figures in a dialog on tap. onCreate
 * wires the list to an adapter backed by data, reads the car id from "OPENCARID" and asks
 * TrajectorySearch for up to 20 trips before now, newest first. The callback appends them and
 * toggles the empty hint. A row tap passes that trip's traceId, with the same car id, to
 * TrajectoryDetailSearch, whose result is formatted into an alert. Both requests count only code
 * "0" as success.
 */
package platform.cston.explain.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import cston.cstonlibray.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

import platform.cston.httplib.bean.TrajectoryDetailResult;
import platform.cston.httplib.bean.TrajectoryResult;
import platform.cston.httplib.search.OnResultListener;
import platform.cston.httplib.search.TrajectoryDetailSearch;
import platform.cston.httplib.search.TrajectorySearch;

/**
 * 历史轨迹：所选车辆最近的行车轨迹，点一条看详情
 */
public class HistoricaltrackActivity extends Activity implements View.OnClickListener {
    /** 每次取的条数 */
    private static final int PAGE_SIZE = 20;
    /** 降序：最新的在前 */
    private static final int ORDER_DESC = 2;

    /**
     * Read once from the intent and used by the list request and by every detail request.
     */
    private String mOpenCarId;
    private ListView mListView;
    private TextView emptyView;
    /**
     * Single source for the adapter and the click handler, so a tapped position indexes the same
     * trip the row shows.
     */
    private ArrayList<TrajectoryResult.TrajectoryListInfo> data = new ArrayList<>();
    private TrackAdapter adapter;
    /**
     * Shared by list rows and the detail dialog; times go through Date as epoch milliseconds and
     * print in the device's time zone.
     */
    private final SimpleDateFormat timeFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.cst_activity_track);
        ((TextView) findViewById(R.id.title)).setText("历史轨迹");
        findViewById(R.id.back_button).setOnClickListener(this);
        emptyView = (TextView) findViewById(R.id.empty);
        mListView = (ListView) findViewById(R.id.listview);
        adapter = new TrackAdapter();
        mListView.setAdapter(adapter);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                getTrackDetail(data.get(position).traceId);
            }
        });
        mOpenCarId = getIntent().getStringExtra("OPENCARID");
        getTracks();
    }

    private void getTracks() {
        // The start time is the current moment, ORDER_DESC asks for the newest trips first, and
        // PAGE_SIZE caps the batch at 20.
        TrajectorySearch.newInstance().GetHistoryTrajectoryResult(System.currentTimeMillis(), ORDER_DESC, PAGE_SIZE, mOpenCarId,
                new OnResultListener.OnGetTrajectoryResultListener() {
                    @Override
                    public void onGetTrajectoryResult(TrajectoryResult result, boolean isError, Throwable throwable) {
                        // A transport error, a missing result or any code other than "0" counts as
                        // failure, and the empty hint then carries the failure text.
                        if (isError || result == null || !"0".equals(result.getCode())) {
                            Toast.makeText(HistoricaltrackActivity.this, "获取轨迹失败", Toast.LENGTH_SHORT).show();
                            emptyView.setText("获取轨迹失败");
                        } else if (result.getAllTrajectorys() != null) {
                            // Appended rather than replaced, then notifyDataSetChanged makes the
                            // ListView re-read data; a null list leaves it unchanged.
                            data.addAll(result.getAllTrajectorys());
                            adapter.notifyDataSetChanged();
                        }
                        // Runs on both paths: the hint shows the failure text after an error, or
                        // the layout's own text when the trip list came back empty.
                        emptyView.setVisibility(data.isEmpty() ? View.VISIBLE : View.GONE);
                    }
                });
    }

    private void getTrackDetail(String traceId) {
        TrajectoryDetailSearch.newInstance().GetHistoryTrajectoryDetailResult(mOpenCarId, traceId,
                new OnResultListener.OnGetTrajectoryDetailResultListener() {
                    @Override
                    public void onGetTrajectoryDetailResult(TrajectoryDetailResult result, boolean isError, Throwable throwable) {
                        if (isError || result == null || !"0".equals(result.getCode())) {
                            Toast.makeText(HistoricaltrackActivity.this, "获取轨迹详情失败", Toast.LENGTH_SHORT).show();
                            return;
                        }
                        // A missing point list counts as zero points instead of throwing.
                        int points = result.getTrajectlist() == null ? 0 : result.getTrajectlist().size();
                        // Duration is divided by 60 to show minutes, e.g. 1800 gives 30; the other
                        // figures show one decimal place, so mileage 12.34 shows as 12.3.
                        String message = "开始时间：" + timeFormat.format(new Date(result.startTime))
                                + "\n结束时间：" + timeFormat.format(new Date(result.stopTime))
                                + "\n行驶里程：" + String.format(Locale.CHINA, "%.1f", result.mileage) + " 公里"
                                + "\n行驶时长：" + Math.round(result.duration / 60) + " 分钟"
                                + "\n平均速度：" + String.format(Locale.CHINA, "%.1f", result.speedAverage) + " 公里/小时"
                                + "\n油耗：" + String.format(Locale.CHINA, "%.1f", result.fuel) + " 升"
                                + "\n百公里油耗：" + String.format(Locale.CHINA, "%.1f", result.hfuel) + " 升"
                                + "\n轨迹点：" + points + " 个";
                        new AlertDialog.Builder(HistoricaltrackActivity.this)
                                .setTitle("轨迹详情")
                                .setMessage(message)
                                .setPositiveButton("确定", null)
                                .show();
                    }
                });
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.back_button) {
            finish();
        }
    }

    private class TrackAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return data.size();
        }

        @Override
        public Object getItem(int position) {
            return data.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Inflates only when there is no recycled row; a reused row gets both texts
            // overwritten.
            if (convertView == null) {
                convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.cst_item_track, parent, false);
            }
            // The first line spans start to stop time; the second joins mileage, minutes and fuel,
            // e.g. 12.34, 1800 and 1.56 give 12.3, 30 and 1.6.
            TrajectoryResult.TrajectoryListInfo info = data.get(position);
            ((TextView) convertView.findViewById(R.id.track_time)).setText(
                    timeFormat.format(new Date(info.startTime)) + " 至 " + timeFormat.format(new Date(info.stopTime)));
            ((TextView) convertView.findViewById(R.id.track_info)).setText(
                    String.format(Locale.CHINA, "%.1f 公里  %d 分钟  %.1f 升", info.mileage, Math.round(info.duration / 60), info.fuel));
            return convertView;
        }
    }
}
