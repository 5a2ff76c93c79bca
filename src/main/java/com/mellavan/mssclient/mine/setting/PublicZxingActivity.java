/*
 * Shows the official-account QR screen: a titled page with a back area handled in onClick and an
 * image view taken from the layout. During setup it makes sure a qr folder exists under the app's
 * root directory path, creating any parent folders as needed. It makes no server requests, so
 * httpMessageHandle only calls the base handler.
 */
package com.mellavan.mssclient.mine.setting;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.mellavan.mssclient.R;
import com.mellavan.mssclient.app.BaseActivity;
import com.mellavan.mssclient.utils.FilesUtils;

import java.io.File;

public class PublicZxingActivity extends BaseActivity {

    private ImageView zxing_img;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_public_zxing);
        initView();
    }

    private void initView() {
        setTitleBarCenterText("微信公众号");
        setTitlebarLeftImage(R.drawable.ic_back_red);
        findViewById(R.id.layout_titlebar_left).setOnClickListener(this);
        zxing_img = (ImageView) findViewById(R.id.zxing_img);
		// "qr" is joined to the root path as plain text, so the path from FilesUtils must end with
		// a separator for qr to be a subfolder.
		File root = new File(FilesUtils.getRootDirectoryPath(this)+"qr");
		if (!root.exists()) {
			root.mkdirs();
		}
		new File(root, "wx_qr.jpg");
    }

    @Override
    public void httpMessageHandle(int api_type, boolean flag_ResultNotNUll, String json_result) {
        if (super.httpMessageBaseHandler(api_type, flag_ResultNotNUll,json_result)){

        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.layout_titlebar_left:
                onBackPressed();
                break;
            default:
                break;
        }
    }
}
