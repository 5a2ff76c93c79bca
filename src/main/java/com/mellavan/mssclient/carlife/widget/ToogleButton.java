/*
 * A Button that flips between a selected and an unselected look on each click, swapping text color
 * and background drawable. It starts unselected, and its own boolean tracks the state.
 */
package com.mellavan.mssclient.carlife.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;

import com.mellavan.mssclient.R;
import com.umeng.socialize.utils.Log;

public class ToogleButton extends Button {

    private static final String Tag = "ToogleButton";

    /**
     * Set only by selcet and unSelcet; View's own selected state is never changed by this class.
     */
    private boolean isSelected; // 是否被选择

    private int text_selected_color;
    private int text_unSelceted_color;
    private int bg_selected;
    private int bg_unSelected;

    public ToogleButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public ToogleButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public ToogleButton(Context context) {
        super(context);
        init();
    }

    private void init() {
        text_selected_color = Color.parseColor("#ff4444");
        text_unSelceted_color = Color.parseColor("#b2b2b2");
        bg_selected = R.drawable.toogle_button_select_bg;
        bg_unSelected = R.drawable.toogle_button_unselect_bg;

        // Applies the unselected colors and background so a new button never starts without a
        // look.
        unSelcet();

        setPadding(0, 0, 0, 0);

        setGravity(Gravity.CENTER);

        // View holds a single click listener, so a caller's setOnClickListener replaces this one
        // and clicks stop toggling.
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                toogle();
            }
        });
    }

    public void selcet() {
        isSelected = true;
        Log.i(Tag + ":isSelected=" + isSelected);
        setTextColor(text_selected_color);
        setBackgroundResource(bg_selected);
    }

    public void unSelcet() {
        isSelected = false;
        Log.i(Tag + ":isSelected=" + isSelected);
        setTextColor(text_unSelceted_color);
        setBackgroundResource(bg_unSelected);
    }

    public void toogle() {
        if (isSelected) {
            unSelcet();
        } else {
            selcet();
        }
    }

    /**
     * Reports this class's flag, not View.isSelected().
     */
    public boolean selected() {
        return isSelected;
    }

    /**
     * Enabling also resets the button to unselected; disabling keeps whichever look it had.
     */
    public void setToogleButtonEnable(boolean enalbe) {
        if (enalbe) {
            unSelcet();
            setEnabled(true);
        } else {
            setEnabled(false);
        }
    }
}
