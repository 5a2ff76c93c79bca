/*
 * Shows one rated item from the custom_comment_view layout: a name label, a grade label with the
 * "分" suffix, and a RatingBar. The constructor only inflates the layout and finds the views.
 * show() binds the name and grade, applies canRating, installs the change listener, and attaches
 * the root to a container. For that reason setCanRating must be called before show() to take
 * effect. After show(), getGrade follows the user's drags.
 */
package com.mellavan.mssclient.mine.shippingaddress.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RatingBar;
import android.widget.TextView;

import com.mellavan.mssclient.R;

public class CustomRatingBar {
    private Context context;
    private RatingBar custom_rb;
    private TextView grade_tv;
    private TextView item_name_tv;
    /**
     * Inflated without a parent so that show() can attach it to any container later.
     */
    private View rootView;

    private String itemName;
    private String ruleId;
    private String ruleDetailId;
    private float grade;
    /**
     * Read only inside initCustomView, so changes made after show() are not applied.
     */
    private boolean canRating = true;

    public CustomRatingBar(Context context, String ruleId, String ruleDetailId, String itemName, float grade){
        this.context=context;
        this.ruleId=ruleId;
        this.ruleDetailId=ruleDetailId;
        this.itemName=itemName;
        this.grade=grade;

        //自定义view
        rootView= LayoutInflater.from(context).inflate(R.layout.custom_comment_view,null);
        item_name_tv=(TextView) rootView.findViewById(R.id.item_name_tv);
        grade_tv=(TextView) rootView.findViewById(R.id.grade_tv);
        custom_rb=(RatingBar) rootView.findViewById(R.id.custom_rb);
    }

    public void setCanRating(boolean canRating){
        this.canRating=canRating;
    }

    //设置名字与评分
    private void initCustomView(){
        item_name_tv.setText(itemName);
        grade_tv.setText(grade+"分");
        custom_rb.setRating(grade);

        // Indicator mode makes the bar display-only, so the user cannot drag it.
        if(canRating){
            custom_rb.setIsIndicator(false);
        }else{
            //不可以拖动评分
            custom_rb.setIsIndicator(true);
        }
        // Keeps grade and its label in step with the bar; the listener also fires when setGrade
        // changes the rating after show().
        custom_rb.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
            @Override
            public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
                //评分改变
                grade=rating;
                grade_tv.setText(grade+"分");
            }
        });
    }

    /**
     * Works before show() because the views already exist, and show() re-applies this value
     * anyway.
     */
    public void setGrade(float grade){
        this.grade=grade;
        grade_tv.setText(grade+"分");
        custom_rb.setRating(grade);
    }

    public String getRuleId(){
        return ruleId;
    }

    public String getRuleDetailId(){
        return ruleDetailId;
    }

    public float getGrade(){
        return grade;
    }

    public String getName(){
        return itemName;
    }

    /**
     * Call this once: adding rootView to a second parent makes Android throw
     * IllegalStateException, since the view already has a parent.
     */
    public void show(ViewGroup vg){
        initCustomView();
        vg.addView(rootView);
    }
}
