/*
 * Lazily creates one shared instance that downloads a file through AQuery with a progress dialog.
 * Before the download starts, the URL's scheme and host can be swapped for a base taken from a
 * system property.
 */
package com.mellavan.mssclient.app;

import android.app.ProgressDialog;
import android.content.Context;

import com.androidquery.AQuery;
import com.androidquery.callback.AjaxCallback;
import com.mellavan.mssclient.dbhelper.UIHelper;

import java.io.File;

public class ApiClient {
	
	private static volatile ApiClient uniqueInstance = null;

	public static ApiClient getInstance() {
		if (uniqueInstance == null) {
			synchronized (ApiClient.class) {
				if (uniqueInstance == null) {
					uniqueInstance = new ApiClient();
				}
			}
		}
		return uniqueInstance;
	}
	 
	private  AQuery aq = null;
	private  ProgressDialog ajaxDialog = null;
	
	public  void down(Context context, String url, File file,
			AjaxCallback<File> cb) {
		// Each call replaces the shared AQuery and dialog, so these fields hold only the latest
		// download's objects.
		aq = new AQuery(context);
		ajaxDialog = UIHelper.createProgressDialog(context, null, "正在检测更新...", false);
		String base = System.getProperty("server.base");
		if (base != null) url = url.replaceFirst("^https?://[^/]+", base);
		aq.progress(ajaxDialog).download(url, file, cb);
	}
}
