// Stand-in for the Baidu map SDK's SDKInitializer: there is no native map engine to load, so
// initialize does nothing; a MapView works with or without it.
package com.baidu.mapapi;

import android.content.Context;

public class SDKInitializer {

    public static void initialize(Context context) {
    }
}
