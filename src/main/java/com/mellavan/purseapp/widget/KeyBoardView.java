/*
 * Builds a 4-by-3 grid of buttons from KEYS in code. Every tap goes through onKey, which edits the
 * digit buffer and then notifies the listener.
 */
package com.mellavan.purseapp.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

/**
 * A number pad for the trade password: keys 1-9, 0 and a delete key. It keeps the digits typed so
 * far and reports each key and then the whole text to the listener.
 */
public class KeyBoardView extends LinearLayout {

    private static final int DELETE = -1;
    private static final int NONE = -2;
    /**
     * The bottom-left NONE key is a blank, disabled button. DELETE and NONE are negative, so they
     * cannot clash with the digits 0-9.
     */
    private static final int[][] KEYS = {{1, 2, 3}, {4, 5, 6}, {7, 8, 9}, {NONE, 0, DELETE}};

    private StringBuilder text = new StringBuilder();
    private OnKeyboardClickListener listener;

    public KeyBoardView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    private void initViews() {
        setOrientation(VERTICAL);
        for (int[] row : KEYS) {
            LinearLayout line = new LinearLayout(getContext());
            line.setOrientation(HORIZONTAL);
            // key is final, so each click listener captures its own value.
            for (final int key : row) {
                Button button = new Button(getContext());
                button.setGravity(Gravity.CENTER);
                if (key == DELETE) {
                    button.setText("删除");
                } else if (key == NONE) {
                    button.setEnabled(false);
                } else {
                    button.setText(String.valueOf(key));
                }
                button.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onKey(key);
                    }
                });
                // Zero width with weight 1 gives three equal columns in each row.
                line.addView(button, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
            }
            addView(line, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        }
    }

    /**
     * The listener first gets onDelete or onNumClick, then onResult with the whole buffer.
     * Deleting from an empty buffer still fires onDelete, and onResult then receives an empty
     * string.
     */
    private void onKey(int key) {
        if (key == DELETE) {
            if (text.length() > 0) {
                text.deleteCharAt(text.length() - 1);
            }
            if (listener != null) {
                listener.onDelete();
            }
        } else {
            // The buffer has no length cap here, so a press after six digits makes seven.
            text.append(key);
            if (listener != null) {
                listener.onNumClick(key);
            }
        }
        if (listener != null) {
            listener.onResult(text.toString());
        }
    }

    public void setKeyboardClickListener(OnKeyboardClickListener listener) {
        this.listener = listener;
    }

    public interface OnKeyboardClickListener {
        void onNumClick(int num);

        void onDelete();

        void onResult(String result);
    }
}
