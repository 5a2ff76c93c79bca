/*
 * Lets the user rate a fuel purchase: it shows the purchase, asks a server for the station's
 * review count and average and for its rating rules, builds one star bar per rule under a
 * total-score bar, and posts the scores with optional text. onCreate picks the purchase from the
 * Intent and initView fills the header. findComment1 and findComment3 then start requests whose
 * replies come back through httpMessageHandle and handleMessage, switched on their API type. The
 * rule list and crbList are shared state, so postComment can only send rule scores that
 * handleMessage has already turned into bars.
 */
package com.mellavan.mssclient.mine.review1;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.mellavan.mssclient.R;
import com.mellavan.mssclient.app.BaseActivity;
import com.mellavan.mssclient.dbhelper.UIHelper;
import com.mellavan.mssclient.main.comment.bean.FindComment;
import com.mellavan.mssclient.main.comment.bean.PostComment;
import com.mellavan.mssclient.mine.review.bean.ReviewRuleDetailInfo;
import com.mellavan.mssclient.mine.review.bean.ReviewsDetail;
import com.mellavan.mssclient.mine.review.bean.TprojszqResult;
import com.mellavan.mssclient.mine.review1.bean.ReviewDetail;
import com.mellavan.mssclient.mine.shippingaddress.bean.UserInfo;
import com.mellavan.mssclient.mine.shippingaddress.view.CustomRatingBar;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 加油详情点评活动
 */
public class PeviewFormActivity extends BaseActivity {
    /**
     * 消费记录的时间
     */
    private TextView time_tv;
    /**
     * 交易情况
     */
    private TextView gas_msg_tv;
    /**
     * 合计交易情况
     */
    private TextView total_money_tv;
    /**
     * 加油站名称
     */
    private TextView gas_station_name_tv;
    /**
     * 星级的布局样式
     */
    private LinearLayout rating_ly;
    /**
     * 评论内容输入框
     */
    private EditText comment_txt_id = null;
    /**
     * 是否是评论传递过来的
     */
    private boolean isComment = false;
    /**
     * 消费记录传递过来的
     */
    private TprojszqResult tr = null;
    /**
     * 得到的点评详情
     */
    private ReviewDetail rd = null;

    /**
     * Source of the user id, name and mobile sent with a posted review; read once in onCreate.
     */
    private UserInfo user = null;
    /**
     * 评论的数量
     */
    private TextView comment_count_tv;
    /**
     * 平均的评论值
     */
    private RatingBar comment_rb;
    /**
     * 对于当前加油站的评分集合
     */
    private List<CustomRatingBar> crbList = new ArrayList<>();
    /**
     * 总评分的星级展示控件
     */
    private CustomRatingBar totalRb = null;
    /**
     * Shared by the startup queries and the post; handleMessage dismisses whatever dialog this
     * holds on each reply.
     */
    private ProgressDialog ajaxDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_award_comment);
        user = application.getUserInfo();
        // The "comment" extra selects the mode. True means the "tr" extra is a ReviewDetail
        // wrapping the purchase; false means it is the purchase itself.
        isComment = getIntent().getExtras().getBoolean("comment");
        if (isComment) {
            rd = (ReviewDetail) getIntent().getSerializableExtra("tr");
            tr = rd.getTprojszqResult();
        } else {
            tr = (TprojszqResult) getIntent().getSerializableExtra("tr");
        }
        // initView must run after tr and rd are set, since it reads them to fill the header.
        initView();
        // One dialog covers both queries started below; the first reply to reach handleMessage
        // dismisses it.
        ajaxDialog = UIHelper.createProgressDialog(this, null, "正在查询数据",
                false);
        ajaxDialog.show();
        findComment1();
        findComment3();
    }

    private void initView() {
        setTitleBarCenterText("消费点评");
        // 设置titlebar的左图标
        setTitlebarLeftImage(R.drawable.ic_back_red);
        // 设置 titlebar的右文字
        setTitleBarRightText("发布", R.color.color_lingt_red);
        // Both title bar views route taps to onClick.
        findViewById(R.id.tv_titlebar_right).setOnClickListener(this);
        findViewById(R.id.iv_titlebar_left).setOnClickListener(this);
        time_tv = (TextView) findViewById(R.id.time_tv);
        gas_msg_tv = (TextView) findViewById(R.id.gas_msg_tv);
        total_money_tv = (TextView) findViewById(R.id.total_money_tv);
        comment_count_tv = (TextView) findViewById(R.id.comment_count_tv);
        gas_station_name_tv = (TextView) findViewById(R.id.gas_station_name_tv);
        rating_ly = (LinearLayout) findViewById(R.id.rating_ly);
        comment_rb = (RatingBar) findViewById(R.id.comment_rb);
        comment_txt_id = (EditText) findViewById(R.id.comment_txt_id);
        if (isComment) {
            time_tv.setText(rd.getCreatedatestr());
            total_money_tv.setText("合计:"
                    + rd.getTprojszqResult().getAmount()
                    + "元");
            gas_station_name_tv.setText(rd.getTprojszqResult()
                    .getSinopecnodeno_cn());
            // String.valueOf then parseFloat turns the stored score into a float, so a score of 4
            // becomes 4.0f stars on the total bar.
            totalRb = new CustomRatingBar(this, null, null, "总分",
                    Float.parseFloat(String.valueOf(rd.getScore())));
            totalRb.show(rating_ly);

        } else {
            time_tv.setText(tr.getOpetime());
            total_money_tv.setText("合计:"
                    + tr.getAmount()
                    + "元");
            gas_station_name_tv.setText(tr.getSinopecnodeno_cn());
            // A new review starts the total score at 5 stars.
            totalRb = new CustomRatingBar(this, null, null, "总分", 5);
            totalRb.show(rating_ly);
        }
    }

    /**
     * Filled from the rule query reply in handleMessage and null until then, so initratingLayout
     * must only be called after that assignment.
     */
    List<ReviewRuleDetailInfo> list = null;

    /**
     * 根据集合的结果设置评论的集合
     */
    private void initratingLayout() {
        // Each rule becomes a bar, starting at 5, appended below the total bar in rating_ly.
        // crbList keeps it so postComment can read its grade and ids.
        for (int i = 0; i < list.size(); i++) {
            ReviewRuleDetailInfo info = list.get(i);
            CustomRatingBar ruleRb = new CustomRatingBar(this,
                    info.getReviewRuleId(),
                    info.getReviewRuleDetailId(),
                    info.getQuotaName(),
                    5);
            ruleRb.show(rating_ly);
            crbList.add(ruleRb);

        }
    }

    /**
     * 查询评论的数量以及平均值
     */
    private void findComment1() {
        try {
            FindComment obj = new FindComment();
            // The station code keys both the count query and the rule query.
            obj.setStncode(tr.getSinopecnodeno());
            obj.setTenantid("YOUR_TENANT_ID");
            JSONObject json = new JSONObject();
            // The request object is embedded under "data" as a JSON string, not as a nested
            // object, next to the server-side service name.
            json.put("data", new Gson().toJson(obj));
            json.put("serviceCode",
                    "com.ptpec.mobile.service.CustomerReviewsService,findReviewsCount");
            // The API type tags the reply so handleMessage can tell it apart.
            startBaseGoServerThread(json.toString(), API_TYPE_FIND_COMMENT_1, this, false);
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }


    /**
     * 查询当前加油站的评价规则
     */
    private void findComment3() {

        try {
            FindComment obj = new FindComment();
            obj.setStncode(tr.getSinopecnodeno());
            obj.setTenantid("YOUR_TENANT_ID");
            JSONObject json = new JSONObject();
            json.put("data", new Gson().toJson(obj));
            json.put("serviceCode",
                    "com.ptpec.mobile.service.bjhttp.BjCustomerReviewsService,findReviewRuleInfo");
            startBaseGoServerThread(json.toString(), API_TYPE_FIND_COMMENT_3, this, false);
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    /**
     * Builds the review from the purchase, the logged-in user and the current grades, then posts
     * it; msg may be null for a review without text.
     */
    private void postComment(String msg) {
        List<ReviewsDetail> rrdList = new ArrayList<ReviewsDetail>();

        try {
            PostComment comment = new PostComment();
            comment.setTenantid("YOUR_TENANT_ID");
            comment.setGuid(tr.getGuid());

            comment.setUserid(user.getUserid());
            comment.setUsername(user.getName());
            comment.setMobilephone(user.getMobile());
            comment.setStnid(tr.getStnid());
            comment.setStncode(tr.getSinopecnodeno());
            comment.setShortname(tr.getSinopecnodeno_cn());
            // Grades are read at send time, so whatever the user set on the bars is what gets
            // posted.
            comment.setScore(String.valueOf(totalRb.getGrade()));
            comment.setMsg(msg);
            // One ReviewsDetail per rule bar, in bar order. If the rule reply never arrived,
            // crbList is empty and only the total score is sent.
            for (int i = 0; i < this.crbList.size(); i++) {
                CustomRatingBar cbr = crbList.get(i);
                // This local rd hides the field rd for the rest of the loop body.
                ReviewsDetail rd = new ReviewsDetail();
                rd.setReviewRuleDetailId(cbr.getRuleDetailId());
                rd.setReviewRuleId(cbr.getRuleId());
                rd.setScore(String.valueOf(
                        cbr.getGrade()));
                rrdList.add(rd);
            }

            comment.setReviewsDetailList(rrdList);


            JSONObject json = new JSONObject();
            json.put("data", new Gson().toJson(comment));
            json.put("serviceCode",
                    "com.ptpec.mobile.service.bjhttp.BjCustomerReviewsService,insertReviewsInfo");

            // Replaces the field so handleMessage dismisses this submit dialog when the post reply
            // arrives.
            ajaxDialog = UIHelper.createProgressDialog(this, null, "正在提交评论",
                    false);
            ajaxDialog.show();
            startBaseGoServerThread(json.toString(), API_TYPE_POST_COMMENT_2, this, false);
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_titlebar_left:
                finish();
                break;
            case R.id.tv_titlebar_right:   // 点击发布评论
                String msg = comment_txt_id.getText().toString();
                // Blank text is sent as null; with Gson's default settings a null field is left
                // out of the JSON.
                if (!msg.isEmpty())
                    postComment(msg);
                else
                    postComment(null);
                break;

        }
    }

    @Override
    public boolean handleMessage(Message msg) {
        // Runs for every reply, including ones whose result flag is false.
        ajaxDialog.dismiss();
        // When the flag is false, nothing is parsed and the message only goes on to the
        // superclass.
        Boolean flag = msg.getData().getBoolean("flag_ResultNotNUll");
        if (flag) {
            switch (msg.what) {
                case API_TYPE_FIND_COMMENT_1:
                    String json_result = (String) msg.obj;
                    try {
                        // The "success" value is itself a JSON string, so it is parsed a second
                        // time to read reviewsCount and reviewsValue.
                        json_result = new JSONObject(json_result).getString("success");
                        JSONObject obj = new JSONObject(json_result);
                        comment_count_tv.setText(obj.getInt("reviewsCount") + "条评论");
                        // getDouble keeps the fraction, so an average of 4.6 shows as 4.6 stars.
                        comment_rb.setRating((float) obj.getDouble("reviewsValue"));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    break;
                case API_TYPE_FIND_COMMENT_3:
                    json_result = (String) msg.obj;
                    try {
                        JSONObject object = new JSONObject(json_result);
                        // Rule bars are built only when the reply code is 0; any other code leaves
                        // the page with just the total bar.
                        if (object.getInt("code") == 0) {
                            json_result = object.getString("success");
                            Log.e("test", "json_listddddddd=" + json_result);
                            JSONObject obj1 = new JSONObject(json_result);
                            JSONArray obj1Array = obj1.getJSONArray("reviewRuleList");
                            Type types = new TypeToken<List<ReviewRuleDetailInfo>>() {
                            }.getType();
                            // The TypeToken keeps the element type, so Gson returns
                            // ReviewRuleDetailInfo objects rather than maps.
                            list = gson.fromJson(obj1Array.toString(), types);
                            initratingLayout();
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    break;
                case API_TYPE_POST_COMMENT_2:
                    json_result = (String) msg.obj;
                    try {
                        JSONObject object = new JSONObject(json_result);
                        // Code 0 closes the form after a toast; other codes keep it open so the
                        // user can submit again.
                        if (object.getInt("code") == 0) {
                            Toast.makeText(PeviewFormActivity.this, "评论成功", Toast.LENGTH_SHORT).show();
                            PeviewFormActivity.this.finish();
                        } else {
                            Toast.makeText(PeviewFormActivity.this, "评论失败", Toast.LENGTH_SHORT).show();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    break;
                default:
                    break;
            }
        }
        return super.handleMessage(msg);

    }

    @Override
    public void httpMessageHandle(int api_type,
                                  boolean flag_ResultNotNUll, String json_result) {
        // 加载基本数据
        if (httpMessageBaseHandler(api_type, flag_ResultNotNUll, json_result)) {
            // Only replies that pass the base handler are forwarded to the handler, which delivers
            // them to handleMessage.
            SendMessage(handler, api_type, flag_ResultNotNUll, json_result);

        }
    }

}
