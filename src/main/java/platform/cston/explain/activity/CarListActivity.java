/*
 * Shows a list of cars received through the launching Intent and returns the chosen one to the
 * caller. onCreate inflates the layout, wires the back button, then reads the "carList" parcelable
 * extra. If that list is missing, a toast appears and the screen finishes; otherwise the inner
 * adapter renders each CarInfo. Tapping a row puts its openCarId and plate into the result as
 * "mOpenCarId" and "mCarPlate", sets RESULT_OK and finishes. The back button finishes without
 * setting a result, so the caller gets the default cancelled result.
 */
package platform.cston.explain.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.ImageLoader;

import cston.cstonlibray.R;

import java.util.ArrayList;

import platform.cston.httplib.bean.CarListResult;

public class CarListActivity extends Activity implements View.OnClickListener {

	private ListView mListView;
	/**
	 * The adapter and the click listener both index this list by position, and the shown code
	 * never changes it after getDatas.
	 */
	private ArrayList<CarListResult.CarInfo> data;
	private TextView title;
	private ImageView back;
	private MyAdapter adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.cst_platform_activity_carlist);
		// initView must run first, because setAdapter attaches to mListView, which initView looks
		// up.
		initView();
		getDatas();
	}

	private void initView() {
		mListView = (ListView) findViewById(R.id.listview);
		title = (TextView) findViewById(R.id.title);
		title.setText("车辆列表");
		back = (ImageView) findViewById(R.id.back_button);
		back.setOnClickListener(this);
	}

	private void getDatas() {
		data = this.getIntent().getParcelableArrayListExtra("carList");
		if (data == null) {
			Toast.makeText(this.getApplicationContext(), "车列表获取失败", Toast.LENGTH_SHORT).show();
			// finish does not stop this method; it simply returns here, so no adapter is set.
			this.finish();
		} else {
			setAdapter();
		}
	}

	private void setAdapter() {
		adapter = new MyAdapter();
		mListView.setAdapter(adapter);
		// 选中的车辆交回首页
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent result = new Intent();
				// Position indexes data directly because no header views are added to the list.
				result.putExtra("mOpenCarId", data.get(position).openCarId);
				result.putExtra("mCarPlate", data.get(position).plate);
				setResult(RESULT_OK, result);
				finish();
			}
		});
	}

	public class MyAdapter extends BaseAdapter {
		@Override
		public int getCount() {
			return data.size();
		}

		@Override
		public Object getItem(int position) {
			return data.get(position);
		}

		@Override
		public long getItemId(int position) {
			// Every row reports id 0; selection uses position, not id, so this does not affect
			// which car is returned.
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			// Rows are recycled: the child views are found once per inflated row, cached in the
			// tag and reused on later calls.
			if (convertView == null) {
				convertView = LayoutInflater.from(parent.getContext())
						.inflate(R.layout.cst_item_exchange_car, parent, false);
				holder = new ViewHolder();
				holder.carIcon = (ImageView) convertView
						.findViewById(R.id.car_icon);
				holder.carName = (TextView) convertView
						.findViewById(R.id.car_name);
				holder.carDetial = (TextView) convertView
						.findViewById(R.id.car_detial);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			CarListResult.CarInfo carInfo = data.get(position);
			// When modelPath is null or empty nothing is loaded, and the ImageView keeps whatever
			// image it last showed.
			if(!TextUtils.isEmpty(carInfo.modelPath)){
				Log.d("CarListActivity",carInfo.modelPath);
				ImageLoader.getInstance().displayImage(carInfo.modelPath, holder.carIcon);
			}
			// String concatenation shows a null plate as the text "null" instead of throwing.
			holder.carName.setText(""+carInfo.plate);
			// model must not be null. Literal "&nbsp;" entities become spaces, so "A&nbsp;B" shows
			// as "A B".
			String model = carInfo.model.replaceAll("&nbsp;", " ");
			holder.carDetial.setText(model);
			return convertView;
		}

		class ViewHolder {
			ImageView carIcon;
			TextView carName;
			TextView carDetial;
		}
	}

	@Override
	public void onClick(View v) {
		// The id check means only the back button closes the screen through this listener.
		if (v.getId() == R.id.back_button) {
			this.finish();
		}
	}

}
