/*
 * Rotates a list of Information titles two at a time through a ViewSwitcher, sliding a new pair in
 * every 5000 ms. init builds both child pages through makeView and prepares one Runnable that
 * fills the hidden page's two rows from consecutive list positions, calls showNext and reposts
 * itself on this instance's Handler. setDatas must supply a non-empty list before startRecycle
 * posts anything. stopRecycle pauses the loop; stop tears it down.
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

public class TitleNewSwitcherDouble extends ViewSwitcher implements ViewSwitcher.ViewFactory {
    /**
     * Read position for getNextIndex; setDatas does not reset it.
     */
    private int index = 0;
    private Context context;
    private Runnable taskRunnable;
    /**
     * Per instance, created by init, so stopping one switcher leaves the others running.
     */
    private Handler mHandler;
    List<Information> mDatas;
    private static final int distance = 5000;
    /**
     * Both pages carry this same pair of tags, so the Runnable finds the upper and lower row of
     * whichever page is hidden.
     */
    private static final int TEXTVIEW_TAG = 0x384;
    private static final int TEXTVIEW_TAG2 = 0x3E8;


    public TitleNewSwitcherDouble(Context context) {
        super(context);
        init(context);
    }

    public TitleNewSwitcherDouble(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context c) {
        // Assigned before setFactory because setFactory builds both pages right away through
        // makeView, and generateView reads this field.
        this.context = c;

        setFactory(this);
        setInAnimation(AnimationUtils.loadAnimation(c,
                R.anim.anim_translate_enter_bottom_top));
        setOutAnimation(AnimationUtils.loadAnimation(c,
                R.anim.anim_translate_out_bottom_top));
        // new Handler() binds to the looper of the thread constructing the view, so every slide
        // runs on that thread.
        mHandler = new Handler();
        taskRunnable = new Runnable() {

            @Override
            public void run() {
                // getNextView is the hidden page; its rows are filled before showNext so it slides
                // in already showing the new titles.
                View nextView = getNextView();
                TextView tv = (TextView) nextView.findViewWithTag(TEXTVIEW_TAG);
                Information data = mDatas.get(getNextIndex());
                // A null entry leaves the row showing its previous text; a null or empty title
                // becomes an empty string.
                if (data != null) {
                    String text = data.getTitle();
                    if (TextUtils.isEmpty(text)) {
                        text = "";
                    }
                    tv.setText(text);
                }
                TextView tv2 = (TextView) nextView.findViewWithTag(TEXTVIEW_TAG2);
                // The second getNextIndex call gives the lower row the item after the upper one;
                // with three items the pairs run (0,1), (2,0), (1,2).
                Information data2 = mDatas.get(getNextIndex());
                if (data2 != null) {
                    String text = data2.getTitle();
                    if (TextUtils.isEmpty(text)) {
                        text = "";
                    }
                    tv2.setText(text);
                }
                showNext();
                mHandler.postDelayed(taskRunnable, distance);
            }
        };
    }

    /**
     * Returns the current index, then advances it; past the end it returns 0 and sets index to 1.
     * With size 3: 0, 1, 2, 0, 1. On a null or empty list it returns 0 and leaves index alone.
     */
    private int getNextIndex() {
        int i = 0;
        if (!isDataEmpty()) {
            i = index++;
            if (i >= mDatas.size()) {
                i = 0;
                index = 1;
            }
        }
        return i;
    }

    private boolean isDataEmpty() {
        return mDatas == null || mDatas.isEmpty();
    }

    /**
     * Removing pending posts first keeps repeated calls from running two loops at once, which
     * would halve the interval.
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
     * setDatas stores the caller's own list, so the clear here also empties that list for whoever
     * passed it in.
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
     * A null or empty list is ignored and the previous one stays; a running loop reads the new
     * list on its next tick.
     */
    public void setDatas(List<Information> datas) {
        if (datas != null && !datas.isEmpty()) {
            this.mDatas = datas;
            Log.d("TitleNewsSwitcher", "设置数据，数量为：" + mDatas.size());
        }
    }

    private View generateView() {
        LinearLayout outer = new LinearLayout(context);
        outer.setOrientation(LinearLayout.VERTICAL);
        outer.setGravity(Gravity.CENTER_VERTICAL);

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
        tv.setTextColor(getResources().getColor(R.color.chexian_text_gray));
        tv.setSingleLine(true);
        tv.setPadding(10, 0, 0, 0);
        tv.setTag(TEXTVIEW_TAG);
        LinearLayout.LayoutParams lp2 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        v.addView(tv, lp2);


        LinearLayout v2 = new LinearLayout(context);
        v2.setOrientation(LinearLayout.HORIZONTAL);
        v2.setGravity(Gravity.CENTER_VERTICAL);

        ImageView iv2 = new ImageView(context);
        iv2.setImageResource(R.drawable.selected_main_vp);
        iv2.setPadding(10, 10, 10, 10);
        LinearLayout.LayoutParams lp3 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        v2.addView(iv2, lp3);

        TextView tv2 = new TextView(context);
        tv2.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        tv2.setTextColor(getResources().getColor(R.color.chexian_text_gray));
        tv2.setSingleLine(true);
        tv2.setPadding(10, 0, 0, 0);
        tv2.setTag(TEXTVIEW_TAG2);
        LinearLayout.LayoutParams lp4 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        v2.addView(tv2, lp4);

        outer.addView(v);
        outer.addView(v2);

        return outer;
    }
}
