/*
 * Acts as a pass-through screen: it looks up the device whose id came in the intent, opens
 * ViewPlayActivity on that device's current channel, and closes itself on both branches.
 */
package com.li.xiongmaidemo;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import com.lib.funsdk.support.FunSupport;
import com.lib.funsdk.support.models.FunDevice;

/**
 * 设备的通道：打开设备当前通道的实时视频
 */
public class ChannelPlayActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A missing extra gives id 0, which is looked up like any other id.
        int deviceId = getIntent().getIntExtra(ViewPlayActivity.DEVICE_ID, 0);
        FunDevice funDevice = FunSupport.getInstance().findDeviceById(deviceId);
        if (funDevice == null) {
            Toast.makeText(getApplicationContext(), "设备为空", Toast.LENGTH_SHORT).show();
        } else {
            Intent intent = new Intent(this, ViewPlayActivity.class);
            intent.putExtra(ViewPlayActivity.DEVICE_ID, deviceId);
            intent.putExtra(ViewPlayActivity.CHANNEL_ID, funDevice.CurrChannel);
            // Channels are numbered from one in the title, so CurrChannel 0 shows as channel 1
            // after the serial number.
            intent.putExtra(ViewPlayActivity.CHANNEL_TITLE, funDevice.getDevSn() + " 通道" + (funDevice.CurrChannel + 1));
            startActivity(intent);
        }
        // Runs after either branch, so an unknown device leaves only the toast and this screen
        // never stays open.
        finish();
    }
}
