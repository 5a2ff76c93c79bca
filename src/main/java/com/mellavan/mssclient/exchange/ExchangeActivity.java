/*
 * Runs the gift exchange screen, which holds a gift list fragment and a gift details fragment from
 * the layout and shows one while hiding the other. The "fromType" intent extra chooses the start:
 * the list type reads a gift type and optional gift data for the list, while the recommend and
 * cart types read one gift and open straight on its details. initType must run before initViews,
 * because initViews hands the parsed values to the fragments. The cart badge count comes from the
 * shared GiftCartManager instance and is refreshed on resume and after each cart update. The back
 * key and the back button both go through executeBack.
 */
package com.mellavan.mssclient.exchange;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.mellavan.mssclient.R;
import com.mellavan.mssclient.app.BaseActivity;
import com.mellavan.mssclient.bean.MobGiftBean;
import com.mellavan.mssclient.exchange.fragment.GiftDetailsFragment;
import com.mellavan.mssclient.exchange.fragment.GiftListFragment;
import com.mellavan.mssclient.utils.GiftCartManager;

import java.util.List;

public class ExchangeActivity extends BaseActivity implements GiftListFragment.OnXListItemClickListener<MobGiftBean> {
    /**
     * Values read from the "fromType" extra; 1 and 3 open on the details fragment, and 2 opens on
     * the list.
     */
    public static final int TYPE_RECOMMAND_GIFT = 1;
    public static final int TYPE_GIFT_LIST = 2;
    public static final int TYPE_GIFT_CART_LIST = 3;

    private GiftListFragment mListFragment = null;
    private GiftDetailsFragment mDetailsFragment = null;
    private FragmentManager fm = null;
    private TextView tvTitle = null;
    private TextView tvCartNum = null;
    private GiftCartManager mCartManager = null;
    /**
     * Kept only when fromType matches none of the three constants, since both handled branches
     * overwrite it.
     */
    private String giftType = "2";
    private List<MobGiftBean> data = null;
    private MobGiftBean targetGift = null;
    private int fromType = TYPE_GIFT_LIST;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_exchange);
        Intent intent = getIntent();
        initType(intent);
        mCartManager = GiftCartManager.getInstance();
        mCartManager.clearSelectedChoice();
        initViews();
    }

    private void initType(Intent intent) {
        // A missing extra falls back to the list type, so a plain launch opens the gift list.
        fromType = intent.getIntExtra("fromType", TYPE_GIFT_LIST);
        switch (fromType) {
            case TYPE_GIFT_LIST:
            	giftType = getIntent().getStringExtra("type");
            	data = (List<MobGiftBean>) getIntent().getSerializableExtra("giftData");
                break;
            case TYPE_RECOMMAND_GIFT:
            case TYPE_GIFT_CART_LIST:
                // These types need a "gift" extra, because its channel id is read at once and then
                // becomes the list's gift type.
                targetGift = (MobGiftBean) intent.getSerializableExtra("gift");
                giftType = targetGift.getChannelId();

                break;

            default:
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        _updateIndicteCount();
    }

    private void initViews() {
        tvCartNum = (TextView) findViewById(R.id.tv_cart_num);
        tvTitle = (TextView) findViewById(R.id.tv_titlebar_center);
        findViewById(R.id.layout_back).setOnClickListener(this);
        findViewById(R.id.layout_shopping_cart).setOnClickListener(this);
        fm = getSupportFragmentManager();
        // Both fragments come from the layout and live side by side, so switching screens is only
        // show/hide and the list keeps its state.
        mListFragment = (GiftListFragment) fm.findFragmentById(R.id.fragement_goods_list);
        // Must follow initType, since giftType and data are set there; for the recommend and cart
        // types, data is still null here.
        mListFragment.setGiftTypeOrGiftData(giftType, data);
        mDetailsFragment = (GiftDetailsFragment) fm.findFragmentById(R.id.fragement_goods_details);
        // Item clicks come back to onItemClick, which opens the details for the clicked gift.
        mListFragment.setmItemClickListener(this);
        if (fromType == TYPE_GIFT_LIST) {
            showListFragment();
        } else {
            showDetailsFragment(targetGift);
        }
    }

    private void showListFragment() {
        tvTitle.setText(getResources().getString(R.string.gift_list));
        fm.beginTransaction().show(mListFragment).hide(mDetailsFragment).commit();
    }

    private void showDetailsFragment(MobGiftBean data) {
        mDetailsFragment.updateDeatails(data);
        tvTitle.setText(getResources().getString(R.string.gift_details));
        fm.beginTransaction().show(mDetailsFragment).hide(mListFragment).commit();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.layout_back:
                executeBack();
                break;
            case R.id.layout_shopping_cart:
                // When opened from the cart, the cart button leaves through executeBack instead of
                // starting another ShoppingCartActivity.
                if (fromType == TYPE_GIFT_CART_LIST) {
                    executeBack();
                } else {
                    goToShoppingCart();
                }
                break;

            default:
                break;
        }
    }

    private void executeBack() {
        // Leaves the activity when the list is showing, or when the screen did not start on the
        // list, so details is the entry page. Example: opened from the cart with details showing,
        // back closes the screen; opened as a list and moved to details, back returns to the list.
        if (mDetailsFragment.isHidden() || fromType != TYPE_GIFT_LIST) {
            super.onBackPressed();
        } else {
            showListFragment();
        }
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        boolean ret = false;
        // Back is handled on key release and reported as consumed, so it always follows
        // executeBack's list-or-leave rule.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            executeBack();
            ret = true;
        } else {
            ret = super.onKeyUp(keyCode, event);

        }
        return ret;
    }

    /**
     * Changes the count in the shared cart manager first, so the badge refresh that follows reads
     * the new total.
     */
    public void updateCartItemCount(MobGiftBean giftItem, boolean isAdd) {
        mCartManager.updateCartItemCount(giftItem, isAdd);
        _requestUpdataGiftCartData(isAdd);
    }

    private void _requestUpdataGiftCartData(boolean isAdd) {
        _updateIndicteCount();
        _sendUpdataRequestToServer();
    }

    private void _sendUpdataRequestToServer() {

    }

    private synchronized void _updateIndicteCount() {
        int giftCount = mCartManager.getAllGiftCount();
        // A total of zero or less hides the badge; a total of 3 shows "3".
        if (giftCount <= 0) {
            tvCartNum.setVisibility(View.GONE);
        } else {
            tvCartNum.setVisibility(View.VISIBLE);
            // The count is turned into a string because setText with an int would be taken as a
            // resource id.
            tvCartNum.setText(giftCount + "");
        }

    }

    private void goToShoppingCart() {
        Intent intent = new Intent(this, ShoppingCartActivity.class);
        startActivity(intent);

    }

    @Override
    public void httpMessageHandle(int api_type, boolean flag_ResultNotNUll, String json_result) {
        if (!super.httpMessageBaseHandler(api_type, flag_ResultNotNUll, json_result)) {

        }
    }

	@Override
	public void onItemClick(MobGiftBean data, int position) {
		showDetailsFragment(data);
        Log.e("bug", "onItemClick:" + data.toString() + "+++++++++++" + position);
        
	}

}
