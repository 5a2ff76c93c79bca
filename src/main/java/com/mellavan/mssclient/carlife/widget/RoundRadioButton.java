/*
 * A round button with white text that shows selection only by swapping background drawables; it
 * starts selected. It keeps its own flag behind isSelected, and because setSelected is not
 * overridden, the View's own selected state does not change what isSelected returns.
 */
package com.mellavan.mssclient.carlife.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.Button;

import com.mellavan.mssclient.R;

public class RoundRadioButton extends Button {

    private boolean isSelected;

    private int selected_bg = R.drawable.round_radion_button_selected_bg;
    private int unSelected_bg = R.drawable.round_radion_button_unselected_bg;
    private int unAble_bg = R.drawable.round_radion_button_unable_bg;

    public RoundRadioButton(Context context) {
        super(context);
        init();
    }

    public RoundRadioButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public RoundRadioButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }


    private void init(){
        setPadding(5, 5, 5, 5);
        setTextColor(Color.WHITE);
        setGravity(Gravity.CENTER);
        isSelected = true;
        setBackgroundResource(selected_bg);
    }

    public void select(){
        isSelected = true;
        setBackgroundResource(selected_bg);
    }

    public void unSelect(){
        isSelected = false;
        setBackgroundResource(unSelected_bg);
    }


    /**
     * Flips between the two background states, so the first call after construction unselects.
     */
    public void toogle(){
        if (isSelected){
            unSelect();
        }else {
            select();
        }
    }

    @Override
    public boolean isSelected() {
        return isSelected;
    }

    /**
     * Enabling always resets the button to the selected look. Disabling shows the disabled
     * background but leaves the flag as it was, so isSelected may still return true.
     */
    public void setRoundButtonEnable(boolean isEnable){
        setEnabled(isEnable);
        if (isEnable){
            select();
        }else {
            setBackgroundResource(unAble_bg);
        }
    }

}
