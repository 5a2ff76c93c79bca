/*
 * Shows the detail screen for one car-wash station, built from the CommonStation and the caller's
 * coordinates passed in the launching intent. onCreate reads those extras and binds the views. It
 * then fills in the shop info, requests the first page of reviews, and builds a single-choice list
 * of wash services, fetching them through LoadTask when the station carries none. Picking a
 * service row stores it in mService and updates the payment text, and the pay button hands the
 * chosen service and the station to the order screen. Title-bar, phone and navigation controls
 * open sharing, the dialer and Baidu turn-by-turn navigation, and a registered receiver closes the
 * screen when a payment-success broadcast arrives.
 */
package com.mellavan.mssclient.main.wash;

import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.mapapi.model.LatLng;
import com.baidu.navisdk.adapter.BNRoutePlanNode;
import com.baidu.navisdk.adapter.BaiduNaviManager;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.mellavan.mssclient.R;
import com.mellavan.mssclient.activity.AppWebView;
import com.mellavan.mssclient.activity.washcar.utils.LoadTask;
import com.mellavan.mssclient.adapter.StationServiceApapter;
import com.mellavan.mssclient.app.BaseActivity;
import com.mellavan.mssclient.bean.CommonStation;
import com.mellavan.mssclient.business.MSSIApplication;
import com.mellavan.mssclient.activity.BaiDuNaviGuideActivity;
import com.mellavan.mssclient.dbhelper.UIHelper;
import com.mellavan.mssclient.main.comment.bean.CustomerReviewsInfo;
import com.mellavan.mssclient.mine.review.bean.FindCommentList;
import com.mellavan.mssclient.main.wash1.activity.WashCarOrderDetailsAcitivity;
import com.mellavan.mssclient.main.wash1.bean.BusinessServices;
import com.mellavan.mssclient.utils.HttpUtil;
import com.mellavan.mssclient.utils.MapTools;
import com.mellavan.mssclient.utils.ToastUtils;
import com.mellavan.mssclient.utils.UtilTools;
import com.peltarix.umeng.share.UmengSocialManager;
import com.umeng.socialize.sso.UMSsoHandler;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class WashCarDetailActivity extends BaseActivity {
	/**
	 * Filled from the intent extras. A value of 0.0 in either coordinate makes toNavigation only
	 * log. These coordinates are also placed in the share link.
	 */
	private double my_latitude; // 保存当前位置的经纬度
	private double my_longtitude;
	private Button btnNoCommentHint = null;
	private StationServiceApapter mServiceApapter = null;
	private TextView tvCommentSum = null;
	private TextView btnMore = null;
	private TextView telNum = null;
	private boolean isLoadingRating = false;
	private boolean isLoadingComment = false;
	private boolean isConvertLocationStringOver = false;
	private float stationRating = 0f;
	private int commentCount = 0;
	private CommonStation station;
	private UmengSocialManager umengSocialManager; // 分享工具

	private int page_status;
	// 顶部图片
	private ImageView top_image = null;
	private ImageView washCarLogo = null;
	// 洗车店名称
	private TextView shopName = null;
	// 评分
	private RatingBar shop_rating = null;
	// 洗车店类型
	private TextView shopType = null;
	// 导航
	private LinearLayout shopNavigation = null;
	// 洗车店地址
	private TextView shopAddress = null;
	// 洗车店距离我
	private TextView shopDistance = null;
	// 营业时间
	private TextView shopServiceTime = null;
	// 联系电话
	private TextView shopTelNum = null;
	// 拨打电话
	private ImageView shopCallTelNum = null;
	// 服务内容
	private TextView shopServiceItems = null;
	// 支付金额
	private TextView payCount = null;
	// 支付
	private TextView payConfirm = null;
	/**
	 * Service currently chosen in the list, or null while no row has been selected; the pay button
	 * refuses to continue while it is null.
	 */
	private BusinessServices mService = null;

	/**
	 * Backs the service rows: child i of bussinessContener is built from element i here, and
	 * setPayParams and the row listener rely on that match.
	 */
	private List<BusinessServices> businessServices;
	private LinearLayout bussinessContener;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.wash_car_detail);
		// 获取当前位置的经纬度
		init();
		// Views must be bound here before setShopInfo, initUserComment and generateBussinerType
		// write to them.
		initView();
		setEvent();
		findViewById(R.id.post_comment).setVisibility(View.GONE);
		tvCommentSum = (TextView) findViewById(R.id.tv_comment_num);
		// Shows the zero count first; initUserComment sets the same text again below.
		tvCommentSum.setText(getString(R.string.user_comment, "" + commentCount));
		// The reply comes back through httpMessageHandle into updataComment, which uses the
		// comment views that initUserComment binds on the next line.
		serverRequestComment();
		initUserComment();
		setShopInfo();
		getBussinessType();
		// Registered last and unregistered in onDestroy, so the pair must stay balanced.
		initReceiver();
	}

	private void init() {
		// Requires extras to be present. A missing coordinate reads as 0.0, which disables
		// navigation. The station extra must be a serialized CommonStation, because every later
		// step dereferences it.
		my_latitude = getIntent().getExtras().getDouble("my_latitude");
		my_longtitude = getIntent().getExtras().getDouble("my_longtitude");
		station = (CommonStation) getIntent().getExtras().getSerializable("station");
	}

	private void initReceiver() {
		IntentFilter filter = new IntentFilter();
		// Both actions are received, but mReceiver only reacts to the success action; the fail
		// action is ignored.
		filter.addAction("bjsy.wx.pay.fail");
		filter.addAction("bjsy.wx.pay.success");
		registerReceiver(mReceiver, filter);
	}

	private void initView() {
		setTitlebarLeftImage(R.drawable.ic_back_red);
		setTitleBarCenterText(R.string.car_washing_station_details);
		setTitlebarRightImage(R.drawable.ic_gas_station_share);

		top_image = (ImageView) findViewById(R.id.iv_detail_wash);
		washCarLogo = (ImageView) findViewById(R.id.wash_detail_logo);
		shopName = (TextView) findViewById(R.id.tv_station_name);
		shop_rating = (RatingBar) findViewById(R.id.shop_rating);
		shopType = (TextView) findViewById(R.id.tv_oil_type);
		shopNavigation = (LinearLayout) findViewById(R.id.layout_navigation);
		shopAddress = (TextView) findViewById(R.id.tv_address);
		shopDistance = (TextView) findViewById(R.id.tv_distance);
		shopServiceTime = (TextView) findViewById(R.id.tv_service_time);
		shopTelNum = (TextView) findViewById(R.id.tv_tel_num);
		shopCallTelNum = (ImageView) findViewById(R.id.iv_call);
		shopServiceItems = (TextView) findViewById(R.id.tv_render_services);

		payCount = (TextView) findViewById(R.id.pay_count);
		payConfirm = (TextView) findViewById(R.id.pay_confirm);
		// Handled by the pay_confirm case of onClick.
		payConfirm.setOnClickListener(this);

		bussinessContener = (LinearLayout) findViewById(R.id.bussiness_contener);
	}

	private void setEvent() {
		findViewById(R.id.layout_titlebar_left).setOnClickListener(this);
		findViewById(R.id.layout_titlebar_right).setOnClickListener(this);
		shopCallTelNum.setOnClickListener(this);
		shopNavigation.setOnClickListener(this);
	}

	/**
	 * @Description: 填充洗车店内容
	 */
	private void setShopInfo() {
		shopName.setText(station.getShortname());
		shopAddress.setText(station.getAddress());
		shopDistance.setText(station.optKMDistance());
		shopServiceTime.setText("营业时间  " + station.getHours());
		shopTelNum.setText(station.getPhone());
		// The station-code prefix picks the type label and logo. Any other prefix leaves both as
		// the layout defines them.
		if (station.getStncode().startsWith("1103")) {
			shopType.setText("彩虹洗车");
			washCarLogo.setImageResource(R.drawable.wash_caihong_logo);
		} else if (station.getStncode().startsWith("1104")) {
			shopType.setText("月福洗车");
			washCarLogo.setImageResource(R.drawable.wash_yuefu_logo);
		}

		// The literal text "null" is treated like an empty value, so such stations show a zero
		// rating.
		if (!TextUtils.isEmpty(station.getFraction()) && !station.getFraction().equals("null")) {
			shop_rating.setRating(Float.parseFloat(station.getFraction()));
		} else {
			shop_rating.setRating(0);
		}

		// The same "null" guard applies here; without a picture the top image keeps its layout
		// default.
		if (!TextUtils.isEmpty(station.getPicpath()) && !station.getPicpath().equals("null")) {
			ImageLoader.getInstance().displayImage(station.getPicpath(), top_image);
		}

		shopServiceItems.setText(station.getServicesItem());

	}

	private void getBussinessType() {
		// Uses the services already attached to the station if present. Otherwise LoadTask fetches
		// them, and rows are built only if the callback gets a non-null station. The callback
		// parameter shadows the field, so the field itself is not replaced.
		if (station.getBusinessServices() != null) {
			businessServices = station.getBusinessServices();
			generateBussinerType();
		} else {
			LoadTask.getPriceAndScore(this, station, new LoadTask.WashCarShopScoreCallBack() {

				@Override
				public void onResponse(CommonStation station) {
					if (station != null) {
						businessServices = station.getBusinessServices();
						generateBussinerType();
					}
				}
			});
		}
	}

	/**
	 * 生成洗车服务类型列表
	 */
	private void generateBussinerType() {
		// A single listener serves every row. The introduce icon carries the service's URL as its
		// tag, while the other clickable views carry the Integer row index.
		View.OnClickListener bussinessListener = new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				switch (v.getId()) {
				case R.id.introduce:
					String url = (String) v.getTag();
					Intent it = new Intent(WashCarDetailActivity.this, AppWebView.class);
					it.putExtra("title", "详情");
					it.putExtra("url", url);
					startActivity(it);
					break;

				case R.id.price:
				case R.id.and:
				case R.id.price_score:
				case R.id.select:
				case R.id.main:
					// This cast holds because only row-index tags are set on these five views.
					int position = (Integer) v.getTag();

					int size = bussinessContener.getChildCount();
					// Walks every row, selecting the tapped one and clearing the rest. For
					// example, tapping row 2 of 4 leaves only row 2 selected and calls
					// setPayParams(2).
					for (int i = 0; i < size; i++) {
						View v1 = bussinessContener.getChildAt(i);
						ImageView select1 = (ImageView) v1.findViewById(R.id.select);
						if (i == position) {
							select1.setSelected(true);
							setPayParams(i);
							showDialog();
						} else {
							select1.setSelected(false);
						}
					}
					break;
				default:
					break;
				}

			}
		};

		if (businessServices != null) {
			int size = businessServices.size();
			BusinessServices business;
			for (int i = 0; i < size; i++) {
				business = businessServices.get(i);
				View view = getLayoutInflater().inflate(R.layout.wash_car_bussiness_type, null);
				ImageView introduce = (ImageView) view.findViewById(R.id.introduce);
				TextView name = (TextView) view.findViewById(R.id.name);
				TextView price = (TextView) view.findViewById(R.id.price);
				TextView and = (TextView) view.findViewById(R.id.and);
				TextView priceScore = (TextView) view.findViewById(R.id.price_score);
				ImageView select = (ImageView) view.findViewById(R.id.select);
				LinearLayout main = (LinearLayout) view.findViewById(R.id.main);

				name.setText(business.getServiceClassName());
				// Visibility rules: with both score and price non-zero, price, joiner and score
				// all show. With only one non-zero, the joiner is hidden. With both zero, price,
				// score and joiner are all hidden.
				if (business.getScore() != 0) {
					priceScore.setText(business.getScore() + "积分");
					and.setVisibility(View.VISIBLE);
				} else {
					and.setVisibility(View.GONE);
					priceScore.setVisibility(View.GONE);
				}

				if (business.getPrice() != 0) {
					price.setText(business.getPrice() + "元");
					if (business.getScore() == 0) {
						and.setVisibility(View.GONE);
					}
				} else {
					price.setVisibility(View.GONE);
					and.setVisibility(View.GONE);
				}
				// Tags are read back by bussinessListener: a URL for the detail page, an index for
				// selection.
				introduce.setTag(business.getUrl());
				introduce.setOnClickListener(bussinessListener);
				price.setTag(i);
				price.setOnClickListener(bussinessListener);
				and.setTag(i);
				and.setOnClickListener(bussinessListener);
				priceScore.setTag(i);
				priceScore.setOnClickListener(bussinessListener);
				select.setTag(i);
				select.setOnClickListener(bussinessListener);
				main.setTag(i);
				main.setOnClickListener(bussinessListener);

				// The first row is preselected so mService is set as soon as the list has any
				// entry; an empty list leaves mService null.
				if (i == 0) {
					select.setSelected(true);
					setPayParams(0);
				}
				// Rows are appended in list order, keeping child index equal to list index.
				bussinessContener.addView(view);
			}
		}
	}

	/**
	 * Builds the payment text from the chosen service. For example, score 200 with price 15 gives
	 * "200积分 或 15元", score 0 with price 15 gives "15元", and both zero gives an empty text.
	 */
	private void setPayParams(int position) {
		mService = businessServices.get(position);
		StringBuilder sb = new StringBuilder();
		if (mService.getScore() != 0) {
			sb.append(mService.getScore()).append("积分");
		}
		if (mService.getScore() != 0 && mService.getPrice() != 0) {
			sb.append(" ").append("或").append(" ");
		}
		if (mService.getPrice() != 0) {
			sb.append(mService.getPrice()).append("元");
		}
		payCount.setText(sb.toString());
	}

	// 使用百度导航
	public void toNavigation() {
		// A zero coordinate counts as unknown; nothing is shown to the user, only a log line.
		if (my_latitude != 0.0 && my_longtitude != 0.0) {
			final ProgressDialog progress = UIHelper.createProgressDialog(this, null, "正在初始化导航", false);

			progress.show();

			// Positions are stored as "longitude,latitude": "116.4,39.9" gives an end point with
			// latitude 39.9 and longitude 116.4. A missing second part or a non-number lands in
			// the catch, which closes the progress dialog and returns.
			String[] positions_array = station.getPositions().split(",");

			final LatLng startPoint = new LatLng(my_latitude, my_longtitude);
			final LatLng endPoint;
			double cdLatitude = 0;
			double cdLongitude = 0;
			try {
				cdLatitude = Double.parseDouble(positions_array[1]);
				cdLongitude = Double.parseDouble(positions_array[0]);
			} catch (Exception e) {
				Log.d("WashCarListActivity", "" + e.getMessage());
				progress.dismiss();
				return;
			}
			endPoint = new LatLng(cdLatitude, cdLongitude);

			// The engine is initialized once. If it is not ready, setepNavigation initializes it
			// and continues to realNavigation from initSuccess; otherwise routing starts directly.
			if (!BaiduNaviManager.isNaviInited()) {

				setepNavigation(progress, startPoint, endPoint);
			} else {
				realNavigation(progress, startPoint, endPoint);
			}
		} else {
			Log.d("WashCarListActivity", "未能取得当前坐标");
		}
	}

	/**
	 * @Description: 初始化导航
	 * @param progress
	 * @param startPoint
	 * @param endPoint
	 */
	private void setepNavigation(final ProgressDialog progress, final LatLng startPoint, final LatLng endPoint) {
		// Of these callbacks, only initSuccess moves on to routing. initFailed closes the dialog
		// and shows a toast, while onAuthResult and initStart only log.
		BaiduNaviManager.getInstance().init(this, UtilTools.getSdcardDir(), "bjoil", new BaiduNaviManager.NaviInitListener() {
			@Override
			public void onAuthResult(int status, String msg) {
				if (0 == status) {
					Log.d("百度导航", "key校验成功");
				} else {
					Log.d("百度导航", "key校验失败" + ":" + msg);
				}
			}

			@Override
			public void initStart() {
				Log.d("百度导航", "百度导航引擎初始化开始");
			}

			@Override
			public void initSuccess() {
				realNavigation(progress, startPoint, endPoint);
			}

			@Override
			public void initFailed() {
				Log.d("百度导航", "百度导航引擎初始化失败");
				progress.dismiss();
				ToastUtils.showToast_long(getApplicationContext(), "导航初始化失败");
			}
		}, null);
	}

	/**
	 * @Description: 开始导航
	 * @param progress
	 * @param startPoint
	 * @param endPoint
	 */
	private void realNavigation(final ProgressDialog progress, final LatLng startPoint, final LatLng endPoint) {
		// Both points go through MapTools.convertBaiDuToGj before being wrapped in nodes tagged
		// GCJ02. Note that the node constructor takes longitude before latitude.
		LatLng realStart = MapTools.convertBaiDuToGj(startPoint);
		LatLng realEnd = MapTools.convertBaiDuToGj(endPoint);
		BNRoutePlanNode sNode = new BNRoutePlanNode(realStart.longitude, realStart.latitude, "起点", null, BNRoutePlanNode.CoordinateType.GCJ02);
		BNRoutePlanNode eNode = new BNRoutePlanNode(realEnd.longitude, realEnd.latitude, "终点", null, BNRoutePlanNode.CoordinateType.GCJ02);
		final List<BNRoutePlanNode> list = new ArrayList<BNRoutePlanNode>();
		list.add(sNode);
		list.add(eNode);
		// The node list is ordered start then end. On a planned route the dialog closes and
		// BaiDuNaviGuideActivity opens; on failure the dialog closes and a short toast appears.
		BaiduNaviManager.getInstance().launchNavigator(this, list, 1, true, new BaiduNaviManager.RoutePlanListener() {
			@Override
			public void onJumpToNavigator() {
				progress.dismiss();
				Intent intent = new Intent(WashCarDetailActivity.this, BaiDuNaviGuideActivity.class);
				startActivity(intent);
			}

			@Override
			public void onRoutePlanFailed() {
				progress.dismiss();
				ToastUtils.showToast_short(getApplicationContext(), "距离太短");
			}
		});
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Cancels HTTP requests registered against this context before the receiver from
		// initReceiver is removed.
		HttpUtil.getClient().cancelRequests(this, true);
		unregisterReceiver(mReceiver);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.layout_titlebar_left:
			this.onBackPressed();
			break;
		case R.id.iv_call:
			// ACTION_DIAL opens the dialer with the number filled in rather than placing the call;
			// an empty phone does nothing.
			String tel = station.getPhone();
			if (!TextUtils.isEmpty(tel)) {
				Intent intent_call = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + tel));
				startActivity(intent_call);
			}
			break;
		case R.id.layout_titlebar_right:
			share();
			break;
		case R.id.layout_navigation:
			toNavigation();
			break;
		case R.id.pay_confirm:
			// mService stays null when no service rows were built.
			if (mService == null) {
				Toast.makeText(getApplicationContext(), "该店铺没有可用的洗车服务", Toast.LENGTH_SHORT).show();
				return;
			}

			Intent intent = new Intent(getBaseContext(), WashCarOrderDetailsAcitivity.class);
			Bundle bundle = new Bundle();
			// The order screen receives the chosen service as "bs", the station, and the station's
			// result info as "ri".
			bundle.putSerializable("bs", mService);
			bundle.putSerializable("station", station);
			bundle.putSerializable("ri", station.getResultInfo());
			intent.putExtras(bundle);
			startActivity(intent);
			break;
		default:
			break;
		}
	}

	private void showDialog() {
	}

	private void share() {
		// The map marker link uses the caller's own coordinates, with the station short name as
		// its title.
		String targetUrl = "http://api.map.baidu.com/marker?location=" + my_latitude + "," + my_longtitude + "&title=" + station.getShortname() + "&output=html";
		String title = "我在 " + station.getAddress() + "附近发现了一个非常值得推荐的洗车店 :" + station.getShortname() + "，洗车助手APP，http://app.example/wma/html5/shouji/index.html";
		Bitmap file = BitmapFactory.decodeResource(getResources(), R.drawable.ic_launcher);
		// A new manager is created on every share and kept in the field because onActivityResult
		// reads it.
		umengSocialManager = new UmengSocialManager(this, targetUrl, title, file);
		umengSocialManager.postShare();
	}

	/**
	 * 评论信息
	 */
	private void serverRequestComment() {
		// 请求服务器数据
		try {
			// Asks for page 1 with at most 3 reviews for this station code. The object is
			// serialized with Gson into "data", and "serviceCode" names the remote service and
			// method.
			FindCommentList obj = new FindCommentList();
			obj.setStncode(station.getStncode());
			obj.setTenantid("YOUR_TENANT_ID");
			obj.setPage("1");
			obj.setLimit("3");
			JSONObject json = new JSONObject();
			json.put("data", new Gson().toJson(obj));
			json.put("serviceCode", "com.ptpec.mobile.service.bjhttp.BjCustomerReviewsService,findReviewsList");
			// API_TYPE_FIND_COMMENT_2 routes the reply to the matching case in httpMessageHandle.
			startBaseGoServerThread(json.toString(), API_TYPE_FIND_COMMENT_2, this, false);
		} catch (JSONException e) {
			e.printStackTrace();
		}

	}

	@Override
	public void httpMessageHandle(int api_type, boolean flag_ResultNotNUll, String json_result) {
		// Only non-null results are handled. Code 0 means success; "success" holds JSON text that
		// is parsed again, and its "reviewsList" is read with a TypeToken into a typed list.
		if (flag_ResultNotNUll) {
			switch (api_type) {
			// 查找评论列表返回值
			case API_TYPE_FIND_COMMENT_2:
				isLoadingComment = false;
				try {
					JSONObject object = new JSONObject(json_result);
					int code = object.getInt("code");
					if (code == 0) {
						String json = object.getString("success");
						JSONObject obj = new JSONObject(json);
						Type types = new TypeToken<List<CustomerReviewsInfo>>() {
						}.getType();
						final List<CustomerReviewsInfo> list = gson.fromJson(obj.getString("reviewsList"), types);
						// The view update is posted with runOnUiThread so updataComment touches
						// views on the UI thread.
						runOnUiThread(new Runnable() {
							@Override
							public void run() {
								updataComment(list);
							}
						});
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				break;
			default:
				break;
			}
		}

	}

	// 评论界面
	private LinearLayout layoutComment = null;
	private LinearLayout commentContainer = null;
	ViewGroup layout = null;
	LayoutInflater mInflater = null;

	/**
	 * Both branches reset the count text to zero. Logged-out users see the login hint in place of
	 * the comment area.
	 */
	private void initUserComment() {
		layoutComment = (LinearLayout) findViewById(R.id.layout_comment);
		commentContainer = (LinearLayout) findViewById(R.id.comment_container);
		btnNoCommentHint = (Button) findViewById(R.id.btn_login_hint);
		tvCommentSum = (TextView) findViewById(R.id.tv_comment_num);
		// 该用户未登录，隐藏评论信息
		if (MSSIApplication.userInfo == null) {
			layoutComment.setVisibility(View.GONE);
			btnNoCommentHint.setVisibility(View.VISIBLE);
			btnNoCommentHint.setText("请登录后查看评论");
			tvCommentSum.setText(getString(R.string.user_comment, 0 + ""));
		} else {
			layoutComment.setVisibility(View.VISIBLE);
			btnNoCommentHint.setVisibility(View.GONE);
			tvCommentSum.setText(getString(R.string.user_comment, 0 + ""));
		}
	}

	private void updataComment(List<CustomerReviewsInfo> list) {
		// 该用户未登录，保留登录提示
		if (MSSIApplication.userInfo == null) {
			return;
		}
		if (list != null && !list.isEmpty()) {
			// Clearing first stops a repeated reply from stacking duplicate rows.
			commentContainer.removeAllViews();
			layoutComment.setVisibility(View.VISIBLE);
			btnNoCommentHint.setVisibility(View.GONE);

			mInflater = getLayoutInflater();
			CustomerReviewsInfo cri;
			for (int i = 0, listSize = list.size(); i < listSize; i++) {
				cri = list.get(i);
				layout = (LinearLayout) mInflater.inflate(R.layout.item_user_comment, null);
				commentContainer.addView(layout);
				TextView tvUserName = (TextView) layout.findViewById(R.id.tv_user_name);
				String name = getCommentName(cri.getUsername());
				tvUserName.setText(name);
				TextView tvTime = (TextView) layout.findViewById(R.id.tv_data);
				tvTime.setText(cri.getUpdatetimestr());
				TextView tvDatails = (TextView) layout.findViewById(R.id.tv_comment_deatails);
				tvDatails.setText(cri.getMsg());
				RatingBar ratingBar = (RatingBar) layout.findViewById(R.id.rating_bar_indictor);
				// The score is converted through its string form into the float the rating bar
				// needs.
				float star = Float.parseFloat(String.valueOf(cri.getScore()));
				ratingBar.setRating(star);
			}
		} else {
			layoutComment.setVisibility(View.GONE);
			btnNoCommentHint.setVisibility(View.VISIBLE);
			btnNoCommentHint.setText("没有评论数据");
		}
	}

	/**
	 * Masks a reviewer name: "ab" becomes "a*", "abc" becomes "a*c", and "abcd" becomes "a*d".
	 * Only the first and, for names longer than two, the last character stay visible.
	 */
	private String getCommentName(String name) {
		if (name.length() == 2) {
			// 两个字的名字只遮住最后一个字
			return name.substring(0, 1) + "*";
		} else {
			return name.substring(0, 1) + "*" + name.substring(name.length() - 1);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Passes the result to the Umeng SSO handler for sharing login, using the manager created
		// by the most recent share().
		UMSsoHandler ssoHandler = umengSocialManager.mController.getConfig().getSsoHandler(requestCode);
		if (ssoHandler != null) {
			ssoHandler.authorizeCallBack(requestCode, resultCode, data);
		}
	}

	/**
	 * Listens for the actions registered in initReceiver; a payment-success broadcast closes this
	 * screen.
	 */
	private BroadcastReceiver mReceiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent.getAction().equals("bjsy.wx.pay.success")) {
				WashCarDetailActivity.this.finish();
			}
		}
	};
}
