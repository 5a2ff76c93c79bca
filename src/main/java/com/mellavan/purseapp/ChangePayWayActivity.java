/*
 * Lists the session's payment ways, keeps only the bank-card entries, and lets the user move one
 * up by one place. Tapping a row's up arrow calls updatePayWays with that row's position. That
 * method swaps order_num with the row above and sends both rows to the server. Every outcome of
 * that request (success, error reply or failure) runs getPayWays again, so datas and the list are
 * rebuilt from the server's state rather than from the local swap.
 */
package com.mellavan.purseapp;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.evbetro.wallet.nantong.net.base.DaqianResponse;
import com.mellavan.purseapp.constant.SessionHelper;
import com.mellavan.purseapp.net.GetPayWayTask;
import com.mellavan.purseapp.net.ProtoRequestTask;
import com.mellavan.purseapp.net.UpdatePayWaysTask;
import com.mellavan.purseapp.utils.BankIconUtils;

import java.util.ArrayList;
import java.util.List;

public class ChangePayWayActivity extends BaseActivity {

    private PayAdapter adapter;
    private ListView listView;
    /**
     * Holds only the filtered bank-card ways, so adapter positions, and the positions passed to
     * updatePayWays, index this filtered list rather than the server's full list.
     */
    private ArrayList<GetPayWayTask.PayWay> datas = new ArrayList<>();

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.purse_activity_change_pay_way);
        initViews();
        // Loaded once here, then again after each swap reply.
        getPayWays();
    }

    private void initViews(){
        setTitleText("修改支付方式");
        showBackArrow();
        listView = (ListView) findViewById(R.id.listview);
        adapter = new PayAdapter();
        listView.setAdapter(adapter);
    }

    private void getPayWays(){
        new ProtoRequestTask<GetPayWayTask.PayWayBean>(new GetPayWayTask(this, SessionHelper.getSessionId(), "PAY_WAY_LIST")){
            @Override
            public void onSuccess(GetPayWayTask.PayWayBean s) {
                // A null reply leaves the current rows untouched and only shows a toast.
                if(s != null){
                    List<GetPayWayTask.PayWay> pay_ways = s.pay_ways;
                    fillDatas(pay_ways);
                }else{
                    Toast.makeText(getApplicationContext()
                            , "获取支付方式失败！", Toast.LENGTH_SHORT).show();
                }
            }
        }.execute();
    }

    private void fillDatas(List<GetPayWayTask.PayWay> pay_ways){
        // A null list is ignored and the old rows stay. Otherwise rows whose account_type is
        // anything but "bank_card" are dropped; for example, three ways of which one is not a bank
        // card leave two rows.
        if(pay_ways != null){
            datas.clear();
            for(int i=0;i<pay_ways.size();i++){
                GetPayWayTask.PayWay payWay = pay_ways.get(i);
                if(payWay.account_type.equals("bank_card")) {
                    datas.add(payWay);
                }
            }
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Position 0 is ignored because it has no row above. The two order_num values are swapped on
     * the local objects, e.g. picked "2" and above "1" become "1" and "2". Both items are then
     * sent in one request. The list is not redrawn here; it is re-fetched after the server replies.
     */
    public void updatePayWays(final int pickItemPosition){
        if(pickItemPosition != 0) {
            final int upItemPosition = pickItemPosition - 1;
            GetPayWayTask.PayWay pickPayWay = datas.get(pickItemPosition);
            GetPayWayTask.PayWay upPayWay = datas.get(upItemPosition);
            String temp = pickPayWay.order_num;
            pickPayWay.order_num = upPayWay.order_num;
            upPayWay.order_num = temp;
            ArrayList<GetPayWayTask.PayWay> list = new ArrayList<GetPayWayTask.PayWay>();
            list.add(pickPayWay);
            list.add(upPayWay);
            new ProtoRequestTask<String>(new UpdatePayWaysTask(this, SessionHelper.getSessionId(), list)) {
                @Override
                public void onSuccess(String s) {
                    // Success is the exact reply "10000". Either way the list is reloaded, so a
                    // rejected swap is replaced on screen by the server's order.
                    if(!TextUtils.isEmpty(s) && s.equals("10000")){
                        Toast.makeText(getApplicationContext(), "修改成功！", Toast.LENGTH_SHORT).show();
                        getPayWays();
                    }else {
                        Toast.makeText(getApplicationContext(), "修改失败！", Toast.LENGTH_SHORT).show();
                        getPayWays();
                    }
                }

                @Override
                public void onFail(DaqianResponse daqianResponse) {
                    super.onFail(daqianResponse);
                    // Also reloads on failure, replacing the locally swapped order_num values with
                    // what the server holds.
                    getPayWays();
                }
            }.execute();
        }
    }

    public class PayAdapter extends BaseAdapter {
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
            // All rows report id 0; rows are identified by position alone.
            return 0;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            ViewHolder vh;
            if(view == null){
                view = getLayoutInflater().inflate(R.layout.purse_item_pay_way, viewGroup, false);
                vh = new ViewHolder(view);
                view.setTag(vh);
            }else{
                vh = (ViewHolder) view.getTag();
            }

            GetPayWayTask.PayWay payWay = datas.get(i);

            // Built as name + type_name + "(" + label + tail + ")", where tail is the text after
            // the last '*' in card_no_v; for example "****5678" gives "5678". An empty card_no_v
            // leaves just the label inside the brackets.
            String info = payWay.name + payWay.type_name + "(尾号";
            if(!TextUtils.isEmpty(payWay.card_no_v)) {
                info += payWay.card_no_v.substring(payWay.card_no_v.lastIndexOf("*") + 1);
            }
            info += ")";
            vh.info.setText(info);

            // order_num "0" marks the default way, which shows the default marker and no up arrow
            // because it cannot move higher; every other row gets an up arrow.
            if(payWay.order_num.equals("0")){
                vh.defaultPay.setVisibility(View.VISIBLE);
                vh.up.setVisibility(View.INVISIBLE);
            }else{
                vh.defaultPay.setVisibility(View.INVISIBLE);
                vh.up.setVisibility(View.VISIBLE);
                // The position is read back from the tag on click rather than captured, so it
                // matches the row the view is bound to at that moment.
                vh.up.setTag(i);
                vh.up.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        int pickItemPosition = (int) view.getTag();
                        updatePayWays(pickItemPosition);
                    }
                });
            }
            int bankIcon = BankIconUtils.getBankIcon(payWay.name);
            if(bankIcon!=-1){
                vh.icon.setImageResource(bankIcon);
            }else{
                // Cleared so a recycled row does not keep another bank's icon.
                vh.icon.setImageDrawable(null);
            }
            return view;
        }

        class ViewHolder{
            ImageView icon;
            ImageView defaultPay;
            ImageView up;
            TextView info;

            public ViewHolder(View v){
                icon = (ImageView) v.findViewById(R.id.icon);
                info = (TextView) v.findViewById(R.id.info);
                defaultPay = (ImageView) v.findViewById(R.id.default_pay);
                up = (ImageView) v.findViewById(R.id.up);
            }
        }
    }
}
