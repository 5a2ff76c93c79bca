/*
 * A button with an arrow drawn to the right of its text that switches between two looks: red text
 * with one background and one arrow when selected, grey text with another background and a second
 * arrow when not. The selected flag is kept separately and read through selected(). toogle and
 * setSpinnerButtonEnable both drive the same two methods that apply these looks.
 */
package com.mellavan.mssclient.carlife.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.Button;

import com.mellavan.mssclient.R;

public class SpinnerButton extends Button {

    private int text_selected_color;
    private int text_unSelceted_color;


    private int bg_selected;
    private int bg_unSelected;

    private Drawable selected_drawable;
    private Drawable unSelected_drawable;

    private boolean isSelected;

    public SpinnerButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public SpinnerButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public SpinnerButton(Context context) {
        super(context);
        init();
    }

    private void init(){

        text_selected_color = Color.parseColor("#ff4444");
        text_unSelceted_color = Color.parseColor("#b2b2b2");

        bg_selected = R.drawable.toogle_button_select_bg;
        bg_unSelected = R.drawable.toogle_button_unselect_bg;

        // setCompoundDrawables uses each drawable's own bounds, so they are set here. A left edge
        // of 5 and a right edge of the width plus 5 shift the arrow five pixels away from the text
        // while keeping its size.
        selected_drawable = getResources().getDrawable(R.drawable.spinner_normal);
        selected_drawable.setBounds(5, 0, selected_drawable.getMinimumWidth()+5,
                selected_drawable.getMinimumHeight());
        unSelected_drawable = getResources().getDrawable(R.drawable.spinner_close);
        unSelected_drawable.setBounds(5, 0,
                unSelected_drawable.getMinimumWidth()+5,
                unSelected_drawable.getMinimumHeight());

        // The flag starts false while the selected look is applied below, so the first toogle call
        // goes to selcet and keeps that look.
        isSelected = false;

        setTextColor(text_selected_color);
        setBackgroundResource(bg_selected);
        setCompoundDrawables(null, null, selected_drawable, null);
        setPadding(5, 5, 5, 5);
        setGravity(Gravity.CENTER);

    }


    public void selcet(){
        isSelected = true;
        setTextColor(text_selected_color);
        setBackgroundResource(bg_selected);
        setCompoundDrawables(null, null, selected_drawable, null);
    }


    public void unSelcet(){
        isSelected = false;
        setTextColor(text_unSelceted_color);
        setBackgroundResource(bg_unSelected);
        setCompoundDrawables(null, null, unSelected_drawable, null);
    }


    public void toogle(){
        if (isSelected){
            unSelcet();
        }else {
            selcet();
        }
    }

    /**
     * Reads isEnabled back after setting it, so an enabled button gets the selected look and a
     * disabled one gets the unselected look.
     */
    public void setSpinnerButtonEnable(boolean enable){
        setEnabled(enable);
        if (isEnabled()){
            selcet();
        }else {
            unSelcet();
        }
    }

    public boolean selected(){
        return isSelected;
    }

}
