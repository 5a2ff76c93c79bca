/*
 * Plays a timed five-stage vehicle scan animation and notifies a listener when it ends.
 * onActivityCreated finds the views, sizes the scan ring layers to the screen width, loads the
 * animations and starts them. The ring animations loop while sectionAnimTask, reposted on the
 * handler, moves currSection through the section images every sectionTime milliseconds. Each tick
 * marks one section finished and the next in progress, updating the caption and the item's text
 * colour. After the last section the ring animations stop, onExamFinished fires and the state
 * resets so startAnim can run again.
 */
package com.mellavan.app.ui.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.mellavan.app.bean.VehicleExamBean;
import com.mellavan.app.net.OFNetMessage;
import com.mellavan.app.ui.base.BaseFragment;
import com.mellavan.app.utils.DensityUtil;
import com.mellavan.carclient.R;

public class VehicleExamineFragment extends BaseFragment {
	private View contentView;
	private TextView tvExamItem, tvItem1, tvItem2, tvItem3, tvItem4, tvItem5;
	private ImageView ivDotCircle, ivSection1, ivSection2, ivSection3, ivSection4, ivSection5, tvScanBorder, tvScanBg, tvScanCar, tvScanLine,
			tvScanCircle1, tvScanCircle2;
	private TextView[] items;
	private ImageView[] sections;
	/**
	 * updateSection indexes this by section position, so R.array.sections must hold at least as
	 * many entries as there are sections.
	 */
	private String[] sectionTexts;
	/** section的状态：准备检测 */
	private final int SECTION_PREV_EXAM = 1;
	/** section的状态：正在检测 */
	private final int SECTION_EXAMING = 2;
	/** section的状态：检测结束 */
	private final int SECTION_FINISH_EXAM = 3;

	private Animation section, scanLine, scanCircle1, scanCircle2, scanDotCircle, scanCar;

	/**
	 * Counts the sections started so far: 0 before a scan, and k means section k-1 is in progress.
	 */
	private int currSection;

	/**
	 * Bound to the looper of the thread that constructs the fragment; sectionAnimTask runs there
	 * and changes views.
	 */
	private Handler handler = new Handler();
	/** 检测的所有时间，默认15秒 */
	private int allTime = 15 * 1000;
	/** section 扫描的时间 */
	private int sectionTime;

	/**
	 * May stay null; the task checks before calling it.
	 */
	private OnExamineListener examineListener;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		contentView = inflater.inflate(R.layout.fragment_vehicle_examine, null);
		return contentView;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		initView();
		initAnim();
		startAnim();
	}

	@Override
	public void onDestroyView() {
		// Dropping the pending tick stops the loop from touching views after they are torn down.
		handler.removeCallbacks(sectionAnimTask);
		super.onDestroyView();
	}

	private void initView() {
		tvExamItem = (TextView) contentView.findViewById(R.id.tv_examine_item);
		ivDotCircle = (ImageView) contentView.findViewById(R.id.iv_exam_dot_circle);
		ivSection1 = (ImageView) contentView.findViewById(R.id.iv_section1);
		ivSection2 = (ImageView) contentView.findViewById(R.id.iv_section2);
		ivSection3 = (ImageView) contentView.findViewById(R.id.iv_section3);
		ivSection4 = (ImageView) contentView.findViewById(R.id.iv_section4);
		ivSection5 = (ImageView) contentView.findViewById(R.id.iv_section5);

		sections = new ImageView[] { ivSection1, ivSection2, ivSection3, ivSection4, ivSection5 };
		sectionTexts = getResources().getStringArray(R.array.sections);
		// Integer division: 15000 ms over 5 sections gives 3000 ms per section.
		sectionTime = allTime / sections.length;

		// scan ring items
		tvItem1 = (TextView) contentView.findViewById(R.id.item1);
		tvItem2 = (TextView) contentView.findViewById(R.id.item2);
		tvItem3 = (TextView) contentView.findViewById(R.id.item3);
		tvItem4 = (TextView) contentView.findViewById(R.id.item4);
		tvItem5 = (TextView) contentView.findViewById(R.id.item5);
		items = new TextView[] { tvItem1, tvItem2, tvItem3, tvItem4, tvItem5 };

		// scan ring animation items
		tvScanBorder = (ImageView) contentView.findViewById(R.id.scan_border);
		tvScanBg = (ImageView) contentView.findViewById(R.id.car_bg);
		tvScanCar = (ImageView) contentView.findViewById(R.id.car);
		tvScanLine = (ImageView) contentView.findViewById(R.id.scan_border_line);
		tvScanCircle1 = (ImageView) contentView.findViewById(R.id.circle1);
		tvScanCircle2 = (ImageView) contentView.findViewById(R.id.circle2);

		// Runs last because it needs the ring views looked up above.
		measureSize();
	}

	private void initAnim() {
		section = AnimationUtils.loadAnimation(getActivity(), R.anim.rotate_exam_section);
		scanLine = AnimationUtils.loadAnimation(getActivity(), R.anim.exam_scan_line);
		scanCircle1 = AnimationUtils.loadAnimation(getActivity(), R.anim.exam_scan_circle_anticlockwise);
		scanCircle2 = AnimationUtils.loadAnimation(getActivity(), R.anim.exam_scan_circle_clockwise);
		scanDotCircle = AnimationUtils.loadAnimation(getActivity(), R.anim.exam_scan_circle_clockwise);
		scanCar = AnimationUtils.loadAnimation(getActivity(), R.anim.exam_scan_car);

		// A linear interpolator keeps the scan motion at constant speed instead of easing in and
		// out.
		scanLine.setInterpolator(new LinearInterpolator());
		scanCircle1.setInterpolator(new LinearInterpolator());
		scanCircle2.setInterpolator(new LinearInterpolator());
		scanDotCircle.setInterpolator(new LinearInterpolator());
		scanCar.setInterpolator(new LinearInterpolator());
	}

	/**
	 * 开始扫描车辆
	 */
	public void startAnim() {
		startAnimPart1();
		startAnimPart2();
	}

	private void startAnimPart1() {
		// Posted rather than run directly, so the first tick runs on the next looper pass. With
		// currSection at 0 it skips the finish branch and starts section 0.
		handler.post(sectionAnimTask);
	}

	private void startAnimPart2() {
		tvScanLine.startAnimation(scanLine);
		tvScanCircle1.startAnimation(scanCircle1);
		tvScanCircle2.startAnimation(scanCircle2);
		ivDotCircle.startAnimation(scanDotCircle);
	}

	/**
	 * 结束车辆扫描
	 */
	private void stopAnimPart2() {
		tvScanLine.clearAnimation();
		tvScanCircle1.clearAnimation();
		tvScanCircle2.clearAnimation();
		ivDotCircle.clearAnimation();
	}

	/**
	 * 重置扫描状态，使所有层都变灰
	 */
	private void resetStatus() {
		// Setting currSection back to 0 makes the next startAnim begin again from the first
		// section.
		currSection = 0;
		for (int i = 0; i < sections.length; i++) {
			sections[i].setImageResource(R.drawable.vehicle_exam_gray_circle);
		}
	}

	public void setExamineListener(OnExamineListener examineListener) {
		this.examineListener = examineListener;
	}

	private Runnable sectionAnimTask = new Runnable() {
		@Override
		public void run() {
			// A value from 1 to 5 means section currSection-1 was in progress on the previous tick
			// and is finished now.
			if (currSection >= 1 && currSection <= sections.length) {
				sections[currSection - 1].clearAnimation();
				updateSection(currSection - 1, SECTION_FINISH_EXAM);

				// After the last section the ring animations stop, the listener is told and the
				// scan ends here; scanAgain starts it anew.
				if (currSection == sections.length) {
					stopAnimPart2();
					if (examineListener != null) {
						examineListener.onExamFinished();
					}
					resetStatus();
					// Removes any other queued copy of the task, so the loop cannot resume on its
					// own.
					handler.removeCallbacks(sectionAnimTask);
					return;
				}
			}

			// Trace: ticks at 0, 3000, …, 12000 ms start sections 0 to 4, leaving currSection at
			// 5. The tick at 15000 ms finishes section 4 and ends the scan.
			if (currSection <= sections.length - 1) {
				sections[currSection].startAnimation(section);
				updateSection(currSection, SECTION_EXAMING);
				// The increment below still lands before the posted run, because both happen on
				// the handler's thread.
				handler.postDelayed(sectionAnimTask, sectionTime);
				currSection++;
			}
		}
	};

	/**
	 * The parameter named section hides the Animation field of the same name. The caption changes
	 * to that section's text in every state.
	 */
	private void updateSection(int section, int state) {
		tvExamItem.setText(sectionTexts[section]);
		switch (state) {
		case SECTION_PREV_EXAM:
			sections[section].setImageResource(R.drawable.vehicle_exam_gray_circle);
			break;
		case SECTION_EXAMING:
			// Both in-progress and finished use the same circle drawable, so only the item's text
			// colour tells the two states apart.
			items[section].setTextColor(Color.parseColor("#ff4822"));
			sections[section].setImageResource(R.drawable.vehicle_examing_circle);
			break;
		case SECTION_FINISH_EXAM:
			items[section].setTextColor(Color.parseColor("#999999"));
			sections[section].setImageResource(R.drawable.vehicle_examing_circle);
			break;
		}
	}

	/**
	 * 重新设置扫描环的高度，使其与屏幕宽度（减去边距）一致
	 */
	private void measureSize() {
		// Screen width minus a 30 dp margin; for example, a 1080 px screen where 30 dp is 90 px
		// gives 990 px. The five layers below all get that height.
		int screenWidth = (int) DensityUtil.getWidthInPx(getActivity()) - DensityUtil.dip2px(getActivity(), 30);
		RelativeLayout.LayoutParams param1 = (RelativeLayout.LayoutParams) tvScanBorder.getLayoutParams();
		param1.height = screenWidth;
		tvScanBorder.setLayoutParams(param1);

		RelativeLayout.LayoutParams param2 = (RelativeLayout.LayoutParams) tvScanBg.getLayoutParams();
		param2.height = screenWidth;
		tvScanBg.setLayoutParams(param2);

		RelativeLayout.LayoutParams param3 = (RelativeLayout.LayoutParams) tvScanCar.getLayoutParams();
		param3.height = screenWidth;
		tvScanCar.setLayoutParams(param3);

		RelativeLayout.LayoutParams param4 = (RelativeLayout.LayoutParams) tvScanCircle1.getLayoutParams();
		param4.height = screenWidth;
		tvScanCircle1.setLayoutParams(param4);

		RelativeLayout.LayoutParams param5 = (RelativeLayout.LayoutParams) tvScanCircle2.getLayoutParams();
		param5.height = screenWidth;
		tvScanCircle2.setLayoutParams(param5);

	}

	/**
	 * 车辆检测结束时，通知外部代码该做出响应了
	 */
	public interface OnExamineListener {
		void onExamFinished();
	}

	@Override
	public void uiSuccess(OFNetMessage msg) {
		super.uiSuccess(msg);
		// Only replies from the request named getVehicleExamEvent are handled here.
		if ("getVehicleExamEvent".equals(msg.threadName)) {
			VehicleExamBean vehicleExamBean = (VehicleExamBean) msg.responsebean;
			if (vehicleExamBean.result == 0) {
				
			}
		}
		
		

	}

	@Override
	public void uiError(OFNetMessage msg) {
		if (msg.responsebean != null) {
			Toast.makeText(getActivity(), msg.responsebean.resultNote, Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	public void uiFailure(OFNetMessage msg) {
		// As in uiError, a message shows only when a response bean exists.
		if (msg.responsebean != null) {
			Toast.makeText(getActivity(), msg.responsebean.resultNote, Toast.LENGTH_SHORT).show();
		}
	}
}
