package com.evbetro.wallet.nantong.net.base;

/**
 * the callback class of each protocol library
 * after the operations of protocol, call these callbacks
 *
 */
public interface IProtoRequestCallback<Result> {
	/**
	 * When operation is success, run this method.
	 */
    void onSuccess(Result result);

    /**
     * When operation is fail, run this method.
     * @param daqianResponse
     */
    void onFail(DaqianResponse daqianResponse);
    
    /**
     * When session is unavailable, run this method.
     * @param daqianResponse
     */
    void onSessionExpired(DaqianResponse daqianResponse);
}
