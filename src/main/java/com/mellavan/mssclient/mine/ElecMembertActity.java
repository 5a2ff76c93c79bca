/*
 * Shows the logged-in user's electronic membership card. On create it checks the user stored in
 * the application, then sends a card request through the base activity's server thread and shows a
 * progress dialog. The base class hands the reply to httpMessageHandle, which forwards it to
 * handleMessage. There, a reply that is not a failure is parsed into an ElectronicCard and drawn
 * into the text views and a QR-code image. Without a logged-in user, the screen shows a notice and
 * closes.
 */
package com.mellavan.mssclient.mine;

import android.app.ProgressDialog;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.mellavan.mssclient.R;
import com.mellavan.mssclient.app.BaseActivity;
import com.mellavan.mssclient.bean.ElectronicCard;
import com.mellavan.mssclient.bean.InputObject;
import com.mellavan.mssclient.business.MSSIApplication;
import com.mellavan.mssclient.dbhelper.UIHelper;
import com.mellavan.mssclient.mine.shippingaddress.bean.UserInfo;
import com.mellavan.mssclient.utils.BitmapHelper;

import org.json.JSONException;
import org.json.JSONObject;

public class ElecMembertActity extends BaseActivity {

    private ImageView ivQRCode = null;
    private UserInfo userInfo = null;
    private TextView tvCardType = null;
    private TextView tvCardNum = null;
    private TextView tvMemName = null;
    private TextView tvMemNum = null;

    private ProgressDialog ajaxDialog;
    /**
     * Holds the last card parsed from a successful reply.
     */
    private ElectronicCard mElectronicCard;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_elecmember_main);
        userInfo = ((MSSIApplication) getApplication()).getUserInfo();
        // Finishing here skips initViews, so a logged-out user gets no request and no dialog.
        if (userInfo == null) {
            Toast.makeText(getApplicationContext(), "请先登陆！", Toast.LENGTH_LONG).show();
            finish();
        } else {
            initViews();
        }
    }


    private void initViews() {
        initTopBar();
        tvCardType = (TextView) findViewById(R.id.card_type);
        tvCardNum = (TextView) findViewById(R.id.card_num);
        tvMemName = (TextView) findViewById(R.id.member_name);
        tvMemNum = (TextView) findViewById(R.id.member_num);
        ivQRCode = (ImageView) findViewById(R.id.iv_qr_code);
        // The request is sent only after all views are found, because its reply writes into them.
        serverRequestElectronicCard(userInfo.getUserid());
    }

    private void updataUI(ElectronicCard mElectronicCard) {
        // The card name and level name are joined with no separator, so "Gold" and "VIP" show as
        // "GoldVIP".
        tvCardType.setText(mElectronicCard.getcName()+mElectronicCard.getLevelname());
        tvMemName.setText(getString(R.string.card_owner, mElectronicCard.getuName()));
        tvCardNum.setText(getString(R.string.card__num, mElectronicCard.getMemcardnum()));
        tvMemNum.setText(getString(R.string.mem_number, mElectronicCard.getPhone()));
        generateQRCode(ivQRCode, mElectronicCard.getTwoDimensionCode());
    }

    /**
     * @param userId 用户ID
     */
    private void serverRequestElectronicCard(String userId) {
        try {
            InputObject obj = new InputObject();
            obj.setUserid(userId);
            JSONObject json = new JSONObject();
            // The user id travels as a Gson-serialized InputObject string inside the "data" field.
            json.put("data", new Gson().toJson(obj));
            json.put("serviceCode", "com.ptpec.mobile.service.bjhttp.BjAppLoginService,findDigitalCoupon");
            // EVIP_CODE tags the reply so that handleMessage can tell it apart from other request
            // types.
            startBaseGoServerThread(json.toString(), EVIP_CODE, this, false);
            ajaxDialog = UIHelper.createProgressDialog(this, null, "正在加载", false);
            ajaxDialog.show();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * @param QRCode 生成后的二维码
     */
    private void generateQRCode(ImageView ivQRCode, String QRCode) {
        // The card's code string is turned into image bytes and decoded. If the bytes are not a
        // decodable image, decodeByteArray returns null and the image view is cleared.
        byte[] bitmapBytes = BitmapHelper.toBitmap(QRCode);
        Bitmap bit = BitmapFactory.decodeByteArray(bitmapBytes, 0, bitmapBytes.length);
        ivQRCode.setImageBitmap(bit);
    }

    private void initTopBar() {
        setTitleBarCenterText(R.string.myelecmember_title);
        setTitlebarLeftImage(R.drawable.ic_back_red);
        findViewById(R.id.layout_titlebar_left).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.layout_titlebar_left:
                this.onBackPressed();
                break;
        }
    }

    @Override
    public void httpMessageHandle(int api_type, boolean flag_ResultNotNUll,
                                  String json_result) {
        // Only replies that the base handler accepts are forwarded to handleMessage, along with
        // the non-empty flag.
        if (super.httpMessageBaseHandler(api_type, flag_ResultNotNUll,
                json_result)) {
            SendMessage(handler, api_type, Boolean.valueOf(flag_ResultNotNUll),
                    json_result);
        }
    }

    @Override
    public boolean handleMessage(Message msg) {
        // Dismissed first so the dialog closes whatever the reply holds, including empty results
        // and parse failures.
        ajaxDialog.dismiss();
        try {
            // The flag marks a non-empty reply; an empty reply changes nothing on screen.
            if (msg.getData().getBoolean("flag_ResultNotNUll")) {
                if (msg.what == EVIP_CODE) {
                    String json_result = (String) msg.obj;
                    JSONObject jsonObject = new JSONObject(json_result);
                    // Only code "1" counts as failure. Any other code is treated as success, and
                    // its "success" field is parsed as the card.
                    if (jsonObject.getString("code").equals("1")) {
                        Toast.makeText(this, "获取数据失败", Toast.LENGTH_SHORT).show();
                    } else {
                        mElectronicCard = new Gson().fromJson(jsonObject.getString("success"), ElectronicCard.class);
                        updataUI(mElectronicCard);
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Returns false, reporting the message as not consumed.
        return false;
    }
}
