/*
 * Shows a list of strings, one per row, using the caller's list as given. setDates swaps in a new
 * list and refreshes. getCount treats a null list as empty, while getItem and getView index the
 * list directly.
 */
package com.mellavan.mssclient.carlife.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.mellavan.mssclient.R;

import java.util.List;

/**
 * 车型名称列表，一行一个名称。
 */
public class CysCarStyleAdapter extends BaseAdapter {

    private Context context;
    private List<String> dates;

    public CysCarStyleAdapter(Context context, List<String> dates) {
        this.context = context;
        this.dates = dates;
    }

    public void setDates(List<String> dates) {
        this.dates = dates;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return dates == null ? 0 : dates.size();
    }

    @Override
    public String getItem(int position) {
        return dates.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // Inflates only when no row is being recycled. The text view is looked up again on
            // each call because no holder is kept.
            convertView = View.inflate(context, R.layout.item_cys_carstyle, null);
        }
        TextView name = (TextView) convertView.findViewById(R.id.item_name);
        name.setText(dates.get(position));
        return convertView;
    }
}
