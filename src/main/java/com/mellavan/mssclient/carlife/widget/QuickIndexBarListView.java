/*
 * A FrameLayout stacking three views built in code: a ListView of names, a 24dp letter bar on the
 * right, and a centred 72dp letter overlay that stays hidden until the bar is touched. Touching or
 * dragging on the bar maps the finger's height to one of 27 symbols. It shows that symbol in the
 * overlay and scrolls to the first name whose pinyin starts with it, and lifting the finger hides
 * the overlay. The list and the bar share mDatas, which setData sets to the caller's list or to an
 * empty one.
 */
package com.mellavan.mssclient.carlife.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.mellavan.mssclient.utils.PinyinUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 带字母索引条的列表：左边按给定顺序列出名称，右边 A–Z 索引条，按住字母时中间显示该字母并跳到拼音以它开头的第一项。
 * 行号与数据下标一一对应（加上 ListView 的 header 数）。
 */
public class QuickIndexBarListView extends FrameLayout {

    private static final String LETTERS = "ABCDEFGHIJKLMNOPQRSTUVWXYZ#";

    private ListView mListView;
    private IndexBar mIndexBar;
    private TextView mLetterView;
    private NameAdapter mAdapter;
    private List<String> mDatas = new ArrayList<String>();

    public QuickIndexBarListView(Context context, List<String> datas) {
        super(context);
        init(context);
        setData(datas);
    }

    public QuickIndexBarListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        mListView = new ListView(context);
        mAdapter = new NameAdapter();
        mListView.setAdapter(mAdapter);
        // Children are added in this order so later ones draw on top: the bar over the list, and
        // the overlay over both.
        addView(mListView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        mIndexBar = new IndexBar(context);
        addView(mIndexBar, new LayoutParams(dp(24), LayoutParams.MATCH_PARENT, Gravity.RIGHT));

        mLetterView = new TextView(context);
        mLetterView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 36);
        mLetterView.setTextColor(Color.WHITE);
        mLetterView.setGravity(Gravity.CENTER);
        mLetterView.setBackgroundColor(Color.parseColor("#99000000"));
        mLetterView.setVisibility(View.GONE);
        addView(mLetterView, new LayoutParams(dp(72), dp(72), Gravity.CENTER));
    }

    public ListView getContentListView() {
        return mListView;
    }

    public void setData(List<String> datas) {
        // null becomes an empty list, so getCount and the letter scan never see null. A non-null
        // list is kept as given, not copied.
        mDatas = datas == null ? new ArrayList<String>() : datas;
        mAdapter.notifyDataSetChanged();
    }

    /**
     * true 隐藏右侧索引条
     */
    public void setHideState(boolean hide) {
        mIndexBar.setVisibility(hide ? View.GONE : View.VISIBLE);
    }

    public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
        mListView.setOnItemClickListener(listener);
    }

    /**
     * 名称的索引字母：拼音首字母，非字母归入 #
     */
    private static char letterOf(String name) {
        String pinyin = PinyinUtils.getPinyin(name).toUpperCase();
        // An empty pinyin, or any first character outside A to Z, falls under #, so digits and
        // symbols are reached through the last slot on the bar.
        char c = pinyin.length() == 0 ? '#' : pinyin.charAt(0);
        return c >= 'A' && c <= 'Z' ? c : '#';
    }

    private void selectLetter(char letter) {
        mLetterView.setText(String.valueOf(letter));
        mLetterView.setVisibility(View.VISIBLE);
        // Scans from the top and stops at the first match, converting each name to pinyin on every
        // touch event. With no match the overlay still shows, but the list does not move.
        for (int i = 0; i < mDatas.size(); i++) {
            if (letterOf(mDatas.get(i)) == letter) {
                // Adds the header count because list positions count header rows before the data
                // rows.
                mListView.setSelection(i + mListView.getHeaderViewsCount());
                return;
            }
        }
    }

    private int dp(int value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
                getResources().getDisplayMetrics());
    }

    private class NameAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return mDatas.size();
        }

        @Override
        public String getItem(int position) {
            return mDatas.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            TextView tv = (TextView) convertView;
            if (tv == null) {
                tv = new TextView(parent.getContext());
                tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
                tv.setTextColor(Color.parseColor("#333333"));
                tv.setGravity(Gravity.CENTER_VERTICAL);
                // The wider right padding keeps the text clear of the index bar drawn over the
                // list.
                tv.setPadding(dp(16), dp(12), dp(32), dp(12));
            }
            tv.setText(mDatas.get(position));
            return tv;
        }
    }

    /**
     * 右侧字母条
     */
    private class IndexBar extends View {

        private Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

        IndexBar(Context context) {
            super(context);
            mPaint.setColor(Color.parseColor("#666666"));
            mPaint.setTextAlign(Paint.Align.CENTER);
            mPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 12,
                    getResources().getDisplayMetrics()));
        }

        @Override
        protected void onDraw(Canvas canvas) {
            // Each symbol gets an equal slice of the height: at 540px each of the 27 cells is
            // 20px. Adding a third of the text size to the cell centre places the baseline so the
            // glyph sits roughly centred.
            float cell = getHeight() / (float) LETTERS.length();
            for (int i = 0; i < LETTERS.length(); i++) {
                canvas.drawText(String.valueOf(LETTERS.charAt(i)), getWidth() / 2f,
                        cell * i + cell / 2f + mPaint.getTextSize() / 3f, mPaint);
            }
        }

        @Override
        public boolean onTouchEvent(MotionEvent event) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                case MotionEvent.ACTION_MOVE:
                    // Maps the touch height to a slot: at height 540, y = 100 gives 100 / 540 * 27
                    // = 5, which is F. A drag above or below the bar is clamped to A or #.
                    int index = (int) (event.getY() / getHeight() * LETTERS.length());
                    index = Math.max(0, Math.min(LETTERS.length() - 1, index));
                    selectLetter(LETTERS.charAt(index));
                    // Returning true on ACTION_DOWN is what keeps the later move and up events
                    // coming to this view.
                    return true;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    mLetterView.setVisibility(View.GONE);
                    return true;
            }
            return super.onTouchEvent(event);
        }
    }
}
