/*
 * Runs a countdown to an absolute end time and reports progress through in-app local broadcasts.
 * The end time is stored in SharedPreferences, so starting the service without one resumes the
 * saved countdown. Each start command reloads that value and restarts a one-second Timer. The
 * Timer broadcasts the remaining hours, minutes and seconds under ACTIVE_ACTION and, once the end
 * has passed, sends STOP_ACTION and stops the service. Separate static helpers set or cancel a
 * wake-up alarm that opens AlarmReceiveActivity EARLY_TIME before the end.
 */
package com.mellavan.mssclient.carlife.service;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.IBinder;
import android.support.v4.content.LocalBroadcastManager;

import com.mellavan.mssclient.carlife.activity.AlarmReceiveActivity;

import java.util.Timer;
import java.util.TimerTask;

public class CountdownService extends Service {
    /**
     * 提前时间
     */
    public static final long EARLY_TIME = 10 * 60 * 1000;
    /**
     * 广播结束
     */
    public static final String STOP_ACTION = "CountdownService.stop";
    /**
     * 广播开始
     */
    public static final String ACTIVE_ACTION = "CountdownService.active";

    /**
     * Intent extra key holding the end time in epoch milliseconds.
     */
    public static final String END_TIME = "end_time";

    public static final String TAG = "CountdownService";

    /**
     * SharedPreferences file name; the end time sits under the key "EndTime".
     */
    public static final String STORE_NAME = "CountDown";
    /**发送本地广播*/
    private LocalBroadcastManager mManager;
    /**
     * Only one timer runs at a time; countDown cancels the previous one before scheduling a new
     * one.
     */
    private Timer mTimer;
    /**设置倒计时结束时间，以毫秒为单位*/
    private long mEndTimeInMillis;
    private int requestCode = 101;

    /**
     * 开始倒计时
     * @param context
     * @param endTime
     */
    public static void startCountDown(Context context, long endTime,
                                      int requestCode, boolean notifyActivity) {
        // The end time must be absolute wall-clock milliseconds, since the task compares it with
        // System.currentTimeMillis().
        Intent intent = new Intent(context, CountdownService.class);
        intent.putExtra(END_TIME, endTime);
        context.startService(intent);
        if (notifyActivity) {
            setAlarmClock(endTime, context);
        }
    }

    /**
     * 启动服务
     * @param context
     */
    public static void startService(Context context) {
        // Sends no end time, so onStartCommand falls back to the value already stored.
        Intent intent = new Intent(context, CountdownService.class);
        context.startService(intent);
    }

    /**
     * 停止服务
     * @param context
     */
    public static void stopService(Context context) {
        // onDestroy cancels the timer, but the stored end time remains until clearTime is called.
        Intent intent = new Intent(context, CountdownService.class);
        context.stopService(intent);
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Local broadcasts reach only receivers registered in this app's process.
        mManager = LocalBroadcastManager.getInstance(getApplicationContext());
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // The intent can be null when the system restarts the service; the stored time is then
        // used.
        if (intent != null) {
            long endTime = intent.getLongExtra(END_TIME, 0);
            // A missing or non-positive extra leaves the previously stored end time untouched.
            if (endTime > 0) {
                saveTime(endTime);
            }
        }
        //结束时间
        mEndTimeInMillis = loadTime();
        // With nothing stored (0), no timer is started.
        if (mEndTimeInMillis > 0) {
            countDown();
        }
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops the ticks so no broadcasts go out after the service is destroyed.
        if (mTimer != null) {
            mTimer.cancel();
        }
    }

    /**
     * 开始倒计时
     */
    private void countDown() {
        // Each start command reschedules, so cancelling first prevents two timers broadcasting at
        // once.
        if (mTimer != null) {
            mTimer.cancel();
        }
        mTimer = new Timer();
        //立即开始执行，1秒执行一次
        mTimer.scheduleAtFixedRate(new CountDownTask(), 0, 1000);
    }


    /**
     * 设置闹钟提醒
     * @param atwhen
     * @param context
     */
    public static void setAlarmClock(long atwhen,Context context) {
        // The alarm fires ten minutes early; an end time E is scheduled for E − 600000.
        atwhen = atwhen - EARLY_TIME;
        AlarmManager am = (AlarmManager) context.getSystemService(
                Context.ALARM_SERVICE);
        Intent localIntent = new Intent(context, AlarmReceiveActivity.class);
        // cancelAlarmClock builds an identical PendingIntent (same request code, target and flags)
        // so that AlarmManager can match and cancel this one.
        PendingIntent pIntent = PendingIntent.getActivity(context,
                10086, localIntent, PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_IMMUTABLE);
        // RTC_WAKEUP interprets the time as wall-clock and wakes the device when it fires.
        am.set(AlarmManager.RTC_WAKEUP,atwhen,pIntent);
    }

    /**
     * 取消闹钟
     * @param context
     */
    public static void cancelAlarmClock(Context context) {
        AlarmManager am = (AlarmManager) context.getSystemService(
                Context.ALARM_SERVICE);
        Intent localIntent = new Intent(context, AlarmReceiveActivity.class);
        PendingIntent pIntent = PendingIntent.getActivity(context,
                10086, localIntent, PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_IMMUTABLE);
        am.cancel(pIntent);
    }

    /**
     * 存储到本地
     * @param endTime
     */
    private void saveTime(long endTime) {
        SharedPreferences settings = getSharedPreferences(STORE_NAME, MODE_PRIVATE);
        // commit writes synchronously, so the loadTime call right after in onStartCommand reads
        // the new value.
        settings.edit().putLong("EndTime", endTime).commit();
    }

    /**
     * 获取结束时间
     * @param context
     * @return
     */
    public static long getEndTime(Context context) {
        SharedPreferences settings = context.getSharedPreferences(STORE_NAME, MODE_PRIVATE);
        // Returns 0 when no countdown has been stored.
        return settings.getLong("EndTime", 0);
    }

    /**
     * 清空
     * @param context
     */
    public static void clearTime(Context context) {
        // Removes every key in the store, so the next start command loads 0 and does not start the
        // timer.
        context.getSharedPreferences(STORE_NAME, MODE_PRIVATE).edit().clear().commit();
    }

    /**
     * 本地获取结束时间
     * @return
     */
    private long loadTime() {
        SharedPreferences settings = getSharedPreferences(STORE_NAME, MODE_PRIVATE);
        return settings.getLong("EndTime", 0);
    }

    /**
     * Runs on the Timer's background thread and reads mEndTimeInMillis, which onStartCommand set
     * before scheduling.
     */
    private class CountDownTask extends TimerTask {
        @Override
        public void run() {
            long diff = mEndTimeInMillis - System.currentTimeMillis();
            // The stored end time is left in place, so a later start without a new time loads it
            // and stops again on the first tick.
            if (diff < 0) {
                mTimer.cancel();
                //发送倒计时结束广播
                Intent intent = new Intent();
                intent.setAction(STOP_ACTION);
                mManager.sendBroadcast(intent);
                stopSelf();
            } else {
                // diff is a long, so each division truncates. For diff = 3723500, that gives 3723
                // seconds, hour 1, minute 62 % 60 = 2, second 3723 % 60 = 3. Hours are not capped
                // at 24.
                int hour = (int) Math.floor(diff / 1000 / 60 / 60);
                int minute = (int) (Math.floor(diff / 1000 / 60) % 60);
                int second = (int) (Math.floor(diff / 1000) % 60);
                Intent intent = new Intent();
                intent.setAction(ACTIVE_ACTION);
                intent.putExtra("hour", hour);
                intent.putExtra("minute", minute);
                intent.putExtra("second", second);
                mManager.sendBroadcast(intent);
            }
        }
    }
}
