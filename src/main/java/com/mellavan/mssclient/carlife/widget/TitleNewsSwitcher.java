/*
 * Rotates a list of Information titles one at a time through a ViewSwitcher, sliding a new title
 * in every 5000 ms. init creates the two single-row pages via makeView and a self-reposting
 * Runnable that writes the next title into the hidden page and calls showNext. The loop starts
 * only after setDatas has given a non-empty list; stopRecycle pauses it and stop releases the
 * handler, context and list.
 */
package com.mellavan.mssclient.carlife.widget;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import com.mellavan.mssclient.R;
import com.mellavan.mssclient.main.information.bean.Information;

import java.util.List;

public class TitleNewsSwitcher extends ViewSwitcher implements ViewSwitcher.ViewFactory {
    /**
     * Holds the last index shown, not the next one; getNextIndex advances it before returning.
     */
    private int index = 0;
    private Context context;
    private Runnable taskRunnable;
    /**
     * Each instance has its own handler, created in init.
     */
    private Handler mHandler;
    List<Information> mDatas;
    /**
     * Milliseconds between slides.
     */
    private static final int distance = 5000;
    private static final int TEXTVIEW_TAG = 0x384;


    public TitleNewsSwitcher(Context context) {
        super(context);
        init(context);
    }

    public TitleNewsSwitcher(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context c) {
        this.context = c;

        // context is set first because setFactory calls makeView at once, and generateView needs
        // it.
        setFactory(this);
        setInAnimation(AnimationUtils.loadAnimation(c,
                R.anim.anim_translate_enter_bottom_top));
        setOutAnimation(AnimationUtils.loadAnimation(c,
                R.anim.anim_translate_out_bottom_top));
        mHandler = new Handler();
        taskRunnable = new Runnable() {

            @Override
            public void run() {
                // The hidden page is written before showNext so the incoming slide already carries
                // the new title.
                View nextView = getNextView();
                TextView tv = (TextView) nextView.findViewWithTag(TEXTVIEW_TAG);
                // The int tag is boxed to Integer on both sides, and findViewWithTag compares with
                // equals.
                Information data = mDatas.get(getNextIndex());
                if (data != null) {
                    String text = data.getTitle();
                    if (TextUtils.isEmpty(text)) {
                        text = "";
                    }
                    tv.setText(text);
                }
                showNext();
                // Each run schedules the next one, so the loop lasts until its pending post is
                // removed.
                mHandler.postDelayed(taskRunnable, distance);
            }
        };
    }

    /**
     * Increments before returning, so the first call yields 1: with three items the order is 1, 2,
     * 0, 1. With one item it always returns 0. A null or empty list leaves index unchanged.
     */
    private int getNextIndex() {
        if (!isDataEmpty()) {
            index++;
            if (index >= mDatas.size()) {
                index = 0;
            }
        }
        return index;
    }

    private boolean isDataEmpty() {
        return mDatas == null || mDatas.isEmpty();
    }

    /**
     * Clearing any pending post first means a second call restarts the timer rather than adding a
     * parallel loop.
     */
    public void startRecycle() {
        if (!isDataEmpty()) {
            stopRecycle();
            mHandler.post(taskRunnable);
            Log.d("TitleNewsSwitcher", "开始循环");
        }
    }

    public void stopRecycle() {
        if (taskRunnable != null) {
            mHandler.removeCallbacks(taskRunnable);
            Log.d("TitleNewsSwitcher", "结束循环");
        }
    }


    /**
     * After this call mHandler is null. The list cleared here is the caller's, since setDatas
     * keeps the reference it receives.
     */
    public void stop() {
        mHandler.removeCallbacks(taskRunnable);
        taskRunnable = null;
        mHandler = null;
        context = null;
        if (mDatas != null) {
            mDatas.clear();
            mDatas = null;
        }
        Log.d("TitleNewsSwitcher", "销毁");
    }

    @Override
    public View makeView() {
        return generateView();
    }

    /**
     * Null or empty input keeps the old list; the loop reads mDatas on every tick, so a new list
     * takes effect on the next slide.
     */
    public void setDatas(List<Information> datas) {
        if (datas != null && !datas.isEmpty()) {
            this.mDatas = datas;
            Log.d("TitleNewsSwitcher", "设置数据，数量为：" + mDatas.size());
        }
    }

    private View generateView() {
        LinearLayout v = new LinearLayout(context);
        v.setOrientation(LinearLayout.HORIZONTAL);
        v.setGravity(Gravity.CENTER_VERTICAL);

        ImageView iv = new ImageView(context);
        iv.setImageResource(R.drawable.selected_main_vp);
        iv.setPadding(10, 10, 10, 10);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        v.addView(iv, lp);

        TextView tv = new TextView(context);
        tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        tv.setTextColor(getResources().getColor(R.color.color_gray));
        tv.setSingleLine(true);
        tv.setPadding(10, 0, 0, 0);
        tv.setTag(TEXTVIEW_TAG);
        LinearLayout.LayoutParams lp2 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        v.addView(tv, lp2);

        return v;
    }
}
