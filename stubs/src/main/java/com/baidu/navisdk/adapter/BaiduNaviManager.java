// Stand-in for the Baidu navigation SDK's BaiduNaviManager. There is no navigation engine or map
// data behind it.
// - init: calls the NaviInitListener back on the main looper: initStart(), then onAuthResult with
//   a non-zero status (no key is checked, so none is reported as valid; the callers only log it),
//   then initSuccess(); from then on isNaviInited() is true. The speech callbacks passed in are
//   not used, since nothing is ever spoken.
// - launchNavigator: plans from the first node to the last, answering on the main looper: where
//   the two are at the same position (or there are fewer than two nodes) there is no route, so
//   RoutePlanListener.onRoutePlanFailed(); otherwise onJumpToNavigator(), on which the caller
//   opens its own guide screen. No turn-by-turn guidance is drawn or spoken.
package com.baidu.navisdk.adapter;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import java.util.List;

public class BaiduNaviManager {

    private static final BaiduNaviManager INSTANCE = new BaiduNaviManager();
    private static boolean naviInited;

    private final Handler handler = new Handler(Looper.getMainLooper());

    private BaiduNaviManager() {
    }

    public static BaiduNaviManager getInstance() {
        return INSTANCE;
    }

    public static boolean isNaviInited() {
        return naviInited;
    }

    public void init(Activity activity, String sdcardRootPath, String appFolderName,
            NaviInitListener listener, BNOuterTTSPlayerCallback ttsCallback) {
        init(activity, sdcardRootPath, appFolderName, listener, ttsCallback, null, null);
    }

    public void init(Activity activity, String sdcardRootPath, String appFolderName,
            final NaviInitListener listener, BNOuterTTSPlayerCallback ttsCallback, Handler ttsHandler,
            TTSPlayStateListener ttsPlayStateListener) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.initStart();
                    listener.onAuthResult(1, "no navigation key check in this build");
                }
                naviInited = true;
                if (listener != null) {
                    listener.initSuccess();
                }
            }
        });
    }

    public boolean launchNavigator(Activity activity, List<BNRoutePlanNode> nodes, int preference,
            boolean isGPSNav, final RoutePlanListener listener) {
        BNRoutePlanNode start = nodes == null || nodes.size() < 2 ? null : nodes.get(0);
        BNRoutePlanNode end = start == null ? null : nodes.get(nodes.size() - 1);
        final boolean planned = start != null
                && (start.longitude != end.longitude || start.latitude != end.latitude);
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null && planned) {
                    listener.onJumpToNavigator();
                } else if (listener != null) {
                    listener.onRoutePlanFailed();
                }
            }
        });
        return true;
    }

    public interface NaviInitListener {
        void onAuthResult(int status, String msg);

        void initStart();

        void initSuccess();

        void initFailed();
    }

    public interface RoutePlanListener {
        void onJumpToNavigator();

        void onRoutePlanFailed();
    }

    public interface TTSPlayStateListener {
        void playEnd();

        void playStart();
    }
}
