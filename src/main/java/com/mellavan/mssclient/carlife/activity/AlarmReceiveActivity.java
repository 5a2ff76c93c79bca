/*
 * Shows an alarm when parking time is nearly up. onCreate starts a repeating vibration, wakes the
 * screen, disables the keyguard, loops the default alarm sound and shows a dialog that cannot be
 * cancelled. The dialog button and onDestroy both call clearAll, which undoes each of those steps
 * and restores the saved ringer mode. The button then opens CountDownActivity and finishes this
 * one, so clearAll runs twice; the second pass skips the nulled player and the released wake lock.
 */
package com.mellavan.mssclient.carlife.activity;

import android.app.AlertDialog;
import android.app.KeyguardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.AssetFileDescriptor;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.PowerManager;
import android.os.Vibrator;
import android.util.Log;
import android.view.Window;

import com.mellavan.mssclient.app.BaseActivity;

import java.io.IOException;

public class AlarmReceiveActivity extends BaseActivity {
    /**
     * Never changed in this class, so startRing always attempts playback.
     */
    private boolean openAudioFlag = true;
    private static final float IN_CALL_VOLUME = 0.125f;
    private MediaPlayer player;
    private AudioManager audioManager;
    private KeyguardManager.KeyguardLock keyguardLock;
    private Vibrator mVibrator;
    private PowerManager.WakeLock wakeLock;
    /**
     * Holds the ringer mode read before startRing forces normal mode, so clearAll can put it back.
     */
    private int currentRingMode;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        openVibrator();
        openScreen();
        openKeyguard();
        startRing();
        // Vibration, wake-up and keyguard run before the sound, so the alert still vibrates and
        // lights the screen if no ringtone can be loaded.
        showAlert();
    }

    @Override
    protected void onDestroy() {
        clearAll();
        super.onDestroy();
    }

    private void showAlert(){
        AlertDialog.Builder builder = new AlertDialog.Builder(this,AlertDialog.THEME_HOLO_LIGHT);
        // Title and message say parking time runs out in 10 minutes.
        builder.setTitle("停车时间快到了")
                .setMessage("停车时间还有10分钟就到了")
                .setCancelable(false)
                .setPositiveButton("我知道了", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        // Stops the sound and vibration and restores the device state before
                        // moving to the countdown screen.
                        clearAll();
                        Intent intent = new Intent(AlarmReceiveActivity.this,CountDownActivity.class);
                        startActivity(intent);
                        finish();
                    }
                });
        builder.show();
    }

    private void startRing() {
        if (openAudioFlag) {
            Uri ringTone = getDefaultAlarmRing();
            if(ringTone == null){
                Log.d("闹钟铃声","Uri为null");
            }else{
                Log.d("闹钟铃声","铃声地址Uri："+ringTone);
                player = new MediaPlayer();
                try {
                    player.setDataSource(this,ringTone);
                } catch (IOException e) {
                    e.printStackTrace();
                    // If the data source cannot be set, the player is freed and playback is
                    // skipped, and audioManager stays null, so clearAll will not touch the ringer
                    // mode.
                    player.release();
                    player = null;
                    return;
                }
                audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
                // A zero alarm volume is only logged; the code still raises the volume by one step
                // below.
                if(audioManager.getStreamVolume(AudioManager.STREAM_ALARM) == 0){
                    Log.d("闹钟铃声","闹钟铃声为0");
                }
                // The current ringer mode is saved before it is overwritten, so silent or vibrate
                // mode can be restored later.
                currentRingMode = audioManager.getRingerMode();
                //设置手机为响铃模式
                audioManager.setRingerMode(AudioManager.RINGER_MODE_NORMAL);
                // ADJUST_RAISE moves the alarm stream up one step; flag 0 shows no volume UI.
                audioManager.adjustSuggestedStreamVolume(AudioManager.ADJUST_RAISE,
                        AudioManager.STREAM_ALARM, 0);
                // The stream type and looping are set before prepare, as MediaPlayer requires.
                player.setAudioStreamType(AudioManager.STREAM_ALARM);
                player.setLooping(true);
                // A prepare failure is only printed; start is still called afterwards.
                try {
                    player.prepare();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                player.start();
            }
        }
    }
    private void openAudio() {
        if (openAudioFlag) {
            player = new MediaPlayer();
            audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
            AssetFileDescriptor afd = getResources().openRawResourceFd(0);
            if (afd != null) {
                try {
                    player.setVolume(IN_CALL_VOLUME, IN_CALL_VOLUME);//设置音量
                    player.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(), afd.getLength());
                } catch (IllegalArgumentException e) {
                    e.printStackTrace();
                } catch (IllegalStateException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                } finally {
                    if(afd != null){
                        try {
                            afd.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
            if (audioManager.getStreamVolume(AudioManager.STREAM_ALARM) != 0) {
                try {
                    player.setAudioStreamType(AudioManager.STREAM_ALARM);
                    player.setLooping(true);
                    player.prepare();
                    player.start();
                } catch (IllegalStateException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }
    // 获取系统闹铃铃声
    private Uri getDefaultAlarmRing() {
        // Falls back to the default ringtone when no alarm sound is set. The result can still be
        // null, which startRing checks.
        Uri alert = RingtoneManager
                .getDefaultUri(RingtoneManager.TYPE_ALARM);
        if (alert == null) {
            Log.d("闹钟铃声", "Uri为null");
            // alert is null, using backup
            alert = RingtoneManager
                    .getDefaultUri(RingtoneManager.TYPE_RINGTONE);
        }
        return alert;
    }
    private void openKeyguard() {
        KeyguardManager keyguardManager = (KeyguardManager) getSystemService(Context.KEYGUARD_SERVICE);
        keyguardLock = keyguardManager.newKeyguardLock("unLock");
        // The lock screen stays hidden until clearAll calls reenableKeyguard.
        keyguardLock.disableKeyguard();
    }
    @SuppressWarnings("deprecation")
    private void openScreen() {
        PowerManager pm = (PowerManager) getSystemService(Context.POWER_SERVICE);
        // A dim screen lock with ACQUIRE_CAUSES_WAKEUP turns the display on. It is acquired
        // without a timeout, so it is held until clearAll releases it.
        wakeLock = pm.newWakeLock(PowerManager.SCREEN_DIM_WAKE_LOCK | PowerManager.ACQUIRE_CAUSES_WAKEUP,"bright");
        wakeLock.acquire();
    }
    private void openVibrator() {
        mVibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
        // Each pair is 400 ms off and 2000 ms on, so one pass lasts 7200 ms. Repeat index 0 loops
        // the whole pattern until cancel is called.
        long[] pattern = { 400, 2000, 400, 2000, 400, 2000};
        mVibrator.vibrate(pattern, 0);
    }
    private void clearAll(){
        // The vibrator is cancelled only on devices that report having one.
        if(mVibrator!=null&& mVibrator.hasVibrator()){
            mVibrator.cancel();
        }
        if(keyguardLock!=null){
            keyguardLock.reenableKeyguard();
        }
        if(wakeLock!=null && wakeLock.isHeld()){
            wakeLock.release();
        }
        if(audioManager!=null){
            // audioManager is set only after startRing got a data source, so the ringer mode is
            // restored only when startRing saved it.
            audioManager.setRingerMode(currentRingMode);
        }
        if(player!=null){
            // The player is stopped, released and nulled, so a second clearAll call skips it.
            player.stop();
            player.release();
            player=null;
        }
    }
    /**
     * Empty; this screen makes no HTTP requests.
     */
    @Override
    public void httpMessageHandle(int api_type, boolean flag_ResultNotNUll, String json_result) {}
}
