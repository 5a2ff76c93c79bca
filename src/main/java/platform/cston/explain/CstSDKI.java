/*
 * Exposes a single static entry point that passes the given Application to Cston.Auth.init.
 */
package platform.cston.explain;

import android.app.Application;

import platform.cston.httplib.Cston;

public class CstSDKI {

	public static void initCstSDK(Application application) {
		Cston.Auth.init(application);
	}
}
