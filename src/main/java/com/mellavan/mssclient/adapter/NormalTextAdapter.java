/*
 * Binds a list of strings to grid cells and colours one cell as selected. The flag given at
 * construction picks which shared static index decides the selected cell, district or station.
 * Those indices are static, so every adapter built with the same flag highlights the same
 * position. getView reads them while binding, so a new index shows on a cell only when that cell
 * is bound again. Each cell shows only its bottom border.
 */
package com.mellavan.mssclient.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.mellavan.mssclient.R;

import java.util.ArrayList;

/**
 * 文字列表的adapter，按flag高亮当前选中的区县或站点
 */
public class NormalTextAdapter extends BaseAdapter {

    private Context context;
    private ArrayList<String> names;
    private int flag;

    public static final int FLAG_DISTINCT = 1;
    public static final int FLAG_STATION = 2;
    /**
     * Static and shared by all instances. Only the getView code below reads them. Example: with
     * cur_distinct_index = 2, only position 2 of a FLAG_DISTINCT adapter gets lv_item_select.
     */
    public static int cur_distinct_index = 0;
    public static int cur_station_index = 0;

    public NormalTextAdapter(Context _context, ArrayList<String> _names, int _flag) {
        this.context = _context;
        this.names = _names;
        this.flag = _flag;
    }

    @Override
    public int getCount() {

        return names.size();
    }

    @Override
    public Object getItem(int position) {

        return names.get(position);
    }

    @Override
    public long getItemId(int position) {

        // Every row reports id 0, so ids cannot tell rows apart.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            // The holder caches only tv_name. The four border views are looked up again on every
            // call.
            convertView = LayoutInflater.from(context).inflate(R.layout.car_select_grid_item, null);
            holder = new ViewHolder();
            holder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        holder.tv_name.setText(names.get(position));
        // Resets a recycled view's old colour first, so a flag other than the two constants leaves
        // the text transparent.
        holder.tv_name.setBackgroundColor(Color.TRANSPARENT);
        holder.left_border = (ImageView) convertView.findViewById(R.id.left_border);
        holder.right_border = (ImageView) convertView.findViewById(R.id.right_border);
        holder.top_border = convertView.findViewById(R.id.top_border);
        holder.bottom_border = convertView.findViewById(R.id.bottom_border);
        // All four borders are hidden and then the bottom one is shown, so the bottom border is
        // the only one visible.
        holder.left_border.setVisibility(View.INVISIBLE);
        holder.right_border.setVisibility(View.INVISIBLE);
        holder.top_border.setVisibility(View.INVISIBLE);
        holder.bottom_border.setVisibility(View.INVISIBLE);
        holder.bottom_border.setVisibility(View.VISIBLE);
        switch (flag) {
            case FLAG_DISTINCT:
                if (position == cur_distinct_index) {
                    holder.tv_name.setBackgroundColor(context.getResources().getColor(R.color.lv_item_select));
                } else {
                    holder.tv_name.setBackgroundColor(context.getResources().getColor(R.color.lv_item_normal));
                }
                break;
            case FLAG_STATION:
                if (position == cur_station_index) {
                    holder.tv_name.setBackgroundColor(context.getResources().getColor(R.color.lv_item_select));
                } else {
                    holder.tv_name.setBackgroundColor(context.getResources().getColor(R.color.lv_item_normal));
                }
                break;
            default:
                break;
        }

        return convertView;
    }

    class ViewHolder {
        View top_border;
        View bottom_border;
        ImageView left_border;
        ImageView right_border;
        TextView tv_name;
    }

}
