/*
 * Plays a live stream from one device channel in a FunVideoView. onCreate reads the device id,
 * channel id and title from the intent, resolves the FunDevice and wires the touch, error and info
 * listeners. onResume starts playback, and onPause and onDestroy stop it. The control bar, and in
 * landscape the title bar, slide in through showVideoControl and are hidden again by a delayed
 * Handler message after 4 seconds. Rotation resizes the video container between a 300 dp portrait
 * box and full screen. Two specific error codes on the main stream cause one fallback to the
 * secondary stream.
 */
package com.li.xiongmaidemo;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lib.funsdk.support.FunError;
import com.lib.funsdk.support.FunSupport;
import com.lib.funsdk.support.models.FunDevice;
import com.lib.funsdk.support.models.FunStreamType;
import com.lib.funsdk.support.widget.FunVideoView;

public class ViewPlayActivity extends Activity {
    /**
     * Intent extra keys that a caller uses to pick the device, the channel and the title text.
     */
    public static final String DEVICE_ID = "device_id";
    public static final String CHANNEL_ID = "channel_id";
    public static final String CHANNEL_TITLE = "channel_title";
    private RelativeLayout actionbarLayout;
    private FunDevice funDevice;
    private FunVideoView funVideoView;
    private ImageView control, allScrean;
    private RelativeLayout progressLayout;
    private LinearLayout videoControl;
    private RelativeLayout videoParent;
    /**
     * True from play() until stop(); it decides whether the play button stops or starts the stream
     * and which icon it shows.
     */
    private boolean isPlay = false;
    /**
     * -1 when the caller sent no channel. For a local device play() then falls back to
     * funDevice.CurrChannel, while a remote device receives the value unchanged.
     */
    private int channelId;
    private String channelTitle;
    private TextView actionbarTitle;


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_x_view_play);
        actionbarTitle = (TextView) findViewById(R.id.actionbar_title);

        findViewById(R.id.layout_titlebar_left).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });


        // Defaults to 0 when the extra is missing; findDeviceById may then return null, and that
        // case is handled below.
        int deviceId = getIntent().getIntExtra(DEVICE_ID, 0);
        channelId = getIntent().getIntExtra(CHANNEL_ID, -1);
        channelTitle = getIntent().getStringExtra(CHANNEL_TITLE);

        if (!TextUtils.isEmpty(channelTitle)) {
            actionbarTitle.setText(channelTitle);
        }

        funDevice = FunSupport.getInstance().findDeviceById(deviceId);

        // 视图先建好：在这里关闭时 onDestroy 的 stop() 也要用到它们
        initViews();

        if (null == funDevice) {
            Toast.makeText(getApplicationContext(), "设备为空", Toast.LENGTH_SHORT).show();
            // finish() is called inside onCreate, so the activity goes straight to onDestroy
            // without onResume, and play() never runs with a null funDevice.
            finish();
            return;
        }

        // 设置视频控件屏幕触摸监听
        funVideoView.setOnTouchListener(VideoViewTouchListener);
        // 当一个媒体源被准备好后被调用
        funVideoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
            }
        });
        // 错误回调
        funVideoView.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {

                // The error code comes from extra, not what, and is turned into text by FunError.
                Toast.makeText(getApplicationContext(), FunError.getErrorStr(extra) + "", Toast.LENGTH_LONG).show();

                // 主码流数据到达设备上限时
                if (((-210009 == extra) || (-210008 == extra))
                        && FunStreamType.STREAM_MAIN == funVideoView.getStreamType()) {
                    funVideoView.setStreamType(FunStreamType.STREAM_SECONDARY);
                    play();
                }
                return true;
            }
        });
        // 播放信息回调接口
        funVideoView.setOnInfoListener(new MediaPlayer.OnInfoListener() {
            @Override
            public boolean onInfo(MediaPlayer mp, int what, int extra) {
                // Buffering Start 开始缓冲
                if (what == MediaPlayer.MEDIA_INFO_BUFFERING_START) {
                    progressLayout.setVisibility(View.VISIBLE);
                }
                // Buffering End 结束缓冲
                else if (what == MediaPlayer.MEDIA_INFO_BUFFERING_END) {
                    progressLayout.setVisibility(View.GONE);
                }
                return true;
            }
        });
    }

    private void initViews() {

        actionbarLayout = (RelativeLayout) findViewById(R.id.actionbar_layout);

        funVideoView = (FunVideoView) findViewById(R.id.videoview);
        videoControl = (LinearLayout) findViewById(R.id.video_control);
        videoParent = (RelativeLayout) findViewById(R.id.video_parent);
        control = (ImageView) findViewById(R.id.control);
        allScrean = (ImageView) findViewById(R.id.all_screen);
        // Both buttons share one listener that dispatches on the view id.
        control.setOnClickListener(PlayContralListener);
        allScrean.setOnClickListener(PlayContralListener);

        progressLayout = (RelativeLayout) findViewById(R.id.progresslayout);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // 打开视频
        play();
    }

    @Override
    protected void onPause() {
        super.onPause();
        stop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        stop();
        if (null != mHandler) {
            // Drops any pending hide message so hideVideoControl cannot run on a destroyed
            // activity.
            mHandler.removeCallbacksAndMessages(null);
            mHandler = null;
        }
    }


    /**************************适配横屏竖屏 start*********************************/
    @Override
    public void onBackPressed() {
        // In landscape, Back only returns to portrait; a second press leaves the activity.
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {

        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            showAslandscape();
        } else if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            showAsPortrait();
        }
        super.onConfigurationChanged(newConfig);

    }

    /**
     * Landscape mode: the window goes full screen, both bars are hidden, and the container fills
     * the parent with no top margin. The title bar is recoloured to semi-transparent black with
     * white text so it overlays the video. showVideoControl then slides both bars back in and
     * starts the auto-hide timer.
     */
    private void showAslandscape() {
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        videoControl.setVisibility(View.GONE);
        actionbarLayout.setVisibility(View.GONE);
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) videoParent.getLayoutParams();
        params.height = ViewGroup.LayoutParams.MATCH_PARENT;
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        params.topMargin = 0;
        videoParent.setLayoutParams(params);
        actionbarLayout.setBackgroundColor(0x40000000);
        actionbarTitle.setTextColor(Color.WHITE);
        showVideoControl();
    }

    /**
     * Portrait mode undoes the landscape changes. The title bar is made opaque white again and the
     * container is set to 300 dp tall with a 48 dp top margin, the same 48 dp that the slide
     * animations travel.
     */
    private void showAsPortrait() {
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        actionbarLayout.setBackgroundColor(Color.WHITE);
        actionbarTitle.setTextColor(Color.parseColor("#333333"));
        actionbarLayout.setVisibility(View.VISIBLE);
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) videoParent.getLayoutParams();
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        params.height = dp2px(300);
        params.topMargin = dp2px(48);
        videoParent.setLayoutParams(params);
        videoControl.setVisibility(View.VISIBLE);


    }

    /**
     * applyDimension multiplies by the screen density and the cast truncates the result. For
     * example, at density 2.0, 300 dp gives 600 px; at 1.5, 48 dp gives 72 px.
     */
    private int dp2px(int dpValue) {
        DisplayMetrics displayMetrics = this.getResources().getDisplayMetrics();
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dpValue, displayMetrics);
    }

    /**
     * Decides from the requested orientation, not the current one. A request of landscape or
     * sensor landscape switches to portrait; anything else, including the initial unspecified
     * request, switches to sensor landscape.
     */
    private void switchOrientation() {
        if (this.getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
                || this.getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE) {
            if (this.getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
                this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            }
        } else {
            this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
        }
    }


    /**************************适配横屏竖屏 end*********************************/

    /**************************控制显示隐藏头部和底部 Start***************************************/

    private static final int AUTO_HIDE_DURATION = 4000;
    /**
     * The what code that mHandler treats as "hide the bars".
     */
    private static final int MESSAGE_WHAT_HIDE = 0x101;

    /**
     * The control bar slides up from 48 dp below only when it is hidden. In landscape the title
     * bar always replays its slide down from 48 dp above. Removing the pending message before
     * sending a new one keeps a single hide queued, so each call restarts the full 4000 ms
     * countdown.
     */
    private void showVideoControl() {

        if (videoControl.getVisibility() == View.GONE) {

            TranslateAnimation localTranslateAnimation = new TranslateAnimation(0.0F, 0.0F, dp2px(48), 0.0F);
            localTranslateAnimation.setDuration(200L);
            videoControl.startAnimation(localTranslateAnimation);
            videoControl.setVisibility(View.VISIBLE);
        }

        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            TranslateAnimation localTranslateAnimation = new TranslateAnimation(0.0F, 0.0F, -dp2px(48), 0.0F);
            localTranslateAnimation.setDuration(200L);
            actionbarLayout.startAnimation(localTranslateAnimation);
            actionbarLayout.setVisibility(View.VISIBLE);
        }


        mHandler.removeMessages(MESSAGE_WHAT_HIDE);
        mHandler.sendEmptyMessageDelayed(MESSAGE_WHAT_HIDE, AUTO_HIDE_DURATION);
    }

    /**
     * The title bar is hidden only in landscape, so in portrait it stays visible. The pending hide
     * message is cancelled because the bars are already hidden.
     */
    private void hideVideoControl() {
        if (videoControl.getVisibility() == View.VISIBLE) {
            TranslateAnimation localTranslateAnimation = new TranslateAnimation(0.0F, 0.0F, 0.0F, dp2px(48));
            localTranslateAnimation.setDuration(200L);
            videoControl.startAnimation(localTranslateAnimation);
            videoControl.setVisibility(View.GONE);
        }
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            TranslateAnimation localTranslateAnimation = new TranslateAnimation(0.0F, 0.0F, 0.0F, -dp2px(48));
            localTranslateAnimation.setDuration(200L);
            actionbarLayout.startAnimation(localTranslateAnimation);
            actionbarLayout.setVisibility(View.GONE);
        }


        mHandler.removeMessages(MESSAGE_WHAT_HIDE);
    }

    /**
     * Created with the no-argument constructor while the activity is being built on the main
     * thread, so its messages run on the main thread where views may be touched.
     */
    private Handler mHandler = new Handler() {


        @Override
        public void handleMessage(Message msg) {
            if (msg.what == MESSAGE_WHAT_HIDE) {
                hideVideoControl();
            }
        }
    };
/**************************控制显示隐藏头部和底部  end***************************************/

    private void switchMediaStream() {
        // 切换码流管理
        if (null != funVideoView) {
            // Toggles between the main and secondary stream, then reconnects through play() so the
            // new type takes effect.
            if (FunStreamType.STREAM_MAIN == funVideoView.getStreamType()) {
                funVideoView.setStreamType(FunStreamType.STREAM_SECONDARY);
            } else {
                funVideoView.setStreamType(FunStreamType.STREAM_MAIN);
            }
            play();
        }
    }

    private void play() {
        // Stopping first lets play() be called again safely from onResume, the play button, the
        // error fallback and the stream switch.
        funVideoView.stopPlayback();
        progressLayout.setVisibility(View.VISIBLE);
        // 设置观看通道
        if (funDevice.isRemote) {
            funVideoView.setRealDevice(funDevice.getDevSn(), channelId);
        } else {
            String deviceIp = FunSupport.getInstance().getDeviceWifiManager().getGatewayIp();
            funVideoView.setRealDevice(deviceIp, channelId >= 0 ? channelId : funDevice.CurrChannel);
        }
        isPlay = true;
        control.setImageResource(R.drawable.camera_stop);
        // 设置声音
        funVideoView.setMediaSound(true);
        if (FunStreamType.STREAM_SECONDARY == funVideoView.getStreamType()) {
        }

        // Showing the controls also restarts the 4-second auto-hide timer.
        showVideoControl();
    }

    private void pause() {
        if (null != funVideoView) {
            funVideoView.pause();
        }
    }

    /**
     * Stops any recording as well, resets the play state and icon, and removes a loading overlay
     * that may still be visible.
     */
    private void stop() {
        if (null != funVideoView) {
            funVideoView.stopPlayback();
            funVideoView.stopRecordVideo();
        }
        isPlay = false;
        control.setImageResource(R.drawable.camera_play);
        if (progressLayout.getVisibility() == View.VISIBLE) {
            progressLayout.setVisibility(View.GONE);
        }
    }

    /**
     * On the play button, the action follows isPlay; the full-screen button only requests an
     * orientation change and leaves the resizing to onConfigurationChanged.
     */
    private View.OnClickListener PlayContralListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            int id = v.getId();
            if (id == R.id.control) {
                if (isPlay) {
                    stop();
                } else {
                    play();
                }
            } else if (id == R.id.all_screen) {
                switchOrientation();
            }

        }
    };

    private View.OnTouchListener VideoViewTouchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {

            // Only the finger-up event toggles the bars, so one tap gives one toggle.
            if (event.getAction() == MotionEvent.ACTION_UP) {
                if (videoControl.getVisibility() == View.VISIBLE) {
                    hideVideoControl();
                } else {
                    // 显示视频控件
                    showVideoControl();
                }
            }

            // Returning true consumes every touch event on the video view.
            return true;
        }
    };

}
