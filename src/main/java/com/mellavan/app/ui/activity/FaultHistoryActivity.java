/*
 * Paged list of the default car's fault-code history, built on AbstractListActivity. The base
 * class calls getList to request a page and receives the parsed rows through super.uiSuccess(msg,
 * list). A non-selectable header sits above the rows, and the list height is fixed to the screen
 * height on the first resume. Tapping a row toggles its details text between a two-line ellipsized
 * form and up to 50 lines.
 */
package com.mellavan.app.ui.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mellavan.app.MyApplication;
import com.mellavan.app.adapter.CommonAdapter;
import com.mellavan.app.adapter.FaultHistoryAdapter;
import com.mellavan.app.bean.FaultListBean;
import com.mellavan.app.net.OFNetMessage;
import com.mellavan.app.net.PackagePostData;
import com.mellavan.app.utils.DensityUtil;
import com.mellavan.carclient.R;

public class FaultHistoryActivity extends AbstractListActivity<FaultListBean.Fault> {
    FaultHistoryAdapter adapter;
    View header;

    /**
     * Screen height in pixels, read in onCreate; it becomes the fixed list height both on first
     * resume and after each row tap.
     */
    private int screenHight = 0;
    private boolean isFirst = true;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initTitle();
        screenHight = (int) DensityUtil.getHeightInPx(this);
        header = LayoutInflater.from(this).inflate(R.layout.listview_header_fault_history, null);
        // Passing false makes the header non-selectable.
        mListview.addHeaderView(header, null, false);
    }

    private void initTitle() {
        enableBackIcon();
        setTitleBarCenterText(R.string.history_problem);
    }

    @Override
    protected CommonAdapter<FaultListBean.Fault> getAdapter() {
        // The adapter starts with no data; rows arrive through the base class after each page
        // request.
        adapter = new FaultHistoryAdapter(this, null);
        return adapter;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // isFirst limits the height change to the first onResume, so returning to the screen does
        // not reapply it.
        if (isFirst) {
            isFirst = false;
            LinearLayout.LayoutParams p = (LinearLayout.LayoutParams) mListview.getLayoutParams();
            p.height = screenHight;
            mListview.setLayoutParams(p);
        }
    }

    @Override
    protected void onListItemClick(AdapterView<?> parent, View view, int position, long id) {
        super.onListItemClick(parent, view, position, id);
        TextView tvComment = (TextView) view.findViewById(R.id.tv_tv_details);
        // A non-null ellipsize means the text is collapsed, so the tap expands it to 50 lines;
        // otherwise it collapses back to two lines ending in an ellipsis.
        if (tvComment.getEllipsize() != null) {
            tvComment.setEllipsize(null);
            tvComment.setMaxLines(50);
        } else {
            tvComment.setEllipsize(TextUtils.TruncateAt.END);
            tvComment.setMaxLines(2);
        }
        // The same screen height is applied to the list again after the row changes size.
        LinearLayout.LayoutParams p = (LinearLayout.LayoutParams) parent.getLayoutParams();
        p.height = screenHight;
        parent.setLayoutParams(p);
    }


    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.layout_titlebar_left) {
            super.onBackPressed();
        }
    }

    @Override
    protected void getList() {
        if (getIntent() != null) {
            mFootView.showGetingProgress();
            // The default car is used without a null check, so this screen expects a car to exist;
            // pageNo comes from the base class and the three middle arguments are empty strings.
            netPost("vehicleTroubleCodeHis", PackagePostData.getFaultHis(MyApplication.getDefaultCar().objId, "", "", "", pageNo),
                    FaultListBean.class);
        }
    }

    @Override
    public void uiSuccess(OFNetMessage msg) {
        // Every success message is cast to FaultListBean without checking threadName; this
        // activity sends only the one request type.
        FaultListBean fListbean = ((FaultListBean) msg.responsebean);
        super.uiSuccess(msg, fListbean.detail.troubleCodeList);

    }
}
