/*
 * First page of the records pager, showing refueling records from the shared list that
 * RecordsActivity passes in through setDatas.
 */
package com.mellavan.mssclient.mine.records.fragment;

import com.mellavan.mssclient.activity.fragment.BaseListFragment;
import com.mellavan.mssclient.adapter.CommonAdapter;
import com.mellavan.mssclient.mine.records.bean.RefuelingForm;

public class RefuelingFormFragment extends BaseListFragment<RefuelingForm> {


    /**
     * Left empty because this page sends no requests of its own.
     */
    @Override
    public void httpMessageHandle(int api_type, boolean flag_ResultNotNUll, String json_result) {

    }


    @Override
    public CommonAdapter<RefuelingForm> getAdatper() {
        return null;
    }
}
