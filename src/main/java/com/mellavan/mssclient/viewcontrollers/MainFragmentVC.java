/*
 * Keeps the home fragment passed to its constructor; it defines no other behaviour.
 */
package com.mellavan.mssclient.viewcontrollers;

import com.mellavan.mssclient.activity.fragment.MainHomeFragment;

public class MainFragmentVC extends BaseVC {
	private MainHomeFragment mainFragment;

	public MainFragmentVC(MainHomeFragment _mainFrament) {
		mainFragment = _mainFrament;
	}
}
