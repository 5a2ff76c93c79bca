/*
 * Hosts two review-list pages, NotReviewFragment and DidReviewFragment, in a ViewPager driven
 * through IViewPager and paired with two tab buttons. The title bar's left area navigates back.
 */
package com.mellavan.mssclient.mine.review1;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;

import com.mellavan.mssclient.R;
import com.mellavan.mssclient.app.BaseActivity;
import com.mellavan.mssclient.mine.review1.fragment.DidReviewFragment;
import com.mellavan.mssclient.mine.review1.fragment.NotReviewFragment;
import com.mellavan.mssclient.widget.IViewPager;

/**
 * 我的点评
 */
public class ReviewActivity extends BaseActivity {

    /**
     * Both fragments are built once in initViewPager and kept here for the activity's lifetime.
     */
    private NotReviewFragment notReviewFragment = null;
    private DidReviewFragment didReviewFragment = null;
    private IViewPager mViewPager = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_review_list);
        initViews();
    }

    private void initViews() {
        initTopBar();
        initViewPager();
    }

    /**
     * 初始化顶部titlebar
     */
    private void initTopBar() {
        setTitleBarCenterText("我的点评");
        setTitlebarLeftImage(R.drawable.ic_back_red);
        // Taps on the left title area reach onClick below.
        findViewById(R.id.layout_titlebar_left).setOnClickListener(this);
    }

    /**
     * 初始化两个界面
     */
    private void initViewPager() {
        Button btnNotReview = (Button) findViewById(R.id.btn_review_not);
        Button btnDidReview = (Button) findViewById(R.id.btn_review_did);
        notReviewFragment = new NotReviewFragment();
        didReviewFragment = new DidReviewFragment();
        // IViewPager wraps the layout's ViewPager and uses the support fragment manager, so the
        // pages are support-library fragments.
        mViewPager = new IViewPager((ViewPager) findViewById(R.id.main_viewpager), getSupportFragmentManager());
        // The two arrays pair by position: the first fragment goes with btn_review_not, the second
        // with btn_review_did.
        mViewPager.bindFragmentAndView(new Fragment[]{notReviewFragment, didReviewFragment}, new View[]{btnNotReview, btnDidReview});
        mViewPager.setSmoothScroll(true);
    }

    @Override
    public void onClick(View view) {
        // The superclass gets the click first, then the left title area triggers back navigation.
        super.onClick(view);
        switch (view.getId()) {
            case R.id.layout_titlebar_left:
                onBackPressed();
                break;

        }
    }

    @Override
    public void httpMessageHandle(int api_type,
                                  boolean flag_ResultNotNUll, String json_result) {
        // The body is empty, so replies only receive the base handling and nothing is forwarded to
        // a handler.
        if (super.httpMessageBaseHandler(api_type, flag_ResultNotNUll, json_result)) {

        }
    }
}
