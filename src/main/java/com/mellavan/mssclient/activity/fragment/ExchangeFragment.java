/*
 * Gift exchange screen that shows recommended gifts and a grid of gift categories from a server
 * list, cached in two local tables. Each time the fragment is shown, it creates its DAOs and,
 * until the UI has been built once, requests a "version|url" line (api 9). If that version matches
 * the stored TextVersion, the lists are filled from the DB; otherwise the list is downloaded (api
 * 10), parsed, saved and the version record updated. Both paths post UPDATE_UI with arg1 10, and
 * handleMessage then builds the views. Tapping a recommended gift or a category opens
 * ExchangeActivity.
 */
package com.mellavan.mssclient.activity.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.mellavan.mssclient.R;
import com.mellavan.mssclient.app.BaseActivity;
import com.mellavan.mssclient.app.MSSIConstant;
import com.mellavan.mssclient.bean.LocGiftInfoBean;
import com.mellavan.mssclient.bean.MobGiftBean;
import com.mellavan.mssclient.bean.MobGiftTypeBean;
import com.mellavan.mssclient.bean.TextVersion;
import com.mellavan.mssclient.dao.impl.BaseDaoImpl;
import com.mellavan.mssclient.exchange.ExchangeActivity;
import com.mellavan.app.utils.DebugUtil;
import com.mellavan.mssclient.utils.UtilTools;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class ExchangeFragment extends BaseFragment{
	private LinearLayout sortContainer = null;
	private BaseActivity mainActivity;
	private LinearLayout recommendGift;
	/**
	 * Becomes true once the UI has been built; after that, showing the fragment again sends no new
	 * version request.
	 */
	private boolean hasRefreshGift = false;
	private List<MobGiftBean> mRecommandGiftList = new ArrayList<MobGiftBean>();
	private List<MobGiftTypeBean> mGiftTypes = new ArrayList<MobGiftTypeBean>();
	private BaseDaoImpl giftListDao;//礼品信息
	private BaseDaoImpl giftTypeListDao;//礼品种类
	/**
	 * True only between the two batch inserts in cacheGiftAndTypeTolocal; showGifts reads it
	 * through the synchronized accessors.
	 */
	private boolean isSavingGiftDataToDB = false;
	/**
	 * Holds the full parsed gift list only during cacheGiftAndTypeTolocal and is reset to null at
	 * its end.
	 */
	private List<MobGiftBean> giftListData = null;//缓存的礼品列表
	private String version;//版本号
	/**
	 * Stored version record; null means none was found, which makes the api-10 branch add a new
	 * record instead of updating one.
	 */
	private TextVersion tv = null;
	@Override
	public void onAttach(Activity activity) {
		// The host is the tab screen or ExchangeScoreActivity; the DAO setup and server requests
		// below all use it.
		if(activity instanceof BaseActivity){
			mainActivity = (BaseActivity)activity;
		}
		super.onAttach(activity);
	}
	@Override
	public int getLayoutId() {
		return R.layout.fragment_exchange;
	}
	@Override
	protected void initViews(View contentView) {
		super.initViews(contentView);
		((TextView)contentView.findViewById(R.id.tv_titlebar_center)).setText(getResources().getString(R.string.exchange));
		sortContainer = (LinearLayout)contentView.findViewById(R.id.sort_container);
		recommendGift = (LinearLayout)contentView.findViewById(R.id.recommendgift);
	}

	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
        // 不在最前端界面显示
        if(!hidden){
           // Setup and the version check run when the fragment is shown through onHiddenChanged,
           // not in onResume.
           doResumeThings();
         
        }else{
           doPauseThings();
        }
	}
	
    private void doResumeThings(){
    	// The DAOs are created on first show; the api-10 branch clears and fills them, so it
    	// depends on this having run.
    	if(giftListDao == null){
			giftListDao = new BaseDaoImpl(mainActivity, MobGiftBean.class);
		}
		if(giftTypeListDao == null){
			giftTypeListDao = new BaseDaoImpl(mainActivity, MobGiftTypeBean.class);
		}
		if(!hasRefreshGift ){
			serverRequestGiftRecommondListVersion();
		}
    }

	private void doPauseThings(){
	}

	private void serverRequestGiftRecommondListVersion(){
		// The reply comes back through httpMessageHandle with api_type 9.
		mainActivity.startBaseGoServerThread(null,9,this, false);
	}
	private void serverRequesttGiftRecommondList(String url){
		// api_type 10 downloads the full gift and category list from the URL in the version reply.
		mainActivity.startBaseGoServerThread(url,10, this, true);
	}
	
	

	@Override
	public void onClick(View v) {
	}
	
	/**
	 * 礼品分类单击监听
	 */
	private View.OnClickListener listener_gift_sort = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			// The tag holds the category code set in updateUI.
			showGifts((String)v.getTag());
		}
		
	};
	
	private void showGifts(String type) {
		Intent intent = new Intent(getActivity(), ExchangeActivity.class);
		// fromType 2 means a category browse; the recommended-gift listener sends 1 with a single
		// gift.
		intent.putExtra("fromType", 2);
		intent.putExtra("type", type);
		// The filtered gifts are attached only while the DB save is still running; otherwise only
		// the type is sent.
		if(isSavingGift()){
			intent.putExtra("giftData",findGiftByType(type));
		}
		startActivity(intent);
	}
	
	private ArrayList<MobGiftBean> findGiftByType(String type){
		ArrayList<MobGiftBean> data = null;
		// Returns null, not an empty list, when no parsed list is held; matching compares each
		// bean's channel ID with the category code.
		if(giftListData != null && !giftListData.isEmpty()){
			data = new ArrayList<MobGiftBean>();
			for(MobGiftBean bean : giftListData){
				if(bean.getChannelId().equals(type)){
					data.add(bean);
				}
			}
		}
		
		return data;
	}
	
	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("兑换");
		MobclickAgent.onResume(getActivity());
		
	}
	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("兑换");
		MobclickAgent.onPause(getActivity());
	}
	
	@Override
	public void httpMessageHandle(int api_type, boolean flag_ResultNotNUll,
			String json_result) {
		BaseActivity ba = (BaseActivity) getActivity();
		// Stops when the fragment is detached or the host's base handler rejects the reply.
		if (ba != null) {
			if (!ba.httpMessageBaseHandler(api_type,
					flag_ResultNotNUll, json_result)) {
				return;
			}
		} else {
			return;
		}
		String[] strs;
		List<TextVersion> jsonVersionQueryList;
		switch (api_type) {
		case 9://请求礼品数据版本号
			if (getActivity() != null) {
				((BaseActivity) getActivity()).SendMessage(
						((BaseActivity) getActivity()).handler,
						BaseActivity.DISMISS_PROGRESS, 0, 0, null);
			}
			// The reply is "version|path"; "12|path" gives version "12" and url_str "path". The
			// pipe is escaped because split takes a regex.
			strs= json_result.split("\\|");
			version = strs[0].trim();
			String url_str = strs[1].trim();
			jsonVersionQueryList = (List<TextVersion>) mainActivity.jsonVersionDao.getDataByColum("name","mss_mall_data_version.txt");
			if(jsonVersionQueryList != null && jsonVersionQueryList.size() > 0){
				tv = jsonVersionQueryList.get(0);
				// Any different number, higher or lower, triggers a fresh download, and only an
				// equal one uses the DB copy; parseInt throws on a non-numeric version.
				if(Integer.parseInt(version) != tv.getVersion()){
					serverRequesttGiftRecommondList(url_str);
				}else{//则查询本地数据
					fillLocalGiftData();
					// arg1 10 is the value handleMessage checks before building the UI.
					SendMessage(handler,MSSIConstant.UPDATE_UI,10,0,null);
				}
			}else{
				// With no stored version record, the list is always downloaded.
				serverRequesttGiftRecommondList(url_str);
			}
			break;
		case 10://请求礼品列表
			//清空本地缓存
			giftListDao.clearTable(MobGiftBean.class);
			giftTypeListDao.clearTable(MobGiftTypeBean.class);
			cacheGiftAndTypeTolocal(json_result);
			// On the first download a version record is created; later downloads update the
			// existing one with the new number.
			if(tv == null){
				tv = new TextVersion();
				tv.setName("mss_mall_data_version.txt");
				tv.setJsonHttpAddress("http://www.fuel-portal.example/html/mobile/mss_mall_data_version.txt");
				tv.setVersion(Integer.parseInt(version));
				mainActivity.jsonVersionDao.addEntity(tv);
			}else{
				tv.setVersion(Integer.parseInt(version));
				new BaseDaoImpl(getActivity(), TextVersion.class).updateEntity(tv);
			}
			break;
		}
	}

	@Override
	public boolean handleMessage(Message msg) {
		switch (msg.what) {

		case MSSIConstant.UPDATE_UI:
			if (getActivity() != null) {
				((BaseActivity) getActivity()).SendMessage(
						((BaseActivity) getActivity()).handler,
						BaseActivity.DISMISS_PROGRESS, 0, 0, null);
			}
			// Only arg1 10 builds the UI; the case then falls through into default, which just
			// breaks.
			if(msg.arg1 == 10){
				hasRefreshGift = true;
				updateUI();
			}
		default:
			break;
		}
		return super.handleMessage(msg);
	}
	
	/**
	 * 缓存礼品信息和礼品种类到本地
	 * @param json_result
	 */
	private void cacheGiftAndTypeTolocal(String json_result){
		LocGiftInfoBean locGiftInfoBean = new Gson().fromJson(json_result,LocGiftInfoBean.class);
		giftListData = locGiftInfoBean.getGiftBeanList();
		// At most the first 9 gifts become recommendations: 25 gifts give indexes 0 to 8, and 4
		// gifts give all 4. Both lists are appended to, not cleared.
		mRecommandGiftList.addAll(giftListData.subList(0, Math.min(9, giftListData.size())));
		mGiftTypes.addAll(locGiftInfoBean.getGiftTypeBeanList());
		// The UI update is posted before the inserts start; the saving flag covers only the two
		// inserts.
		SendMessage(handler, MSSIConstant.UPDATE_UI,10,0,null);
		setSavingGiftStart();
		giftListDao.addEntitys(giftListData);
		giftTypeListDao.addEntitys(locGiftInfoBean.getGiftTypeBeanList());
		setSavingGiftCompleted();
		// Releasing the list makes later category taps carry no cached gifts.
		giftListData = null;
	}
	
	/**
	 * These three methods synchronize on the fragment, so the flag read in showGifts sees the
	 * writes made by the saving path.
	 */
	private synchronized void setSavingGiftStart(){
		isSavingGiftDataToDB = true;
	}
	private synchronized void setSavingGiftCompleted(){
		isSavingGiftDataToDB = false;
	}
	private synchronized boolean isSavingGift(){
		return isSavingGiftDataToDB;
	}

	/**
	 * 加载展示数据到界面
	 */
	private void updateUI(){
		Log.d("aaa", "更新");
		// Recommendations are added first, then the category cells; each call appends views to the
		// containers without clearing them.
		initGallery();
		mInflater = getActivity().getLayoutInflater();
		int size = mGiftTypes.size();
		for (int i = 0; i < size; i++) {
			
			// Every third category starts a new row inflated from item_gift_sort and stored in the
			// shared layout field, which later cells and the padding loop add to.
			if (i % 3 == 0) {
				layout = (LinearLayout) mInflater.inflate(R.layout.item_gift_sort, null);
				sortContainer.addView(layout);
				LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) layout.getLayoutParams();
				params.setMargins(0, 1, 0, 0);
				layout.setLayoutParams(params);
			}
			View viewChild = mInflater.inflate(R.layout.item_secondary_gift_sort, null);
			// Each cell is a square one third of the screen width wide, so three cells fill a row.
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(UtilTools.getScreenWidth(getActivity()) / 3, UtilTools.getScreenWidth(getActivity()) / 3);
			params.setMargins(0, 0, 2, 1);
			viewChild.setLayoutParams(params);
			viewChild.setTag(mGiftTypes.get(i).getCode());
			viewChild.setOnClickListener(listener_gift_sort);
			layout.addView(viewChild);
			TextView tv = (TextView) viewChild.findViewById(R.id.tv_title);
			tv.setVisibility(View.VISIBLE);
			tv.setText(mGiftTypes.get(i).getName());
			ImageView iv =(ImageView) viewChild.findViewById(R.id.iv_pic);
			iv.setVisibility(View.VISIBLE);
			// Known category names pick a bundled icon; for any other name no image is set here.
			if(mGiftTypes.get(i).getName().equals("日常用品类")){
				iv.setImageResource(R.drawable.richangbangong);
			}
			if(mGiftTypes.get(i).getName().equals("易捷网商品组合")){
				iv.setImageResource(R.drawable.yijiewangshangpinzuhe);
			}
			if(mGiftTypes.get(i).getName().equals("特许礼品类")){
				iv.setImageResource(R.drawable.texulipin);
			}
			if(mGiftTypes.get(i).getName().equals("皮具箱包类")){
				iv.setImageResource(R.drawable.pijuxiangbao);
			}
			if(mGiftTypes.get(i).getName().equals("厨房用具类")){
				iv.setImageResource(R.drawable.chufangyongju);
			}
			if(mGiftTypes.get(i).getName().equals("小型家电类")){
				iv.setImageResource(R.drawable.xiaoxingjiadian);
			}
			if(mGiftTypes.get(i).getName().equals("时尚数码类")){
				iv.setImageResource(R.drawable.shishangshuma);
			}
			if(mGiftTypes.get(i).getName().equals("汽车用品类")){
				iv.setImageResource(R.drawable.qicheyongpin);
			}
			if(mGiftTypes.get(i).getName().equals("电子礼包类")){
				iv.setImageResource(R.drawable.dianzilibao);
			}
			if(mGiftTypes.get(i).getName().equals("易捷专属礼品")){
				iv.setImageResource(R.drawable.yijiezhuanshu);
			}
			if(mGiftTypes.get(i).getName().equals("景点门票")){
				iv.setImageResource(R.drawable.jingdianmenpiao);
			}
			if(mGiftTypes.get(i).getName().equals("特惠礼包")){
				iv.setImageResource(R.drawable.tehuilibao);
			}
		}

		// Pads the last row with blank cells: 7 categories give 3 - 1 = 2 fillers, while 6 give 3,
		// which means the row is already full and nothing is added.
		int reaminInterval = 3 - mGiftTypes.size() % 3;
		
		if (reaminInterval != 3) {
			for (int i = 0; i < reaminInterval; i++) {
				View viewChild = mInflater.inflate(R.layout.item_secondary_gift_sort, null);
				LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(UtilTools.getScreenWidth(getActivity()) / 3, UtilTools.getScreenWidth(getActivity()) / 3);
				params.setMargins(0, 0, 1, 0);
				viewChild.setLayoutParams(params);
				layout.addView(viewChild);
			}
		}

	}
	
	/**
	 * 礼品推荐列表单击监听
	 */
	private View.OnClickListener recommendListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			// The tag is the index into mRecommandGiftList that initGallery set.
			int position = (Integer) v.getTag();
			Intent intent = new Intent(getActivity(),ExchangeActivity.class);
			intent.putExtra("fromType", 1);
			intent.putExtra("gift", mRecommandGiftList.get(position));
			getActivity().startActivity(intent);
		}
	};
	
	/**
	 * 初始化推荐礼品
	 */
	private void initGallery() {
		
		int size = mRecommandGiftList.size();
		
		for(int i=0;i < size;i++){
			View view = getActivity().getLayoutInflater().inflate(R.layout.item_recommand_gifit, null);
			ImageView img = (ImageView) view.findViewById(R.id.iv_gift_img);
			TextView title = (TextView) view.findViewById(R.id.tv_gift_name);
			TextView point = (TextView) view.findViewById(R.id.tv_gift_point);
			MobGiftBean giftBean = mRecommandGiftList.get(i);
			ImageLoader.getInstance().displayImage(giftBean.getHasTitleImg(), img);
			title.setText(giftBean.getTitle());
			// Shows the gift's point cost through the R.string.point format.
			point.setText(getResources().getString(R.string.point,giftBean.getNowIntegral()));
			view.setTag(i);
			view.setOnClickListener(recommendListener);
			recommendGift.addView(view);
			
		}
	
	}
	

	/**
	 * The inflater and the current row are fields so the padding loop in updateUI can keep adding
	 * to the last row.
	 */
	LayoutInflater mInflater = null;
	ViewGroup layout = null;

	private void fillLocalGiftData(){
		// The local path appends DB contents to the same lists that the download path fills.
		mRecommandGiftList.addAll(getLocalRecommandGift());
		mGiftTypes.addAll(getLocalGiftType());
	}
	
	/**
	 * 获取推荐礼品列表
	 * 
	 * @return
	 */
	private List<MobGiftBean> getLocalRecommandGift() {
		// Reads the first 9 stored gifts, starting at offset 0.
		return (List<MobGiftBean>) giftListDao.getDataByPagination(0L, 9L);
	}
	
	/**
	 * 获取礼品种类列表
	 * 
	 * @return
	 */
	private List<MobGiftTypeBean> getLocalGiftType() {
		List<MobGiftTypeBean> list = (List<MobGiftTypeBean>) giftTypeListDao.getAll();
		DebugUtil.error("推荐礼品：" + list.size());
		return list;
	}

}
