/*
 * Shows a full-width popup below an anchor view that lists cars horizontally. Picking one makes it
 * the default car, both in memory and in shared preferences. The click is then forwarded to the
 * listener from setOnItemClickListener, and the popup closes. Call show with the list, because the
 * adapter starts with null data.
 */
package com.mellavan.app.ui.widget;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.PopupWindow;

import com.mellavan.app.MyApplication;
import com.mellavan.app.adapter.CarFolderAdapter;
import com.mellavan.app.bean.CarInfo;
import com.mellavan.app.pref.UserPrefenrence;
import com.mellavan.carclient.R;

import java.util.List;

public class CarInfoFolder {
	private PopupWindow window;
	HorizontalListView listview;
	CarFolderAdapter adapter;
	AdapterView.OnItemClickListener onItemClickListener;
	
	public CarInfoFolder(final Context context) {
		final View contentView = LayoutInflater.from(context).inflate(R.layout.openfolder_cars, null);
		window = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		window.setOutsideTouchable(true);
		listview = (HorizontalListView) contentView.findViewById(R.id.horizontallistview);
		adapter = new CarFolderAdapter(context, null);
		listview.setAdapter(adapter);
		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(final AdapterView<?> parent, final View view, final int position,
					final long id) {

				// The selection is stored before the external listener runs, so that listener
				// already sees the new default car; commit writes the preference synchronously.
				MyApplication.getPref().defaultPrivObjId = (adapter.getItem(position).objId);
				MyApplication.setDefaultCar(adapter.getItem(position));
				SharedPreferences sharepre = UserPrefenrence.getSharedPreferences(context);
				SharedPreferences.Editor editor=sharepre.edit();
				editor.putString("defaultPrivObjId", adapter.getItem(position).objId);
				editor.commit();
				if (onItemClickListener != null) {
					onItemClickListener.onItemClick(parent, view, position, id);
				}
				window.dismiss();
			}
		});
		// This view closes the popup without changing the default car.
		contentView.findViewById(R.id.dismiss).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(final View v) {
				window.dismiss();
			}
		});
	}

	public void setOnItemClickListener(final AdapterView.OnItemClickListener l) {
		onItemClickListener = l;
	}

	public void show(final View anchor, final List<CarInfo> data) {
		adapter.setData(data);
		window.showAsDropDown(anchor);

	}

	/**
	 * Returns true only when the popup was showing and has now been closed, and false when there
	 * was nothing to close.
	 */
	public boolean dismiss() {
		if (null != window && window.isShowing()) {
			window.dismiss();
			return true;
		}
		return false;
	}

}
