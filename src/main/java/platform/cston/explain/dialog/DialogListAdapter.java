/*
 * Row adapter for the car-choice dialog that shows each car's plate and model from the list it is
 * handed; DialogUtils pairs it with a click listener that passes the tapped CarInfo to CallBack.
 */
package platform.cston.explain.dialog;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cston.cstonlibray.R;

import java.util.List;

import platform.cston.httplib.bean.CarListResult;

/**
 * 选车对话框的列表：车牌和车型
 */
public class DialogListAdapter extends BaseAdapter {

    public interface CallBack {
        void onItemClick(int posion, CarListResult.CarInfo item);
    }

    private final List<CarListResult.CarInfo> data;

    public DialogListAdapter(List<CarListResult.CarInfo> data) {
        // The caller's list is kept as is, so later changes to it appear on the next redraw; a
        // null list would fail in getCount.
        this.data = data;
    }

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
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.cst_item_exchange_car, parent, false);
        }
        // A null model shows as empty text and "&nbsp;" entities become spaces; a null plate shows
        // as "null" through string concatenation.
        CarListResult.CarInfo carInfo = data.get(position);
        ((TextView) convertView.findViewById(R.id.car_name)).setText("" + carInfo.plate);
        ((TextView) convertView.findViewById(R.id.car_detial)).setText(carInfo.model == null ? "" : carInfo.model.replaceAll("&nbsp;", " "));
        return convertView;
    }
}
