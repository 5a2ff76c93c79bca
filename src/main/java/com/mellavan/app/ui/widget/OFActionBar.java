/*
 * Custom action bar with a title, a left button, a right slot holding either a text button or an
 * image button, an optional refresh button, and a car button. The car button opens a drop-down
 * folder that lists the user's private cars in a horizontal list. Picking a car other than the
 * stored default saves it to shared preferences, makes it the application default, calls the
 * IActionBarCarItem callback and broadcasts RECIVER_CAR_CHANGE. The receiver that showCar
 * registers only sets carHasChange, which callers read and clear through its accessors. Selection
 * is saved only after showCar has been given a callback, and unregisterCarReceiver should be
 * called to undo that registration.
 */
package com.mellavan.app.ui.widget;

import android.app.Activity;
import android.app.ActivityGroup;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.mellavan.app.MyApplication;
import com.mellavan.app.bean.CarInfo;
import com.mellavan.app.pref.UserPrefenrence;
import com.mellavan.carclient.R;

import java.util.ArrayList;

public class OFActionBar extends LinearLayout implements View.OnClickListener {
    /**
     * Intent action sent after the default car changes; the same action is the filter for the
     * receiver registered in showCar.
     */
    public static final String RECIVER_CAR_CHANGE = "com.cpsdna.com.car.change";

    Context mContext;
    ImageButton mLeftBtn;
    ImageButton mRightIbtn;
    ImageButton mCarBtn;
    TextView mTitle;
    Button mRightBtn;
    View mLeftView;
    View mRightView;
    ImageButton mRefreshBtn;
    OFOpenFolder mOpenFolder;
    View mFolderView;
    HorizontalListView mListview;
    UserPrefenrence mPref;
    HListAdapter mAdapter;
    IActionBarCarItem mIActionBarCar;
    /**
     * Shared with HListAdapter, which reads it live in getCount and getItem. Reassigning it and
     * then calling notifyDataSetChanged refreshes the folder list.
     */
    ArrayList<CarInfo> carDatas = new ArrayList<CarInfo>();
    DisplayImageOptions options;
    IActionCarBtn mActionCarBtn;
    CarBroadcastReveiver mCarreceiver;
    /**
     * Set to true by CarBroadcastReveiver; it is cleared only through setCarHasChange.
     */
    private boolean carHasChange = false;
    View openfolderitem;

    /**
     * When set, it is used instead of opening the folder on a car-button tap, and it is also
     * called after every folder item tap.
     */
    OnCarClickListener onCarClickListener;

    public interface OnCarClickListener {
        public void onClick();
    }

    public OFActionBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.actionbartitle, this);
        mContext = context;
        setOrientation(LinearLayout.VERTICAL);
        mLeftBtn = (ImageButton) findViewById(R.id.actionbar_left_btn);
        mRightIbtn = (ImageButton) findViewById(R.id.actionbar_right_ibtn);
        mCarBtn = (ImageButton) findViewById(R.id.actionbar_car_btn);
        mTitle = (TextView) findViewById(R.id.actionbar_title);
        mRightBtn = (Button) findViewById(R.id.actionbar_rigth_btn);
        mLeftView = findViewById(R.id.actionbar_left);
        mRightView = findViewById(R.id.actionbar_rigth);

        // Only the car button is actually handled in onClick. The left and right buttons lose this
        // listener when their setter methods install the caller's one.
        mLeftBtn.setOnClickListener(this);
        mCarBtn.setOnClickListener(this);
        mRightBtn.setOnClickListener(this);

        mRefreshBtn = (ImageButton) findViewById(R.id.actionbar_refresh_btn);

        mOpenFolder = new OFOpenFolder(mContext);
        // Inflated with no parent; it is shown through mOpenFolder, or placed inside the bar by
        // addFolderView.
        mFolderView = LayoutInflater.from(mContext).inflate(R.layout.openfolder_cars, null);
        mListview = (HorizontalListView) mFolderView.findViewById(R.id.horizontallistview);

        mPref = MyApplication.getPref();
        // If preferences hold no car list, the empty list from the field initializer is kept.
        if (mPref.privateCars != null)
            carDatas = mPref.privateCars;
        mAdapter = new HListAdapter();
        mListview.setAdapter(mAdapter);
        mListview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Records the tapped row for highlighting; onClick later resets it to the default
                // car's position each time the folder opens.
                mAdapter.setPosition(position);
                CarInfo info = mAdapter.getItem(position);
                // Without a callback from showCar, nothing is saved or broadcast, although the
                // listener and dismiss below still run.
                if (info != null && mIActionBarCar != null) {
                    UserPrefenrence pre = MyApplication.getPref();
                    // Picking the car that is already the default skips the write and the
                    // broadcast.
                    if (!info.objId.equals(pre.defaultPrivObjId)) {
                        SharedPreferences sharePreferences = UserPrefenrence.getSharedPreferences(mContext);
                        SharedPreferences.Editor editor = sharePreferences.edit();
                        editor.putString("defaultPrivObjId", info.objId);
                        editor.putString("privIdName", info.idName);
                        editor.putString("privLpno", info.lpno);
                        editor.putInt("defaultPrivIndex", position);
                        // commit writes synchronously, so the values are stored before the default
                        // car is updated and the broadcast goes out.
                        editor.commit();
                        MyApplication.setDefaultCar(info);
                        mIActionBarCar.actionCarItem(info);
                        Intent intent = new Intent(RECIVER_CAR_CHANGE);
                        mContext.sendBroadcast(intent); // 发出车辆改变的广播
                    }
                }
                if (onCarClickListener != null) {
                    onCarClickListener.onClick();
                }
                // Runs on every tap, whether or not the car changed.
                mOpenFolder.dismiss();
            }
        });
        // Placeholder and empty-URL image are the same default logo, and images are cached in
        // memory and on disk.
        options = new DisplayImageOptions.Builder().showStubImage(R.drawable.cxz_condition_index_icon_car_logo_default)
                .showImageForEmptyUri(R.drawable.cxz_condition_index_icon_car_logo_default).cacheInMemory().cacheOnDisc()
                .build();
    }

    /**
     * The caller's listener replaces the one the constructor set on this button.
     */
    public void setLeftBtn(int resid, OnClickListener listener) {
        if (mLeftBtn != null) {
            mLeftBtn.setVisibility(View.VISIBLE);
            mLeftBtn.setImageResource(resid);
            mLeftBtn.setOnClickListener(listener);
        }
    }

    /**
     * Keeps the existing background and icon and only shows the button and sets its listener.
     */
    public void setRefreshBtn(OnClickListener listener) {
        mRefreshBtn.setVisibility(View.VISIBLE);
        mRefreshBtn.setOnClickListener(listener);
    }

    /**
     * Also resets the background to the action-bar button drawable before setting the icon.
     */
    public void setRefreshBtn(int resId, OnClickListener listener) {
        mRefreshBtn.setOnClickListener(listener);
        mRefreshBtn.setBackgroundResource(R.drawable.actionbar_btn);
        mRefreshBtn.setImageResource(resId);
        mRefreshBtn.setVisibility(View.VISIBLE);
    }

    public IActionBarCarItem getIAcitonBarCarItem() {
        return mIActionBarCar;
    }

    public IActionCarBtn getIActionCarBtn() {
        return mActionCarBtn;
    }

    public View getLeftView() {
        return mLeftView;
    }

    public View getRigthView() {
        return mRightView;
    }

    public ImageButton getLeftBtn() {
        return mLeftBtn;
    }

    public ImageButton getRightBtn() {
        return mRightIbtn;
    }

    public Button getRightButton() {
        return mRightBtn;
    }

    /**
     * The right slot holds one control at a time: each right-button setter shows the container,
     * shows its own control and hides the other.
     */
    public void setRightBtn(int textid, OnClickListener listener) {
        if (mRightBtn != null) {
            mRightView.setVisibility(View.VISIBLE);
            mRightBtn.setVisibility(View.VISIBLE);
            mRightIbtn.setVisibility(View.GONE);
            mRightBtn.setText(textid);
            mRightBtn.setOnClickListener(listener);
        }
    }

    public void setRightImageBtn(OnClickListener listener) {
        if (mRightIbtn != null) {
            mRightView.setVisibility(View.VISIBLE);
            mRightIbtn.setVisibility(View.VISIBLE);
            mRightBtn.setVisibility(View.GONE);
            mRightIbtn.setOnClickListener(listener);
        }
    }

    public void setRightImageBtn(int resId, OnClickListener listener) {
        if (mRightIbtn != null) {
            mRightView.setVisibility(View.VISIBLE);
            mRightIbtn.setVisibility(View.VISIBLE);
            mRightIbtn.setImageResource(resId);
            mRightBtn.setVisibility(View.GONE);
            mRightIbtn.setOnClickListener(listener);
        }
    }

    /**
     * Hides the whole right slot and both of its controls.
     */
    public void setRightImageBtnGone() {
        if (mRightIbtn != null) {
            mRightView.setVisibility(View.GONE);
            mRightIbtn.setVisibility(View.GONE);
            mRightBtn.setVisibility(View.GONE);
        }
    }

    public void setRightBtn(String text, OnClickListener listener) {
        if (mRightBtn != null) {
            mRightView.setVisibility(View.VISIBLE);
            mRightBtn.setVisibility(View.VISIBLE);
            mRightIbtn.setVisibility(View.GONE);
            mRightBtn.setText(text);
            mRightBtn.setOnClickListener(listener);
        }
    }

    /**
     * Keeps whatever listener the button already has.
     */
    public void setRightBtn(int textid) {
        if (mRightBtn != null) {
            mRightView.setVisibility(View.VISIBLE);
            mRightBtn.setVisibility(View.VISIBLE);
            mRightIbtn.setVisibility(View.GONE);
            mRightBtn.setText(textid);
        }
    }

    public void setRightBtn(final String text) {
        if (mRightBtn != null) {
            mRightView.setVisibility(View.VISIBLE);
            mRightBtn.setVisibility(View.VISIBLE);
            mRightIbtn.setVisibility(View.GONE);
            // The visibility changes apply immediately, but the text is set later on the UI thread
            // through the button's message queue.
            mRightBtn.post(new Runnable() {
                @Override
                public void run() {
                    mRightBtn.setText(text);
                }
            });
        }
    }

    public void setTitles(int resId) {
        if (mTitle != null) {
            mTitle.setText(resId);
        }
    }

    public void setTitles(String str) {
        if (mTitle != null) {
            mTitle.setText(str);
        }
    }

    /**
     * Reloads the car list from preferences and picks the icon by count: 0 hides the button, 1 and
     * 2 have their own icons, and 3 or more share the third. The adapter is not notified here.
     */
    public void setCarBtnIcon() {
        if (mPref.privateCars != null)
            carDatas = mPref.privateCars;
        else
            carDatas = new ArrayList<CarInfo>();
        mCarBtn.setVisibility(View.VISIBLE);
        if (carDatas.size() == 0) {
            mCarBtn.setVisibility(View.GONE);
        } else if (carDatas.size() == 1) {
            mCarBtn.setImageResource(R.drawable.cxz_common_navi_button_car_1);
        } else if (carDatas.size() == 2) {
            mCarBtn.setImageResource(R.drawable.cxz_common_navi_button_car_2);
        } else if (carDatas.size() > 2) {
            mCarBtn.setImageResource(R.drawable.cxz_common_navi_button_car_3);
        }
    }

    /**
     * A null action hides the car button. The receiver is registered only when there is a callback
     * and the list is non-empty, and it uses carDatas as loaded at construction or by
     * setCarBtnIcon.
     */
    public void showCar(IActionBarCarItem action) {
        if (action == null) {
            mCarBtn.setVisibility(View.GONE);
        } else {
            mIActionBarCar = action;
            if (carDatas.size() == 0) {
                mCarBtn.setVisibility(View.GONE);
            } else {
                mCarBtn.setVisibility(View.VISIBLE);
                mCarreceiver = new CarBroadcastReveiver();
                IntentFilter filter = new IntentFilter(RECIVER_CAR_CHANGE);
                mContext.registerReceiver(mCarreceiver, filter);
            }
        }
    }

    public void setBarCar(IActionCarBtn action) {
        mActionCarBtn = action;
    }

    /**
     * Does nothing if showCar never registered a receiver.
     */
    public void unregisterCarReceiver() {
        if (mCarreceiver != null)
            mContext.unregisterReceiver(mCarreceiver);
    }

    public void hideCar() {
        mCarBtn.setVisibility(View.GONE);
    }

    @Override
    public void onClick(View v) {
        // Only the car button is handled; other views using this listener are ignored.
        if (v.equals(mCarBtn)) {
            // The cast requires the bar to be built with an Activity context.
            Activity activity = (Activity) mContext;
            View backgroundview = null;
            if (onCarClickListener != null) {
                onCarClickListener.onClick();
            } else {
                // Inside an ActivityGroup, the parent activity's decor view is passed to the
                // folder as the background view; otherwise the activity's own decor view is used.
                if (activity.getParent() instanceof ActivityGroup) {
                    backgroundview = activity.getParent().getWindow().getDecorView();
                } else {
                    backgroundview = activity.getWindow().getDecorView();
                }
                mOpenFolder.openFolderView(findViewById(R.id.actionbarview), backgroundview, mFolderView,
                        (int) (getResources().getDimension(R.dimen.openfolderheigth)), OFOpenFolder.MODE_BELOW);
            }
            // Runs whether or not the folder was opened.
            if (mActionCarBtn != null) {
                mActionCarBtn.onClick();
            }
            // Reloads the list from preferences so the folder shows the current cars.
            carDatas = mPref.privateCars;
            mAdapter.notifyDataSetChanged();
            // Scrolling and highlighting are posted with a 10 ms delay after the data refresh, so
            // the default car is placed and marked once the list handles the new data.
            mListview.postDelayed(new Runnable() {
                @Override
                public void run() {
                    int pos = getDefalutCarPosition();
                    mListview.scrollPositon(pos);
                    mAdapter.setPosition(pos);
                    mAdapter.notifyDataSetChanged();
                }
            }, 10);
        }
    }

    public void addFolderView() {
        addView(mFolderView);
    }

    public View getFolderView() {
        return mFolderView;
    }

    /**
     * Linear search by objId for the application default car. It returns 0 when there is no
     * default or no match; for example, a match at the third entry gives 2.
     */
    private int getDefalutCarPosition() {
        int pos = 0;
        CarInfo car = MyApplication.getDefaultCar();
        if (car != null) {
            for (int i = 0; i < carDatas.size(); i++) {
                CarInfo temp = carDatas.get(i);
                if (temp.objId.equals(car.objId)) {
                    pos = i;
                    break;
                }
            }
        }
        return pos;
    }

    /**
     * Only raises the flag; the car list and the UI are not reloaded on receipt.
     */
    private class CarBroadcastReveiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            carHasChange = true;
        }
    }

    public boolean isCarHasChange() {
        return carHasChange;
    }

    public void setCarHasChange(boolean flag) {
        this.carHasChange = flag;
    }

    public OnCarClickListener getOnCarClickListener() {
        return onCarClickListener;
    }

    public void setOnCarClickListener(OnCarClickListener onCarClickListener) {
        this.onCarClickListener = onCarClickListener;
    }

    /**
     * Adapter over the outer carDatas; curPosition marks the highlighted row and starts at 0.
     */
    private class HListAdapter extends BaseAdapter {
        private int curPosition = 0;

        public void setPosition(int pos) {
            curPosition = pos;
        }

        @Override
        public int getCount() {
            return carDatas.size();
        }

        @Override
        public CarInfo getItem(int position) {
            return carDatas.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // Recycled rows reuse the holder kept in the view tag, so each view lookup happens
            // only once per row.
            if (convertView == null) {
                convertView = LayoutInflater.from(mContext).inflate(R.layout.openfolder_item, null);
                holder = new ViewHolder();
                holder.layout = convertView.findViewById(R.id.caritemlayout);
                holder.imagview = (ImageView) convertView.findViewById(R.id.imgicon);
                holder.txtview = (TextView) convertView.findViewById(R.id.lpno);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            CarInfo info = getItem(position);
            holder.txtview.setText(info.getLpnoName());
            // The image URL is the configured vehicle picture base URL followed by the car's
            // picture value.
            ImageLoader.getInstance().displayImage(MyApplication.getInitPref().vehicle_picUrl + info.picture,
                    holder.imagview, options);
            // Only the row at curPosition gets the dark grey background; all others are reset to
            // transparent, because recycled rows can carry an old highlight.
            if (position == curPosition) {
                holder.layout.setBackgroundColor(Color.parseColor("#3A3A3A"));
            } else {
                holder.layout.setBackgroundColor(Color.TRANSPARENT);
            }
            return convertView;
        }

    }

    private class ViewHolder {
        public View layout;
        public ImageView imagview;
        public TextView txtview;
    }
}
