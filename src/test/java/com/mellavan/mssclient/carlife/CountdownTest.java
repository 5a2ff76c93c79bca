/*
 * Exercises the parking timer: CountDownActivity picks a duration on two wheels and saves the
 * parked spot, CountdownService keeps the end time and broadcasts progress, and an alarm opens
 * AlarmReceiveActivity ahead of the end. The location comes from system properties set in setUp
 * and cleared in tearDown, which single tests clear or reset to make the fix fail or change.
 * Services are built and torn down with Robolectric controllers. Their effects are read through
 * CountdownService.getEndTime, the driverLocation preferences, the scheduled alarm, local
 * broadcasts, and the shadows of the vibrator, wake lock and audio manager.
 */
package com.mellavan.mssclient.carlife;

import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.media.AudioManager;
import android.media.RingtoneManager;
import android.os.PowerManager;
import android.os.Vibrator;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;

import com.mellavan.mssclient.R;
import com.mellavan.mssclient.carlife.activity.AlarmReceiveActivity;
import com.mellavan.mssclient.carlife.activity.CountDownActivity;
import com.mellavan.mssclient.carlife.service.CountdownService;
import com.mellavan.mssclient.carlife.widget.TimeSelectView;
import com.mellavan.mssclient.carlife.widget.whellview.WheelView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowPowerManager;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.Callable;

import testsupport.ServerRule;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static testsupport.Screens.text;

/** The parking timer (my-car tab, tool service): its countdown service, the alarm and the alarm screen. */
@RunWith(RobolectricTestRunner.class)
public class CountdownTest {

    /**
     * The Robolectric application: its shadow records started services, and its preferences and
     * system services are the ones the screens use.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        // The assertions expect the screens to report this fix and address, so each test starts
        // with a working location unless it clears the property.
        System.setProperty("location.fix", "39.1256,117.1909");
        System.setProperty("location.address", "天津市和平区南京路");
    }

    @After
    public void tearDown() {
        // Cleared so the location set here does not carry into later tests in the same JVM.
        System.clearProperty("location.fix");
        System.clearProperty("location.address");
    }

    @Test
    public void startingTheTimerKeepsTheSpotAndSetsTheAlarmTenMinutesEarly() {
        CountDownActivity activity = Robolectric.buildActivity(CountDownActivity.class).setup().get();
        // Runs pending main-looper work so the location result is on screen before the address is
        // read.
        ShadowLooper.idleMainLooper();
        assertEquals("天津市和平区南京路", text(activity, R.id.location_address));

        ((WheelView) activity.findViewById(R.id.wheelhour)).setCurrentItem(1);
        ((WheelView) activity.findViewById(R.id.wheelminute)).setCurrentItem(2);
        // The test expects this pick of wheel items to give a 90-minute timer, with the reminder
        // text set to 80 minutes from now.
        Calendar remind = Calendar.getInstance();
        remind.add(Calendar.MINUTE, 80);
        assertEquals("将于" + new SimpleDateFormat("MM-dd HH:mm", Locale.US).format(remind.getTime()) + "提醒您",
                text(activity, R.id.count_down_time));

        long before = System.currentTimeMillis();
        activity.findViewById(R.id.start).performClick();
        ShadowLooper.idleMainLooper();

        SharedPreferences spot = app.getSharedPreferences("driverLocation", Context.MODE_PRIVATE);
        assertEquals("39.1256", spot.getString("latitude", ""));
        assertEquals("天津市和平区南京路", spot.getString("address", ""));
        Intent service = shadowOf(app).getNextStartedService();
        assertEquals(CountdownService.class.getName(), service.getComponent().getClassName());
        long end = service.getLongExtra(CountdownService.END_TIME, 0);
        // The end time is fixed during the click, so it must lie between 90 minutes after the time
        // taken before the click and 90 minutes after now.
        assertTrue(end >= before + 90 * 60000L && end <= System.currentTimeMillis() + 90 * 60000L);

        ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
        ShadowAlarmManager.ScheduledAlarm alarm = alarms.getNextScheduledAlarm();
        assertEquals(AlarmManager.RTC_WAKEUP, alarm.getType());
        // The alarm triggers EARLY_TIME before the end, as an RTC wakeup so it fires even while
        // the device sleeps.
        assertEquals(end - CountdownService.EARLY_TIME, alarm.getTriggerAtMs());
        // The alarm's PendingIntent opens AlarmReceiveActivity.
        assertEquals(AlarmReceiveActivity.class.getName(),
                shadowOf(alarm.operation).getSavedIntent().getComponent().getClassName());
        // Child 1 of the switcher is the running view; cancel brings back child 0.
        assertEquals(1, ((TimeSelectView) activity.findViewById(R.id.timeviewswitch)).getDisplayedChild());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.driver).getVisibility());

        activity.findViewById(R.id.cancle).performClick();
        // Cancelling undoes each effect of start: the alarm, the stored end time and the saved
        // spot.
        assertNull(alarms.getNextScheduledAlarm());
        assertEquals(0, CountdownService.getEndTime(app));
        assertEquals("", spot.getString("latitude", ""));
        assertEquals(0, ((TimeSelectView) activity.findViewById(R.id.timeviewswitch)).getDisplayedChild());
    }

    @Test
    public void noDurationOrNoFixStartsNothing() {
        CountDownActivity activity = Robolectric.buildActivity(CountDownActivity.class).setup().get();
        ShadowLooper.idleMainLooper();
        // Both wheels still sit on their first item, so no duration is picked and the screen shows
        // a toast instead of starting.
        activity.findViewById(R.id.start).performClick();
        assertEquals("请选择有效的时间", ShadowToast.getTextOfLatestToast());

        // With the fix gone and a duration picked, the start fails on location instead; no service
        // starts and no end time is stored.
        System.clearProperty("location.fix");
        ((WheelView) activity.findViewById(R.id.wheelhour)).setCurrentItem(2);
        activity.findViewById(R.id.start).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals("定位失败，不能计时", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(app).getNextStartedService());
        assertEquals(0, CountdownService.getEndTime(app));
    }

    @Test
    public void aRunningTimerIsResumedAndNavigatesBackToTheCar() {
        // the car is parked where the user stands
        app.getSharedPreferences("driverLocation", Context.MODE_PRIVATE).edit()
                .putString("latitude", "39.1256").putString("longitude", "117.1909").commit();
        // a countdown the service took on before the screen was left
        Robolectric.buildService(CountdownService.class, new Intent(app, CountdownService.class)
                .putExtra(CountdownService.END_TIME, System.currentTimeMillis() + 3600000L))
                .create().startCommand(0, 1).destroy();
        // The saved spot equals the fix from setUp and the service already holds an end an hour
        // ahead, so the screen opens in the running view and starts the service again.
        CountDownActivity activity = Robolectric.buildActivity(CountDownActivity.class).setup().get();
        ShadowLooper.idleMainLooper();
        assertEquals(1, ((TimeSelectView) activity.findViewById(R.id.timeviewswitch)).getDisplayedChild());
        assertNotNull(shadowOf(app).getNextStartedService());

        // The car and the user stand at the same point, so navigation is refused with a distance
        // toast.
        activity.findViewById(R.id.driver).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals("距离太短", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void withoutAFixAtFirstTheCarIsNavigatedToOnceFromTheFix() {
        // The car is saved away from the setUp fix, about 0.014 degrees north and 0.019 degrees
        // east of it.
        app.getSharedPreferences("driverLocation", Context.MODE_PRIVATE).edit()
                .putString("latitude", "39.1400").putString("longitude", "117.2100").commit();
        Robolectric.buildService(CountdownService.class, new Intent(app, CountdownService.class)
                .putExtra(CountdownService.END_TIME, System.currentTimeMillis() + 3600000L))
                .create().startCommand(0, 1).destroy();
        // The screen starts without a fix; the fix is put back before the tap, so the screen has
        // to find it at that point.
        System.clearProperty("location.fix");
        CountDownActivity activity = Robolectric.buildActivity(CountDownActivity.class).setup().get();
        ShadowLooper.idleMainLooper();
        System.setProperty("location.fix", "39.1256,117.1909");

        activity.findViewById(R.id.driver).performClick();
        ShadowLooper.idleMainLooper();
        // The second read finding nothing shows navigation was started exactly once.
        assertNotNull(shadowOf(activity).getNextStartedActivity());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void theServiceCountsDownAndSaysWhenTheTimeIsUp() throws Exception {
        final List<Intent> heard = new ArrayList<Intent>();
        IntentFilter filter = new IntentFilter(CountdownService.ACTIVE_ACTION);
        filter.addAction(CountdownService.STOP_ACTION);
        // Collects both progress and stop broadcasts sent through LocalBroadcastManager.
        LocalBroadcastManager.getInstance(app).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                heard.add(intent);
            }
        }, filter);

        // An end 2 h 1 min 1 s away (2 × 3,600,000 + 61,000 ms): the first broadcast should report
        // hour 2 and minute 1, the extra second covering the time the test takes to reach it.
        Intent start = new Intent(app, CountdownService.class)
                .putExtra(CountdownService.END_TIME, System.currentTimeMillis() + 2 * 3600000L + 61000L);
        ServiceController<CountdownService> controller = Robolectric.buildService(CountdownService.class, start)
                .create().startCommand(0, 1);
        // The service broadcasts asynchronously, so the test polls until something is heard.
        ServerRule.await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return !heard.isEmpty();
            }
        });
        assertEquals(CountdownService.ACTIVE_ACTION, heard.get(0).getAction());
        assertEquals(2, heard.get(0).getIntExtra("hour", -1));
        assertEquals(1, heard.get(0).getIntExtra("minute", -1));
        assertTrue(CountdownService.getEndTime(app) > 0);
        // Destroyed before the second run so its broadcasts do not mix with those checked next.
        controller.destroy();

        heard.clear();
        // An end already one second past makes the service send STOP_ACTION and stop itself.
        Intent over = new Intent(app, CountdownService.class)
                .putExtra(CountdownService.END_TIME, System.currentTimeMillis() - 1000);
        final ServiceController<CountdownService> ended = Robolectric.buildService(CountdownService.class, over)
                .create().startCommand(0, 1);
        ServerRule.await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return !heard.isEmpty();
            }
        });
        assertEquals(CountdownService.STOP_ACTION, heard.get(0).getAction());
        assertTrue(shadowOf(ended.get()).isStoppedBySelf());
    }

    @Test
    public void theAlarmScreenRingsUntilItIsAcknowledged() {
        // ShadowMediaPlayer only accepts data sources it has been told about, so the default alarm
        // ringtone is registered with a one-second length first.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(app,
                RingtoneManager.getDefaultUri(RingtoneManager.TYPE_ALARM)), new ShadowMediaPlayer.MediaInfo(1000, 0));
        AlarmReceiveActivity activity = Robolectric.buildActivity(AlarmReceiveActivity.class).setup().get();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("停车时间还有10分钟就到了", shadowOf(dialog).getMessage().toString());
        Vibrator vibrator = (Vibrator) app.getSystemService(Context.VIBRATOR_SERVICE);
        assertTrue(shadowOf(vibrator).isVibrating());
        PowerManager.WakeLock wakeLock = ShadowPowerManager.getLatestWakeLock();
        // Vibration and a held wake lock show the alarm is ringing.
        assertTrue(wakeLock.isHeld());

        // The positive button must stop the vibration, release the wake lock, open
        // CountDownActivity and finish the alarm screen.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertFalse(shadowOf(vibrator).isVibrating());
        assertFalse(wakeLock.isHeld());
        assertEquals(CountDownActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void theAlarmScreenClosedWithoutTheButtonStopsAndGivesBackTheRingerMode() {
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(app,
                RingtoneManager.getDefaultUri(RingtoneManager.TYPE_ALARM)), new ShadowMediaPlayer.MediaInfo(1000, 0));
        AudioManager audio = (AudioManager) app.getSystemService(Context.AUDIO_SERVICE);
        // Starting from silent lets the test see the screen switch the ringer to normal and later
        // restore it.
        audio.setRingerMode(AudioManager.RINGER_MODE_SILENT);
        ActivityController<AlarmReceiveActivity> alarm = Robolectric.buildActivity(AlarmReceiveActivity.class).setup();
        PowerManager.WakeLock wakeLock = ShadowPowerManager.getLatestWakeLock();
        assertEquals(AudioManager.RINGER_MODE_NORMAL, audio.getRingerMode());

        // Closing through the lifecycle, without the button, must undo the same things and give
        // back the ringer mode found at the start.
        alarm.pause().stop().destroy();
        assertFalse(shadowOf((Vibrator) app.getSystemService(Context.VIBRATOR_SERVICE)).isVibrating());
        assertFalse(wakeLock.isHeld());
        assertEquals(AudioManager.RINGER_MODE_SILENT, audio.getRingerMode());
    }
}
