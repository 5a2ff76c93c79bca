/*
 * A button that marks its selected state only by text colour, since both background colours are
 * white: grey text when selected, black otherwise. It keeps its own selected flag, overriding the
 * View getter and setter, and repaints on every setSelected call.
 */
package com.mellavan.mssclient.carlife.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.Button;

public class IndicatorButton extends Button {

    private boolean isSelected;

    private int selectedBg;
    private int unSelectedBg;
    private int selectedTextColor;
    private int unSelectedTextColor;

    public IndicatorButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public IndicatorButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public IndicatorButton(Context context) {
        super(context);
        init();
    }

    /**
     * All three constructors call this. Padding is cleared so the centred text can use the whole
     * button, and the starting look is grey text on white.
     */
    private void init(){
        isSelected = false;
        selectedBg = Color.WHITE;
        unSelectedBg = Color.WHITE;
        selectedTextColor = Color.parseColor("#999999");
        unSelectedTextColor = Color.BLACK;
        setPadding(0, 0, 0, 0);
        setGravity(Gravity.CENTER);
        setBackgroundColor(selectedBg);
        setTextColor(selectedTextColor);
    }
    @Override
    public boolean isSelected() {
        return isSelected;
    }

    @Override
    public void setSelected(boolean isSelected) {
        this.isSelected = isSelected;
        chanageStatus();
    }


    /**
     * Picks the colour pair from the flag. The background call shows no visible change while both
     * background values are white.
     */
    private void chanageStatus(){
        if (isSelected){
            setBackgroundColor(selectedBg);
            setTextColor(selectedTextColor);
        }else {
            setBackgroundColor(unSelectedBg);
            setTextColor(unSelectedTextColor);
        }
    }
}
