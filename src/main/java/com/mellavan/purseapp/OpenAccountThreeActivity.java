/*
 * Lets the user pick a prepaid card from a server-provided list and buy it through a chain of
 * asynchronous requests. onCreate loads the card list into the shared datas list and creates the
 * grid adapter, whose selected index drives both the price label and the purchase. Pressing next
 * runs getPayWays, then getOrderNo, then payOrder, each started only from the previous request's
 * success callback, so the loading dialog shown in fillMoney stays up until a branch of that chain
 * calls hideDialog. If the purchase fails with one of two error codes, a password popup collects
 * the trade password and confirmPayOrder completes the same order; success on either path opens
 * the pay-result screen and closes this one.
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
import com.mellavan.purseapp.net.GetPrepaidCardTask.PrepaidCard;
import com.mellavan.purseapp.net.GetPrepaidCardTask.PrepaidCardBean;
import com.mellavan.purseapp.net.ProtoRequestTask;
import com.mellavan.purseapp.net.RequestOrderNoTask;
import com.mellavan.purseapp.widget.PasswordPopupDialog;
import com.mellavan.purseapp.widget.RotateTextView;

import java.util.ArrayList;
import java.util.List;

/**
 * 开通第三步，选择充值卡并充值
 */
public class OpenAccountThreeActivity extends BaseActivity {
    private Button nextButton;
    private GridView gridView;
    private TextView realPrice;
    /**
     * Null until the card list arrives with at least one card; fillMoney treats null the same as
     * no selection.
     */
    private PrepaidCardAapter adapter;
    /**
     * Shared by the adapter and the click handlers, and a grid position indexes straight into it;
     * it is filled once, in getChanPin, before the adapter is attached.
     */
    private List<PrepaidCard> datas = new ArrayList<>();

    private Button skip;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.purse_activity_open_account_three);

        initViews();
        initEvent();

        // The card list loads asynchronously, so until it succeeds the grid is empty and adapter
        // stays null.
        getChanPin();

    }

    private void initViews() {
        setTitleText("充值");
        showBackArrow();

        nextButton = (Button) findViewById(R.id.next_button);
        skip = (Button) findViewById(R.id.skip);
        gridView = (GridView) findViewById(R.id.gridview);
        realPrice = (TextView) findViewById(R.id.real_price);
    }

    private void initEvent() {
        nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                fillMoney();
            }
        });

        skip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Toast.makeText(OpenAccountThreeActivity.this,"跳过",Toast.LENGTH_SHORT).show();
                finish();
            }
        });

        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position comes from the grid backed by datas, so it is a valid index into
                // it.
                PrepaidCard prepaidCard = datas.get(position);
                realPrice.setText(prepaidCard.price + " 元");
                // Stores the index and redraws the grid, so the highlighted cell matches the price
                // just shown.
                adapter.seletedOne(position);
            }
        });

    }

    //获取充值卡列表
    private void getChanPin(){
        // A null body or an empty card list leaves the grid without an adapter, so pressing next
        // keeps asking the user to choose an amount.
        new ProtoRequestTask<PrepaidCardBean>(new GetPrepaidCardTask(this,"99880000114508519")){
            @Override
            public void onSuccess(PrepaidCardBean result) {
                if (result != null){
                    List<PrepaidCard> list = result.prepaid_card_models;
                    if (list != null && !list.isEmpty()){
                        // Cards are added before the adapter is created, so its first getCount
                        // already sees them.
                        datas.addAll(list);
                        adapter = new PrepaidCardAapter();
                        gridView.setAdapter(adapter);
                    } else {
                        Log.e("OpenAccountThree", "没有充值卡商品");
                    }
                }
            }
        }.execute();
    }

    private void fillMoney(){
        // -1 is the adapter's starting selection, meaning no card has been tapped yet.
        if (adapter == null || adapter.getSelectedOne() == -1){
            Toast.makeText(this, "请选择充值金额！", Toast.LENGTH_SHORT).show();
        } else {
            // Every path of the following request chain ends in hideDialog, either on a failure
            // branch or after the final payment result.
            showDialog("正在充值");
            getPayWays();
        }
    }

    //获取默认支付方式
    private void getPayWays(){
        new ProtoRequestTask<GetPayWayTask.PayWayBean>(new GetPayWayTask(this,
               SessionHelper.getSessionId(),"BUY_PREPAYCARD")){
            @Override
            public void onSuccess(GetPayWayTask.PayWayBean payWayBean) {

                if (payWayBean != null){
                    // "10000" is the only code treated as success; any other code, a null body or
                    // a failed request hides the dialog and stops the chain.
                    if (payWayBean.dq_code.equals("10000")){
                        List<GetPayWayTask.PayWay> pay_ways = payWayBean.pay_ways;
                        if (pay_ways != null && !pay_ways.isEmpty()){
                            // Only the first returned pay way is used; the user is not offered a
                            // choice.
                            final GetPayWayTask.PayWay payWay = pay_ways.get(0);
                            getOrderNo(payWay);
                        } else {
                            Toast.makeText(getApplicationContext(),
                                    "用户没有绑定银行卡", Toast.LENGTH_SHORT).show();

                            hideDialog();
                        }
                    } else {
                        Log.e("OpenAccount","获取用户支付方式错误，dq_code="+payWayBean.dq_code);
                        hideDialog();
                    }

                } else {
                    Log.e("OpenAccount","获取用户支付方式异常");
                    hideDialog();
                }
            }

            @Override
            public void onFail(DaqianResponse daqianResponse) {
                super.onFail(daqianResponse);
                hideDialog();
            }
        }.execute();
    }

    /**
     * Requests a fresh order number; the pay way found earlier is carried through and handed to
     * payOrder only when the order request succeeds.
     */
    private void getOrderNo(final GetPayWayTask.PayWay payWay){
        new ProtoRequestTask<RequestOrderNoTask.Order>(new RequestOrderNoTask(this,
                SessionHelper.getSessionId())){
            @Override
            public void onSuccess(RequestOrderNoTask.Order order) {

                if (order != null){
                    if (order.dq_code.equals("10000")){
                        final String orderNo = order.order_no;
                        payOrder(payWay, orderNo);
                    } else {
                        Log.e("OpenAccount","获取订单号错误：dq_code="+order.dq_code);
                        hideDialog();
                    }
                } else {
                    Log.e("OpenAccount","请求订单号异常");
                    hideDialog();
                }
            }

            @Override
            public void onFail(DaqianResponse daqianResponse) {
                super.onFail(daqianResponse);
                hideDialog();
            }
        }.execute();
    }


    private void payOrder(GetPayWayTask.PayWay payWay, final String orderNo){
        // The selection is read when the purchase is built, not when next was pressed.
        int position = adapter.getSelectedOne();
        // The card's product number, price, denomination, name and bp_id go into the purchase with
        // a quantity of 1, the new order number and the chosen pay way id.
        PrepaidCard prepaidCard = datas.get(position);
        //创建充值卡购买交易
        FillMoneyTask task = new FillMoneyTask(this,SessionHelper.getSessionId(),
                orderNo,
                "prepaid_card_purchase", prepaidCard.product_no, prepaidCard.price, prepaidCard.denomination,
                1, prepaidCard.card_name,
                payWay.id,prepaidCard.bp_id);

        new ProtoRequestTask<FillMoneyTask.PayResult>(task){
            @Override
            public void onSuccess(FillMoneyTask.PayResult payResult) {
                if (payResult != null){
                    if (payResult.dq_code.equals("10000")){

                        // An empty server message falls back to a default success text.
                        Toast.makeText(getApplicationContext(),
                                TextUtils.isEmpty(payResult.show_msg)?"支付成功":payResult.show_msg,
                                Toast.LENGTH_SHORT)
                                .show();

                        Intent intent = new Intent(OpenAccountThreeActivity.this,PursePayResultActivity.class);
                        intent.putExtra("result", payResult);
                        startActivity(intent);

                        // Finishing here means backing out of the result screen does not return to
                        // this purchase screen.
                        finish();

                    } else {
                        Log.e("OpenAccount","支付失败，dq_code="+payResult.dq_code+" "+payResult.show_msg);
                    }
                } else {
                    Log.e("OpneAccount","支付结果返回异常");
                }

                // Runs on every success outcome, including after finish has been called.
                hideDialog();
            }

            @Override
            public void onFail(DaqianResponse daqianResponse) {

                // The loading dialog is hidden before either branch, so the password popup or the
                // base failure handling runs without it.
                hideDialog();
                // Only these two error codes lead to password entry. Any other failure goes to
                // the base failure handling.
                if (daqianResponse != null
                        && (daqianResponse.getErrorCode() == 99002 ||  daqianResponse.getErrorCode() == 99001)){
                    // The same order number is passed on, so the password confirmation completes
                    // this order instead of creating a new one.
                    inputTradePassword(orderNo);
                } else {
                    super.onFail(daqianResponse);
                }
            }
        }.execute();
    }

    private void inputTradePassword(final String orderNo){
        // The listener is attached after show; the password is only acted on once input completes.
        PasswordPopupDialog dialog = PasswordPopupDialog.newInstance();
        dialog.show(getFragmentManager(),"dialog");

        dialog.setListener(new PasswordPopupDialog.OnPasswordInputCompleteListener() {
            @Override
            public void onComplete(boolean cancle, String password) {
                // Cancelling ends the flow with no request, and the loading dialog was already
                // hidden in onFail.
                if (!cancle){
                    confirmPayOrder(orderNo, password);
                }
            }
        });
    }

    /**
     * Confirms the pending order with the trade password; unlike payOrder, a non-"10000" result is
     * also toasted to the user, falling back to a default failure text when the message is empty.
     */
    private void confirmPayOrder(String orderNo, String password){
        showDialog("正在支付");
        new ProtoRequestTask<FillMoneyTask.PayResult>(new ConfirmTradePwdTask(this,SessionHelper.getSessionId(),
               orderNo,password)){
            @Override
            public void onSuccess(FillMoneyTask.PayResult payResult) {
                if (payResult != null){
                    if (payResult.dq_code.equals("10000")){
                        Toast.makeText(getApplicationContext(),
                                TextUtils.isEmpty(payResult.show_msg)?"支付成功":payResult.show_msg,
                                Toast.LENGTH_SHORT)
                                .show();

                        Intent intent = new Intent(OpenAccountThreeActivity.this,PursePayResultActivity.class);
                        intent.putExtra("result", payResult);
                        startActivity(intent);

                        finish();
                    } else {
                        Toast.makeText(getApplicationContext(),
                                TextUtils.isEmpty(payResult.show_msg)?"支付失败":payResult.show_msg,
                                Toast.LENGTH_SHORT)
                                .show();
                        Log.e("OpenAccount","支付失败，dq_code="+payResult.dq_code+" "+payResult.show_msg);
                    }
                } else {
                    Log.e("OpenAccount","支付结果异常");
                }

                hideDialog();
            }

            @Override
            public void onFail(DaqianResponse daqianResponse) {
                super.onFail(daqianResponse);
                hideDialog();
            }
        }.execute();
    }

    /**
     * Grid adapter over the shared datas list that also keeps the single selected position used by
     * the click handler and fillMoney.
     */
    class PrepaidCardAapter extends BaseAdapter {
        /**
         * -1 means nothing is selected; seletedOne replaces it, so at most one cell is
         * highlighted.
         */
        private int selectPosition = -1;

        @Override
        public int getCount() {
            return datas.size();
        }

        @Override
        public Object getItem(int position) {
            return datas.get(position);
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        public void seletedOne(int poistion){
            selectPosition = poistion;
            notifyDataSetChanged();
        }

        public int getSelectedOne(){
            return selectPosition;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A new cell view is inflated on each call, ignoring convertView.
            View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.purse_item_preapid_card, null);
            RotateTextView tag = (RotateTextView) itemView.findViewById(R.id.tag);
            TextView item = (TextView) itemView.findViewById(R.id.item);

            PrepaidCard prepaidCard = datas.get(position);
            // The cell shows the denomination, while the price appears in realPrice only after a
            // tap.
            item.setText(prepaidCard.denomination);

            if (position == selectPosition){
                itemView.setBackgroundResource(R.drawable.purse_fill_selected);
            } else {
                itemView.setBackgroundResource(R.drawable.purse_fill_normal);
            }

            // The tag shows the discount rate unless it is empty or exactly "10.0"; for example
            // "8.5" is displayed and "10.0" hides the tag.
            if (!TextUtils.isEmpty(prepaidCard.discount_rate)){

                if (prepaidCard.discount_rate.equals("10.0")){
                    tag.setVisibility(View.INVISIBLE);
                } else {
                    tag.setVisibility(View.VISIBLE);
                    tag.setText(prepaidCard.discount_rate);
                }
            } else {
                tag.setVisibility(View.INVISIBLE);
            }

            return itemView;
        }
    }

}
