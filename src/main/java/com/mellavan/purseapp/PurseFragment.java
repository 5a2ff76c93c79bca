/*
 * Hosts the wallet tab: on resume it reads the stored session and shows either the account layout
 * with a summed prepaid balance or the layout offering to open an account. The session is shared
 * with the other wallet screens through SessionHelper, both in storage and as an in-memory id.
 * Header and body buttons launch the settings, open-account, top-up and bill screens.
 */
package com.mellavan.purseapp;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evbetro.wallet.nantong.net.base.DaqianResponse;
import com.mellavan.mssclient.business.MSSIApplication;
import com.mellavan.purseapp.constant.SessionHelper;
import com.mellavan.purseapp.net.ProtoRequestTask;
import com.mellavan.purseapp.net.SearchAccountMoney;

import java.util.List;

public class PurseFragment extends Fragment {

    private View unAccountLayout;

    private View accountLayout;

    private TextView accountMoney;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.purse_fragment_purse, container, false);
        initViews(view);
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Writes the in-memory session id, where there is one, to storage each time the host
        // activity is created, before onResume() reads it back.
        if(!TextUtils.isEmpty(SessionHelper.getSessionId()))
            SessionHelper.saveSession(getActivity(),SessionHelper.getSessionId());
    }

    @Override
    public void onResume() {
        super.onResume();
        // login is fixed to true here, so only getUserVisibleHint decides whether the layouts are
        // refreshed.
        boolean login=true;

        if(getUserVisibleHint()&&login){
            // The stored session wins over the in-memory id: a non-empty one is copied into memory
            // before searchAccountMoney reads it back.
            String sesion=SessionHelper.getSession(getActivity());
            if(!TextUtils.isEmpty(sesion)){
                SessionHelper.setSessionId(sesion);
                unAccountLayout.setVisibility(View.GONE);
                accountLayout.setVisibility(View.VISIBLE);
                searchAccountMoney();
            }else{
                accountLayout.setVisibility(View.GONE);
                unAccountLayout.setVisibility(View.VISIBLE);
            }
        }
    }

    private void initViews(View view) {

        // The back area is hidden, yet keeps a listener that flips each layout's visibility on its
        // own; it is set invisible again below.
        view.findViewById(R.id.actionbar_back_layout).setVisibility(View.INVISIBLE);
        view.findViewById(R.id.actionbar_back_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each layout toggles independently, so starting from one visible and one gone,
                // the two swap.
                unAccountLayout.setVisibility(unAccountLayout.getVisibility()==View.VISIBLE?View.GONE:View.VISIBLE);
                accountLayout.setVisibility(accountLayout.getVisibility()==View.VISIBLE?View.GONE:View.VISIBLE);
            }
        });
        ((TextView) view.findViewById(R.id.actionbar_title)).setText("加油通");
        view.findViewById(R.id.actionbar_back_layout).setVisibility(View.INVISIBLE);
        TextView setting = (TextView) view.findViewById(R.id.actionbar_right_text);
        setting.setVisibility(View.VISIBLE);
        setting.setText("设置");
        setting.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(getActivity(), PurseSettingActivity.class));

            }
        });
        // The icon and the text for opening an account both lead to the same openAccount call.
        view.findViewById(R.id.open_accout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openAccount();
            }
        });
        view.findViewById(R.id.open_accout_text).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openAccount();
            }
        });
        view.findViewById(R.id.fill_money).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(getActivity(), AccountFillActivity.class));
            }
        });
        view.findViewById(R.id.bill_search).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(getActivity(), AccountBillActivity.class));
            }
        });

        // The listeners above read these fields only when tapped, so they are bound before any
        // listener runs.
        unAccountLayout=view.findViewById(R.id.un_account_layout);
        accountLayout=view.findViewById(R.id.account_layout);
        accountMoney=(TextView)view.findViewById(R.id.account_money);
    }

    private void openAccount() {
        // Passes null when no user is logged in, which makes OpenAccoutOneActivity show an error
        // and close.
        startActivity(new Intent(getActivity(), OpenAccoutOneActivity.class)
                .putExtra(OpenAccoutOneActivity.MOBILE, MSSIApplication.isLogin() ? MSSIApplication.userInfo.getMobile() : null));
    }

    private void searchAccountMoney(){
        String sessionId=SessionHelper.getSessionId();
        new ProtoRequestTask<SearchAccountMoney.AccountBean>(new SearchAccountMoney(getActivity(),sessionId)){
            @Override
            public void onSuccess(SearchAccountMoney.AccountBean s) {
                // A null response or a null card list leaves the previous balance text untouched;
                // an empty list shows 0.00元.
                if(s!=null){
                    List<SearchAccountMoney.PrepaidCard> prepaidCards=s.prepaid_cards;
                    double money=0;
                    String amountStr="";
                    if(prepaidCards!=null){
                        for(int i=0;i<prepaidCards.size();i++){
                            amountStr=prepaidCards.get(i).amount;
                            // Amounts arrive as strings and are summed as doubles: cards of "10.5"
                            // and "3" give 13.5, shown as "13.50元". A non-numeric amount makes
                            // parseDouble throw NumberFormatException.
                            money=money+Double.parseDouble(amountStr);
                        }
                        accountMoney.setText(String.format("%.2f", money)+"元");
                    }
                }
            }

            @Override
            public void onFail(DaqianResponse daqianResponse) {
                // Only the superclass handling runs; the balance text keeps its previous value.
                super.onFail(daqianResponse);
            }
        }.execute();
    }

}
