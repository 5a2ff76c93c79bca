/*
 * Fetches each station's score with its own AsyncTask, which posts the findStnScore service
 * request in the background. On the main thread, the task writes the first returned score onto the
 * station as its fraction and reports it to the listener. The manager holds the tenant id and
 * listener that all its tasks share, and keeps each task in a set until the task finishes.
 */
package com.mellavan.mssclient.utils;

import android.os.AsyncTask;

import com.mellavan.mssclient.app.MSSIConstant;
import com.mellavan.mssclient.bean.CommonStation;

import java.util.HashSet;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 逐个站点加载评分，取回后写到站点的 fraction 上（与 LoadServiceManager 同样的用法）
 */
public class StationRatingLoadManager {

	private Set<RatingLoadTask> taskCollection;
	private OnRatingResultListener mListener = null;
	private String tenantId = null;

	private StationRatingLoadManager(String tenantId, OnRatingResultListener listener) {
		this.tenantId = tenantId;
		this.mListener = listener;
		taskCollection = new HashSet<RatingLoadTask>();
	}

	/**
	 * Each call creates a new manager, and nothing is cached between calls.
	 */
	public static StationRatingLoadManager getInstance(String tenantId, OnRatingResultListener listener) {
		synchronized (StationRatingLoadManager.class) {
			return new StationRatingLoadManager(tenantId, listener);
		}
	}

	public void addLoadRatingTask(CommonStation station) {
		RatingLoadTask task = new RatingLoadTask(station);
		// The set keeps a reference to each running task until onPostExecute removes it.
		taskCollection.add(task);
		task.execute();
	}

	class RatingLoadTask extends AsyncTask<String, Void, String> {

		private CommonStation station = null;

		public RatingLoadTask(CommonStation station) {
			this.station = station;
		}

		@Override
		protected String doInBackground(String... params) {
			try {
				JSONObject data = new JSONObject();
				data.put("tenantid", tenantId);
				data.put("stncode", station.getStncode());
				JSONObject jsonObject = new JSONObject();
				// data is nested as a JSON string, not an object, next to serviceCode.
				jsonObject.put("data", data.toString());
				jsonObject.put("serviceCode", "com.ptpec.mobile.service.bjhttp.BjCustomerReviewsService,findStnScore");
				return CustomHttpClient.postDataByHttpClient(MSSIConstant.WEB_HTTP_URL, jsonObject.toString());
			} catch (JSONException e) {
				e.printStackTrace();
				return null;
			}
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			taskCollection.remove(this);
			try {
				// A null or malformed result, or a missing success field, throws and is caught
				// below, leaving the station unchanged.
				JSONObject json = new JSONObject(result);
				if (json.optInt("code", -1) == 0) {
					JSONArray scores = new JSONArray(json.getString("success"));
					if (scores.length() > 0) {
						// Only the first entry's score is used. For example, a success value of
						// [{"score":4.5}] gives fraction "4.5".
						String fraction = String.valueOf(scores.getJSONObject(0).getDouble("score"));
						station.setFraction(fraction);
						station.setHasUpdateFraction(true);
						if (mListener != null) {
							mListener.onResult(station, fraction);
						}
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	public interface OnRatingResultListener {
		void onResult(CommonStation station, String fraction);
	}
}
