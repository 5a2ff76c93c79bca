/*
 * Callbacks a fragment implements to receive routed network outcomes, plus a hook called when a
 * progress dialog is cancelled.
 */
package com.mellavan.app.ui.base;

import com.mellavan.app.net.OFNetMessage;

public interface NetWorkHelpInterf {

	public void uiFailure(OFNetMessage msg);

	public void uiSuccess(OFNetMessage msg);

	public void uiError(OFNetMessage msg);

	public void uiFinish(OFNetMessage msg);
	
	public void InterruptNet(String threadName);
}
