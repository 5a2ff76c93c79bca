/*
 * Connects a fragment to background network threads and routes their results back to it. Each
 * netPost or netGet call creates an OFNetWorkThread, normally inside a thread group named after
 * the fragment's class, and passes it the one shared handler. That handler forwards each outcome
 * to the NetWorkHelpInterf callbacks. A success message goes to uiSuccess only when its result
 * code is 0 and to uiError otherwise. Cancelling the progress HUD, or calling cancelAllNet,
 * reaches threads through the group. The owner must call onDestroy to cancel whatever is still
 * running.
 */
package com.mellavan.app.ui.base;

import android.content.DialogInterface;
import android.support.v4.app.Fragment;

import com.mellavan.app.MyApplication;
import com.mellavan.app.net.OFNetHandler;
import com.mellavan.app.net.OFNetMessage;
import com.mellavan.app.net.OFNetWorkThread;
import com.mellavan.app.ui.widget.OFProgressHUD;

public class NetWorkHelpForFragment {

	/**
	 * One handler instance is shared by every thread this helper starts, so callbacks for all
	 * requests arrive here and are told apart only by the message's thread name.
	 */
	protected OFNetHandler mNetHandler = new OFNetHandler() {

		@Override
		public void onSuccess(OFNetMessage msg) {
			// Success results are dropped once the fragment is no longer added (removed or
			// detached). Failure and finish are forwarded either way.
			if (mFragment.isAdded()) {
				// The result code comes from the parsed bean when there is one, otherwise from
				// rjson, so a message without a bean is expected to carry rjson.
				if (msg.responsebean != null) {
					if (msg.responsebean.result == 0) {
						mInterface.uiSuccess(msg);
					} else {
						mInterface.uiError(msg);
					}
				} else {
					if (msg.rjson.result == 0) {
						mInterface.uiSuccess(msg);
					} else {
						mInterface.uiError(msg);
					}
				}
			}
		}

		@Override
		public void onFailure(OFNetMessage msg) {
			mInterface.uiFailure(msg);
		}

		@Override
		public void onFinish(OFNetMessage msg) {
			mInterface.uiFinish(msg);
		}
	};
	public Fragment mFragment;
	protected NetWorkHelpInterf mInterface;
	protected OFProgressHUD mProgressHUD;
	protected ThreadGroup mThreadGroup;

	public NetWorkHelpForFragment(Fragment fragment,
			NetWorkHelpInterf interface_net) {
		mFragment = fragment;
		mInterface = interface_net;
		// Threads created with this group are the only ones the cancel methods can find, so a
		// thread started outside it keeps running after onDestroy.
		mThreadGroup = new ThreadGroup(mFragment.getClass().getName());
	}

	
	public OFProgressHUD showProgressHUD(String message,
			final String threadName) {
		// Any earlier dialog is dismissed first so that at most one HUD is referenced; replacing
		// the field without dismissing would leave the old dialog on screen with no handle.
		dismissHud();
		mProgressHUD = OFProgressHUD.show(mFragment.getActivity(), message,
				threadName, true, new DialogInterface.OnCancelListener() {
					@Override
					public void onCancel(DialogInterface dialog) {
						// The interface is told about the interruption before the matching threads
						// are cancelled, using the same name the request was posted under.
						mInterface.InterruptNet(threadName);
						cancelwhichNet(threadName);
					}
				});
		return mProgressHUD;
	}

	public void dismissHud() {

		if (mProgressHUD != null) {
			mProgressHUD.dismiss();
			mProgressHUD = null;
		}
	}

	public void cancelwhichNet(String threadName) {
		// The array is sized from activeCount, which is only an estimate, so some slots may stay
		// null and threads started after the count are not reached.
		OFNetWorkThread nets[] = new OFNetWorkThread[mThreadGroup
				.activeCount()];
		mThreadGroup.enumerate(nets);
		for (OFNetWorkThread net : nets) {
			// Matching is by name, so all running threads posted under the same name are cancelled
			// together.
			if (net != null && net.mTreadName.equals(threadName)) {
				net.cancelWork();
			}
		}
	}

	public void cancelAllNet() {
		OFNetWorkThread nets[] = new OFNetWorkThread[mThreadGroup
				.activeCount()];
		mThreadGroup.enumerate(nets);
		for (OFNetWorkThread net : nets) {
			if (net != null) net.cancelWork();
		}
	}

	public void onDestroy() {
		cancelAllNet();
	}

	public void netPost(String threadName, String params, Class<?> classNamet) {
		// Uses the app's default URL, with no tag and no processor.
		netPost(threadName, MyApplication.APP_URL, params, classNamet, null);
	}


	public void netPost(String threadName, String url, String params,
			Class<?> classNamet) {
		netPost(threadName, url, params, classNamet, null, null);
	}

	public void netPost(String threadName, String url, String params,
			Class<?> classNamet, OFNetWorkThread.NetProcessor processor) {
		netPost(threadName, url, params, classNamet, null, processor);
	}

	public void netPost(String threadName, String url, String params,
			Class<?> classNamet, Object tag) {
		netPost(threadName, url, params, classNamet, tag, null);
	}


	/**
	 * Most of the other netPost overloads end up here; a null processor or tag is passed straight
	 * through to the thread.
	 */
	public void netPost(String threadName, String url, String params,
			Class<?> classNamet, Object tag, OFNetWorkThread.NetProcessor processor) {
		OFNetWorkThread net = new OFNetWorkThread(mThreadGroup, threadName,
				mNetHandler);
		net.setNetProcessor(processor);
		net.post(url, classNamet, params, tag);
	}

	/**
	 * Posts on a thread outside the thread group, so the cancel methods do
	 * not reach it.
	 */
	public void netPost(String falg, String threadName, String url,
			String params, Class<?> classNamet, Object tag) {
		OFNetWorkThread net = new OFNetWorkThread(threadName, mNetHandler);
		net.post(url, classNamet, params, tag);
	}

	/**
	 * Gets are created in the group like posts, so the cancel methods reach them, but no processor
	 * is set.
	 */
	public void netGet(String threadName, String url, Class<?> classNamet) {
		OFNetWorkThread net = new OFNetWorkThread(mThreadGroup, threadName,
				mNetHandler);
		net.get(url, classNamet, null, "");
	}
}
