/*
 * Shows the chosen car's current state and today's driving. onCreate binds the text views, reads
 * the car id from "OPENCARID" and calls getDynamics, which asks VehicleDynamics for data since
 * local midnight. On success show fills every field from the returned info. On failure a toast
 * appears and the views keep their layout text.
 */
package platform.cston.explain.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import cston.cstonlibray.R;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import platform.cston.httplib.bean.VehicleDynamicsResult;
import platform.cston.httplib.search.OnResultListener;
import platform.cston.httplib.search.VehicleDynamics;

/**
 * 车辆动态：所选车辆当前的状态、位置和今天的行驶
 */
public class VehicleDynamicsActivity extends Activity implements View.OnClickListener {
    private String mOpenCarId;
    private TextView stateText, signalText, speedText, mileText, fuelText, durationText, positionText, traceText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.cst_activity_vehicle_dynamics);
        ((TextView) findViewById(R.id.title)).setText("车辆动态");
        findViewById(R.id.back_button).setOnClickListener(this);
        stateText = (TextView) findViewById(R.id.dyn_state);
        signalText = (TextView) findViewById(R.id.dyn_signal);
        speedText = (TextView) findViewById(R.id.dyn_speed);
        mileText = (TextView) findViewById(R.id.dyn_mile);
        fuelText = (TextView) findViewById(R.id.dyn_fuel);
        durationText = (TextView) findViewById(R.id.dyn_duration);
        positionText = (TextView) findViewById(R.id.dyn_position);
        traceText = (TextView) findViewById(R.id.dyn_trace);
        mOpenCarId = getIntent().getStringExtra("OPENCARID");
        getDynamics();
    }

    /**
     * 从今天零点起的动态
     */
    private void getDynamics() {
        // Clears the time fields of the current local time, e.g. 15:42:07.300 becomes 00:00:00.000
        // on the same day, in the device's time zone.
        Calendar today = Calendar.getInstance();
        today.set(Calendar.HOUR_OF_DAY, 0);
        today.set(Calendar.MINUTE, 0);
        today.set(Calendar.SECOND, 0);
        today.set(Calendar.MILLISECOND, 0);
        VehicleDynamics.newInstance().GetVehicleDynamicsResult(today.getTimeInMillis(), mOpenCarId,
                new OnResultListener.OnGetVehicleDynamicsResultListener() {
                    @Override
                    public void onGetVehicleDynamicsResult(VehicleDynamicsResult result, boolean isError, Throwable throwable) {
                        // Code "0" with a non-null info is the only success; the return leaves
                        // every field as it was.
                        if (isError || result == null || !"0".equals(result.getCode()) || result.getVehdynInfo() == null) {
                            Toast.makeText(VehicleDynamicsActivity.this, "获取车辆动态失败", Toast.LENGTH_SHORT).show();
                            return;
                        }
                        show(result.getVehdynInfo());
                    }
                });
    }

    private void show(VehicleDynamicsResult.VehicleDynamicsInfo info) {
        // Only acc 1 means ignition on; any other value shows as off.
        stateText.setText("车辆状态：" + (info.acc == 1 ? "点火" : "熄火"));
        // Network and GPS each have three outcomes: 1 and 0 are named, and any other value shows
        // as unknown.
        signalText.setText("网络：" + (info.gprs == 1 ? "在线" : info.gprs == 0 ? "离线" : "未知")
                + "    定位：" + (info.gpsvalid == 1 ? "有效" : info.gpsvalid == 0 ? "无效" : "未知"));
        speedText.setText("当前车速：" + info.speed + " 公里/小时");
        mileText.setText("今日里程：" + info.mile + " 公里");
        fuelText.setText("百公里油耗：" + info.hfuel + " 升");
        // Duration is divided by 60 to show minutes, e.g. 5400 gives 90.
        durationText.setText("今日行驶：" + info.duration / 60 + " 分钟");
        VehicleDynamicsResult.VehicleDynamicsInfo.TrajectoryInfo current = info.getTraject();
        // Without a current point the position reads as unknown instead of throwing.
        if (current != null) {
            positionText.setText("当前位置：" + current.lat + "," + current.lng + "  "
                    + new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA).format(new Date(current.time)));
        } else {
            positionText.setText("当前位置：未知");
        }
        // A missing point list counts as zero.
        traceText.setText("今日轨迹点：" + (info.getTrajectlist() == null ? 0 : info.getTrajectlist().size()) + " 个");
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.back_button) {
            finish();
        }
    }
}
