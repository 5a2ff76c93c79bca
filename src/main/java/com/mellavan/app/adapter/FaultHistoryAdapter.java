/*
 * List adapter for fault history rows, showing the fault code, the report date and a message
 * limited to two lines.
 */
package com.mellavan.app.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.widget.TextView;

import com.mellavan.app.bean.FaultListBean;
import com.mellavan.app.utils.Utils;
import com.mellavan.carclient.R;
import com.mellavan.mssclient.viewholders.ViewHolder;

import java.util.List;

public class FaultHistoryAdapter extends CommonAdapter<FaultListBean.Fault> {
    public FaultHistoryAdapter(Context context, List<FaultListBean.Fault> mDatas) {
        super(context, mDatas, R.layout.item_fault_history);
    }

    @Override
    public void convert(ViewHolder helper, FaultListBean.Fault item, int position) {
        helper.setText(R.id.tv_tv_code, item.tcCode);
        // The report time is parsed with the pattern "yyyy-MM-dd hh:mm" and shown as the date
        // alone.
        helper.setText(R.id.tv_tv_date, Utils.translateDataFormat(item.tcReportTime,"yyyy-MM-dd hh:mm","yyyy-MM-dd"));
        TextView tvComment =(TextView) helper.getView(R.id.tv_tv_details);
        tvComment.setText(item.tcMsg);
        // A null ellipsize means this row view has not been set up yet, so the two-line
        // end-ellipsis limit is applied only once per view.
        if(tvComment.getEllipsize()==null){
            tvComment.setEllipsize(TextUtils.TruncateAt.END);
            tvComment.setMaxLines(2);
        }
    }
}
