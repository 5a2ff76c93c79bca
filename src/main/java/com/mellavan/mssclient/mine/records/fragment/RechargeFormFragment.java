/*
 * Second page of the records pager, showing recharge records from the shared list that
 * RecordsActivity passes in through setDatas.
 */
package com.mellavan.mssclient.mine.records.fragment;

import com.mellavan.mssclient.activity.fragment.BaseListFragment;
import com.mellavan.mssclient.adapter.CommonAdapter;
import com.mellavan.mssclient.mine.records.adapter.RechargeRecordAdapter;
import com.mellavan.mssclient.bean.RechargeForm;

public class RechargeFormFragment extends BaseListFragment<RechargeForm> {

    private RechargeRecordAdapter adapter = null;

    /**
     * Left empty because this page sends no requests of its own.
     */
    @Override
    public void httpMessageHandle(int api_type, boolean flag_ResultNotNUll, String json_result) {

    }


    @Override
    public CommonAdapter<RechargeForm> getAdatper() {
        return adapter;
    }

}
