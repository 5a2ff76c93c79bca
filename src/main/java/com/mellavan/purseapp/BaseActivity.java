/*
 * Shared base for the app's screens. After setContentView, subclasses call its helpers to fill in
 * a custom action bar (title, back control, right icon or right text) and to show or dismiss one
 * loading dialog kept in mProgressDialog. Each action-bar helper looks up its view by id and does
 * nothing when the current layout has no such view.
 */
package com.mellavan.purseapp;

import android.app.Activity;
import android.app.ProgressDialog;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.mellavan.purseapp.utils.DialogUtils;

public class BaseActivity extends Activity {

    /**
     * Null until the first showDialog call; hideDialog passes whatever this holds to DialogUtils.
     */
    protected ProgressDialog mProgressDialog;

    protected void setTitleText(String text){
        TextView textView = (TextView) findViewById(R.id.actionbar_title);
        if(textView != null){
            textView.setText(text);
        }
    }

    /**
     * Only wires the click to finish(); the arrow's visibility is left as the layout set it.
     */
    protected void showBackArrow(){
        View backArrow = findViewById(R.id.actionbar_back_layout);
        if(backArrow != null){
            backArrow.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });
        }
    }

    protected void hideBackArrow(){
        View backArrow = findViewById(R.id.actionbar_back_layout);
        if(backArrow != null){
            // INVISIBLE rather than GONE, so the arrow still takes up its space in the bar.
            backArrow.setVisibility(View.INVISIBLE);
        }
    }

    protected void setRightIcon(int resId,View.OnClickListener onClickListener){
        ImageView rightIcon = (ImageView) findViewById(R.id.actionbar_right_icon);
        if(rightIcon != null){
            rightIcon.setImageResource(resId);
            rightIcon.setVisibility(View.VISIBLE);
            // A null listener leaves any listener set earlier on the icon in place.
            if(onClickListener != null){
                rightIcon.setOnClickListener(onClickListener);
            }
        }
    }

    protected void setRightText(String string,View.OnClickListener onClickListener){
        TextView rightText = (TextView) findViewById(R.id.actionbar_right_text);
        if(rightText != null){
            rightText.setText(string);
            rightText.setVisibility(View.VISIBLE);
            if(onClickListener != null){
                rightText.setOnClickListener(onClickListener);
            }
        }
    }

    /**
     * The dialog is created on the first call and reused afterwards, each time with msg.
     */
    synchronized protected void showDialog(String msg){
        if(mProgressDialog == null){
            mProgressDialog = DialogUtils.getLoadingDialog(this, msg);
        }
        mProgressDialog.setMessage(msg);
        mProgressDialog.show();
    }

    synchronized protected void hideDialog(){
        DialogUtils.dimissDialog(mProgressDialog);
    }
}
