/*
 * An image switch that toggles between open and closed pictures on each click and then tells an
 * optional listener the new state; it starts open. An enable flag makes open and close do nothing
 * while the switch is disabled. Clicks on a disabled switch therefore leave its state alone but
 * still reach the listener.
 */
package com.mellavan.mssclient.carlife.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import com.mellavan.mssclient.R;

public class SwitchButton extends ImageView {

    private int openSrc = R.drawable.switch_button_open;
    private int closeSrc = R.drawable.switch_button_close;

    private boolean isOpen;
    private boolean isSwitchButtonEnable = true;
    private SwitchButtonClickListener mListener;

    public SwitchButton(Context context) {
        super(context);
        init();
    }

    public SwitchButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public SwitchButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }


    private void init(){
        setScaleType(ScaleType.CENTER_INSIDE);
        setImageResource(openSrc);
        isOpen = true;
        setClickable(true);
        // The listener is told after toogle, so it receives the state that results from the click.
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                toogle();
                if (mListener != null){
                    mListener.onClick(v,isOpen());
                }
            }
        });
    }


    public void open(){
        if (isSwitchButtonEnable ){
            isOpen = true;
            setImageResource(openSrc);
        }
    }


    public void close(){
        if (isSwitchButtonEnable){
            isOpen = false;
            setImageResource(closeSrc);
        }
    }

    public void toogle(){
        if (isOpen){
            close();
        }else {
            open();
        }
    }


    public void setOnSwitchButtonClickListener(SwitchButtonClickListener listener){
        this.mListener = listener;
    }

    public boolean isOpen(){
        return isOpen;
    }

    /**
     * The flag is set true first because open and close do nothing while it is false. Enabling
     * then opens the switch and disabling closes it, and only after that is the requested value
     * stored, so a disabled switch stays closed.
     */
    public void setSwitchButtonEnable(boolean isEnable){
        isSwitchButtonEnable = true;
        if (isEnable){
            open();
        }else {
            close();
        }
        isSwitchButtonEnable = isEnable;
    }

    public boolean isSwitchButtonEnable(){
        return isSwitchButtonEnable;
    }

    public interface SwitchButtonClickListener{
        public void onClick(View v, boolean isOpen);
    }
}
