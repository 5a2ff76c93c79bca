/*
 * Changes the trade password. The three fields are checked locally, then the old and new values
 * are sent with the session id while a loading dialog is shown. The dialog is dismissed in both
 * the success and the failure callback, and only a "10000" reply closes the screen.
 */
package com.mellavan.purseapp;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.evbetro.wallet.nantong.net.base.DaqianResponse;
import com.mellavan.purseapp.constant.SessionHelper;
import com.mellavan.purseapp.net.ChangeTradePasswordTask;
import com.mellavan.purseapp.net.ProtoRequestTask;

public class ChangeTradePasswordActivity extends BaseActivity {

    private EditText oldPassword;
    private EditText newPassword;
    private EditText reNewPassword;
    private Button confirm;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.purse_change_trade_password);
        initViews();
    }

    private void initViews(){
        setTitleText("修改交易密码");
        showBackArrow();
        oldPassword = (EditText) findViewById(R.id.old_password);
        newPassword = (EditText) findViewById(R.id.new_password);
        reNewPassword = (EditText) findViewById(R.id.re_new_password);
        confirm = (Button) findViewById(R.id.confirm);

        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                changePassword();
            }
        });
    }

    private void changePassword(){
        String cOldPassword = oldPassword.getText().toString();
        String cNewPassword = newPassword.getText().toString();
        String cReNewPasswrod = reNewPassword.getText().toString();
        // Checks run in order: an empty field stops first, then a mismatch between the new entry
        // and its repeat. The old password is not compared with the new one here.
        if(TextUtils.isEmpty(cOldPassword) || TextUtils.isEmpty(cNewPassword) || TextUtils.isEmpty(cReNewPasswrod)){
            Toast.makeText(this, "请填写完整信息", Toast.LENGTH_SHORT).show();
        }else if(!cNewPassword.equals(cReNewPasswrod)){
            Toast.makeText(this, "两次密码不一致", Toast.LENGTH_SHORT).show();
        }else{
            showDialog("正在更改");
            new ProtoRequestTask<String>(new ChangeTradePasswordTask(this, SessionHelper.getSessionId(),
                    cOldPassword, cNewPassword)){
                @Override
                public void onSuccess(String s) {
                    super.onSuccess(s);
                    hideDialog();
                    // Any other reply, including an empty one, keeps the screen open with the
                    // entered values so the user can try again.
                    if(!TextUtils.isEmpty(s) && s.equals("10000")){
                        Toast.makeText(getApplicationContext(), "修改成功", Toast.LENGTH_SHORT).show();
                        finish();
                    }else{
                        Toast.makeText(getApplicationContext(), "操作失败", Toast.LENGTH_SHORT).show();
                    }
                }

                @Override
                public void onFail(DaqianResponse daqianResponse) {
                    // After the base handling, only the dialog is closed; the fields keep their
                    // values.
                    super.onFail(daqianResponse);
                    hideDialog();
                }
            }.execute();
        }
    }
}
