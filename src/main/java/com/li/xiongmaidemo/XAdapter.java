/*
 * Fills one list row per device with its serial number and a status word. The device list is kept
 * by reference, not copied, so a caller that changes it must also notify the adapter.
 */
package com.li.xiongmaidemo;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lib.funsdk.support.models.FunDevStatus;
import com.lib.funsdk.support.models.FunDevice;

import java.util.List;

/**
 * 设备列表：序列号和在线状态
 */
public class XAdapter extends BaseAdapter {
    private final Context context;
    /**
     * Must not be null, since getCount calls size on it without a check.
     */
    private final List<FunDevice> devices;

    public XAdapter(Context context, List<FunDevice> devices) {
        this.context = context;
        this.devices = devices;
    }

    @Override
    public int getCount() {
        return devices.size();
    }

    @Override
    public Object getItem(int position) {
        return devices.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row position doubles as the id, so an id follows the row, not the device, when the
        // list is reordered.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Reuses a recycled row when one is offered. No holder is cached, so both findViewById
        // lookups run on every bind.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_x_device, parent, false);
        }
        FunDevice device = devices.get(position);
        ((TextView) convertView.findViewById(R.id.device_sn)).setText(device.getDevSn());
        String status;
        // Only offline and unknown get their own words; any other status value shows as online.
        if (device.devStatus == FunDevStatus.STATUS_OFFLINE) {
            status = "离线";
        } else if (device.devStatus == FunDevStatus.STATUS_UNKNOWN) {
            status = "查询中";
        } else {
            status = "在线";
        }
        ((TextView) convertView.findViewById(R.id.device_status)).setText(status);
        return convertView;
    }
}
