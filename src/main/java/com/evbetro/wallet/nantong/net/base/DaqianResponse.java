package com.evbetro.wallet.nantong.net.base;

import org.json.JSONObject;

/**
 * The outcome of one protocol request: an error flag with its code and message, or the reply's
 * bizdata and its parsed JSON.
 */
public class DaqianResponse {

	private boolean error;
	private int errorCode;
	private String errorMsg;
	private String bizdata;
	private JSONObject resultJson;

	public void setError(boolean error) {
		this.error = error;
	}

	public boolean hasError() {
		return error;
	}

	public void setErrorCode(int errorCode) {
		this.errorCode = errorCode;
	}

	public int getErrorCode() {
		return errorCode;
	}

	public void setErrorMsg(String errorMsg) {
		this.errorMsg = errorMsg;
	}

	public String getErrorMsg() {
		return errorMsg;
	}

	public void setBizdata(String bizdata) {
		this.bizdata = bizdata;
	}

	public String getBizdata() {
		return bizdata;
	}

	public void setResultJson(JSONObject resultJson) {
		this.resultJson = resultJson;
	}
}
