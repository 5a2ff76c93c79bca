/*
 * Lists one OBD reading passed in by the caller as name and value rows. onCreate reads the
 * parcelable under "OBDINFO" and shows its read time. It then turns each metric into an ObdBean,
 * in a fixed order, in the items list. An inner adapter renders that list with each value to one
 * decimal place.
 */
package platform.cston.explain.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import cston.cstonlibray.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

import platform.cston.explain.bean.ObdBean;
import platform.cston.httplib.bean.CarConDectionResult;

/**
 * OBD数据：首页查到的一次 OBD 读数，逐项列出
 */
public class CarConditionDetailActivity extends Activity implements View.OnClickListener {
    /**
     * Filled once in onCreate before the adapter is set; row order is the order of the add calls
     * below.
     */
    private final ArrayList<ObdBean> items = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.cst_activity_condition_detail);
        ((TextView) findViewById(R.id.title)).setText("OBD数据");
        findViewById(R.id.back_button).setOnClickListener(this);

        // The key "OBDINFO" must match the extra the sending screen puts.
        CarConDectionResult.DataEntity.ObdDataEntity obd = getIntent().getParcelableExtra("OBDINFO");
        // Without a reading there is nothing to show, so the screen closes and the return skips
        // all the setup below that would dereference obd.
        if (obd == null) {
            finish();
            return;
        }
        ((TextView) findViewById(R.id.obd_time)).setText("读取时间："
                + new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA).format(new Date(obd.time)));
        add("发动机转速(转/分)", obd.rpm);
        add("车速(公里/小时)", obd.speed);
        add("电瓶电压(伏)", obd.batteryVoltage);
        add("总里程(公里)", obd.mileage);
        add("累计油耗(升)", obd.fuel);
        add("剩余油量(升)", obd.residualFuel);
        add("剩余油量(%)", obd.perResidualFuel);
        add("故障码数(个)", obd.malfunctionNum);
        add("故障行驶里程(公里)", obd.troubleMileage);
        add("冷却液温度(℃)", obd.coolantCt);
        add("进气温度(℃)", obd.onflowCt);
        add("环境温度(℃)", obd.environmentCt);
        add("进气歧管压力(千帕)", obd.imap);
        add("燃油压力(千帕)", obd.fuelPressure);
        add("大气压力(千帕)", obd.airPressure);
        add("空气流量(克/秒)", obd.airFlow);
        add("节气门开度(%)", obd.tvp);
        add("油门踏板位置(%)", obd.pedalPosition);
        add("发动机负荷(%)", obd.enginePayload);
        add("发动机运行时间(分钟)", obd.engineRuntime);
        add("长期燃油修正(%)", obd.lfuelTrim);
        add("点火提前角(度)", obd.ciaa);
        ((ListView) findViewById(R.id.listview)).setAdapter(new ObdAdapter());
    }

    /**
     * Every value passes in as a double, so a whole count such as 2 later shows as "2.0".
     */
    private void add(String name, double value) {
        ObdBean bean = new ObdBean();
        bean.kind_name = name;
        bean.current_value = value;
        items.add(bean);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.back_button) {
            finish();
        }
    }

    private class ObdAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public Object getItem(int position) {
            return items.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Inflates a row only when ListView has no recycled view to reuse; a reused row has
            // both texts overwritten below.
            if (convertView == null) {
                convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.cst_item_obd, parent, false);
            }
            // Values are formatted with "%.1f", so 12.345 shows as "12.3".
            ObdBean bean = items.get(position);
            ((TextView) convertView.findViewById(R.id.obd_name)).setText(bean.kind_name);
            ((TextView) convertView.findViewById(R.id.obd_value)).setText(String.format(Locale.CHINA, "%.1f", bean.current_value));
            return convertView;
        }
    }
}
