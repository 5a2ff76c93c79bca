/*
 * Receives an authorization result delivered as query parameters on the Uri that starts this
 * activity, and turns it into one call on the AuthUser listener. On success it stores the ids in
 * the app preference file first. A resultcode of "2" instead starts the default authorization
 * again with the same listener.
 */
package platform.cston.httplib.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;

import platform.cston.httplib.Cston;
import platform.cston.httplib.model.AuthResult;
import platform.cston.httplib.common.util.SdkHelper;
import platform.cston.httplib.search.AuthUser;
import platform.cston.httplib.search.OnResultListener;

/**
 * 通过Uri中的参数接收授权结果
 */

public class KartorAuthActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String resultCode, result;
        Intent intent = getIntent();
        // The launching intent must carry a data Uri; resultcode and result are taken from its
        // query string.
        Uri uri = intent.getData();
        resultCode = uri.getQueryParameter("resultcode");
        result = uri.getQueryParameter("result");

        // Codes are compared as strings: "0" means the result JSON was parsed, "1" means the user
        // cancelled, and "2" means retry. Any other value, including a missing parameter, matches
        // no branch and calls no listener.
        if ("0".equals(resultCode)) {
            //授权成功或者授权失败
            AuthResult authResult = SdkHelper.parseBindResult(result);

            // Within "0", the parsed code decides the outcome: "0" stores openId, token and
            // openCarId and reports success. Any other code reports the server message, or a fixed
            // text when that message is null.
            if (authResult.getCode().equals("0")) {
                String openId = authResult.getData().openId;
                String token = authResult.getData().token;
                String openCarId = authResult.getData().openCarId;//carid
                if (this != null) {
                    try {
                        SharedPreferences.Editor sharedata = this.getSharedPreferences("platform_cston_appinfo_sharepreference", MODE_PRIVATE).edit();
                        sharedata.putString("KEY_PLATFORM_CATON_OPENID", openId);
                        sharedata.putString("KEY_PLATFORM_CATON_TOKEN", token);
                        sharedata.putString("KEY_PLATFORM_CATON_CARID", openCarId);
                        sharedata.apply();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                this.finish();
                OnResultListener.OnAuthorizationListener listener = AuthUser.getInstance().getListener();
                listener.onAuthorizationResult(true, "授权成功");
            } else {
                this.finish();
                OnResultListener.OnAuthorizationListener listener = AuthUser.getInstance().getListener();
                listener.onAuthorizationResult(false, authResult.getMessage() != null ? authResult.getMessage() : "用户授权异常");
            }
        } else if ("1".equals(resultCode)) {
            //用户取消授权
            this.finish();
            AuthUser.getInstance().getListener().onAuthorizationResult(false, "用户取消授权");

        } else if ("2".equals(resultCode)) {

            this.finish();
            // The activity is finished first, and the current listener is then handed to a new
            // default authorization request.
            Cston.request().authorizeDefault(this, AuthUser.getInstance().getListener());

        }


    }
}
