/*
 * Hosts four insurance tabs over one content frame. Each tab is backed by an InsuranceFragment
 * created with index 0 to 3 and tagged insurance_0 to insurance_3. All tab buttons share one click
 * listener: it clears every highlight with reset, highlights the tapped tab and calls
 * seletctFragment with a position from 1 to 4. seletctFragment hides every existing fragment, then
 * adds the chosen one on first use or shows it later. So each fragment is created at most once per
 * fragment field and keeps its state while hidden.
 */
package com.mellavan.mssclient.carlife.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;

import com.mellavan.mssclient.R;
import com.mellavan.mssclient.app.BaseActivity;
import com.mellavan.mssclient.carlife.fragment.InsuranceFragment;
import com.mellavan.mssclient.carlife.widget.IndicatorButton;

public class CarInsuranceActivity extends BaseActivity {
	/**
	 * Reassigned on every selection, because a FragmentTransaction can be committed only once.
	 */
	private FragmentTransaction mTransaction;
	private FragmentManager mFragmentManager;
	private IndicatorButton ziDingYiTable; // 自定义
	private View ziDingYiIndicator; // 自定义指示条
	private IndicatorButton zuiHuaSuanTable; // 最划算
	private View zuiHuaSuanIndicator; // 最划算
	private IndicatorButton chaoJiShengTable; // 超级省
	private View chaoJiShengIndicator; // 超级省
	private IndicatorButton quanXianTable;
	private View quanXianIndicator;
	private View.OnClickListener tableClickListener; // 车险table点击事件监听器

	/**
	 * 1-based: positions 1 to 4 match fragment indexes and tags 0 to 3. It stays 0 until init
	 * selects the first tab.
	 */
	private int selectedPosition; // 选中的tab

	/**
	 * Each fragment field stays null until its tab is first opened or it is recovered by tag in
	 * init; hideAllFragment uses these nulls to skip tabs that were never shown.
	 */
	private InsuranceFragment ziDingYiFragment; //自定义
	private InsuranceFragment zuiHuaSuanFragment; //最划算
	private InsuranceFragment chaoJiShengFragment; // 超级省
	private InsuranceFragment quanXianFragment;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// initView must run before initEvent and init, because both call methods on the tab views.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_car_insurance);
		initView();
		initEvent();
		init();
		initStatus();
	}

	private void initStatus() {
		this.setTitleBarCenterText("车险试算");

		this.setTitlebarLeftImage(R.drawable.ic_back_red);

		findViewById(R.id.layout_titlebar_left).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				CarInsuranceActivity.this.onBackPressed();
			}
		});
	}

	/**
	 * After the activity is recreated, the FragmentManager can still hold fragments added earlier.
	 * Looking them up by tag reuses them instead of adding a second copy. Every creation then
	 * opens position 1, whichever tab was active before.
	 */
	private void init() {
		mFragmentManager = this.getSupportFragmentManager();
		ziDingYiFragment = (InsuranceFragment) mFragmentManager.findFragmentByTag("insurance_0");
		zuiHuaSuanFragment = (InsuranceFragment) mFragmentManager.findFragmentByTag("insurance_1");
		chaoJiShengFragment = (InsuranceFragment) mFragmentManager.findFragmentByTag("insurance_2");
		quanXianFragment = (InsuranceFragment) mFragmentManager.findFragmentByTag("insurance_3");
		seletctFragment(1);
		reset();
		// The first tab is highlighted directly here. seletctFragment has already set
		// selectedPosition to 1, so a click on zidingyi would now be skipped by the listener's
		// check.
		ziDingYiTable.setSelected(true);
		ziDingYiIndicator.setBackgroundColor(getResources().getColor(R.color.indicator_selceted));

	}

	private void initView() {
		ziDingYiTable = (IndicatorButton) findViewById(R.id.zidingyi);
		ziDingYiIndicator = findViewById(R.id.zidingyi_indicator);
		zuiHuaSuanTable = (IndicatorButton) findViewById(R.id.zuihuasuan);
		zuiHuaSuanIndicator = findViewById(R.id.zuihuasuan_indicator);
		chaoJiShengTable = (IndicatorButton) findViewById(R.id.chaojisheng);
		chaoJiShengIndicator = findViewById(R.id.chaojisheng_indicator);
		quanXianTable = (IndicatorButton) findViewById(R.id.quanxian);
		quanXianIndicator = findViewById(R.id.quanxian_indicator);
	}

	/**
	 * Puts all four tabs in the unselected state: indicator colour, indicator selected flag and
	 * button selected flag. Callers then highlight a single tab.
	 */
	private void reset() {
		ziDingYiIndicator.setBackgroundColor(getResources().getColor(
				R.color.indicator_unSelected));
		zuiHuaSuanIndicator.setBackgroundColor(getResources().getColor(
				R.color.indicator_unSelected));
		chaoJiShengIndicator.setBackgroundColor(getResources().getColor(
				R.color.indicator_unSelected));
		quanXianIndicator.setBackgroundColor(getResources().getColor(R.color.indicator_unSelected));

		ziDingYiIndicator.setSelected(false);
		zuiHuaSuanIndicator.setSelected(false);
		chaoJiShengIndicator.setSelected(false);
		quanXianIndicator.setSelected(false);

		ziDingYiTable.setSelected(false);
		zuiHuaSuanTable.setSelected(false);
		chaoJiShengTable.setSelected(false);
		quanXianTable.setSelected(false);
	}

	private void initEvent() {
		tableClickListener = new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Each case does nothing when its tab is already selected, so repeated taps start
				// no transaction. For example, with tab 1 active, tapping zuihuasuan runs reset,
				// highlights that tab and calls seletctFragment(2).
				switch (v.getId()) {
				case R.id.zidingyi:
					if (selectedPosition != 1) {
						reset();
						ziDingYiTable.setSelected(true);
						ziDingYiIndicator.setBackgroundColor(getResources()
								.getColor(R.color.indicator_selceted));
						seletctFragment(1);

					}
					break;
				case R.id.zuihuasuan:
					if (selectedPosition != 2) {
						reset();
						zuiHuaSuanTable.setSelected(true);
						zuiHuaSuanIndicator.setBackgroundColor(getResources()
								.getColor(R.color.indicator_selceted));
						seletctFragment(2);
					}
					break;
				case R.id.chaojisheng:
					if (selectedPosition != 3) {
						reset();
						chaoJiShengTable.setSelected(true);
						chaoJiShengIndicator.setBackgroundColor(getResources()
								.getColor(R.color.indicator_selceted));
						seletctFragment(3);
					}
					break;
				case R.id.quanxian:
					if (selectedPosition != 4) {
						reset();
						quanXianTable.setSelected(true);
						quanXianIndicator.setBackgroundColor(getResources()
								.getColor(R.color.indicator_selceted));
						seletctFragment(4);
					}
					break;
				default:
					break;
				}
			}
		};
		// The one listener serves all four buttons and tells them apart by view id.
		ziDingYiTable.setOnClickListener(tableClickListener);
		zuiHuaSuanTable.setOnClickListener(tableClickListener);
		chaoJiShengTable.setOnClickListener(tableClickListener);
		quanXianTable.setOnClickListener(tableClickListener);
	}

	@Override
	public void httpMessageHandle(int api_type, boolean flag_ResultNotNUll, String json_result) {

	}

	/**
	 * For example, the first call with 2 hides any existing fragments, creates
	 * InsuranceFragment.getInstance(1), adds it under tag insurance_1 and commits. A later call
	 * with 2 only shows the stored instance. A position outside 1 to 4 hides everything and shows
	 * nothing.
	 */
	private void seletctFragment(int position) {
		this.selectedPosition = position;
		mTransaction = mFragmentManager.beginTransaction();
		hideAllFragment(mTransaction);
		switch (position) {
		case 1:
			if (ziDingYiFragment == null) {
				ziDingYiFragment = InsuranceFragment.getInstance(0);
				mTransaction.add(R.id.content_frameLayout, ziDingYiFragment, "insurance_0");
			}else {
				mTransaction.show(ziDingYiFragment);
			}
			break;
		case 2:
			if (zuiHuaSuanFragment == null) {
				zuiHuaSuanFragment = InsuranceFragment.getInstance(1);
				mTransaction.add(R.id.content_frameLayout, zuiHuaSuanFragment, "insurance_1");
			} else {
				mTransaction.show(zuiHuaSuanFragment);
			}
			break;
		case 3:
			if (chaoJiShengFragment == null) {
				chaoJiShengFragment = InsuranceFragment.getInstance(2);
				mTransaction.add(R.id.content_frameLayout, chaoJiShengFragment, "insurance_2");
			} else {
				mTransaction.show(chaoJiShengFragment);
			}
			break;
		case 4:
			if (quanXianFragment == null) {
				quanXianFragment = InsuranceFragment.getInstance(3);
				mTransaction.add(R.id.content_frameLayout, quanXianFragment, "insurance_3");
			} else {
				mTransaction.show(quanXianFragment);
			}
			break;
		default:
			break;
		}
		// commit schedules the hide, add and show steps as one transaction on the main thread
		// instead of running them at once.
		mTransaction.commit();
	}
	
	/**
	 * The null checks skip tabs whose fragment has never been created or recovered.
	 */
	private void hideAllFragment(FragmentTransaction transation) {
		if (ziDingYiFragment != null) {
			transation.hide(ziDingYiFragment);
		}
		if (zuiHuaSuanFragment != null) {
			transation.hide(zuiHuaSuanFragment);
		}
		if (chaoJiShengFragment != null) {
			transation.hide(chaoJiShengFragment);
		}
		if (quanXianFragment != null) {
			transation.hide(quanXianFragment);
		}
		}
}
