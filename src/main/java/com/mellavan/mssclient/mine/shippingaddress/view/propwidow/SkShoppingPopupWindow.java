/*
 * Builds a popup with two single-choice lists, provinces and the cities of the checked province,
 * from the list AddressUtil loads. getNoticeDeleteAndReadPop inflates the view, pre-checks the
 * given province and city, wires the handlers and returns this window for the caller to show.
 * Picking a province refills the shared city list in place; picking a city dismisses the window
 * and passes both names to onSelected, which prefers the listener and otherwise calls back into
 * the hosting activity.
 */
package com.mellavan.mssclient.mine.shippingaddress.view.propwidow;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.mellavan.mssclient.R;
import com.mellavan.mssclient.mine.RegisteredActivity;
import com.mellavan.mssclient.mine.shippingaddress.activity.ShoppingAddressFormActivity;
import com.mellavan.mssclient.mine.shippingaddress.bean.CityModel;
import com.mellavan.mssclient.mine.shippingaddress.bean.ProvinceModel;
import com.mellavan.mssclient.mine.shippingaddress.utils.AddressUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 从底部弹出的省、市选择框。选中城市后交给监听者；没有监听者时交给弹出它的页面的
 * setCurentCityAndCode(省, 市)。
 */
public class SkShoppingPopupWindow extends PopupWindow {

    /**
     * Overwritten with the activity passed to getNoticeDeleteAndReadPop, so a value given to
     * setContext does not survive that call.
     */
    private Context context;
    private OnAddressSelectListener mAddressSelectListener;

    public interface OnAddressSelectListener {
        void onSelected(String provinceName, String cityName);
    }

    public void setContext(Context context) {
        this.context = context;
    }

    public void setmAddressSelectListener(OnAddressSelectListener listener) {
        this.mAddressSelectListener = listener;
    }

    /**
     * 建好选择框（当前的省、市已选中），由调用者 showAtLocation
     */
    public PopupWindow getNoticeDeleteAndReadPop(final Activity activity, String provinceName, String cityName) {
        context = activity;
        View view = LayoutInflater.from(context).inflate(R.layout.popup_address_select, null);
        final ListView provinceListView = (ListView) view.findViewById(R.id.lv_province);
        final ListView cityListView = (ListView) view.findViewById(R.id.lv_city);
        List<ProvinceModel> loaded = new AddressUtil(context).getProvinceList();
        // A null result is replaced by an empty list, so the popup opens with no entries rather
        // than failing.
        final List<ProvinceModel> provinces = loaded == null ? new ArrayList<ProvinceModel>() : loaded;
        List<String> provinceNames = new ArrayList<String>();
        for (ProvinceModel province : provinces) {
            provinceNames.add(province.getName());
        }
        // The adapter's backing list, reused throughout: fillCities clears and refills this same
        // object, so the adapter keeps showing it.
        final List<String> cityNames = new ArrayList<String>();
        final ArrayAdapter<String> cityAdapter = new ArrayAdapter<String>(context,
                android.R.layout.simple_list_item_single_choice, cityNames);
        provinceListView.setAdapter(new ArrayAdapter<String>(context,
                android.R.layout.simple_list_item_single_choice, provinceNames));
        cityListView.setAdapter(cityAdapter);

        // Positions in provinceNames match positions in provinces, so one index serves both. An
        // unknown name gives -1, and then nothing is pre-checked and the city list stays empty.
        int provinceIndex = provinceNames.indexOf(provinceName);
        if (provinceIndex >= 0) {
            provinceListView.setItemChecked(provinceIndex, true);
            provinceListView.setSelection(provinceIndex);
            fillCities(provinces.get(provinceIndex), cityNames, cityAdapter);
            int cityIndex = cityNames.indexOf(cityName);
            if (cityIndex >= 0) {
                cityListView.setItemChecked(cityIndex, true);
                cityListView.setSelection(cityIndex);
            }
        }

        provinceListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                fillCities(provinces.get(position), cityNames, cityAdapter);
                // Otherwise the old city check would stay on the same position in the new
                // province's list.
                cityListView.clearChoices();
            }
        });
        cityListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                // Takes the province from the list's checked position, so a pre-check counts too;
                // with nothing checked the click is ignored and the window stays open.
                int checked = provinceListView.getCheckedItemPosition();
                if (checked == ListView.INVALID_POSITION) {
                    return;
                }
                // Dismissed before the callback, so anything the callback opens or closes happens
                // after this popup is gone.
                dismiss();
                onSelected(activity, provinces.get(checked).getName(), cityNames.get(position));
            }
        });
        view.findViewById(R.id.btn_address_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        setContentView(view);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // Focusable and outside-touchable with a background set, so a touch outside the window
        // dismisses it.
        setFocusable(true);
        setOutsideTouchable(true);
        setBackgroundDrawable(new ColorDrawable(0xFFFFFFFF));
        return this;
    }

    /**
     * Rebuilds the names in the province's city order and notifies the adapter, keeping visible
     * rows aligned with cityNames positions for the click handler.
     */
    private void fillCities(ProvinceModel province, List<String> cityNames, ArrayAdapter<String> cityAdapter) {
        cityNames.clear();
        for (CityModel city : province.getCityList()) {
            cityNames.add(city.getName());
        }
        cityAdapter.notifyDataSetChanged();
    }

    /**
     * Only the first matching target is called; with no listener and an activity of any other
     * type, the selection is dropped.
     */
    private void onSelected(Activity activity, String provinceName, String cityName) {
        if (mAddressSelectListener != null) {
            mAddressSelectListener.onSelected(provinceName, cityName);
        } else if (activity instanceof ShoppingAddressFormActivity) {
            ((ShoppingAddressFormActivity) activity).setCurentCityAndCode(provinceName, cityName);
        } else if (activity instanceof RegisteredActivity) {
            ((RegisteredActivity) activity).setCurentCityAndCode(provinceName, cityName);
        } else if (activity instanceof com.mellavan.mssclient.activity.RegisteredActivity) {
            ((com.mellavan.mssclient.activity.RegisteredActivity) activity).setCurentCityAndCode(provinceName, cityName);
        }
    }
}
