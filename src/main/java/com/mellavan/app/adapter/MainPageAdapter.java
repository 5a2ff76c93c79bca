/*
 * Grid or list adapter that shows an icon and a label for each MainType entry.
 */
package com.mellavan.app.adapter;

import android.content.Context;

import com.mellavan.app.bean.MainType;
import com.mellavan.carclient.R;
import com.mellavan.mssclient.viewholders.ViewHolder;

import java.util.List;

public class MainPageAdapter extends CommonAdapter<MainType>{

    public MainPageAdapter(Context context, List<MainType> mDatas) {
        super(context, mDatas, R.layout.item_main_page);
    }

    @Override
    public void convert(ViewHolder helper, MainType item, int position) {
        helper.setImageResource(R.id.ic_main,item.getDrawId());
        // getStringId returns a resource id, resolved here to text through the adapter's context.
        helper.setText(R.id.tv_main,mContext.getString(item.getStringId()));

    }
    
}
