/*
 * Shows a title-less dialog listing ModInfo values and reports the tapped row to an
 * OnDialogItemClickListener before dismissing. onCreate applies the title, sizes the panel and
 * builds the adapter. An empty list gets a single placeholder row showing emptyText and sets
 * isEmpty, so taps on it only dismiss. Set the title and empty text before showing, since onCreate
 * and initViews read them.
 */
package com.mellavan.mssclient.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.mellavan.mssclient.R;
import com.mellavan.mssclient.adapter.CommonAdapter;
import com.mellavan.mssclient.modal.UserInfoCollector;
import com.mellavan.mssclient.modal.UserInfoCollector.ModInfo;
import com.mellavan.mssclient.utils.UtilTools;
import com.mellavan.mssclient.viewholders.ViewHolder;

import java.util.ArrayList;
import java.util.List;

public class UserInfoSelector extends Dialog {
	private ListView listView = null;
	private List<ModInfo> data = new ArrayList<ModInfo>();
	private View view = null;
	private Context context = null;
	private CommonAdapter<ModInfo> adapter = null;
	private TextView titleView = null;
	private String title = "select";
	private String emptyText = "no-data";
	private boolean isEmpty = false;
	/**
	 * Stays -1 until a real row is tapped.
	 */
	private int selectPosition = -1;// 默认选择为空
	
	private OnDialogItemClickListener dialogListener = null;

	public interface OnDialogItemClickListener {
		void onClick(int position, ModInfo data);
	}
	
	private AdapterView.OnItemClickListener listener_listview = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			ModInfo item = data.get(position);
			if (!isEmpty) {
				// Also catches the placeholder when isEmpty is false. initViews adds the row to
				// the caller's list itself, so passing that list back through setData leaves one
				// row ending in emptyText.
				if (data.size() == 1 && data.get(0).value.endsWith(emptyText)) {
					dismiss();
					return;
				}
				selectPosition = position;
				if (dialogListener != null) {
					dialogListener.onClick(selectPosition, item);
				}
			}
			dismiss();
		}
	};
	
	public UserInfoSelector(Context context) {
		super(context, 0);
		this.context = context;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);  //去掉Dialog标题
		setContentView(R.layout.dialog_select_item);
		view = findViewById(R.id.address_dialog);
		titleView = (TextView) findViewById(R.id.dialog_title);
		titleView.setText(title);
		setViewHeight(view);
		
		initViews();
	}
	
	private void initViews() {
		listView = (ListView) findViewById(R.id.address_dialog_listview);
		adapter = new CommonAdapter<ModInfo>(context, data, R.layout.item_select_item_dialog) {
			@Override
			public void convert(ViewHolder helper, ModInfo item) {
				helper.setText(R.id.tv_item, item.value);
			}
		};
		if (data.isEmpty()) {
			// The placeholder goes into data itself, so getData then returns it too.
			data.add(new UserInfoCollector().new ModInfo("00", emptyText));
			isEmpty = true;
		} else {
			isEmpty = false;
		}
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(listener_listview);
	}
	
	public void setDialogListener(OnDialogItemClickListener listener) {
		this.dialogListener = listener;
	}

	public List<ModInfo> getData() {
		return data;
	}

	/**
	 * Before onCreate the list is only stored. Afterwards the adapter and placeholder are rebuilt,
	 * but the panel height is not recomputed.
	 */
	public void setData(List<ModInfo> data) {
		this.data = data;
		if (this.adapter != null) {
			initViews();
		}
	}
	
	public String getTitle() {
		return title;
	}

	/**
	 * Only stored; onCreate writes it into dialog_title, so later calls do not change a dialog
	 * that has already been created.
	 */
	public void setTitle(String title) {
		this.title = title;
	}

	public String getEmptyText() {
		return emptyText;
	}

	public void setEmptyText(String emptyText) {
		this.emptyText = emptyText;
	}

	private void setViewHeight(View view) {
		// Runs before initViews, so the placeholder is not counted. Up to five rows keep the
		// layout height, six to nine get 420 dp, and ten or more take 80% of the screen, e.g. 1600
		// pixels on a 2000-pixel screen.
		if (data.size() > 5) {
	    	FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) view.getLayoutParams();
			if (data.size() < 10) {
				lp.height = UtilTools.dip2px(context, 420);
			} else {
				lp.height = (int) (UtilTools.getScreenHeight(context)*0.8f);
			}
			view.setLayoutParams(lp);
		}
	}
}
