/*
 * Shows the vehicle check result for the user's default car: a score, a list of problems with
 * their count, and an expandable table of detailed readings. Once the activity exists it builds
 * the views and posts two requests, "getVehicleExamEvent" and "realTimeDetect". uiSuccess tells
 * their replies apart by thread name. The detail rows are sorted on a background AsyncTask by
 * DetectHelper into five ConditionNode groups and handed to the expandable list adapter. The score
 * arrives from outside through setScore. The share button captures the screen into a
 * UmengSocialManager, and onActivityResult later reaches its controller for single sign-on
 * callbacks.
 */
package com.mellavan.app.ui.fragment;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.TextView;
import android.widget.Toast;

import com.mellavan.app.MyApplication;
import com.mellavan.app.adapter.ConditionDetailsAdapter;
import com.mellavan.app.adapter.ConditionProblemAdapter;
import com.mellavan.app.bean.CarInfo;
import com.mellavan.app.bean.RealTimeDetectHtmlBean;
import com.mellavan.app.bean.VehicleExamBean;
import com.mellavan.app.net.OFNetMessage;
import com.mellavan.app.net.PackagePostData;
import com.mellavan.app.ui.activity.VehicleConditionActivity;
import com.mellavan.app.ui.base.BaseFragment;
import com.mellavan.app.ui.widget.ExtendListView;
import com.mellavan.app.utils.AndroidUtils;
import com.mellavan.carclient.R;
import com.peltarix.umeng.share.UmengSocialManager;
import com.umeng.socialize.sso.UMSsoHandler;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

public class ConditionDetailsFragment extends BaseFragment implements
		View.OnClickListener {
	private View contentView;
	private ExtendListView lvConditionProblem = null;
	private ExpandableListView lvConditionDetails = null;
	private ConditionProblemAdapter mPromblemAdapter;
	private ConditionDetailsAdapter mDetailsAdapter;
	/**
	 * Stays 0 until setScore receives a usable value, and holds the score truncated to an int.
	 */
	private int mScore = 0;
	private CarInfo carInfo;
	private TextView tvExamScore, tvTroubleSum;
	private RealTimeDetectHtmlBean bean;// 车况检测详情

	private UmengSocialManager umengSocialManager;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		contentView = inflater
				.inflate(R.layout.fragment_condition_details, null);
		return contentView;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		carInfo = MyApplication.getDefaultCar();
		// Views and adapters are set up before the requests go out, because uiSuccess writes into
		// the adapters and the trouble-count TextView.
		initView();
		getVehicleExamEvent();
		getRealDetect();
	}

	private void getVehicleExamEvent() {
		if (carInfo != null) {
			String params = PackagePostData.getVehicleExamEvent(carInfo.objId);
			// The thread name doubles as the key that uiSuccess compares against, so both strings
			// must stay identical.
			netPost("getVehicleExamEvent", params, VehicleExamBean.class);
		}
	}

	/**
	 * 车况详情
	 */
	private void getRealDetect() {
		// Reads the default car again instead of using the carInfo field, so both requests target
		// whichever car is default at this moment.
		CarInfo car = MyApplication.getDefaultCar();
		if (car != null) {
			String params = PackagePostData.realTimeDetect(car.objId);
			netPost("realTimeDetect", params, RealTimeDetectHtmlBean.class);
		}
	}

	private void initView() {
		contentView.findViewById(R.id.btn_scan_again).setOnClickListener(this);
		contentView
				.findViewById(R.id.btn_condition_share)
				.setOnClickListener(this);
		tvExamScore = (TextView) contentView.findViewById(R.id.tv_exam_score);
		// Shows any score stored by setScore before the view existed, since setScore skips the
		// TextView while it is still null.
		tvExamScore.setText("" + mScore);
		tvTroubleSum = (TextView) contentView
				.findViewById(R.id.tv_exam_trouble_count);
		lvConditionProblem = (ExtendListView) contentView
				.findViewById(R.id.lv_condition_problem);
		// Starts with no data; the problem list is filled when the "getVehicleExamEvent" reply
		// arrives.
		mPromblemAdapter = new ConditionProblemAdapter(getActivity(), null);
		lvConditionProblem.setAdapter(mPromblemAdapter);

		lvConditionDetails = (ExpandableListView) contentView
				.findViewById(R.id.lv_condition_details);
		mDetailsAdapter = new ConditionDetailsAdapter(getActivity());
		lvConditionDetails.setAdapter(mDetailsAdapter);
	}

	/**
	 * 设置体检分数
	 * 
	 * @param score
	 */
	public void setScore(String score) {
		// An empty string and "--" are ignored and the previous score is kept; otherwise the float
		// is truncated, so "87.9" becomes 87. Any other non-numeric text makes parseFloat throw.
		if (!TextUtils.isEmpty(score) && !score.equals("--")) {
			mScore = (int) Float.parseFloat(score);
			if (tvExamScore != null) {
				tvExamScore.setText("" + mScore);
			}
		}
	}

	@Override
	public void onClick(View v) {
		// The rescan button casts the host to VehicleConditionActivity, so this fragment only
		// works inside that activity.
		if (v.getId() == R.id.btn_scan_again) {
			((VehicleConditionActivity) getActivity()).scanAgain();
		} else if (v.getId() == R.id.btn_condition_share) {
			umengShare();
		}
	}

	/**
	 * 友盟社会化组件
	 * 
	 * @param title
	 * @param targetUrl
	 */
	private void initshareLogic(String title, String targetUrl) {
		// The screen capture may fail; a null file means the share goes out without an image.
		File file = AndroidUtils.DrawCacheView(getActivity());
		umengSocialManager = new UmengSocialManager(getActivity(), targetUrl,
				title, file == null ? null : BitmapFactory.decodeFile(file.getAbsolutePath()));
	}

	private void umengShare() {
		String title = "我在车况检测，你也试试吧";
		String targetUrl = "http://dev.wma.example/wma/html5/shouji/index.html";
		initshareLogic(title, targetUrl);
		// A new manager is created on each share, and onActivityResult reads its controller
		// afterwards.
		umengSocialManager.postShare();
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Forwards the result to the SSO handler registered for this request code in the
		// controller from the last share.
		if (data != null) {
			UMSsoHandler ssoHandler = umengSocialManager.mController
					.getConfig().getSsoHandler(requestCode);
			if (ssoHandler != null) {
				ssoHandler.authorizeCallBack(requestCode, resultCode, data);
			}
		}
	}

	/**
	 * 
	 * 分享
	 */
	private void share() {
		String title = getActivity().getString(R.string.status_exponent);
		File file = AndroidUtils.DrawCacheView(getActivity());
		String content = "";

		// Three score bands choose the text: 80 and up, 61 to 79, and 60 or below. For example 75
		// gives content2 + "75" + scorevalue2, and 60 falls into the lowest band.
		int scoreValue = mScore;
		if (scoreValue >= 80) {
			content = getActivity().getString(R.string.content1) + scoreValue
					+ getActivity().getString(R.string.scorevalue1);
		} else if (scoreValue > 60 && scoreValue < 80) {
			content = getActivity().getString(R.string.content2) + scoreValue
					+ getActivity().getString(R.string.scorevalue2);
		} else if (scoreValue <= 60) {
			content = getActivity().getString(R.string.content3) + scoreValue
					+ getActivity().getString(R.string.scorevalue3);
		}
		// The title is used as the share title and is also put in front of the body text.
		AndroidUtils.ShareSDK(getActivity(), title, file, title + content);
	}

	@Override
	public void uiSuccess(OFNetMessage msg) {
		super.uiSuccess(msg);
		if ("getVehicleExamEvent".equals(msg.threadName)) {
			VehicleExamBean vehicleExamBean = (VehicleExamBean) msg.responsebean;
			// The result code is checked again here, and the trouble count is the number of
			// entries in detail.other.
			if (vehicleExamBean.result == 0) {
				mPromblemAdapter.setData(vehicleExamBean.detail.other);
				tvTroubleSum.setText(vehicleExamBean.detail.other.size() + "");
			}
		} else if ("realTimeDetect".equals(msg.threadName)) {
			// Unlike the exam reply, this reply's result code is not checked before its table is
			// read.
			bean = (RealTimeDetectHtmlBean) msg.responsebean;
			final ArrayList<ArrayList<String>> tableList =  bean.detail.tableData;
			
			
			// The helper is built on the UI thread because its field initializers read resources
			// through the fragment; only dataConvert runs in the background.
			final DetectHelper helper = new DetectHelper(tableList);
			new AsyncTask<Void, Void, List<ConditionNode>>() {

				@Override
				protected List<ConditionNode> doInBackground(Void... params) {
					return helper.dataConvert();
				}
				
				@Override
				protected void onPostExecute(List<ConditionNode> result) {
					// onPostExecute runs on the UI thread, so the adapter is updated there and not
					// in doInBackground.
					mDetailsAdapter.updateData(result);
				}
			}.execute();
		}
	}

	@Override
	public void uiError(OFNetMessage msg) {
		// Only replies with a parsed bean show a toast; an error carried only in rjson shows
		// nothing.
		if (msg.responsebean != null) {
			Toast.makeText(getActivity(), msg.responsebean.resultNote,
					Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	public void uiFailure(OFNetMessage msg) {
		if (msg.responsebean != null) {
			Toast.makeText(getActivity(), msg.responsebean.resultNote,
					Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * One expandable group: an icon resource, a title, and child rows. The first child is always
	 * the header row from exam_title, so a group with n matched rows has n + 1 children.
	 */
	public class ConditionNode {
		public String item;
		public int drawId;
		public ArrayList<List<String>> childs;

		public ConditionNode(int drawId, String item) {
			this.drawId = drawId;
			this.item = item;
			childs = new ArrayList<List<String>>();
			childs.add(Arrays.asList(getResources().getStringArray(R.array.exam_title)));
		}

		public void addChild(List<String> item) {
			childs.add(item);
		}
	}

	/**
	 * 检测结果数据整理协助类
	 */
	private class DetectHelper {

		/**
		 * Keyword lists, one per group; a row joins a group when its first cell contains any
		 * keyword from that group's list.
		 */
		public List<String> fadongji = Arrays.asList(getResources()
				.getStringArray(R.array.fadongji));
		public List<String> dianhuo = Arrays.asList(getResources()
				.getStringArray(R.array.dianhuo));
		public List<String> gongdian = Arrays.asList(getResources()
				.getStringArray(R.array.gongdian));
		public List<String> lengque = Arrays.asList(getResources()
				.getStringArray(R.array.lengque));
		public List<String> ranyou = Arrays.asList(getResources()
				.getStringArray(R.array.ranyou));
		public List<String> items = Arrays.asList(getResources()
				.getStringArray(R.array.detect_items));

		private ArrayList<ArrayList<String>> tableList;
		/**
		 * Java runs field initializers in the order they are written, so items must stay declared
		 * above these nodes or items.get would run on null.
		 */
		private ConditionNode _fadongji = new ConditionNode(
				R.drawable.exam_fadongji, items.get(0));
		private ConditionNode _dianhuo = new ConditionNode(
				R.drawable.exam_dianhuo, items.get(1));
		private ConditionNode _gongdian = new ConditionNode(
				R.drawable.exam_gongdian, items.get(2));
		private ConditionNode _lengque = new ConditionNode(
				R.drawable.exam_lengque, items.get(3));
		private ConditionNode _ranyou = new ConditionNode(
				R.drawable.exam_ranyou, items.get(4));

		public DetectHelper(ArrayList<ArrayList<String>> tableList) {
			super();
			this.tableList = tableList;
		}

		public List<ConditionNode> dataConvert() {
			List<ConditionNode> data = new ArrayList<ConditionNode>();
			// Each row is routed by sort; rows that match no keyword list are dropped.
			for (int i = 0; i < tableList.size(); i++) {
				ArrayList<String> list = tableList.get(i);
				sort(list);
			}
			// All five groups are always returned in this fixed order, even when a group matched
			// no rows and holds only its header.
			data.add(_fadongji);
			data.add(_dianhuo);
			data.add(_gongdian);
			data.add(_lengque);
			data.add(_ranyou);
			return data;
		}

		/**
		 * Adds the row to the first group whose keywords occur in its first
		 * cell.
		 */
		private void sort(ArrayList<String> list) {
			// Each row needs at least one cell; rows whose first cell is empty are skipped. Groups
			// are tried in order, so a cell holding keywords from both the engine and fuel lists
			// goes to the engine group only.
			String str = list.get(0);
			if (!TextUtils.isEmpty(str)) {
				for (String s : fadongji) {
					if (str.contains(s)) {
						_fadongji.addChild(list);
						return;
					}

				}
				for (String s : dianhuo) {
					if (str.contains(s)) {
						_dianhuo.addChild(list);
						return;
					}
				}
				for (String s : gongdian) {
					if (str.contains(s)) {
						_gongdian.addChild(list);
						return;
					}
				}
				for (String s : lengque) {
					if (str.contains(s)) {
						_lengque.addChild(list);
						return;
					}

				}
				for (String s : ranyou) {
					if (str.contains(s)) {
						_ranyou.addChild(list);
						return;
					}
				}
			}

		}
	}
}
