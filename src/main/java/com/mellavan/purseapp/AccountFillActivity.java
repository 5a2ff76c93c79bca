/*
 * Sells prepaid cards as an account top-up. getChanPin loads the card products into a grid, and
 * tapping one records its position in the adapter and shows its price. The fill button then runs a
 * chain of requests: getPayWays, then getOrderNo, then payOrder. Each step starts the next only on
 * success, and the progress dialog opened in fillMoney is hidden on each path that ends the chain.
 * If the payment fails with one of two error codes, a password dialog collects the trade password
 * and confirmPayOrder resubmits the same order number. Both payment paths open
 * PursePayResultActivity with the result on success and close this screen.
 */
package com.mellavan.purseapp;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.TextView;
import android.widget.Toast;

import com.evbetro.wallet.nantong.net.base.DaqianResponse;
import com.mellavan.purseapp.constant.SessionHelper;
import com.mellavan.purseapp.net.ConfirmTradePwdTask;
import com.mellavan.purseapp.net.FillMoneyTask;
import com.mellavan.purseapp.net.GetPayWayTask;
import com.mellavan.purseapp.net.GetPrepaidCardTask;
import com.mellavan.purseapp.net.ProtoRequestTask;
import com.mellavan.purseapp.net.RequestOrderNoTask;
import com.mellavan.purseapp.widget.PasswordPopupDialog;
import com.mellavan.purseapp.widget.RotateTextView;

import java.util.ArrayList;
import java.util.List;

public class AccountFillActivity extends BaseActivity {

    private Button fillMoney;
    private GridView gridView;
    /**
     * Card products in grid order; grid positions and the adapter's selected index both index
     * straight into this list.
     */
    private List<GetPrepaidCardTask.PrepaidCard> datas = new ArrayList<>();
    private PrepaidCardAapter adapter;
    private TextView realPrice;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.purse_activity_account_fill);
        initViews();
        initEvent();
        // The adapter stays null until this request succeeds with a non-empty list, which
        // fillMoney relies on.
        getChanPin();
    }

    private void initViews() {
        setTitleText("充值");
        showBackArrow();
        fillMoney = (Button) findViewById(R.id.fill_money);
        gridView = (GridView) findViewById(R.id.gridview);
        realPrice = (TextView) findViewById(R.id.real_price);
    }


    private void initEvent() {
        fillMoney.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                fillMoney();
            }
        });
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // The grid position indexes datas directly because the adapter's getItem returns
                // the same list entries.
                GetPrepaidCardTask.PrepaidCard card = datas.get(i);
                realPrice.setText(card.price + " 元");
                adapter.seletedOne(i);
            }
        });
    }

    private void getChanPin() {
        // The product request sends a fixed id string and no session, and shows no progress
        // dialog. A null result or an empty list leaves the adapter unset, so the fill button
        // keeps refusing.
        ProtoRequestTask<GetPrepaidCardTask.PrepaidCardBean> task = new ProtoRequestTask<GetPrepaidCardTask.PrepaidCardBean>(new GetPrepaidCardTask(this, "99880000114508519")) {
            @Override
            public void onSuccess(GetPrepaidCardTask.PrepaidCardBean result) {
                if (result != null) {
                    List<GetPrepaidCardTask.PrepaidCard> list = result.prepaid_card_models;
                    if (list != null && !list.isEmpty()) {
                        datas.addAll(list);
                        adapter = new PrepaidCardAapter();
                        gridView.setAdapter(adapter);
                    } else {
                        Log.e("OpenAccountThree", "没有充值卡商品");
                    }
                }
            }
        };
        task.execute();
    }

    private void fillMoney() {
        // The adapter only exists once the card list has loaded
        if (adapter == null || adapter.getSelectedOne() == -1) {
            Toast.makeText(this, "请选择充值金额！", Toast.LENGTH_SHORT).show();
            return;
        }
        // The dialog opened here stays up across the whole request chain until a terminal branch
        // hides it.
        showDialog("正在充值");
        getPayWays();
    }

    private void getPayWays() {
        // Only dq_code "10000" continues the chain; any other code, a null bean or a failed
        // request hides the dialog and stops.
        ProtoRequestTask<GetPayWayTask.PayWayBean> task = new ProtoRequestTask<GetPayWayTask.PayWayBean>(new GetPayWayTask(this, SessionHelper.getSessionId(), "BUY_PREPAYCARD")) {
            @Override
            public void onSuccess(GetPayWayTask.PayWayBean payWayBean) {
                if (payWayBean != null) {
                    if (payWayBean.dq_code.equals("10000")) {
                        List<GetPayWayTask.PayWay> pay_ways = payWayBean.pay_ways;
                        if (pay_ways != null && !pay_ways.isEmpty()) {
                            // Only the first pay way returned is used; any others are ignored.
                            GetPayWayTask.PayWay payWay = pay_ways.get(0);
                            getOrderNo(payWay);
                        } else {
                            Toast.makeText(getApplicationContext(), "用户没有绑定银行卡", Toast.LENGTH_SHORT).show();
                            hideDialog();
                        }
                    } else {
                        Log.e("OpenAccount", "获取用户支付方式错误，dq_code=" + payWayBean.dq_code);
                        hideDialog();
                    }
                } else {
                    Log.e("OpenAccount", "获取用户支付方式异常");
                    hideDialog();
                }
            }

            @Override
            public void onFail(DaqianResponse daqianResponse) {
                super.onFail(daqianResponse);
                hideDialog();
            }
        };
        task.execute();
    }

    /**
     * payWay is final so the anonymous callback can pass it on to payOrder once the order number
     * arrives.
     */
    private void getOrderNo(final GetPayWayTask.PayWay payWay) {
        ProtoRequestTask<RequestOrderNoTask.Order> task = new ProtoRequestTask<RequestOrderNoTask.Order>(new RequestOrderNoTask(this, SessionHelper.getSessionId())) {
            @Override
            public void onSuccess(RequestOrderNoTask.Order order) {
                if (order != null) {
                    if (order.dq_code.equals("10000")) {
                        String orderNo = order.order_no;
                        payOrder(payWay, orderNo);
                    } else {
                        Log.e("OpenAccount", "获取订单号错误：dq_code=" + order.dq_code);
                        hideDialog();
                    }
                } else {
                    Log.e("OpenAccount", "请求订单号异常");
                    hideDialog();
                }
            }

            @Override
            public void onFail(DaqianResponse daqianResponse) {
                super.onFail(daqianResponse);
                hideDialog();
            }
        };
        task.execute();
    }

    private void payOrder(GetPayWayTask.PayWay payWay, final String orderNo) {
        // The selection is read when the order number comes back, not when the button was pressed,
        // so it reflects the grid's state at that moment.
        int position = adapter.getSelectedOne();
        GetPrepaidCardTask.PrepaidCard prepaidCard = datas.get(position);
        // Sends the selected card's product number, price, denomination, name and bp_id, a
        // quantity of 1, and the chosen pay way's id, together with the new order number.
        FillMoneyTask fillMoneyTask = new FillMoneyTask(this, SessionHelper.getSessionId(), orderNo, "prepaid_card_purchase", prepaidCard.product_no, prepaidCard.price, prepaidCard.denomination, 1, prepaidCard.card_name, payWay.id, prepaidCard.bp_id);
        ProtoRequestTask<FillMoneyTask.PayResult> task = new ProtoRequestTask<FillMoneyTask.PayResult>(fillMoneyTask) {
            @Override
            public void onSuccess(FillMoneyTask.PayResult payResult) {
                if (payResult != null) {
                    if (payResult.dq_code.equals("10000")) {
                        Toast.makeText(getApplicationContext(), TextUtils.isEmpty(payResult.show_msg) ? "支付成功" : payResult.show_msg, Toast.LENGTH_SHORT).show();
                        Intent intent = new Intent(AccountFillActivity.this, PursePayResultActivity.class);
                        intent.putExtra("result", payResult);
                        startActivity(intent);
                        finish();
                    } else {
                        Log.e("OpenAccount", "支付失败，dq_code=" + payResult.dq_code + " " + payResult.show_msg);
                    }
                } else {
                    Log.e("OpneAccount", "支付结果返回异常");
                }
                // Runs after every success branch, including the one that has already called
                // finish.
                hideDialog();
            }

            @Override
            public void onFail(DaqianResponse daqianResponse) {
                // The dialog is hidden first in every case. For error codes 99002 and 99001 the
                // default failure handling in super.onFail is skipped and the trade password
                // dialog opens for the same orderNo. A null response gets nothing beyond hiding
                // the dialog.
                hideDialog();
                if (daqianResponse != null) {
                    if (daqianResponse.getErrorCode() == 99002 || daqianResponse.getErrorCode() == 99001) {
                        inputTradePassword(orderNo);
                    } else {
                        super.onFail(daqianResponse);
                    }
                }
            }
        };
        task.execute();
    }

    private void inputTradePassword(final String orderNo) {
        // The listener is set after show. A cancelled input does nothing, and because payOrder
        // already hid the progress dialog, the screen is simply left idle.
        PasswordPopupDialog dialog = PasswordPopupDialog.newInstance();
        dialog.show(getFragmentManager(), "dialog");
        dialog.setListener(new PasswordPopupDialog.OnPasswordInputCompleteListener() {
            @Override
            public void onComplete(boolean cancle, String password) {
                if (!cancle) {
                    confirmPayOrder(orderNo, password);
                }
            }
        });
    }

    private void confirmPayOrder(String orderNo, String password) {
        // This path shows its own dialog because payOrder hid the earlier one before opening the
        // password prompt.
        showDialog("正在支付");
        ConfirmTradePwdTask confirmTradePwdTask = new ConfirmTradePwdTask(this, SessionHelper.getSessionId(), orderNo, password);
        ProtoRequestTask<FillMoneyTask.PayResult> task = new ProtoRequestTask<FillMoneyTask.PayResult>(confirmTradePwdTask) {
            @Override
            public void onSuccess(FillMoneyTask.PayResult payResult) {
                if (payResult != null) {
                    if (payResult.dq_code.equals("10000")) {
                        Toast.makeText(getApplicationContext(), TextUtils.isEmpty(payResult.show_msg) ? "支付成功" : payResult.show_msg, Toast.LENGTH_SHORT).show();
                        Intent intent = new Intent(AccountFillActivity.this, PursePayResultActivity.class);
                        intent.putExtra("result", payResult);
                        startActivity(intent);
                        finish();
                    } else {
                        // Unlike payOrder, a non-success result here also shows a toast, using
                        // show_msg when the server sent one.
                        Toast.makeText(getApplicationContext(), TextUtils.isEmpty(payResult.show_msg) ? "支付失败" : payResult.show_msg, Toast.LENGTH_SHORT).show();
                        Log.e("OpenAccount", "支付失败，dq_code=" + payResult.dq_code + " " + payResult.show_msg);
                    }
                } else {
                    Log.e("OpenAccount", "支付结果异常");
                }
                hideDialog();
            }

            @Override
            public void onFail(DaqianResponse daqianResponse) {
                super.onFail(daqianResponse);
                hideDialog();
            }
        };
        task.execute();
    }

    class PrepaidCardAapter extends BaseAdapter {
        /**
         * -1 means no card chosen; fillMoney checks for this value before starting the chain.
         */
        private int selectPosition = -1;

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

        public void seletedOne(int position) {
            this.selectPosition = position;
            // Redraws the grid so the previous and new selections swap backgrounds.
            notifyDataSetChanged();
        }

        public int getSelectedOne() {
            return selectPosition;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            // A fresh row is inflated on every call and convertView is never used, so no state
            // carries over between rows.
            View itemView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.purse_item_preapid_card, null);
            RotateTextView tag = (RotateTextView) itemView.findViewById(R.id.tag);
            TextView name = (TextView) itemView.findViewById(R.id.item);
            GetPrepaidCardTask.PrepaidCard card = datas.get(i);
            name.setText(card.denomination);
            if (i == selectPosition) {//选中状态
                itemView.setBackgroundResource(R.drawable.purse_fill_selected);
            } else {
                itemView.setBackgroundResource(R.drawable.purse_fill_normal);
            }
            // An empty rate or exactly "10.0" hides the tag. INVISIBLE keeps its space in the
            // layout, so every cell has the same shape. Any other rate string is shown as the tag
            // text.
            if (!TextUtils.isEmpty(card.discount_rate)) {
                if (card.discount_rate.equals("10.0")) {
                    tag.setVisibility(View.INVISIBLE);
                } else {
                    tag.setVisibility(View.VISIBLE);
                    tag.setText(card.discount_rate);
                }
            } else {
                tag.setVisibility(View.INVISIBLE);
            }
            return itemView;
        }
    }
}
