/*
 * A dialog fragment that lists three credential names. Tapping one passes the matching type code
 * to the listener set with setOnTypeClickListener.
 */
package com.mellavan.mssclient.widget;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.os.Bundle;

/**
 * 证件类型选择：身份证(1)、军官证(2)、护照(4)，选中后回调类型编码
 */
public class CredentialTypeDialog extends DialogFragment {

    private static final String[] NAMES = {"身份证", "军官证", "护照"};
    /**
     * Index-aligned with NAMES, so the tapped position picks the code. For example, which 2 (护照)
     * gives "4".
     */
    private static final String[] TYPES = {"1", "2", "4"};

    /**
     * The listener is held only in this field. If the fragment is recreated, the field stays null
     * until set again, and the check in onClick then ignores taps.
     */
    private OnTypeClickListener onTypeClickListener;

    public interface OnTypeClickListener {
        void onTypeClick(String type);
    }

    public static CredentialTypeDialog newInstance() {
        return new CredentialTypeDialog();
    }

    public void setOnTypeClickListener(OnTypeClickListener onTypeClickListener) {
        this.onTypeClickListener = onTypeClickListener;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return new AlertDialog.Builder(getActivity())
                .setTitle("选择证件类型")
                .setItems(NAMES, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (onTypeClickListener != null) {
                            onTypeClickListener.onTypeClick(TYPES[which]);
                        }
                    }
                })
                .create();
    }
}
