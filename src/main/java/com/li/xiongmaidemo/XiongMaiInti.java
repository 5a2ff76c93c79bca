/*
 * Exposes a single entry point that initialises the FunSupport SDK with the application.
 */
package com.li.xiongmaidemo;

import android.app.Application;

import com.lib.funsdk.support.FunSupport;

public class XiongMaiInti {

    public static void init(Application application) {
        FunSupport.getInstance().init(application);

    }

}
