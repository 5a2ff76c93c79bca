/*
 * An empty activity with no layout, title bar or data handling.
 */
package com.mellavan.mssclient.carlife.activity;

import com.mellavan.mssclient.app.BaseActivity;

/**
 * 客户告知书
 */
public class CustomerNoticeActivity extends BaseActivity {

	@Override
	public void httpMessageHandle(int api_type, boolean flag_ResultNotNUll, String json_result) {

	}

}
