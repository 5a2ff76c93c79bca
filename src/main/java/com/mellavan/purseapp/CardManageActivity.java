/*
 * Shows the bank cards bound to the current session in a list and lets the user delete one or go
 * on to add another. The list is fetched from the server on every onResume, so coming back from an
 * add screen or any other screen refreshes it. Each fetch stores its result in datas, which
 * CardAdapter reads directly. A successful delete runs the same fetch again.
 */
package com.mellavan.purseapp;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.mellavan.purseapp.constant.SessionHelper;
import com.mellavan.purseapp.net.BindBankCardListTask;
import com.mellavan.purseapp.net.DeleteBankCardTask;
import com.mellavan.purseapp.net.ProtoRequestTask;
import com.mellavan.purseapp.utils.BankIconUtils;

import java.util.ArrayList;
import java.util.List;

public class CardManageActivity extends BaseActivity {

    private ListView listView;
    private CardAdapter adapter;
    /**
     * Backing list shared with CardAdapter; each successful fetch replaces its whole contents, and
     * single items are never edited.
     */
    private ArrayList<BindBankCardListTask.BankCard> datas  = new ArrayList<>();

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.purse_activity_card_manager);
        initViews();
    }

    @Override
    protected void onResume() {
        super.onResume();
        getBankCardList();
    }

    private void initViews(){
        setTitleText("银行卡管理");
        showBackArrow();

        setRightText("添加", new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // With no bound card yet, the user goes to the account-opening flow, with the
                // from_bank_card_manager extra set to true; otherwise the user goes straight to
                // the add-card screen.
                if(datas.isEmpty()){
                    Intent intent = new Intent(CardManageActivity.this, OpenAccountTwoActivity.class);
                    intent.putExtra("from_bank_card_manager", true);
                    startActivity(intent);
                }else {
                    startActivity(new Intent(CardManageActivity.this, AddBankCardActivity.class));
                }

            }
        });

        listView = (ListView) findViewById(R.id.listview);
        adapter = new CardAdapter();
        listView.setAdapter(adapter);

    }

    private void getBankCardList(){
        new ProtoRequestTask<BindBankCardListTask.BankCardBean>(new BindBankCardListTask(this,SessionHelper.getSessionId())){
            @Override
            public void onSuccess(BindBankCardListTask.BankCardBean bankCardBean) {
                if(bankCardBean != null){
                    List<BindBankCardListTask.BankCard> card_list = bankCardBean.card_list;
                    // A reply without card_list leaves the previous rows on screen; only a present
                    // list, even an empty one, replaces them.
                    if(card_list != null){
                        datas.clear();
                        datas.addAll(card_list);
                        adapter.notifyDataSetChanged();
                    }
                }else{
                    Log.e("CardManager", "获取已经绑定银行卡异常");
                }
            }
        }.execute();
    }

    private void deleteBindBankCard(String cardIndex){
        new ProtoRequestTask<String>(new DeleteBankCardTask(this, SessionHelper.getSessionId(), cardIndex)){
            @Override
            public void onSuccess(String o) {
                // Only the exact reply "10000" counts as success and triggers a refetch; any other
                // reply, empty or null, does nothing visible here.
                if(!TextUtils.isEmpty(o) && o.equals("10000")){
                    Toast.makeText(CardManageActivity.this, "删除成功", Toast.LENGTH_SHORT).show();
                    getBankCardList();
                }
            }
        }.execute();
    }

    public class CardAdapter extends BaseAdapter {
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
            // Every row reports id 0, so rows are told apart by position only.
            return 0;
        }

        @Override
        public View getView(final int i, View view, ViewGroup viewGroup) {
            ViewHolder holder;
            if(view == null){
                view = getLayoutInflater().inflate(R.layout.purse_item_card, viewGroup, false);
                holder = new ViewHolder(view);
                view.setTag(holder);
            }else{
                holder = (ViewHolder) view.getTag();
            }

            BindBankCardListTask.BankCard bankCard = datas.get(i);
            holder.name.setText(bankCard.bank_short_name);
            String msg="";
            // An unknown or missing card type leaves the prefix empty; for example "credit" gives
            // the credit-card label and "prepaid" gives "".
            if(!TextUtils.isEmpty(bankCard.card_type)){
                if(bankCard.card_type.equals("debit")){
                    msg="借记卡";
                }else if(bankCard.card_type.equals("credit")){
                    msg="信用卡";
                }
            }
            int bankIcon = BankIconUtils.getBankIcon(bankCard.bank_short_name);
            if(bankIcon!=-1){
                holder.icon.setImageResource(bankIcon);
            }else{
                holder.icon.setImageDrawable(null);
            }
            // Keeps the text after the last '*'; for example "6222********1234" gives "1234". With
            // no '*', lastIndexOf gives -1, so the whole number is shown.
            holder.no.setText(msg+"--尾号"+bankCard.card_no_v.substring(bankCard.card_no_v.lastIndexOf("*")+1));
            // The position travels in the tag, and the card is looked up in datas only when
            // clicked, using the list as it is at that moment.
            holder.delete.setTag(i);
            holder.delete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    int item = (int) view.getTag();
                    final BindBankCardListTask.BankCard card = datas.get(item);
                    deleteBindBankCard(card.card_index);
                }
            });
            return view;
        }

        class ViewHolder{
            ImageView icon;
            TextView name;
            TextView no;
            TextView delete;

            public ViewHolder(View v){
                icon = (ImageView) v.findViewById(R.id.card_icon);
                name = (TextView) v.findViewById(R.id.card_name);
                no = (TextView) v.findViewById(R.id.card_no);
                delete = (TextView) v.findViewById(R.id.card_delete);
            }
        }
    }
}
