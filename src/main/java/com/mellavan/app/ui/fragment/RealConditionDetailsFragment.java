/*
 * Fetches the real-time detection table for the default car and shows it as a three-column list.
 * onActivityCreated binds the adapter before sending the request, so uiSuccess can fill it: row 0
 * is a header built from the metadata titles, and each later row comes from one table data row.
 * uiError and uiFailure only show the server's note. If there is no default car, no request is
 * sent and the list stays empty.
 */
package com.mellavan.app.ui.fragment;

import android.os.Bundle;
import android.text.Html;
import android.text.Spanned;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.mellavan.app.MyApplication;
import com.mellavan.app.adapter.RealConditionAdapter;
import com.mellavan.app.bean.CarInfo;
import com.mellavan.app.bean.RealTimeDetectHtmlBean;
import com.mellavan.app.net.OFNetMessage;
import com.mellavan.app.net.PackagePostData;
import com.mellavan.app.ui.base.BaseFragment;
import com.mellavan.app.ui.widget.ExtendListView;
import com.mellavan.carclient.R;

import java.util.ArrayList;

/**
 * 实时检测
 * 
 */
public class RealConditionDetailsFragment extends BaseFragment{

	private View contentView;
	private ExtendListView lvCondition = null;
	private RealConditionAdapter  mAdapter;
	private RealTimeDetectHtmlBean bean;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		contentView = inflater.inflate(R.layout.fragment_real_condition_details, null);
		return contentView;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// initView must run before getRealDetect because uiSuccess writes into mAdapter.
		initView();
		getRealDetect();
	}
	
	private void initView() {
		lvCondition = (ExtendListView) contentView.findViewById(R.id.lv_condition);
		mAdapter = new RealConditionAdapter(getActivity());
		lvCondition.setAdapter(mAdapter);
	}
	
	/**
	 * 获取实时检测内容
	 */
	private void getRealDetect(){
		CarInfo car = MyApplication.getDefaultCar();
		if(car != null){
			String params = PackagePostData.realTimeDetect(car.objId);
			// uiSuccess casts the reply to RealTimeDetectHtmlBean, matching the class passed here.
			netPost("realTimeDetect", params, RealTimeDetectHtmlBean.class);
		}
	}
	
	@SuppressWarnings("unchecked")
	@Override
	public void uiSuccess(OFNetMessage msg) {
		super.uiSuccess(msg);
			bean = (RealTimeDetectHtmlBean) msg.responsebean;
			ArrayList titleList = bean.detail.metaTitle;//表格标题
			ArrayList tableList = bean.detail.tableData;//表格内容
			mAdapter.getData().clear();
			// Placeholder rows are added first because the setItem*Text calls address rows by
			// index; for example, 3 table rows give 4 adapter rows, with index 0 as the header.
			int size = 1 + tableList.size();
			for(int i = 0; i < size; i++){
				RealConditionAdapter.RealCondition info = mAdapter.new RealCondition();
				mAdapter.getData().add(info);
			}
			// The header uses the first two metadata titles, and its third column is the fixed
			// localized description label.
			mAdapter.setItemLeftText(0, titleList.get(0).toString());
			Spanned spt = Html.fromHtml(titleList.get(1).toString());
			mAdapter.setItemCenterText(0, spt);
			mAdapter.setItemRightText(0, getString(R.string.description));
			for(int i = 0; i < tableList.size(); i++){
				// Each data row needs at least three cells (label, HTML value, text). The row
				// index is shifted by one in the init*Table methods to skip the header.
				ArrayList<Object> list = (ArrayList<Object>) tableList.get(i);
				initLeftTable(list, i);
				initCenterTable(list, i);
				initRightTable(list, i);
			}
			// The adapter is refreshed once, after every row has been filled.
			mAdapter.notifyDataSetChanged();
	}
	/**
	 * 实时检测左边表格
	 */
	public void initLeftTable(ArrayList<Object> list, int i) {
			mAdapter.setItemLeftText(i + 1, list.get(0).toString());
	}
	/**
	 * 实时检测中间表格
	 */
	public void initCenterTable(ArrayList<Object> list, int i) {
		Spanned spt = Html.fromHtml(list.get(1).toString());
		mAdapter.setItemCenterText(i + 1, spt);
	}
	/**
	 * 实时检测右边表格
	 */
	public void initRightTable(ArrayList<Object> list, int i) {
			mAdapter.setItemRightText(i + 1, list.get(2).toString());
	}
	@Override
	public void uiError(OFNetMessage msg) {
		// A toast appears only when a response bean was parsed; otherwise the error passes
		// silently.
		if(msg.responsebean!=null){
			Toast.makeText(getActivity(), msg.responsebean.resultNote, Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	public void uiFailure(OFNetMessage msg) {
		if(msg.responsebean!=null){
			Toast.makeText(getActivity(), msg.responsebean.resultNote, Toast.LENGTH_SHORT).show();
		}
	}
	
}
