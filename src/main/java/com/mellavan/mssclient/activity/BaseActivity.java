/*
 * Base activity that sets up the shared application, a main-thread Handler, Gson and a version DAO
 * in onCreate, and offers title bar setters. startBaseGoServerThread runs requests on
 * MessageHttpSendThread and remembers the last thread. httpMessageBaseHandler checks a reply: when
 * the result flag is false, it posts FAIL_RETRY_SEND. handleMessage then closes the progress
 * dialog and shows a retry dialog, which either resends the remembered request or finishes the
 * activity. SendMessage builds and queues Handler messages.
 */
package com.mellavan.mssclient.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.mellavan.mssclient.R;
import com.mellavan.mssclient.bean.TextVersion;
import com.mellavan.mssclient.business.MSSIApplication;
import com.mellavan.mssclient.dao.BaseDao;
import com.mellavan.mssclient.dao.impl.BaseDaoImpl;
import com.mellavan.mssclient.dbhelper.UIHelper;
import com.mellavan.mssclient.network.http.MessageHttpListener;
import com.mellavan.mssclient.network.http.MessageHttpSendThread;

public abstract class BaseActivity extends FragmentActivity implements
		View.OnClickListener, Handler.Callback, MessageHttpListener {
	public MSSIApplication application;

	public Handler handler;
	public Gson gson;
	/**
	 * These are the what codes for handler messages. handleMessage acts on SHOW_PROCESS_DIALOG,
	 * FAIL_RETRY_SEND, DISMISS_PROGRESS and SHOW_INFO, and ignores any other code.
	 */
	public static final int SHOW_PROCESS_DIALOG = 1;
	public static final int RESULT_SUCCESS = 2;
	public static final int SHOW_INFO = 3;
	public static final int FAIL_RETRY_SEND = 4;
	public static final int DISMISS_PROGRESS = 5;
	/**
	 * At most one progress dialog is tracked; null when none is shown.
	 */
	private Dialog progressDialog = null;
	public BaseDao jsonVersionDao = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Subclasses must call super.onCreate first, since the handler and request helpers use the
		// fields it sets.
		this.initBaseLogic();

	}

	private void initBaseLogic() {
		application = (MSSIApplication) getApplication();
		// Created on the main thread in onCreate, so its messages are handled on the UI thread by
		// handleMessage.
		handler = new Handler(this);
		gson = new Gson();
		jsonVersionDao = new BaseDaoImpl(BaseActivity.this, TextVersion.class);
	}

	public void setTitleBarCenterText(int resId) {
		setTitleBarCenterText(getString(resId));
	}

	public void setTitleBarCenterText(String text) {
		TextView title_bar_text = (TextView) findViewById(R.id.tv_titlebar_center);
		title_bar_text.setText(text);
	}

	public void setTitleBarRightText(int resId) {
		setTitleBarRightText(getString(resId));
	}

	public void setTitleBarRightText(String text) {
		RelativeLayout layout_titlebar_right = (RelativeLayout) findViewById(R.id.layout_titlebar_right);
		TextView text_right = (TextView) findViewById(R.id.tv_titlebar_right);
		layout_titlebar_right.setVisibility(View.VISIBLE);
		text_right.setVisibility(View.VISIBLE);
		text_right.setText(text);
	}

	public void setTitleBarRightText(String text, int colorId) {
		RelativeLayout layout_titlebar_right = (RelativeLayout) findViewById(R.id.layout_titlebar_right);
		TextView text_right = (TextView) findViewById(R.id.tv_titlebar_right);
		layout_titlebar_right.setVisibility(View.VISIBLE);
		text_right.setVisibility(View.VISIBLE);
		text_right.setText(text);
		// colorId is a color resource id, not a color value.
		text_right.setTextColor(getResources().getColor(colorId));
	}

	public void setTitlebarRightImage(int resId) {

		RelativeLayout layout_titlebar_right = (RelativeLayout) findViewById(R.id.layout_titlebar_right);
		ImageView btn_title_right_image = (ImageView) findViewById(R.id.iv_titlebar_right);
		// -1 hides both the image and its container.
		if(resId == -1){
			btn_title_right_image.setVisibility(View.GONE);
			layout_titlebar_right.setVisibility(View.GONE);
		}else{
		layout_titlebar_right.setVisibility(View.VISIBLE);
		btn_title_right_image.setVisibility(View.VISIBLE);
		btn_title_right_image.setImageResource(resId);
		}
	}

	public void setTitlebarLeftImage(int resId) {
		ImageView btn_title_left_image = (ImageView) findViewById(R.id.iv_titlebar_left);
		RelativeLayout layout_titlebar_left = (RelativeLayout) findViewById(R.id.layout_titlebar_left);
		if(resId == -1){
			layout_titlebar_left.setVisibility(View.GONE);
			btn_title_left_image.setVisibility(View.GONE);
		}else{
		
		layout_titlebar_left.setVisibility(View.VISIBLE);
		btn_title_left_image.setVisibility(View.VISIBLE);
		btn_title_left_image.setImageResource(resId);
		
		}
	}

	public void startActivity(Class<?> cls) {
		Intent intent = new Intent(this, cls);
		startActivity(intent);
	}

	@Override
	public void onClick(View v) {

	}

	/**
	 * A version that is not a whole number throws NumberFormatException, which is caught and
	 * printed, so nothing is stored.
	 */
	public void updateVerstionNo(String version, String httpAddress,
			String name) {
		try {
			TextVersion tv = new TextVersion();
			tv.setName(name);
			tv.setVersion(Integer.parseInt(version));
			tv.setJsonHttpAddress(httpAddress);
			// Writes through a fresh DAO rather than jsonVersionDao.
			BaseDaoImpl dao = new BaseDaoImpl(BaseActivity.this,
					TextVersion.class);
			dao.addEntity(tv);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	public synchronized void ShowProgressDialog(String tip) {
		// Shows a new non-cancelable dialog only when none is showing, so repeated calls do not
		// stack dialogs.
		if (progressDialog == null || !progressDialog.isShowing()) {
			if (this != null) {
				progressDialog = UIHelper.createProgressDialog(this, null,
						"加载中", false);
				progressDialog.setCancelable(false);
				progressDialog.show();
			}
		}
	}
	public synchronized void DismissProgressDialog() {
		if (progressDialog != null) {
			progressDialog.dismiss();
			// Cleared so the next show builds a fresh dialog.
			progressDialog = null;
		}
	}
	public void SendMessage(Handler handler, int what, int arg1, int arg2,
			Object object) {
		// obtainMessage takes a pooled message bound to that handler, and sendToTarget queues it
		// there.
		Message message = handler.obtainMessage();

		message.what = what;
		message.arg1 = arg1;
		message.arg2 = arg2;
		message.obj = object;
		message.sendToTarget();
	}
	private AlertDialog alertDailog;
	
	private void popRetryDialog() {
		// Built once and reused; later failures just show it again.
		if (alertDailog==null) {
			alertDailog = new AlertDialog.Builder(this)
					.setTitle("错误")
					.setMessage("网络不给力，请检查网络后重连")
					.setCancelable(false)
					.setPositiveButton("重试",
							new DialogInterface.OnClickListener() {

								@Override
								public void onClick(DialogInterface dialog,
										int which) {
									alertDailog.dismiss();
									// Resends the last request with its original parameters, taken
									// from the remembered thread.
									startBaseGoServerThread(
											cur_serverThread
													.getJson_request_or_url(),
											cur_serverThread.getServer_type(),
											cur_serverThread
													.getMessageListener(),
											cur_serverThread.isNeedProgress());
								}
							})
					.setNegativeButton("取消",
							new DialogInterface.OnClickListener() {

								@Override
								public void onClick(DialogInterface dialog,
										int which) {
									alertDailog.dismiss();
									// Cancelling closes this activity.
									finish();
								}
							}).show();
		} else {
			alertDailog.show();
		}
	}

	public MessageHttpSendThread cur_serverThread;

	public synchronized void startBaseGoServerThread(String _json_or_url, int _server_type,
			MessageHttpListener _messageListener, boolean isNeedProgress) {
		// Progress is posted through the handler so it is shown on the UI thread even when this
		// runs on another thread.
		if (isNeedProgress) {
			SendMessage(handler, SHOW_PROCESS_DIALOG, 0, 0, null);
		}
		// Replaces the remembered thread; the retry dialog resends this one.
		cur_serverThread = new MessageHttpSendThread(_json_or_url, _server_type,
				_messageListener, application, isNeedProgress);
		cur_serverThread.start();
	}

	public boolean httpMessageBaseHandler(int api_type,
			boolean flag_ResultNotNUll, String json_result) {
		boolean isHttpMessageHandlerContinue = false;
		if (this != null) {
			if (!flag_ResultNotNUll) {
				// 网络失败
				if (cur_serverThread != null) {
					// The request thread is interrupted before the retry dialog is posted.
					cur_serverThread.interrupt();
				}
				SendMessage(handler, FAIL_RETRY_SEND, 0, 0,
						getString(R.string.network_error));
				Log.e("失败了：", "" + flag_ResultNotNUll + api_type + json_result);
			} else {
				// Only a true flag lets the caller go on with its own handling.
				isHttpMessageHandlerContinue = true;
			}
		}
		return isHttpMessageHandlerContinue;
	}

	@Override
	public boolean handleMessage(Message msg) {
		String toast_message = "";
		switch (msg.what) {

		case FAIL_RETRY_SEND:
			// The progress dialog is closed before the retry dialog opens.
			DismissProgressDialog();
			popRetryDialog();
			break;
		case SHOW_PROCESS_DIALOG:
			ShowProgressDialog("");
			break;
		case DISMISS_PROGRESS:
			DismissProgressDialog();
			break;
		case SHOW_INFO:
			DismissProgressDialog();
			// SHOW_INFO needs a non-null obj, whose text becomes the toast.
			toast_message = msg.obj.toString();
			Toast.makeText(getBaseContext(), toast_message, Toast.LENGTH_SHORT)
					.show();
			break;
		default:
			break;
		}
		// Returning false lets the Handler still pass the message to its own handleMessage.
		return false;
	}
	public void SendMessage(Handler handler, int what,
			Boolean flag_ResultNotNUll, Object object) {
		// Unlike the other SendMessage, the flag travels in the message's Bundle under
		// "flag_ResultNotNUll".
		Message message = handler.obtainMessage();
		message.what = what;
		message.obj = object;
		Bundle bundle = new Bundle();
		bundle.putBoolean("flag_ResultNotNUll", flag_ResultNotNUll);
		message.setData(bundle);
		message.sendToTarget();
	}
}
