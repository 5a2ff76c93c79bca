package com.mellavan.app.service;

import android.app.Service;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.IBinder;
import android.text.TextUtils;

import com.mellavan.app.MyApplication;
import com.mellavan.app.bean.DNAMessageType;
import com.mellavan.app.bean.MsgListPageBean;
import com.mellavan.app.net.OFNetHandler;
import com.mellavan.app.net.OFNetMessage;
import com.mellavan.app.net.OFNetWorkThread;
import com.mellavan.app.net.PackagePostData;
import com.mellavan.app.net.NetNameID;
import com.mellavan.app.pref.UserPrefenrence;

/**
 * 定时（MyApplication.startMsgService）查询新消息：上次查询后到的消息按类型计入未读数，
 * 然后发出消息红点广播
 */
public class MessageService extends Service {
	private static final String LAST_TIME = "lastMsgTime";

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, final int startId) {
		if (TextUtils.isEmpty(MyApplication.userId)) {
			stopSelf(startId);
			return START_NOT_STICKY;
		}
		OFNetWorkThread net = new OFNetWorkThread(NetNameID.msgListPage, new OFNetHandler() {
			@Override
			public void onSuccess(OFNetMessage msg) {
				MsgListPageBean bean = (MsgListPageBean) msg.responsebean;
				if (bean.result == 0 && bean.detail != null && bean.detail.msgList != null) {
					countNew(bean);
				}
			}

			@Override
			public void onFailure(OFNetMessage msg) {
			}

			@Override
			public void onFinish(OFNetMessage msg) {
				stopSelf(startId);
			}
		});
		// 所有类型的最新一页
		net.post(MyApplication.APP_URL, MsgListPageBean.class, PackagePostData.msgListPage("", 0), null);
		return START_NOT_STICKY;
	}

	private void countNew(MsgListPageBean bean) {
		SharedPreferences pref = UserPrefenrence.getSharedPreferences(this);
		String lastTime = pref.getString(LAST_TIME, "");
		String newest = lastTime;
		for (MsgListPageBean.MsgItem item : bean.detail.msgList) {
			// 时间格式 yyyy-MM-dd HH:mm:ss，按字符串比较先后
			if (item.time != null && item.time.compareTo(lastTime) > 0) {
				Integer count = MyApplication.messageCounts.get(item.msgType);
				MyApplication.messageCounts.put(item.msgType, count == null ? 1 : count + 1);
				if (item.time.compareTo(newest) > 0) {
					newest = item.time;
				}
			}
		}
		pref.edit().putString(LAST_TIME, newest).commit();
		for (DNAMessageType type : DNAMessageType.values()) {
			Integer count = MyApplication.messageCounts.get(String.valueOf(type.getType()));
			type.setUnread(count == null ? 0 : count);
		}
		sendBroadcast(new Intent(MyApplication.MSG_RECIVIER));
	}
}
