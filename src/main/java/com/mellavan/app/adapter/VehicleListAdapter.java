package com.mellavan.app.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.mellavan.app.bean.CarInfo;
import com.mellavan.carclient.R;
import com.mellavan.mssclient.viewholders.ViewHolder;

import java.util.List;

/**
 * Binds one CarInfo per row. Both the bind/unbind tap and the delete tap go to the single listener
 * set through setDeleteListener.
 */
public class VehicleListAdapter extends CommonAdapter<CarInfo> {
    private VehicleActionListener actionListener = null;

    public VehicleListAdapter(Context context, List<CarInfo> mDatas) {
        super(context, mDatas, R.layout.item_vehicle_list);
    }

    @Override
    public void convert(ViewHolder helper, final CarInfo item, int position) {
        helper.setText(R.id.iv_vehicle_num, item.lpno);
        helper.setText(R.id.iv_vehicle_style, generateStyle(item.brandName, item.productName));
        helper.setImageByUrl(R.id.iv_car_icon, item.picture);
        // Only 0 shows the unbound state. Any other value shows bound, which differs from
        // CarInfo.isBinded(), where only 1 counts.
        if (item.isBind == 0) {
            helper.setText(R.id.iv_bind_info, mContext.getString(R.string.noBind));
            helper.setText(R.id.bind_unbind, mContext.getString(R.string.bind));
            helper.getView(R.id.bind_unbind).setBackgroundResource(R.drawable.bg_vehicle_bind);
        } else {
            helper.setText(R.id.iv_bind_info, mContext.getString(R.string.hasBind));
            helper.setText(R.id.bind_unbind, mContext.getString(R.string.unBind));
            helper.getView(R.id.bind_unbind).setBackgroundResource(R.drawable.bg_vehicle_unbind);
        }

        // The listeners capture this call's item, so they are set again on every bind to report
        // the row's current vehicle.
        helper.getView(R.id.bind_unbind).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps are ignored while no listener is set.
                if (actionListener != null) actionListener.onSwitchBindState(item);
            }
        });

        helper.getView(R.id.btn_delete).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (actionListener != null) actionListener.onDelete(item);
            }
        });
    }

    /**
     * Despite its name, this listener also receives bind-state switches. Passing null turns both
     * actions off.
     */
    public void setDeleteListener(VehicleActionListener deleteListener) {
        this.actionListener = deleteListener;
    }

    /**
     * Keeps only the text after the first occurrence of the brand in the product name. For
     * example, brand "Audi" and product "AudiA4" give "Audi-A4", and "New AudiA4" also gives
     * "Audi-A4". If the product equals the brand, the result is "Audi-Audi". If the brand ends the
     * product, the brand alone is returned. A null product or brand throws.
     */
    private String generateStyle(String brandName, String productName) {
        String pName = productName;
        if (productName.contains(brandName)) {

            if (productName.equals(brandName)) {
                pName = productName;
            } else {
                pName = productName.substring(productName.indexOf(brandName) + brandName.length());
            }

        }
        if (!TextUtils.isEmpty(pName))
            return brandName + "-" + pName;
        else
            return brandName;
    }

    public interface VehicleActionListener {
        void onDelete(CarInfo item);

        void onSwitchBindState(CarInfo item);
    }

}
