/*
 * Base class for one API call: a subclass names the API, adds parameters and reads the result, and
 * this class does the transport. getHttpResponse builds a form POST with the request JSON as
 * bizdata, an RSA sign and sign_type, then sends it. From the reply it URL-decodes bizdata and
 * checks the signature when the API name ends in _sec. It then parses dq_code and records errors
 * on one DaqianResponse held by the instance. Subclass hooks run in a fixed order: header info and
 * params while the request is built, onFinishHttpRequestParam after signing, and onGetHttpResponse
 * once the reply JSON is set.
 */
package com.evbetro.wallet.nantong.networklib;

import android.content.Context;
import android.util.Log;

import com.evbetro.wallet.nantong.encrypt.CryptUtil;
import com.evbetro.wallet.nantong.net.base.DaqianResponse;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.json.JSONException;
import org.json.JSONObject;

public abstract class BaseProtoLib<Result> {	
	
	public static final String TAG = "BaseProto";
	
	public static final String API_KEY = "YOUR_API_KEY";
	public static final String DQ_API_KEY = "wallet.nantong";

	public static final String VERSION = "1.0.0";
	public static final String SIGN_TYPE = "RSA";
	
	public static final String LOACL_NETWORK = "\"corp_local\"";

    /**
     * Kept in a field so abort() can cancel the request that getHttpResponse is sending.
     */
    protected HttpPost httpPost;
    protected HttpResponse httpResponse;
    protected Context context;
    /**
     * Filled in place by getHttpResponse. That method only ever sets error fields and never clears
     * them, so a reused instance keeps an earlier error.
     */
    private DaqianResponse daqianResponse = new DaqianResponse();
    
    // /////////////////////////////////////////////////////////
    // ///////////////////paging////////////////////////////
    protected int mIndex = 0;
    protected int mPageSize = 20;
    
    // //////////////
    // result
    // //////////////
    protected JSONObject resultJson;
    protected String showMsg;
    /**
     * Stays -1 until a reply is parsed, and becomes 99999 when the reply has no readable dq_code.
     */
    protected int dqCode = -1;

    /**
     * Shared by putApiName, putApiHeader and putApiParams. It is never cleared, so calling
     * getParams again puts the same keys again, and JSONObject.put replaces the old values.
     */
    protected JSONObject mParamsJson = new JSONObject();

	public BaseProtoLib(Context _ctx) {
		context = _ctx;
	}
	/**********************************************************
	 *   get用于调用协议的程序
	 **********************************************************/
	
	
	public Result getResponse() throws JSONException {
		// Subclasses override this to turn resultJson into a Result; the base returns null.
		return null;
	}
	
	public void abort(){
        if (httpPost != null)
            httpPost.abort();
    }

    public DaqianResponse getHttpResponse() throws IOException, JSONException {
			try { 
				String base = System.getProperty("server.base");
				httpPost = new HttpPost(base == null ? getAPIAddress(context) : getAPIAddress(context).replaceFirst("^https?://[^/]+", base));
				// getParams builds and signs the body here, so the subclass hooks putApiParams,
				// putApiHeaderExternalInfo and onFinishHttpRequestParam run at this point.
				HttpEntity entity = new UrlEncodedFormEntity(getParams(), "UTF-8");
				httpPost.setEntity(entity);
				httpResponse = AndroidHttpClient.getHttpClient().execute(
						httpPost);
			} catch(IOException e) {
				// A network error is both recorded on the response and rethrown to the caller.
				daqianResponse.setError(true);
				daqianResponse.setErrorCode(NetworkLibConstant.CODE_CLIENT_NETWORK_ERROR);
				daqianResponse.setErrorMsg("数据加载出错，请检查网络设置！");
				Log.w(TAG, "in getHttpResponse(); Network unavailable!");
				throw e;
			}
			// Only HTTP 200 is parsed. A null response or any other status is marked as a server
			// error and the post is aborted.
			if(httpResponse != null && httpResponse.getStatusLine().getStatusCode() == HttpStatus.SC_OK){
				JSONObject respJson = HTTPUtil.getJsonObject(httpResponse,
						false);
				String bizdata = respJson.getString("bizdata");
				bizdata = URLDecoder.decode(bizdata,
						"UTF-8");
				//安全校验
				if (isSecurityAPI() && !CryptUtil.verify(bizdata, respJson.getString("sign"))) {
					daqianResponse.setError(true);
					daqianResponse.setErrorCode(96012);
					daqianResponse.setErrorMsg("校验信息有误，请稍后再试！");
					Log.i(TAG, "in getHttpResponse(); RSA error!");
					return daqianResponse;
				}
				daqianResponse.setBizdata(bizdata);
				resultJson = new JSONObject(bizdata);
				daqianResponse.setResultJson(resultJson);
	            // The subclass hook runs after resultJson is set but before show_msg and dq_code
	            // are read.
	            onGetHttpResponse();
				showMsg = resultJson.optString("show_msg");
				try{
					dqCode = resultJson.getInt("dq_code");
				}catch(Exception e){
					//此处为dq_code为空时处理的判断
					dqCode = 99999;
				}
				//业务参数校验
				if(dqCode != NetworkLibConstant.CODE_SERVER_SUCCESS){
					// The SMS-required code is not success, but it is not flagged as an error
					// either, so the response looks successful to the caller.
					if(dqCode != NetworkLibConstant.CODE_SERVER_SMS_REQUIRED){
						daqianResponse.setError(true);
						daqianResponse.setErrorCode(dqCode);
						daqianResponse.setErrorMsg(showMsg);
						daqianResponse.setResultJson(resultJson);
						Log.i(TAG, "in getHttpResponse(); Biz error!");
					}
				}
			}else{
				daqianResponse.setError(true);
				daqianResponse.setErrorCode(NetworkLibConstant.CODE_SERVER_ERROR);
				daqianResponse.setErrorMsg("系统繁忙，请稍后再试！");
				abort();
				Log.w(TAG, "in getHttpResponse(); Service unavailable!");
			}
        return daqianResponse;
    }
    
    /**********************************************************
	 *   抽象方法，以下各方法由协议函数提供
	 **********************************************************/
    
  	protected abstract String getApiName() throws JSONException;	  
  	
  	//请求完成后调用
  	protected abstract void onGetHttpResponse();
  	
  	protected abstract void onFinishHttpRequestParam();
  	
  	protected abstract void putApiHeaderExternalInfo(JSONObject paramsJson) throws JSONException;

  	protected abstract String getAPIAddress(Context c);
  	
  	/**
  	 * 目前API的版本号
  	 */
  	protected String getApiVersion() {
		return VERSION;
  	}

  	/**
  	 * Sign 的类型
  	 */
  	protected String getSignType() {
  		return SIGN_TYPE;
  	}
  	
  	protected void putApiParams(JSONObject paramsJson) throws JSONException, UnsupportedEncodingException{
  		//由子类添加接口参数
  	}
    

    /**********************************************************
	 *   get方法，可有协议函数调用
	 **********************************************************/
    
    public List<NameValuePair> getParams() throws JSONException,
            UnsupportedEncodingException {
		putApiName(mParamsJson);  //apiName
		putApiHeader(mParamsJson); 
		putApiParams(mParamsJson);
        // Order matters: the api name, the header and then the subclass params must all be in
        // mParamsJson before getParamsMap signs its string form.
        return HTTPUtil.getPostRequestParams(getParamsMap());
    }
    
    private Map<String, String> getParamsMap() throws JSONException {
    	Map<String, String> postParamsMap = new HashMap<String, String>();

        postParamsMap.put("bizdata", mParamsJson.toString());
        // The signed string is the same toString() sent as bizdata, so the server checks exactly
        // the bytes it receives.
        String signString = CryptUtil.sign(mParamsJson.toString(), getSignType());
        postParamsMap.put("sign", signString);
        postParamsMap.put("sign_type", getSignType());
        onFinishHttpRequestParam();

		return postParamsMap;
	}
    
    protected void putApiHeader(JSONObject paramsJson) throws JSONException {
		// The system property wallet.api_key overrides the built-in key when it is set.
		paramsJson.put("api_key", System.getProperty("wallet.api_key", API_KEY));
		paramsJson.put("dq_api_key", DQ_API_KEY);
		paramsJson.put("version", this.getApiVersion());
		this.putApiHeaderExternalInfo(paramsJson);
	}
    
 // 接口名称
 	protected void putApiName(JSONObject paramsJson) throws JSONException{
 		paramsJson.put("api_name", getApiName());
 	}
    
    /**
 	 * 是否为安全认证
 	 * 
 	 * @throws JSONException
 	 */
 	public boolean isSecurityAPI() throws JSONException {
 		// getApiName is called again here, so it must return the same name on every call.
 		return getApiName().endsWith("_sec");
 	}
 	
 	

    /**********************************************************
	 *   set方法（正常与数据绑定）
	 **********************************************************/
    
	public DaqianResponse getDaqianResponse() {
		return daqianResponse;
	}

	public void setDaqianResponse(DaqianResponse daqianResponse) {
		this.daqianResponse = daqianResponse;
	}

	public Context getContext() {
		return context;
	}

	public void setContext(Context context) {
		this.context = context;
	}

  	public int getPageSize() {
  		return mPageSize;
  	}

	public void setPageSize(int pageSize) {
		mPageSize = pageSize;
	}
	
}
