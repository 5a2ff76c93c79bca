// Stand-in for the XiongMai camera SDK's video view: a plain view that shows no picture. It keeps
// the stream type; the device and channel, the sound setting and the player listeners are taken
// and not used, since no stream ever plays.
package com.lib.funsdk.support.widget;

import android.content.Context;
import android.media.MediaPlayer;
import android.util.AttributeSet;
import android.view.View;

import com.lib.funsdk.support.models.FunStreamType;

public class FunVideoView extends View {

    private FunStreamType streamType = FunStreamType.STREAM_MAIN;

    public FunVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnPreparedListener(MediaPlayer.OnPreparedListener listener) {
    }

    public void setOnErrorListener(MediaPlayer.OnErrorListener listener) {
    }

    public void setOnInfoListener(MediaPlayer.OnInfoListener listener) {
    }

    public void setStreamType(FunStreamType streamType) {
        this.streamType = streamType;
    }

    public FunStreamType getStreamType() {
        return streamType;
    }

    public void setRealDevice(String device, int channel) {
    }

    public void setMediaSound(boolean mediaSound) {
    }

    public void pause() {
    }

    public void stopPlayback() {
    }

    public void stopRecordVideo() {
    }
}
