/*
 * Shows the current session's bill as a scrolling list. onCreate finds the list view, then getBill
 * sends one request with the session id while a loading dialog is up. On success the returned
 * orders are appended to datas, and a BillAdapter is attached to the list. The adapter reads datas
 * directly and fills each row through a BillViewHolder cached in the row's tag.
 */
package com.mellavan.purseapp;

import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.evbetro.wallet.nantong.net.base.DaqianResponse;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.mellavan.purseapp.constant.SessionHelper;
import com.mellavan.purseapp.net.ProtoRequestTask;
import com.mellavan.purseapp.net.SearchBillTask;

import java.util.ArrayList;
import java.util.List;

public class AccountBillActivity extends BaseActivity {

    private ListView listView;
    private BillAdapter adapter;
    /**
     * Shared by the request callback, which appends to it, and BillAdapter, which reads it by
     * position; it is only written in getBill's success callback.
     */
    private ArrayList<SearchBillTask.ShopOrder> datas = new ArrayList<>();

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.purse_activity_accont_bill);
        initViews();
        // initViews must run first because the success callback calls listView.setAdapter.
        getBill();
    }

    private void initViews() {
        listView = (ListView) findViewById(R.id.listview);
        setTitleText("账单");
        showBackArrow();
    }

    private void getBill() {
        showDialog("正在加载");
        ProtoRequestTask<SearchBillTask.ShopOrderBean> task = new ProtoRequestTask<SearchBillTask.ShopOrderBean>(new SearchBillTask(this, SessionHelper.getSessionId())) {
            @Override
            public void onSuccess(SearchBillTask.ShopOrderBean shopOrderBean) {
                // A null bean gets a failure toast; a bean whose order_list is null gets no toast
                // and no adapter, so the list stays blank. Every branch of both callbacks reaches
                // hideDialog.
                if (shopOrderBean != null) {
                    List<SearchBillTask.ShopOrder> order_list = shopOrderBean.order_list;
                    if (order_list != null) {
                        datas.addAll(order_list);

                        // The adapter is created after addAll, so its first getCount already sees
                        // every loaded order.
                        adapter = new BillAdapter();
                        listView.setAdapter(adapter);
                    }
                } else {
                    Toast.makeText(getApplicationContext(), "账单加载失败！", Toast.LENGTH_SHORT).show();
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

    public class BillAdapter extends BaseAdapter {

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

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            BillViewHolder holder;
            // Rows are recycled: a new row stores its holder in the view tag and a reused row
            // reads it back, so each field below must be set on every call or the previous order's
            // values would remain.
            if (view == null) {
                view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.purse_item_cost_bill, null);
                holder = new BillViewHolder(view);
                view.setTag(holder);
            } else {
                holder = (BillViewHolder) view.getTag();
            }
            SearchBillTask.ShopOrder shop = datas.get(i);
            // Title and amount are set only for non-empty values. When the value is empty, the row
            // text is cleared.
            if (!TextUtils.isEmpty(shop.order_title)) {
                // One specific order title is shown under a fixed substitute label; any other
                // title is shown unchanged.
                if (shop.order_title.equals("预付卡购买")) {
                    holder.title.setText("充值");
                } else {
                    holder.title.setText(shop.order_title);
                }
            } else {
                holder.title.setText("");
            }
            if (!TextUtils.isEmpty(shop.amount)) {
                // The sign decides the prefix: "-20" stays "-20" and "20" becomes "+20", each
                // followed by the same unit suffix.
                if (shop.amount.startsWith("-")) {
                    holder.amount.setText(shop.amount + "元");
                } else {
                    holder.amount.setText("+" + shop.amount + "元");
                }
            } else {
                holder.amount.setText("");
            }

            holder.time.setText(shop.create_time);
            // Universal Image Loader loads shop.url into the row's image view in the background.
            ImageLoader.getInstance().displayImage(shop.url, holder.img);
            // shop.title decides both the amount colour and the info line: when it is empty the
            // amount uses the first colour and the info line is removed from layout. Otherwise
            // every "|" becomes a space, so "a|b" shows as "a b".
            if (TextUtils.isEmpty(shop.title)) {
                holder.amount.setTextColor(Color.parseColor("#fa4f00"));
                holder.info.setVisibility(View.GONE);
            } else {
                holder.amount.setTextColor(Color.parseColor("#333333"));
                holder.info.setVisibility(View.VISIBLE);
                holder.info.setText(shop.title.replace("|", " "));
            }
            return view;
        }
    }

    /**
     * Holds the five child views looked up once when a row is inflated, so getView does not search
     * the row again when it is reused.
     */
    public static class BillViewHolder {
        ImageView img;
        TextView title;
        TextView amount;
        TextView time;
        TextView info;

        public BillViewHolder(View itemView) {
            img = (ImageView) itemView.findViewById(R.id.img);
            title = (TextView) itemView.findViewById(R.id.title);
            amount = (TextView) itemView.findViewById(R.id.amount);
            time = (TextView) itemView.findViewById(R.id.time);
            info = (TextView) itemView.findViewById(R.id.info);
        }
    }
}
