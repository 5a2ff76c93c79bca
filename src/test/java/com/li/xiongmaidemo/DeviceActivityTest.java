/*
 * Robolectric tests of the camera demo's three screens after XiongMaiInti.init. The device list
 * fills in after a delay and shows one device. A row click leads through ChannelPlayActivity to
 * ViewPlayActivity on channel 0, where the control switches from camera_stop to camera_play. Other
 * cases check that destroying the list early leaves it without an adapter, and that an unknown
 * device id finishes the player with a toast.
 */
package com.li.xiongmaidemo;

import android.app.Application;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The camera demo, started by a host after XiongMaiInti.init: the device list, the channel and
 * the live view.
 */
@RunWith(RobolectricTestRunner.class)
public class DeviceActivityTest {

    /**
     * The Robolectric application, reused as the context for the intents.
     */
    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // Runs before every test, so each activity finds the library initialised.
        XiongMaiInti.init(app);
    }

    @Test
    public void logsInListsTheCameraAndPlaysItsChannel() {
        DeviceActivity devices = Robolectric.buildActivity(DeviceActivity.class, new Intent(app, DeviceActivity.class)).setup().get();
        // Advances the main looper's clock by 1.6 s so work posted with a delay of up to that
        // long, such as the list load, runs before the assertions.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1600));
        ListView list = (ListView) devices.findViewById(R.id.listview);
        assertEquals(1, list.getAdapter().getCount());
        // Asks the adapter for row 0 directly to read its status label.
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("在线", ((TextView) row.findViewById(R.id.device_status)).getText().toString());

        // A click on row 0 must start ChannelPlayActivity, and the recorded intent is then fed
        // into that activity.
        list.performItemClick(row, 0, 0);
        Intent channel = shadowOf(devices).getNextStartedActivity();
        assertEquals(ChannelPlayActivity.class.getName(), channel.getComponent().getClassName());
        // create() is enough because ChannelPlayActivity starts ViewPlayActivity during onCreate.
        // The -1 default would show that the channel extra was missing; the expected value is 0.
        ChannelPlayActivity channels = Robolectric.buildActivity(ChannelPlayActivity.class, channel).create().get();
        Intent play = shadowOf(channels).getNextStartedActivity();
        assertEquals(ViewPlayActivity.class.getName(), play.getComponent().getClassName());
        assertEquals(0, play.getIntExtra(ViewPlayActivity.CHANNEL_ID, -1));

        ViewPlayActivity player = Robolectric.buildActivity(ViewPlayActivity.class, play).setup().get();
        ImageView control = (ImageView) player.findViewById(R.id.control);
        // The player opens showing camera_stop and one click switches it to camera_play, compared
        // through the resource id each drawable was loaded from.
        assertEquals(R.drawable.camera_stop, resourceOf(control.getDrawable()));
        control.performClick();
        assertEquals(R.drawable.camera_play, resourceOf(control.getDrawable()));
        // The title shows the one-based label 通道1 for channel id 0.
        assertTrue(((TextView) player.findViewById(R.id.actionbar_title)).getText().toString().contains("通道1"));
    }

    @Test
    public void leavingBeforeTheListLoadsBuildsNoList() {
        // destroy() follows setup() at once, and then comes the same 1.6 s wait: the delayed load
        // that runs after destruction must not attach an adapter.
        DeviceActivity devices = Robolectric.buildActivity(DeviceActivity.class, new Intent(app, DeviceActivity.class)).setup().destroy().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1600));
        assertNull(((ListView) devices.findViewById(R.id.listview)).getAdapter());
    }

    @Test
    public void anUnknownDeviceIsNotPlayed() {
        Intent intent = new Intent(app, ViewPlayActivity.class);
        intent.putExtra(ViewPlayActivity.DEVICE_ID, 99);
        // finish() in onCreate: the platform goes straight on to onDestroy
        ViewPlayActivity player = Robolectric.buildActivity(ViewPlayActivity.class, intent).create().destroy().get();
        // Device id 99 is unknown, so the player must finish itself and show the 设备为空 toast.
        assertTrue(player.isFinishing());
        assertEquals("设备为空", ShadowToast.getTextOfLatestToast());
    }

    /**
     * Maps a drawable back to the resource id Robolectric recorded when it was created.
     */
    private static int resourceOf(Drawable drawable) {
        return shadowOf(drawable).getCreatedFromResId();
    }
}
