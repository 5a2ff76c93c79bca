/*
 * Exercises AboutActivity's three-row list. Row 1 checks the stub server's version data: a newer
 * entry brings a dialog whose confirm button opens the APK address, and an entry equal to the
 * installed 1.0 brings a toast instead. Rows 0 and 2 open AboutUsActivity and PublicZxingActivity.
 * Those screens are then built from the captured intents, and TechnicalSupportActivity directly,
 * to check their titles and back buttons.
 */
package com.mellavan.mssclient.mine.setting;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;

import com.google.gson.JsonObject;
import com.mellavan.mssclient.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.concurrent.Callable;

import testsupport.ServerRule;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static testsupport.Screens.awaitToast;
import static testsupport.Screens.text;

@RunWith(RobolectricTestRunner.class)
public class AboutActivityTest {

    @Rule
    public ServerRule server = new ServerRule();

    @Test
    public void aNewerVersionIsOfferedForDownload() throws Exception {
        AboutActivity about = Robolectric.buildActivity(AboutActivity.class).setup().get();
        assertEquals("版本号:1.0", text(about, R.id.tv_version));
        ListView list = (ListView) about.findViewById(R.id.mine_setting_about_list);
        // Three rows: about us, version check and QR code, at positions 0, 1 and 2.
        assertEquals(3, list.getAdapter().getCount());
        // The version check waits on a server reply, so the dialog is polled for rather than read
        // at once.
        list.performItemClick(null, 1, 1);
        ServerRule.await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return ShadowAlertDialog.getLatestAlertDialog() != null;
            }
        });
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // Title and notes come from the newer 1.1 version entry the server returns.
        assertEquals("发现新版本1.1 是否更新？", shadowOf(dialog).getTitle().toString());
        assertEquals("新增电子会员卡\n修复已知问题", shadowOf(dialog).getMessage().toString());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Idles the main looper so the confirm click has started the download view before the
        // intent is read.
        shadowOf(Looper.getMainLooper()).idle();
        Intent download = shadowOf(about).getNextStartedActivity();
        // The download address is the server base joined with the entry's relative path.
        assertEquals(server.server().base() + "/app/shouji/mssclient-1.1.apk", download.getDataString());
    }

    @Test
    public void theSameVersionIsTheLatest() throws Exception {
        JsonObject same = new JsonObject();
        same.addProperty("version", "1.0");
        same.addProperty("url", "/app/shouji/mssclient-1.0.apk");
        same.addProperty("notes", "回退");
        // Adds an entry equal to the installed 1.0; the toast expected below shows the check then
        // treats the app as current.
        server.store().insert("appVersions", same);
        AboutActivity about = Robolectric.buildActivity(AboutActivity.class).setup().get();
        ((ListView) about.findViewById(R.id.mine_setting_about_list)).performItemClick(null, 1, 1);
        awaitToast("当前版本为最新版本 1.0");
    }

    @Test
    public void rowsOpenAboutUsAndTheQrCode() {
        AboutActivity about = Robolectric.buildActivity(AboutActivity.class).setup().get();
        ListView list = (ListView) about.findViewById(R.id.mine_setting_about_list);
        list.performItemClick(null, 0, 0);
        Intent aboutUs = shadowOf(about).getNextStartedActivity();
        assertEquals(AboutUsActivity.class.getName(), aboutUs.getComponent().getClassName());
        list.performItemClick(null, 2, 2);
        Intent qr = shadowOf(about).getNextStartedActivity();
        assertEquals(PublicZxingActivity.class.getName(), qr.getComponent().getClassName());

        // Built from the captured intents so each screen gets exactly the extras AboutActivity
        // sent.
        AboutUsActivity us = Robolectric.buildActivity(AboutUsActivity.class, aboutUs).setup().get();
        assertEquals("关于我们", text(us, R.id.tv_titlebar_center));
        us.findViewById(R.id.layout_titlebar_left).performClick();
        assertTrue(us.isFinishing());
        PublicZxingActivity zxing = Robolectric.buildActivity(PublicZxingActivity.class, qr).setup().get();
        assertEquals("微信公众号", text(zxing, R.id.tv_titlebar_center));
        // Built directly, not reached from the list, to check its back button.
        TechnicalSupportActivity support = Robolectric.buildActivity(TechnicalSupportActivity.class).setup().get();
        support.findViewById(R.id.layout_titlebar_left).performClick();
        assertTrue(support.isFinishing());
    }
}
