/*
 * Full-screen popup that takes a six-digit password from a KeyBoardView. Each onResult string is
 * shown with its digits masked; at length 6 the unmasked string goes to
 * OnPasswordCompleteListener, doSth is set and the window closes. The hide view closes it without
 * completing, and every close reports doSth to the FreeDismissListener.
 */
package com.mellavan.purseapp.widget;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.mellavan.purseapp.R;

/**
 * 密码输入框
 */

public class PasswordPopupWindow extends PopupWindow {

    private KeyBoardView keyBoardView;
    private TextView password;
    private OnPasswordCompleteListener listener;
    private FreeDismissListener freeDismissListener;
    private Context context;
    /**
     * Never reset once set, so any later dismissal of the same window also reports true.
     */
    private boolean doSth = false;

    public PasswordPopupWindow(Context context){
        super();
        this.context = context;
        initViews();
    }
    private void initViews(){
        View view = LayoutInflater.from(context).inflate(R.layout.purse_free_pay_view_password, null);
        keyBoardView = (KeyBoardView)view.findViewById(R.id.keyboard);
        password = (TextView)view.findViewById(R.id.password);
        keyBoardView.setKeyboardClickListener(new KeyBoardView.OnKeyboardClickListener() {
            @Override
            public void onNumClick(int num) {}
            @Override
            public void onDelete() {}

            @Override
            public void onResult(String result) {
                // Only digits are masked; any other character is shown as typed. The completion
                // check requires a listener, so without one a six-character result neither
                // completes nor closes the popup.
                password.setText(result.replaceAll("[0-9]", "*"));
                if(listener != null && result.length() == 6){
                    listener.onComplete(result);
                    doSth = true;
                    dismiss();
                }
            }
        });

        view.findViewById(R.id.hide).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });

        setContentView(view);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        setFocusable(true);
        setBackgroundDrawable(new BitmapDrawable());
        setTouchable(true);
        setAnimationStyle(R.style.share_popup_view_style);

        setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss() {
                if(freeDismissListener != null){
                    freeDismissListener.onFreeViewDissmiss(doSth);
                }
            }
        });
    }

    /**
     * Returns the text shown on screen, in which every digit is '*', not the value passed to
     * onComplete.
     */
    public String getPassword(){
        return password.getText().toString().trim();
    }

    public void setListener(OnPasswordCompleteListener listener) {
        this.listener = listener;
    }

    public void setFreeDismissListener(FreeDismissListener freeDismissListener) {
        this.freeDismissListener = freeDismissListener;
    }

    public interface OnPasswordCompleteListener{
        void onComplete(String password);
    }

    public interface FreeDismissListener{
        void onFreeViewDissmiss(boolean isDo);
    }
}
