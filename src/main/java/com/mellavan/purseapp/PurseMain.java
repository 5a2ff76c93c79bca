/*
 * Only sets the purse_main layout; it binds no views, listeners or data.
 */
package com.mellavan.purseapp;

import android.os.Bundle;

/**
 * 钱包首页
 */
public class PurseMain extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.purse_main);
    }
}
