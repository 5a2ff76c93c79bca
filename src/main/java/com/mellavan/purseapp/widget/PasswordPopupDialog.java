/*
 * Shows a six-digit password pad in a title-less dialog and reports to one listener once per
 * dialog: the typed password when the sixth digit arrives, or a cancel when the dialog closes
 * before that. The keyboard view hands over the whole entry on every key and the text field
 * mirrors it masked. The done flag, shared by the key callback and onDismiss, stops a second
 * report.
 */
package com.mellavan.purseapp.widget;

import android.app.DialogFragment;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import com.mellavan.purseapp.R;

/**
 * The trade-password prompt of a payment: the same six-digit pad as PasswordPopupWindow, as a
 * dialog. The listener hears once: the password when six digits are in, or cancle = true when
 * the dialog is closed first.
 */
public class PasswordPopupDialog extends DialogFragment {

    private OnPasswordInputCompleteListener listener;
    /**
     * Set by whichever report comes first; dismiss() in onResult later triggers onDismiss, and
     * this flag is what stops a cancel from following a completed password.
     */
    private boolean done = false;

    public static PasswordPopupDialog newInstance() {
        return new PasswordPopupDialog();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        View view = inflater.inflate(R.layout.purse_free_pay_view_password, container, false);
        final TextView password = (TextView) view.findViewById(R.id.password);
        KeyBoardView keyBoardView = (KeyBoardView) view.findViewById(R.id.keyboard);
        keyBoardView.setKeyboardClickListener(new KeyBoardView.OnKeyboardClickListener() {
            @Override
            public void onNumClick(int num) {
            }

            @Override
            public void onDelete() {
            }

            @Override
            public void onResult(String result) {
                // Each digit becomes an asterisk, so "123" shows as "***" and only the length is
                // visible.
                password.setText(result.replaceAll("[0-9]", "*"));
                // Reports at exactly six characters; the flag ignores any further key that reaches
                // this callback before the dialog is gone.
                if (result.length() == 6 && !done) {
                    done = true;
                    if (listener != null) {
                        listener.onComplete(false, result);
                    }
                    dismiss();
                }
            }
        });
        view.findViewById(R.id.hide).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        return view;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        if (!done) {
            done = true;
            if (listener != null) {
                listener.onComplete(true, null);
            }
        }
    }

    public void setListener(OnPasswordInputCompleteListener listener) {
        this.listener = listener;
    }

    public interface OnPasswordInputCompleteListener {
        void onComplete(boolean cancle, String password);
    }
}
