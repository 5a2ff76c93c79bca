/*
 * Footer view for a pull-to-refresh list that shows one of four states: loading, a finished
 * message, a failure message with a refresh button, or a single other button. The single-argument
 * constructor inflates the footer layout and binds all six children. Each show method then sets
 * every child's visibility, so one state replaces the previous one completely. Callers attach
 * click handling through the two button getters.
 */
package com.mellavan.app.ui.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mellavan.carclient.R;

/**
 * 自定义下拉刷新自定以布局的底部
 */
public class MyFootView extends RelativeLayout {

    private ProgressBar progressBar;
    private TextView tv_geting;
    private TextView tv_getFailure;
    private TextView tv_getOver;
    private Button btnRefresh;
    private Button btnOther;

    public MyFootView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Only this constructor inflates the layout and looks up the child views; the two-argument
     * constructor does neither.
     */
    public MyFootView(Context context) {
        super(context);
        setContentView(R.layout.footview_pg);

        progressBar = (ProgressBar) findViewById(R.id.pb_wait);
        tv_geting = (TextView) findViewById(R.id.tv_geting);
        tv_getFailure = (TextView) findViewById(R.id.tv_failure);
        tv_getOver = (TextView) findViewById(R.id.tv_getover);
        btnRefresh = (Button) findViewById(R.id.btn_refresh);
        btnOther = (Button) findViewById(R.id.btnOther);
    }

    /**
     * No listener is set here; the caller wires the retry action onto the returned button.
     */
    public Button getRefreshButton() {
        return btnRefresh;
    }
    
    public Button getOtherButton(){
    	return btnOther;
    }

    /**
     * Loading state: spinner and fixed "getting" text shown, all other children hidden.
     */
    public void showGetingProgress() {
        progressBar.setVisibility(View.VISIBLE);
        tv_geting.setVisibility(View.VISIBLE);
        tv_geting.setText("正在获取...");
        tv_getFailure.setVisibility(View.GONE);
        btnRefresh.setVisibility(View.GONE);
        tv_getOver.setVisibility(View.GONE);
        btnOther.setVisibility(View.GONE);
    }

    /**
     * End state: only the message text is visible, showing the caller's result string.
     */
    public void showGetOverText(String result) {
        progressBar.setVisibility(View.GONE);
        tv_geting.setVisibility(View.GONE);
        tv_getFailure.setVisibility(View.GONE);
        btnRefresh.setVisibility(View.GONE);
        tv_getOver.setVisibility(View.VISIBLE);
        tv_getOver.setText(result);
        btnOther.setVisibility(View.GONE);
    }

    /**
     * Failure state: the caller's message and the refresh button are shown together, and the
     * spinner is hidden.
     */
    public void showRefreshButton(String result) {
        progressBar.setVisibility(View.GONE);
        tv_getFailure.setVisibility(View.VISIBLE);
        tv_getFailure.setText(result);
        btnRefresh.setVisibility(View.VISIBLE);
        tv_getOver.setVisibility(View.GONE);
        tv_geting.setVisibility(View.GONE);
        btnOther.setVisibility(View.GONE);
    }
    
    /**
     * Shows only the extra button and leaves the text of the other views unchanged.
     */
    public void showOtherButton(){
        progressBar.setVisibility(View.GONE);
        tv_getFailure.setVisibility(View.GONE);
        btnRefresh.setVisibility(View.GONE);
        tv_getOver.setVisibility(View.GONE);
        tv_geting.setVisibility(View.GONE);
        btnOther.setVisibility(View.VISIBLE);    	
    }

    /**
     * Inflating with a null root drops any layout params from the XML root, so MATCH_PARENT params
     * are set explicitly before the view is added.
     */
    public void setContentView(int layoutId) {
        View view = LayoutInflater.from(getContext()).inflate(layoutId, null);
        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        view.setLayoutParams(params);
        addView(view);
    }

    /**
     * A shadow radius of 0 turns the text shadow off, so the white text is drawn without a shadow.
     */
    public void setColorWhite() {
        tv_geting.setTextColor(Color.WHITE);
        tv_geting.setShadowLayer(0, 0, 0, Color.BLACK);
        tv_getOver.setTextColor(Color.WHITE);
        tv_getOver.setShadowLayer(0, 0, 0, Color.BLACK);
        tv_getFailure.setTextColor(Color.WHITE);
        tv_getFailure.setShadowLayer(0, 0, 0, Color.BLACK);
    }
}
