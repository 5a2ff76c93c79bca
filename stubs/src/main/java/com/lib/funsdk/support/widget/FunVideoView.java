// Stand-in for the XiongMai camera SDK's video view: a plain view that shows no picture. It keeps
// the device and channel it is set to, the stream type and sound setting, and its player
// listeners, which no stream ever calls.
package com.lib.funsdk.support.widget;

import android.content.Context;
import android.media.MediaPlayer;
import android.util.AttributeSet;
import android.view.View;

import com.lib.funsdk.support.models.FunStreamType;

public class FunVideoView extends View {

    private FunStreamType streamType = FunStreamType.STREAM_MAIN;
    private String device;
    private int channel;
    private boolean mediaSound;
    private boolean playing;
    private MediaPlayer.OnPreparedListener onPreparedListener;
    private MediaPlayer.OnErrorListener onErrorListener;
    private MediaPlayer.OnInfoListener onInfoListener;

    public FunVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnPreparedListener(MediaPlayer.OnPreparedListener listener) {
        onPreparedListener = listener;
    }

    public void setOnErrorListener(MediaPlayer.OnErrorListener listener) {
        onErrorListener = listener;
    }

    public void setOnInfoListener(MediaPlayer.OnInfoListener listener) {
        onInfoListener = listener;
    }

    public void setStreamType(FunStreamType streamType) {
        this.streamType = streamType;
    }

    public FunStreamType getStreamType() {
        return streamType;
    }

    /** Sets the device (serial number, or address on the local network) and channel to show. */
    public void setRealDevice(String device, int channel) {
        this.device = device;
        this.channel = channel;
        playing = true;
    }

    public void setMediaSound(boolean mediaSound) {
        this.mediaSound = mediaSound;
    }

    public void pause() {
        playing = false;
    }

    public void stopPlayback() {
        playing = false;
    }

    public void stopRecordVideo() {
    }
}
