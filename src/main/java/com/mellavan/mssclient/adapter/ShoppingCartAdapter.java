/*
 * Binds gift-cart rows: picture, title, count, gift code and points, a check box, plus and minus
 * buttons, and a double tap that opens ExchangeActivity for that gift. The adapter never changes a
 * GiftCartItem itself. Check and count changes only update the row's views and are reported
 * through OnGiftItemChangedListener, so the registered listener must update the data. Each row's
 * listeners keep their own copies of the checked flag and the count, taken when the row is bound,
 * and these stay in use until the row is bound again.
 */
package com.mellavan.mssclient.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mellavan.mssclient.R;
import com.mellavan.mssclient.bean.MobGiftBean;
import com.mellavan.mssclient.exchange.ExchangeActivity;
import com.mellavan.mssclient.modal.GiftCartItem;
import com.mellavan.mssclient.viewholders.ViewHolder;

import java.util.List;

public class ShoppingCartAdapter extends CommonAdapter<GiftCartItem> {
    private OnGiftItemChangedListener mListener = null;

    public ShoppingCartAdapter(Context context, List<GiftCartItem> mDatas) {
        super(context, mDatas, R.layout.item_shopping_cart);
    }

    @Override
    public void convert(ViewHolder helper, GiftCartItem giftCartItem) {

        final MobGiftBean item = giftCartItem.getGiftItem();

        helper.setImageByUrl(R.id.iv_goods_pic, item.getHasTitleImg());

        helper.setText(R.id.tv_goods_title, item.getTitle());

        helper.setText(R.id.tv_gift_count, item.getBuyNumber() + "");

        helper.setTextArgs(R.id.tv_goods_code, R.string.gift_code, item.getGiftCode());

        // equals is called on the old value, so getOldIntegral must not be null. When the old and
        // new points match, only the current value is shown, in the gift_equal_point format.
        if (item.getOldIntegral().equals(item.getNowIntegral())) {
            helper.setViewInVisible(R.id.tv_prev_point);
            helper.setTextArgs(R.id.tv_curr_point, R.string.gift_equal_point, item.getNowIntegral());
        } else {
            helper.setViewVisible(R.id.tv_prev_point);
            helper.setTextArgs(R.id.tv_prev_point, R.string.gift_prev_point, item.getOldIntegral());
            helper.setTextArgs(R.id.tv_curr_point, R.string.gift_curr_point, item.getNowIntegral());

        }

        final LinearLayout layoutBox = helper.getView(R.id.layout_check_box);
        final CheckBox box = helper.getView(R.id.check_box);
        final TextView tvCount = helper.getView(R.id.tv_gift_count);
        final boolean isSelected = giftCartItem.isSelected();
        box.setChecked(isSelected);
        layoutBox.setOnClickListener(new View.OnClickListener() {
            // Starts from the item's state at bind time and then flips locally on each click. The
            // box and the listener follow this copy, not giftCartItem.isSelected().
            boolean flag = isSelected;
            @Override
            public void onClick(View v) {
                if (flag) {
                    box.setChecked(false);
                    flag = false;
                } else {
                    box.setChecked(true);
                    flag = true;
                }
                //让外部再处理
                if (mListener != null) {
                    mListener.onCheckChange(flag,giftCartItem);
                }
            }
        });


        View.OnClickListener listener_count = new View.OnClickListener() {
            // Parsed once, from the text set a few lines above. That setText must run before this
            // listener is created, and the text must be an integer or parseInt throws. Example:
            // buyNumber 2 gives count 2, and one tap on iv_add shows "3".
            int count = Integer.parseInt(tvCount.getText().toString());

            @Override
            public void onClick(View v) {
                if (v.getId() == R.id.iv_add) {
                    count++;
                    if (mListener != null) {
                        // Passes the item's own isSelected at click time, which can differ from
                        // the row's local checked copy until the listener updates the item.
                        mListener.onGiftCountChange(giftCartItem.getGiftItem(), true, giftCartItem.isSelected());
                    }
                } else if (v.getId() == R.id.iv_subtraction) {
                    // Count stops at 0. A minus tap at 0 changes nothing and sends no callback.
                    if (count > 0) {
                        count--;
                        if (mListener != null) {
                            mListener.onGiftCountChange(giftCartItem.getGiftItem(), false, giftCartItem.isSelected());
                        }
                    }
                }
                tvCount.setText(count + "");
            }
        };

        helper.getView(R.id.iv_add).setOnClickListener(listener_count);
        helper.getView(R.id.iv_subtraction).setOnClickListener(listener_count);

        // A new detector is built on every bind. On a double tap it starts ExchangeActivity with
        // fromType 3 and the gift as the "gift" extra.
        GestureDetector mGestureDetector = new GestureDetector(mContext,
                new GestureDetector.SimpleOnGestureListener(){
                    @Override
                    public boolean onDoubleTap(MotionEvent e) {
                        Intent intent=new Intent(mContext,ExchangeActivity.class);
                        intent.putExtra("fromType",3);
                        intent.putExtra("gift",giftCartItem.getGiftItem());
                        mContext.startActivity(intent);
                        return false;
                    }
        });

        helper.getView(R.id.contaner).setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // The detector's result decides whether the container consumes the touch.
                return mGestureDetector.onTouchEvent(event);
            }
        });

    }


    /**
     * Passing null turns off both callbacks, because each call site checks for null.
     */
    public void setmListener(OnGiftItemChangedListener mListener) {
        this.mListener = mListener;
    }


    public interface OnGiftItemChangedListener {
        void onGiftCountChange(MobGiftBean item, boolean isAdd, boolean isSelected);

        void onCheckChange(boolean isChecked,GiftCartItem giftItems);
    }

}
