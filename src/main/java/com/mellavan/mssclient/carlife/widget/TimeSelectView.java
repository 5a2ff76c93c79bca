/*
 * A countdown time picker with an hour wheel holding 0 to 8 and a minute wheel holding 0, 15, 30
 * and 45. It also has a remaining-time text drawn in a font loaded from the app's assets, and a
 * tip text. Each wheel change updates the chosen hour or minute and reports both to an optional
 * listener. timeSelect turns the current wheel positions into an end time counted from now, and
 * effectiveTime tells whether a non-zero duration is chosen.
 */
package com.mellavan.mssclient.carlife.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import com.mellavan.mssclient.R;
import com.mellavan.mssclient.carlife.utils.TimeUtil;
import com.mellavan.mssclient.carlife.widget.whellview.ArrayWheelAdapter;
import com.mellavan.mssclient.carlife.widget.whellview.NumericWheelAdapter;
import com.mellavan.mssclient.carlife.widget.whellview.OnWheelChangedListener;
import com.mellavan.mssclient.carlife.widget.whellview.WheelView;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

@SuppressLint("SimpleDateFormat")
public class TimeSelectView extends ViewSwitcher {
    private WheelView mwv_hour, mwv_min;
    private TextView mCountdownTime, mCountdownAlertTime;
    Context mContext;
    private OnTimeSelectListener mListener;
    /**
     * Because the hour range starts at 0, a wheel index is also its hour value; both the hour
     * listener and timeSelect rely on this.
     */
    private static int START_HOUR = 0;
    private static int END_HOUR = 8;
    private int selectHour = 0;
    private int selectMinute = 0;

    public TimeSelectView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.countdown_selecttime,
                this);
        mContext = context;
        mwv_hour = (WheelView) findViewById(R.id.wheelhour);
        mwv_min = (WheelView) findViewById(R.id.wheelminute);
        initWheelView();
        mCountdownTime = (TextView) findViewById(R.id.countdown_time_txt);
        Typeface typeface = Typeface.createFromAsset(context.getAssets(),
                "LcdD.ttf");
        if (typeface != null)
            mCountdownTime.setTypeface(typeface);
        mCountdownTime.setTextColor(getResources().getColor(
                R.color.chexian_text_lblack));
        mCountdownAlertTime = (TextView) findViewById(R.id.countdown_alerttime);
    }

    private void initWheelView() {
        mwv_hour.setAdapter(new NumericWheelAdapter(START_HOUR, END_HOUR));
        mwv_hour.setCyclic(true);
        mwv_hour.setLabel("小时");
        mwv_hour.setCurrentItem(0);
        mwv_hour.addChangingListener(new OnWheelChangedListener() {
            @Override
            public void onChanged(WheelView wheel, int oldValue, int newValue) {
                // newValue is an item index, and it is taken directly as the hour because index
                // and hour match from 0 to 8.
                selectHour = newValue;
                if (mListener != null)
                    mListener.onSelect(selectHour,selectMinute );
            }
        });

        // Minutes come in quarter-hour steps, and the chosen value is read back from the adapter,
        // so index 2 maps to 30 minutes.
        minWheel = new ArrayWheelAdapter<Integer>(new Integer[] {0,15,30,45
        });
        mwv_min.setAdapter(minWheel);
        mwv_min.setCyclic(true);
        mwv_min.setLabel("分钟");
        mwv_min.setCurrentItem(0);
        mwv_min.addChangingListener(new OnWheelChangedListener() {

            @Override
            public void onChanged(WheelView wheel, int oldValue, int newValue) {
                // Reads the item text at the current index and parses it, turning index 3 into 45.
                selectMinute = Integer.parseInt(minWheel.getItem(mwv_min.getCurrentItem()));
                if (mListener != null)
                    mListener.onSelect(selectHour,selectMinute);
            }
        });
    }

    ArrayWheelAdapter<Integer> minWheel;

    public void setOnTimeSelectListener(OnTimeSelectListener listener) {
        mListener = listener;
    }

    public interface OnTimeSelectListener {
        void onSelect(int hour, int minute);
    }

    /**
     * Returns true when either wheel has left its first item, meaning at least 15 minutes or one
     * hour is chosen; 0 hours and 0 minutes returns false.
     */
    public boolean effectiveTime() {
        if (mwv_hour.getCurrentItem() != 0 || mwv_min.getCurrentItem() != 0)
            return true;
        else
            return false;
    }

    /**
     * Adds the chosen hours and minutes to the current time. With hour index 2 and minute index 1,
     * a call made at 10:00 returns the epoch milliseconds for 12:15.
     */
    public long timeSelect() {
        Calendar endTime = Calendar.getInstance();
        int hour = mwv_hour.getCurrentItem();
        endTime.add(Calendar.HOUR_OF_DAY, hour);
        int min = Integer.parseInt(minWheel.getItem(mwv_min.getCurrentItem()));
        endTime.add(Calendar.MINUTE, min);
        return endTime.getTimeInMillis();
    }

    public void setCountDownTime(String time) {
        mCountdownTime.setText(time);
    }

    public void setTipText(String tip) {
        mCountdownAlertTime.setText(tip);
    }

    /**
     * Formats a time as HH:mm and puts a date in front. If the time's day of month is greater than
     * TimeUtil.getNowDay(), the date is the string TimeUtil.afterFormatDate(1) gives; otherwise it
     * is today's date as yyyy-MM-dd.
     */
    private String formattime(long millsec) {
        Date date = new Date(millsec);
        SimpleDateFormat dateFormat = new SimpleDateFormat("HH:mm");
        String time = dateFormat.format(date);
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        int day = calendar.get(Calendar.DATE);
        if (day > TimeUtil.getNowDay())
            time = TimeUtil.afterFormatDate(1) + " " + time;
        else
            time = TimeUtil.getNowTime("yyyy-MM-dd") + " " + time;
        return time;
    }

}
