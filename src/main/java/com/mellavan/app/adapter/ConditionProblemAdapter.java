/*
 * Binds a list of vehicle exam findings to rows of item_condition_problem, with CommonAdapter
 * reusing views and calling convert for each visible row.
 */
package com.mellavan.app.adapter;

import android.content.Context;

import com.mellavan.app.bean.VehicleExamBean;
import com.mellavan.carclient.R;
import com.mellavan.mssclient.viewholders.ViewHolder;

import java.util.List;

public class ConditionProblemAdapter extends CommonAdapter<VehicleExamBean.VehicleExam> {

    public ConditionProblemAdapter(Context context, List<VehicleExamBean.VehicleExam> mDatas) {
        // The layout given here must hold the tv_title and tv_content views that convert fills.
        super(context, mDatas, R.layout.item_condition_problem);
    }

    /**
     * One exam finding per row: penaltyDesc as the title and remark as the body.
     */
    @Override
    public void convert(ViewHolder helper, VehicleExamBean.VehicleExam item, int position) {
        helper.setText(R.id.tv_title, item.penaltyDesc);

        helper.setText(R.id.tv_content, item.remark);
    }
}
