/*
 * Shows a paged list in a ListView and loads further pages as the user scrolls to the bottom, with
 * the footer view reporting the end of data, errors or a retry button. initParams wires the
 * adapter, footer and listeners and then fires the first getList; subclasses supply the adapter
 * and the request. The network callbacks share pageNo, pages and getNext with the scroll listener.
 * A scroll load clears getNext, so the next one waits until uiFinish sets it again, and a failed
 * load steps pageNo back.
 */
package com.mellavan.app.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;

import com.mellavan.app.adapter.CommonAdapter;
import com.mellavan.app.net.OFNetMessage;
import com.mellavan.app.ui.base.BaseActivtiy;
import com.mellavan.app.ui.widget.MyFootView;
import com.mellavan.app.utils.StatusbarTextUtils;
import com.mellavan.carclient.R;

import java.util.List;

public abstract class AbstractListActivity<T> extends BaseActivtiy {

    protected ListView mListview;
    protected MyFootView mFootView;

    protected CommonAdapter<T> mAdapter;
    protected int pageNo = 0;
    protected int pages;
    /**
     * Starts false, so scrolling cannot trigger a load until the first request has reached
     * uiFinish.
     */
    protected boolean getNext;


    private View view;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.public_car_list);
        StatusbarTextUtils.changeStatusBarDardMode(getWindow());
        initParams();

    }

    protected void initParams() {
        mListview = (ListView) findViewById(R.id.listview);
        view = findViewById(R.id.view);
        mAdapter = getAdapter();

        mFootView = new MyFootView(this);
        mFootView.getRefreshButton().setOnClickListener(initRrefreshBtnListener());
        // The footer is added before setAdapter and marked not selectable, so taps on it never
        // reach onListItemClick.
        mListview.addFooterView(mFootView, null, false);

        mListview.setAdapter(mAdapter);

        mListview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> p, View v, int pos, long id) {
                onListItemClick(p, v, pos, id);
            }
        });

        mListview.setOnScrollListener(new AbsListView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // 当滚动到做后一行时且总页数大于1,否则不执行加载
                if (totalItemCount == firstVisibleItem + visibleItemCount && pageNo < pages - 1 && getNext) {
                    getNext = false;
                    pageNo++;
                    getList();
                }
            }
        });
        getList();
    }

    protected void onListItemClick(AdapterView<?> p, View v, int pos, long id) {

    }

    protected abstract CommonAdapter<T> getAdapter();

    protected abstract void getList();

    protected View.OnClickListener initRrefreshBtnListener() {

        return new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                getList();
            }
        };
    }

    /**
     * 处理成功请求
     */
    public void uiSuccess(OFNetMessage msg, List<T> resList) {
        // The server's page number and page count replace the local ones; page 0 means a fresh
        // load, so the old rows are dropped first.
        pageNo = msg.responsebean.pageNo;
        pages = msg.responsebean.pages;
        if (pageNo == 0) {
            mAdapter.clear();
        }
        mAdapter.addAll(resList);

        // On the last page (pageNo 2 of 3 pages) the footer says all data is loaded; an empty
        // result then overwrites that with the no-data text.
        if (pageNo + 1 == pages) {
            mFootView.showGetOverText(getString(R.string.getalldata));
        }
        // 结果数据为空时，显示无数据
        if (resList.isEmpty()) {
            mFootView.showGetOverText(getString(R.string.no_data));
        }
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void uiError(OFNetMessage msg) {
        // Undoes the pageNo++ from onScroll so the same page is asked for again; page 0 stays at
        // 0.
        if (pageNo > 0) {
            pageNo--;
        }
        mFootView.showGetOverText(msg.responsebean.resultNote);
    }

    /**
     * 处理失败请求 第一页是显示整个页面失败，否则底部显示失败
     */
    @Override
    public void uiFailure(OFNetMessage msg) {
        if (pageNo == 0) {
            mFootView.showRefreshButton(msg.errors);
        } else {
            pageNo--;
            mFootView.showGetOverText(msg.errors);
        }
    }

    /**
     * 请求结束执行,可作为控制等待进度条
     */
    @Override
    public void uiFinish(OFNetMessage msg) {
        super.uiFinish(msg);
        // Reopens the onScroll gate once this request has ended.
        getNext = true;
    }

}
