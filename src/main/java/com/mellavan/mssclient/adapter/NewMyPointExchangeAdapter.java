/*
 * Adds paging operations to the exchange list; each works directly on the inherited mDatas and
 * then refreshes the view.
 */
package com.mellavan.mssclient.adapter;

import android.content.Context;

import com.mellavan.mssclient.modal.MyPointExchangeListItem;

import java.util.List;

/**
 * 分页的积分兑换记录adapter：刷新时清空，加载更多时插入到指定位置
 */
public class NewMyPointExchangeAdapter extends MyPointExchangeAdapter {

    public NewMyPointExchangeAdapter(Context context, List<MyPointExchangeListItem> mDatas) {
        super(context, mDatas);
    }

    public List<MyPointExchangeListItem> getAllData() {
        // Returns the live list, not a copy, so any change a caller makes needs
        // notifyDataSetChanged before it shows.
        return mDatas;
    }

    public void clearData() {
        // Clears in place, so the list passed to the constructor is emptied as well.
        mDatas.clear();
        notifyDataSetChanged();
    }

    public void addData(int position, List<MyPointExchangeListItem> datas) {
        // position must lie between 0 and the current size. With 10 items, 10 appends at the end
        // and 11 throws.
        mDatas.addAll(position, datas);
        notifyDataSetChanged();
    }
}
