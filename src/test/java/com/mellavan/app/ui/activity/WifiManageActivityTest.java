/*
 * Tests the car hotspot screens against the stub store's "wifi" records. open() builds
 * WifiManageActivity and then calls CarTest.awaitHud(). The first test checks the shown SSID and
 * traffic, restores the hotspot through the dialog's positive view, and expects SSID
 * "CarWiFi-0001" and the restored password in the store, with that SSID passed on to
 * WifiSetActivity. set() fills WifiSetActivity's three fields and saves. Other tests check a
 * successful change, three validation toasts, and that car C1002, which has no device, hides the
 * restore control.
 */
package com.mellavan.app.ui.activity;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.mellavan.app.CarTest;
import com.mellavan.carclient.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

import stubserver.Store;
import testsupport.ServerRule;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;
import static testsupport.Screens.awaitFinish;
import static testsupport.Screens.text;

@RunWith(RobolectricTestRunner.class)
public class WifiManageActivityTest {

    @Rule
    public ServerRule server = new ServerRule();

    private WifiManageActivity open() throws Exception {
        final WifiManageActivity wifi = Robolectric.buildActivity(WifiManageActivity.class).setup().get();
        CarTest.awaitHud();
        return wifi;
    }

    @Test
    public void showsTheHotspotAndRestoresIt() throws Exception {
        CarTest.home();
        final WifiManageActivity wifi = open();
        assertEquals("CarWiFi", text(wifi, R.id.tv_ssid));
        assertEquals("356.2MB", text(wifi, R.id.tv_flow));
        wifi.findViewById(R.id.layout_restore).performClick();
        // The confirmation is a custom dialog, so its positive view is found by id instead of
        // through an AlertDialog button.
        ShadowDialog.getLatestDialog().findViewById(R.id.of_dialog_positive).performClick();
        ServerRule.await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return "CarWiFi-0001".equals(text(wifi, R.id.tv_ssid));
            }
        });
        // The restore also resets the stored password of car C1001, not just the SSID shown.
        assertEquals("88888888", server.store().find("wifi", Store.where("objId", "C1001")).get("wifiPassword").getAsString());

        wifi.findViewById(R.id.layout_chg_info).performClick();
        Intent set = shadowOf(wifi).getNextStartedActivity();
        assertEquals(WifiSetActivity.class.getName(), set.getComponent().getClassName());
        assertEquals("CarWiFi-0001", set.getStringExtra("ssid"));
    }

    @Test
    public void aCarWithoutDeviceHasNoHotspot() throws Exception {
        CarTest.home();
        // Switching to C1002 after home() makes the screen load a car without a hotspot device.
        CarTest.useCar("C1002");
        WifiManageActivity wifi = open();
        assertEquals("车辆没有车载WIFI", ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, wifi.findViewById(R.id.layout_restore).getVisibility());
    }

    /**
     * Every call builds a new WifiSetActivity seeded with the SSID CarWiFi and an old password, so
     * no entry carries over from a previous call.
     */
    private WifiSetActivity set(String name, String password, String confirm) {
        WifiSetActivity set = Robolectric.buildActivity(WifiSetActivity.class,
                new Intent().putExtra("ssid", "CarWiFi").putExtra("psd", "12345678")).setup().get();
        ((EditText) set.findViewById(R.id.et_wifi_name)).setText(name);
        ((EditText) set.findViewById(R.id.et_wifi_psd)).setText(password);
        ((EditText) set.findViewById(R.id.et_wifi_confirm)).setText(confirm);
        set.findViewById(R.id.btn_save).performClick();
        return set;
    }

    @Test
    public void changesNameAndPassword() throws Exception {
        CarTest.home();
        final WifiSetActivity set = set("MyCar", "abc12345", "abc12345");
        awaitFinish(set);
        // On success the result intent names WifiManageActivity as its component, and the store
        // record of C1001 takes the new SSID.
        assertEquals(WifiManageActivity.class.getName(), shadowOf(set).getResultIntent().getComponent().getClassName());
        assertEquals("MyCar", server.store().find("wifi", Store.where("objId", "C1001")).get("wifiSSID").getAsString());
    }

    @Test
    public void checksTheEntries() throws Exception {
        CarTest.home();
        set("MyCar", "abc12345", "abc12346");
        assertEquals("您输入的二次密码不一样！", ShadowToast.getTextOfLatestToast());
        set("MyCar", "abc", "abc");
        assertEquals("密码只能为英文和数字6~16位！", ShadowToast.getTextOfLatestToast());
        set("My Car", "", "");
        assertEquals("名称长度不得超过10个汉字或16个数字字母组合。", ShadowToast.getTextOfLatestToast());
        // The SSID is still CarWiFi, so none of the three refused saves reached the store.
        assertEquals("CarWiFi", server.store().find("wifi", Store.where("objId", "C1001")).get("wifiSSID").getAsString());
    }
}
