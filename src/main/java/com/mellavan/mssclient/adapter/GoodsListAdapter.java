/*
 * Fills a gift row with an image loaded from the gift's title image URL, the title, and the
 * current points, which are formatted through the point string resource.
 */
package com.mellavan.mssclient.adapter;

import android.content.Context;

import com.mellavan.mssclient.R;
import com.mellavan.mssclient.bean.MobGiftBean;
import com.mellavan.mssclient.viewholders.ViewHolder;

import java.util.List;

/**
 * 礼品列表的adapter：图片、名称、所需积分
 */
public class GoodsListAdapter extends CommonAdapter<MobGiftBean> {

    public GoodsListAdapter(Context context, List<MobGiftBean> mDatas) {
        super(context, mDatas, R.layout.item_goods_list);
    }

    @Override
    public void convert(ViewHolder helper, MobGiftBean item) {
        helper.setImageByUrl(R.id.iv_goods_pic, item.getHasTitleImg());
        helper.setText(R.id.tv_goods_title, item.getTitle());
        helper.setTextArgs(R.id.tv_curr_point, R.string.point, item.getNowIntegral());
    }
}
