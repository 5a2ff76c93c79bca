package com.mellavan.app.net;

import com.google.gson.Gson;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 一个请求一个线程：发送、读取返回、按类型解析，结果交给 OFNetHandler 在主线程处理。
 * 取消后的请求不再回调。
 */
public class OFNetWorkThread extends Thread {

	/**
	 * 解析完成后、回到主线程前在请求线程中对结果做加工
	 */
	public interface NetProcessor {
		void process(OFNetMessage msg);
	}

	private static final int TIMEOUT = 30 * 1000;

	public String mTreadName;
	private OFNetHandler mHandler;
	private NetProcessor mNetProcessor;
	private volatile boolean isCancel = false;

	private String mUrl;
	private String mParams;
	private Class<?> mBeanType;
	private Object mObject;
	private boolean isPost;

	public OFNetWorkThread(ThreadGroup group, String threadName, OFNetHandler handler) {
		super(group, threadName);
		mTreadName = threadName;
		mHandler = handler;
	}

	public OFNetWorkThread(String threadName, OFNetHandler handler) {
		super(threadName);
		mTreadName = threadName;
		mHandler = handler;
	}

	public void setNetProcessor(NetProcessor netProcessor) {
		mNetProcessor = netProcessor;
	}

	public void post(String url, Class<?> beanType, String params, Object object) {
		isPost = true;
		mUrl = url;
		mBeanType = beanType;
		mParams = params;
		mObject = object;
		start();
	}

	public void get(String url, Class<?> beanType, Object object, String params) {
		isPost = false;
		mUrl = url;
		mBeanType = beanType;
		mParams = params;
		mObject = object;
		start();
	}

	public void cancelWork() {
		isCancel = true;
		interrupt();
	}

	@Override
	public void run() {
		OFNetMessage msg = new OFNetMessage();
		msg.threadName = mTreadName;
		msg.object = mObject;
		int what;
		try {
			msg.results = request();
			Gson gson = new Gson();
			if (mBeanType != null) {
				msg.responsebean = (OFBaseBean) gson.fromJson(msg.results, mBeanType);
			} else {
				msg.rjson = gson.fromJson(msg.results, OFBaseBean.class);
			}
			if (msg.responsebean == null && msg.rjson == null) {
				throw new IllegalStateException("返回数据为空");
			}
			if (mNetProcessor != null) {
				mNetProcessor.process(msg);
			}
			what = OFNetHandler.SUCCESS;
		} catch (Exception e) {
			msg.errors = "网络连接失败，请稍后重试";
			what = OFNetHandler.FAILURE;
		}
		if (!isCancel) {
			mHandler.sendMessage(mHandler.obtainMessage(what, msg));
		}
	}

	private String request() throws Exception {
		String url = mUrl;
		if (!isPost && mParams != null && mParams.length() > 0) {
			url = url + (url.contains("?") ? "&" : "?") + mParams;
		}
		String base = System.getProperty("server.base");
		if (base != null) {
			url = url.replaceFirst("^https?://[^/]+", base);
		}
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		try {
			conn.setConnectTimeout(TIMEOUT);
			conn.setReadTimeout(TIMEOUT);
			if (isPost) {
				conn.setRequestMethod("POST");
				conn.setDoOutput(true);
				conn.setRequestProperty("Content-Type", "application/json; charset=utf-8");
				OutputStream out = conn.getOutputStream();
				out.write((mParams == null ? "" : mParams).getBytes("UTF-8"));
				out.close();
			}
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
				throw new IllegalStateException("HTTP " + conn.getResponseCode());
			}
			InputStream in = conn.getInputStream();
			ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			int n;
			while ((n = in.read(buffer)) != -1) {
				bytes.write(buffer, 0, n);
			}
			in.close();
			return bytes.toString("UTF-8");
		} finally {
			conn.disconnect();
		}
	}
}
