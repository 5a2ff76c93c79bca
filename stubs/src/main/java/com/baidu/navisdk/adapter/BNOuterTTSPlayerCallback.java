// Stand-in for the Baidu navigation SDK's BNOuterTTSPlayerCallback: the app's own speech player,
// which the navigator would drive while guiding. The stand-in navigator never guides, so it never
// calls these.
package com.baidu.navisdk.adapter;

public interface BNOuterTTSPlayerCallback {

    int getTTSState();

    int playTTSText(String speech, int bPreempt);

    void initTTSPlayer();

    void releaseTTSPlayer();

    void pauseTTS();

    void resumeTTS();

    void stopTTS();

    void phoneCalling();

    void phoneHangUp();
}
