package com.mellavan.app.net;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * 在主线程回调请求结果：先 onSuccess 或 onFailure，再 onFinish
 */
public abstract class OFNetHandler extends Handler {
	static final int SUCCESS = 1;
	static final int FAILURE = 2;

	public OFNetHandler() {
		super(Looper.getMainLooper());
	}

	@Override
	public void handleMessage(Message m) {
		OFNetMessage msg = (OFNetMessage) m.obj;
		if (m.what == SUCCESS) {
			onSuccess(msg);
		} else {
			onFailure(msg);
		}
		onFinish(msg);
	}

	public abstract void onSuccess(OFNetMessage msg);

	public abstract void onFailure(OFNetMessage msg);

	public abstract void onFinish(OFNetMessage msg);
}
