/*
 * Builds the car-choice list dialog from a car list and a callback; the caller is the one that
 * shows it.
 */
package platform.cston.explain.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

import java.util.ArrayList;

import platform.cston.httplib.bean.CarListResult;

public class DialogUtils {

    /**
     * Builds (does not show) a dialog listing the cars; a tap hands the car to the callback.
     */
    public static AlertDialog showListItemChooseDialog(Activity activity, final ArrayList<CarListResult.CarInfo> data,
                                                       final DialogListAdapter.CallBack callBack) {
        return new AlertDialog.Builder(activity)
                .setTitle("选择车辆")
                .setAdapter(new DialogListAdapter(data), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // which is the tapped row and indexes the same list the adapter draws
                        // from, so the callback gets the car on that row; the dialog closes on its
                        // own after the tap.
                        callBack.onItemClick(which, data.get(which));
                    }
                })
                .create();
    }
}
