/*
 * Fetches a minimum score and a business service list for each station from an HTTP service on
 * background threads, then writes the parsed values into the station and reports them to a
 * listener on the UI thread. Each addLoadRatingTask call starts one ServiceLoadTask and keeps it
 * in a shared set. The task removes itself when its post-execute step finishes, and cancelAllTask
 * cancels and drops whatever is left.
 */
package com.mellavan.mssclient.main.wash1.util;

import android.os.AsyncTask;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.mellavan.mssclient.bean.CommonStation;
import com.mellavan.mssclient.main.wash1.bean.BusinessServices;
import com.mellavan.mssclient.main.wash1.bean.ResultInfo;
import com.mellavan.mssclient.utils.CustomHttpClient;
import com.mellavan.app.utils.DebugUtil;

import java.lang.reflect.Type;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LoadServiceManager {

	private Set<ServiceLoadTask> taskCollection;
	private OnServiceResultListener mListener = null;
	private String stnid = null;
	private String buid = null;
	
	private LoadServiceManager(String stnid,String businessId,OnServiceResultListener listener){
		this.stnid = stnid;
		this.buid = businessId;
		taskCollection = new HashSet<ServiceLoadTask>();
		this.mListener = listener;
	}
	/**
	 * Builds a new manager on every call, so separate callers never share tasks or listeners; the
	 * lock only guards the construction itself.
	 */
	public static LoadServiceManager getInstance(String stnid,String businessId,OnServiceResultListener listener){
		synchronized (LoadServiceManager.class) {
			return new LoadServiceManager(stnid, businessId, listener);
		}
	}
	/**
	 * The task is stored before execute so that cancelAllTask can reach it while it is still
	 * running.
	 */
	public void addLoadRatingTask(CommonStation station){
		ServiceLoadTask task = new ServiceLoadTask(station);
		taskCollection.add(task);
		task.execute();
	}
	/**
	 * cancel(false) lets running network calls finish but keeps onPostExecute from running, so a
	 * cancelled task never removes itself; clearing the set here drops those entries instead.
	 */
	public void cancelAllTask(){
		if(taskCollection!=null){
			for(ServiceLoadTask task : taskCollection){
				task.cancel(false);
			}
		}
		taskCollection.clear();
	}
	
	class ServiceLoadTask extends AsyncTask<String, Void, JSONObject>{
		
		private CommonStation station = null;
		
		public ServiceLoadTask(CommonStation station){
			this.station = station;
		}
		
		@Override
		protected JSONObject doInBackground(String... params) {
			// Stays null when the response fails to parse as JSON, which makes onPostExecute skip
			// every update.
			JSONObject result = null;
			try {
				JSONObject jsonObject = new JSONObject();
				//,stnid	服务站编号    ,buid	业务编号
				String data = "f652e66ac0714627aa66c58471455680,,,"+station.getStnid();
				jsonObject.put("data",data);
				String serviceCode = "com.ptpec.mobile.service.MobileBusinessPriceService,getScoreOfStnBusiness"; 
				jsonObject.put("serviceCode", serviceCode);
				String serviceUrl = "http://service-host.example/business/http/HTTPService.action";
				String   strResult =CustomHttpClient.postDataByHttpClient(serviceUrl,jsonObject.toString());
				DebugUtil.error("LoadServiceTask==station--id==="+station.getStnid()+",result==="+strResult);
				result = new JSONObject(strResult);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			return result;
		}
		@Override
		protected void onPostExecute(JSONObject result) {
			super.onPostExecute(result);
			try {
				Gson gson = new Gson();
				// Only a response with code 0 is applied; a missing code also reads as 0 through
				// optInt.
				if(result!=null){
					if(result.optInt("code") == 0){
						// The "success" value is itself JSON text, so it is parsed a second time
						// here.
						JSONObject json = new JSONObject(result.getString("success"));
						long jifen = json.getLong("smallestScore");
						// fall back to "result" when "resultInfo" is absent
						JSONObject tmp = json.optJSONObject("resultInfo");
						if(tmp==null){
							tmp = json.getJSONObject("result");
						}
						Type type1 = new TypeToken<ResultInfo>() {
						}.getType();
						ResultInfo rs = gson.fromJson(tmp.toString(), type1);
						JSONArray jt = json.getJSONArray("businessServices");
						Type type2 = new TypeToken<List<BusinessServices>>() {
						}.getType();
						List<BusinessServices> list = gson.fromJson(jt.toString(), type2);
						
						// Station fields are set only after all parsing has succeeded, so a
						// JSONException leaves the station unchanged and the listener uncalled.
						station.setSmallestScore(jifen);
						station.setBusinessServices(list);
						station.setResultInfo(rs);
						if(mListener!=null){
							mListener.onResutl(station, jifen);
						}
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			} finally {
				// Runs on success and on failure alike, so the set only holds tasks whose results
				// are still pending.
				taskCollection.remove(this);
			}
		}
	}
	public interface OnServiceResultListener{
		void onResutl(CommonStation station,long smallestScore);
	}
}
