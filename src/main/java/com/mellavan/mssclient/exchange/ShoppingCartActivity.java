/*
 * Shows the gift cart held by the shared GiftCartManager singleton, switching between a list
 * fragment and an empty-cart fragment and keeping a bottom bar with the selected count and point
 * total in step. On create every gift is selected and the cart list is read once; on resume the
 * list fragment is filled or the empty fragment shown. The list fragment reports check and
 * quantity changes back through the two public update methods, which change the manager and then
 * rewrite the bottom text. Submitting checks login, then profile completeness, then that something
 * is selected, before opening the order screen.
 */
package com.mellavan.mssclient.exchange;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.mellavan.mssclient.R;
import com.mellavan.mssclient.app.BaseActivity;
import com.mellavan.mssclient.bean.MobGiftBean;
import com.mellavan.mssclient.exchange.fragment.CartEmptyFragment;
import com.mellavan.mssclient.exchange.fragment.ShoppingCartFragment;
import com.mellavan.mssclient.mine.setting.UserInfoActivity;
import com.mellavan.mssclient.mine.shippingaddress.bean.UserInfo;
import com.mellavan.mssclient.modal.GiftCartItem;
import com.mellavan.mssclient.utils.GiftCartManager;

import java.util.List;

public class ShoppingCartActivity extends BaseActivity {

    /**
     * 礼品购物车列表
     */
    private ShoppingCartFragment mCartFragment = null;

    /**
     * 空购物车
     */
    private CartEmptyFragment mEmptyFragment = null;
    private FragmentManager fm = null;

    /**
     * 全选按钮
     */
    private CheckBox mCheckBox = null;

    private LinearLayout checkBoxLayout = null;
    private TextView tvCartInfo = null;
    /**
     * Cart list taken from the manager once in onCreate; onResume and the select-all toggle both
     * read this same reference.
     */
    private List<GiftCartItem> giftList = null;
    private GiftCartManager mCartManager = null;

    @Override
    public void httpMessageHandle(int api_type, boolean flag_ResultNotNUll, String json_result) {
        if (!super.httpMessageBaseHandler(api_type, flag_ResultNotNUll, json_result)) {

        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shopping_cart);
        mCartManager = GiftCartManager.getInstance();
        mCartManager.selecteAll();//进入这个页面后，默认是全选
        mCartManager.clearInvalidGift();//清空无效的礼品
        // Read after the select-all and invalid-gift calls so the list reflects both before the
        // views are built.
        giftList = mCartManager.getShoppingCartList();
        initViews();
    }

    private void initViews() {
        setTitleBarCenterText(R.string.around);
        setTitlebarLeftImage(R.drawable.ic_back_red);
        setTitleBarCenterText(R.string.gift_cart);
        findViewById(R.id.layout_titlebar_left).setOnClickListener(this);
        findViewById(R.id.submit).setOnClickListener(this);
        fm = getSupportFragmentManager();
        // Both fragments are declared in the layout, so they are looked up rather than created;
        // showCartInfo and showEmpty only toggle their visibility.
        mCartFragment = (ShoppingCartFragment) fm.findFragmentById(R.id.fragment_shopping_cart);
        mEmptyFragment = (CartEmptyFragment) fm.findFragmentById(R.id.fragement_cart_empty);
        initBottomCartInfo();
    }


    @Override
    protected void onResume() {
        super.onResume();
        // An empty list shows the empty fragment and hides the bottom bar, so select-all and
        // submit cannot be reached; otherwise the list is handed to the fragment.
        if (giftList.isEmpty()) {
            showEmpty();
        } else {
            mCartFragment.addDatas(giftList);
            showCartInfo();
        }
        // Runs in both branches so the bottom text matches the manager's current selection.
        updateSelectState();
    }

    /**
     * Formats the manager's selected gift count and their point sum into the bottom text; the two
     * public update methods below do the same inline.
     */
    private void updateSelectState() {
        int selectedCount = mCartManager.getSelectedGiftCount();
        int totalPrice = mCartManager.getmSelectedGiftPointSum();
        tvCartInfo.setText(getString(R.string.shopping_cart_select_details,
                selectedCount, totalPrice));
    }

    /**
     * 初始化礼品车底部帮助引导信息条目
     */
    private void initBottomCartInfo() {
        mCheckBox = (CheckBox) findViewById(R.id.check_box);
        checkBoxLayout = (LinearLayout) findViewById(R.id.layout_check_box);
        checkBoxLayout.setOnClickListener(this);
        tvCartInfo = (TextView) findViewById(R.id.tv_select_details);
        // Placeholder zeros shown until onResume calls updateSelectState.
        tvCartInfo.setText(getString(R.string.shopping_cart_select_details,
                "0", "0"));
    }

    /**
     * 显示购物车页面
     */
    private void showCartInfo() {
        fm.beginTransaction().show(mCartFragment).hide(mEmptyFragment).commit();
        findViewById(R.id.layout_cart_bottom).setVisibility(View.VISIBLE);
    }

    /**
     * 显示空购物车
     */
    private void showEmpty() {
        fm.beginTransaction().show(mEmptyFragment).hide(mCartFragment).commit();
        findViewById(R.id.layout_cart_bottom).setVisibility(View.GONE);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            // 返回键
            case R.id.layout_titlebar_left:
                executeBack();
                break;
            // 提交订单
            case R.id.submit:
                submitOrder();
                break;
            // 全选：都已选中时全不选
            case R.id.layout_check_box:
                // Starts true and ANDs in each item, so it stays true only if every item is
                // selected; an empty list also yields true. Example: three items with two selected
                // give false, so everything is selected and the box checked; with all three
                // selected the selection is cleared and the box unchecked.
                boolean allSelected = true;
                for (GiftCartItem item : giftList) {
                    allSelected &= item.isSelected();
                }
                if (allSelected) {
                    mCartManager.clearSelectedChoice();
                } else {
                    mCartManager.selecteAll();
                }
                mCheckBox.setChecked(!allSelected);
                // The adapter is redrawn so each row's check box reflects the manager's new
                // selection before the totals are recomputed.
                mCartFragment.notifyDataSetChanged();
                updateSelectState();
                break;
            default:
                break;
        }
    }

    /**
     * 提交订单
     */
    private void submitOrder() {
        // Checks run in order: login, then profile completeness (showTips on failure), then a
        // non-empty selection; only when all pass is the order screen opened.
        if (application.getUserInfo() == null) {
            Toast.makeText(getApplicationContext(), "请先登陆！", Toast.LENGTH_LONG).show();
        } else {
            if (!userInfoValid()) {
                showTips();
            } else if (isCartNotEmpty()) {
                Intent intent = new Intent(this, OrderDetailsActivity.class);
                startActivity(intent);
            }
        }
    }

    private void showTips() {
        // The positive button opens the profile screen so the missing fields can be filled; the
        // negative button only closes the dialog.
        AlertDialog dialog = new AlertDialog.Builder(this)
                .setTitle(R.string.tips)
                .setMessage(R.string.exchange_tips_userinfo_not_completed)
                .setPositiveButton(getString(R.string.ok), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Intent intent = new Intent(ShoppingCartActivity.this, UserInfoActivity.class);
                        startActivity(intent);
                    }
                })
                .setNegativeButton(getString(R.string.cancel), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    }
                }).create();
        dialog.show();
    }

    /**
     * 用户资料是否完善
     * 完善的标准是根据用户资料实体类去判断每个字段是否不为空
     */
    private boolean userInfoValid() {

        UserInfo user = application.getUserInfo();

        // Every listed field must be non-null and non-empty; a single blank field, such as an
        // empty postcode, makes the whole profile count as incomplete.
        return user != null && !TextUtils.isEmpty(user.getAddress())
                && !TextUtils.isEmpty(user.getPostcode())
                && !TextUtils.isEmpty(user.getUnitname())
                && !TextUtils.isEmpty(user.getCarnum())
                && !TextUtils.isEmpty(user.getEducation())
                && !TextUtils.isEmpty(user.getMonincome())
                && !TextUtils.isEmpty(user.getMatrimony())
                && !TextUtils.isEmpty(user.getChildren())
                && !TextUtils.isEmpty(user.getOccupation())
                && !TextUtils.isEmpty(user.getSex())
                && !TextUtils.isEmpty(user.getCityid())
                && !TextUtils.isEmpty(user.getProvid());
    }

    private boolean isCartNotEmpty() {
        // Counts selected gifts, not cart entries, so a cart whose items are all unchecked still
        // blocks submission with a toast.
        if (mCartManager.getSelectedGiftCount() <= 0) {
            Toast.makeText(ShoppingCartActivity.this, "你没有选中任何礼品", Toast.LENGTH_SHORT).show();
            return false;
        }
        return true;
    }


    /**
     * Called by ShoppingCartFragment when a row's check box changes; the manager is updated first
     * so the count and point sum read next include the change.
     */
    public void updateCartItemCheckState(boolean checked, GiftCartItem giftCartItem) {
        mCartManager.updataSelectedCartItem(checked, giftCartItem);
        tvCartInfo.setText(getString(R.string.shopping_cart_select_details,
                mCartManager.getSelectedGiftCount(), mCartManager.getmSelectedGiftPointSum()));
    }

    /**
     * Called by ShoppingCartFragment when a row's quantity goes up or down; the direction and
     * isSelected are passed through to the manager before the totals are redrawn.
     */
    public void updataCartItemCount(MobGiftBean giftItem, boolean isAdd, boolean isSelected) {
        mCartManager.updateCartItemCount(giftItem, isAdd, isSelected);
        tvCartInfo.setText(getString(R.string.shopping_cart_select_details,
                mCartManager.getSelectedGiftCount(), mCartManager.getmSelectedGiftPointSum()));
    }

    private void executeBack() {
        onBackPressed();
    }

}
