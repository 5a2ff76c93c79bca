/*
 * Full-screen popup that lists price strings and reports the user's choice. Tapping a row passes
 * its position and text to OnFreeViewClickListener, sets isDo and closes the window, while the
 * hide view just closes it. Every close, however it is caused, ends in the dismiss listener, which
 * receives isDo to tell whether a row was handled. The list can be supplied at construction or
 * replaced later through setDatas, which refreshes the adapter.
 */
package com.mellavan.purseapp.widget;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.mellavan.purseapp.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 免密支付填写金额
 */

public class FreePayPopupWindow extends PopupWindow{

    private ListView listview;
    private FreePayAdapter adapter;
    /**
     * Holds a copy of the caller's elements, so later changes to the caller's list do not reach
     * the adapter; setDatas is the way to replace the rows.
     */
    private List<String> datas = new ArrayList<>();
    private Context context;
    private FreeDismissListener dismissListener;
    /**
     * Set only when a row is clicked with a listener present and never reset, so once true every
     * later dismissal of this window also reports true.
     */
    private boolean isDo = false;
    private OnFreeViewClickListener listener;

    public FreePayPopupWindow(Context context, List<String> datas){
        super();
        this.context = context;
        this.datas.addAll(datas);
        initViews();
    }

    public FreePayPopupWindow(Context context, OnFreeViewClickListener listener){
        super();
        this.context = context;
        this.listener = listener;
        initViews();
    }

    public FreePayPopupWindow(Context context, List<String> datas, OnFreeViewClickListener listener){
        super();
        this.context = context;
        this.datas.addAll(datas);
        this.listener = listener;
        initViews();
    }

    private void initViews(){
        View view = LayoutInflater.from(context).inflate(R.layout.purse_free_pay_view, null);
        listview = (ListView) view.findViewById(R.id.listview);
        adapter = new FreePayAdapter();
        listview.setAdapter(adapter);
        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Without a click listener, a row tap still closes the popup but isDo stays false.
                if(listener != null) {
                    listener.onItemClick(i, datas.get(i));
                    isDo = true;
                }
                dismiss();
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
                if(dismissListener != null){
                    dismissListener.onFreeViewDissmiss(isDo);
                }
            }
        });
    }

    public void setFreeViewClickListener(OnFreeViewClickListener listener){
        this.listener = listener;
    }
    public void setDatas(List<String> prices) {
        // A null or empty list is ignored and the current rows are kept.
        if(prices != null && !prices.isEmpty()) {
            this.datas.clear();
            this.datas.addAll(prices);
            adapter.notifyDataSetChanged();
        }
    }

    public interface OnFreeViewClickListener{
        void onItemClick(int position, String data);
    }

    public void setFreeViewDismissListener(FreeDismissListener listener){
        this.dismissListener = listener;
    }

    public interface FreeDismissListener{
        void onFreeViewDissmiss(boolean isDo);
    }

    class FreePayAdapter extends BaseAdapter{
        @Override
        public int getCount() {
            return datas.size();
        }

        @Override
        public Object getItem(int i) {
            return datas.get(i);
        }

        @Override
        public long getItemId(int i) {
            return 0;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            // Inflates a new row on every call instead of reusing the recycled view, and getItemId
            // returns 0 for every row.
            View convertView = LayoutInflater.from(context).inflate(R.layout.purse_item_free_pay, viewGroup, false);
            TextView price = (TextView)convertView.findViewById(R.id.price);
            price.setText(datas.get(i));
            return convertView;
        }
    }
}
