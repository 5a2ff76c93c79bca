/*
 * Lets the user choose a phone-bill or data top-up for a phone number. Two buttons switch between
 * two panels. Each panel holds a grid backed by an inner adapter with fixed amounts. Tapping a
 * cell stores its position in that adapter and redraws the grid, so only that cell is highlighted;
 * a phone-bill tap also writes the sale price into the price label. The number comes either from
 * typing, checked after every edit, or from the contacts picker. The picker writes its result into
 * the same field, so it passes the same check.
 */
package com.mellavan.mssclient.newwork;

import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.mellavan.mssclient.R;
import com.mellavan.mssclient.app.BaseActivity;

import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class PhoneRechargeActivity extends BaseActivity {

    @Override
    public void httpMessageHandle(int api_type, boolean flag_ResultNotNUll, String json_result) {

    }

    /**
     * liuLiang and huaFei are the two tab buttons. Their selected state, indicator visibility and
     * panel visibility are always switched together in the click handlers below.
     */
    private Button liuLiang;
    private Button huaFei;
    private GridView liuLiangGridView;
    private GridView huaFeiGirdView;
    private View liuLiangLayout;
    private View huaFeiLayout;
    private TextView huafeiPrice;
    private EditText phone;

    private ImageView liuLiangIndicator;
    private ImageView huaFeiIndicator;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_phone_recharge);
        initActionBar();
        initViews();
    }

    private void initActionBar() {
        setTitleBarCenterText("充值");
        setTitlebarLeftImage(R.drawable.ic_back_red);
        findViewById(R.id.layout_titlebar_left).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    private void initViews() {

        // Initial state: the phone-bill tab is selected and shows its indicator, and the data tab
        // is not selected.
        liuLiangIndicator = (ImageView) findViewById(R.id.liuliang_indicator);
        liuLiangIndicator.setVisibility(View.INVISIBLE);
        huaFeiIndicator = (ImageView) findViewById(R.id.huafei_indicator);
        huaFeiIndicator.setVisibility(View.VISIBLE);

        liuLiang = (Button) findViewById(R.id.liuliang);
        liuLiang.setSelected(false);
        huaFei = (Button) findViewById(R.id.huafei);
        huaFei.setSelected(true);
        // This handler uses huaFeiLayout and liuLiangLayout, which are assigned further down this
        // method. It works because a click can only arrive after initViews has returned.
        liuLiang.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                liuLiang.setSelected(true);
                huaFei.setSelected(false);
                huaFeiIndicator.setVisibility(View.INVISIBLE);
                liuLiangIndicator.setVisibility(View.VISIBLE);
                // The hidden panel is set to GONE instead of INVISIBLE, so it takes up no space
                // and the visible panel fills the area.
                huaFeiLayout.setVisibility(View.GONE);
                liuLiangLayout.setVisibility(View.VISIBLE);
            }
        });
        huaFei.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                liuLiang.setSelected(false);
                huaFei.setSelected(true);
                huaFeiIndicator.setVisibility(View.VISIBLE);
                liuLiangIndicator.setVisibility(View.INVISIBLE);
                liuLiangLayout.setVisibility(View.GONE);
                huaFeiLayout.setVisibility(View.VISIBLE);
            }
        });
        liuLiangLayout = findViewById(R.id.liuliang_layout);
        huaFeiLayout = findViewById(R.id.huafei_layout);

        liuLiangGridView = (GridView) findViewById(R.id.liuliang_gridview);
        huaFeiGirdView = (GridView) findViewById(R.id.huafei_gridview);

        // This handler likewise uses huaFeiAdapter and huafeiPrice, which are assigned later in
        // this method; they are set before any tap can arrive.
        huaFeiGirdView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                huaFeiAdapter.seleteOne(i);
                HuaFeiAdapter.HuaFeiBean item = (HuaFeiAdapter.HuaFeiBean) huaFeiAdapter.getItem(i);
                // The sale price is a double, so String.valueOf gives "49.95" for the 40 cell and
                // "10.0" for the 10 cell.
                huafeiPrice.setText(String.valueOf(item.priceSale));
            }
        });

        liuLiangGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                liuLiangAdapter.seleteOne(i);
                // getItem returns a boxed Integer data size, which is unboxed here. For example,
                // position 2 gives 100.
                int bean = (Integer) liuLiangAdapter.getItem(i);
            }
        });

        huaFeiAdapter = new HuaFeiAdapter();
        huaFeiGirdView.setAdapter(huaFeiAdapter);

        liuLiangAdapter = new LiuLiangAdapter();
        liuLiangGridView.setAdapter(liuLiangAdapter);

        huafeiPrice = (TextView) findViewById(R.id.huafei_price);
        phone = (EditText) findViewById(R.id.phone);
        phone.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                String phoneNumber = editable.toString();
                // Both the length test and the pattern must pass; for example, "13800000000"
                // passes and "23800000000" does not. Because this runs after every edit, the toast
                // also appears for each partial number while the user is typing.
                if (phoneNumber.length() == 11 && isPhoneNum(phoneNumber)) {
                    getPriceDate();
                    getLiuliang();
                } else {
                    Toast.makeText(getApplicationContext(), "手机号码格式不正确", Toast.LENGTH_SHORT).show();
                }
            }
        });

    }

    /**
     * The result comes only from pattern2. matches() must consume the whole string, so the number
     * must be a 1 followed by exactly ten digits.
     */
    private boolean isPhoneNum(String number) {
        Pattern pattern = Pattern.compile("^([0-9]){11}");
        Pattern pattern2 = Pattern.compile("^1\\d{10}");
        Matcher matcher = pattern2.matcher(number);
        return matcher.matches();
    }

    private HuaFeiAdapter huaFeiAdapter;
    private LiuLiangAdapter liuLiangAdapter;

    private void getPriceDate() {
        Toast.makeText(getApplicationContext(), "查询数据", Toast.LENGTH_SHORT).show();
    }

    private void getLiuliang() {
    }

    /**
     * The public method with a single View parameter has the signature needed for an
     * android:onClick handler in XML.
     */
    public void pickPhone(View view) {
        picPhoneNumber();
    }

    /**
     * This request code ties the contacts-picker result back to this screen in onActivityResult.
     */
    private static final int PICK_PHONE_REQUEST = 100;

    private void picPhoneNumber() {
        Intent pickIntent = new Intent(Intent.ACTION_PICK, ContactsContract.Contacts.CONTENT_URI);
        startActivityForResult(pickIntent, PICK_PHONE_REQUEST);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The contact is read only when the pick succeeded, the result came from this request, and
        // an Intent came back. Any other result is just logged.
        if (resultCode == RESULT_OK && requestCode == PICK_PHONE_REQUEST && data != null) {
            ContentResolver resolver = getContentResolver();
            Uri contactUri = data.getData();
            // The picked contact URI gives one Contacts row, from which _id is read. That id is
            // then bound through "contact_id=?" to find the contact's rows in the phone-number
            // table.
            Cursor cursor = resolver.query(contactUri, null, null, null, null);
            // An empty or null cursor ends the lookup early, but the cursor is closed first if it
            // exists.
            if (cursor == null || cursor.getCount() == 0) {
                Log.d("PickPhoneNumber", "查询Id为null");
                if (cursor != null) {
                    cursor.close();
                }
                return;
            }
            cursor.moveToFirst();
            String contactId = cursor.getString(cursor.getColumnIndex("_id"));
            Cursor phones = resolver.query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
                    null,
                    "contact_id=?",
                    new String[]{contactId},
                    null);
            // The early return must also close the first cursor, which is still open at this
            // point.
            if (phones == null || phones.getCount() == 0) {
                Log.d("PickPhoneNumber", "更具id查询联系人为null");
                if (phones != null) {
                    phones.close();
                }
                cursor.close();
                return;
            }
            phones.moveToFirst();

            // In the phone table, column data1 holds the number. Only the contact's first phone
            // row is used.
            String phoneNumber = phones.getString(phones.getColumnIndex("data1"));
            if (TextUtils.isEmpty(phoneNumber)) {
                Log.d("PickPhoneNumber", "没有选择正确的联系方式，造成此种情况是因为用户没有把手机号码填写在手机项里，而是写在其他（住宅）项里");
            } else {
                // indexOf("6") finds the 6 in "+86" at index 2, so the substring starts at index
                // 3. For example, "+8613800000000" becomes "13800000000".
                if (phoneNumber.startsWith("+86")) {
                    phoneNumber = phoneNumber.substring(phoneNumber.indexOf("6") + 1);
                }
                // setText fires the TextWatcher, so a picked number is validated and queried
                // exactly like a typed one.
                phone.setText(phoneNumber);
            }
            cursor.close();
            phones.close();
        } else {
            Log.d("PickPhoneNumber", "选择联系人错误");
        }
        // The superclass is called on every path, including the success path and the error path.
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Phone-bill grid adapter. Its eight fixed entries each pair a face value with a sale price.
     * selectPosition holds the highlighted cell, and -1 means no cell is selected.
     */
    private class HuaFeiAdapter extends BaseAdapter {
        private ArrayList<HuaFeiBean> datas = new ArrayList<HuaFeiBean>();
        private int selectPosition = -1;

        public HuaFeiAdapter() {
            datas.add(new HuaFeiBean(10, 10));
            datas.add(new HuaFeiBean(20, 20));
            datas.add(new HuaFeiBean(30, 30));
            datas.add(new HuaFeiBean(40, 49.95));
            datas.add(new HuaFeiBean(100, 99.9));
            datas.add(new HuaFeiBean(200, 199.8));
            datas.add(new HuaFeiBean(300, 299.7));
            datas.add(new HuaFeiBean(500, 499.8));
        }

        @Override
        public int getCount() {
            return datas.size();
        }

        @Override
        public Object getItem(int i) {
            return datas.get(i);
        }

        @Override
        public long getItemId(int i) {
            return 0;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            // A fresh row is inflated on every call and convertView is ignored, so each row's
            // background and colours are set from scratch based on selectPosition.
            view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_phone_money, viewGroup, false);

            TextView price = (TextView) view.findViewById(R.id.price);
            TextView priceSave = (TextView) view.findViewById(R.id.price_save);
            View layout = view.findViewById(R.id.root_layout);
            HuaFeiBean huaFeiBean = datas.get(i);
            // The doubles are concatenated as text, so the 10 entry shows "10.0元" and its sale
            // price shows "售价10.0元".
            price.setText(huaFeiBean.price + "元");
            priceSave.setText("售价" + huaFeiBean.priceSale + "元");
            if (i == selectPosition) {
                layout.setBackgroundResource(R.drawable.phone_recharge_press);
                price.setTextColor(getResources().getColor(R.color.orange));
                priceSave.setTextColor(getResources().getColor(R.color.orange));
            } else {
                layout.setBackgroundResource(R.drawable.phone_recharge_normal);
                price.setTextColor(getResources().getColor(R.color.color_gray_deep));
                priceSave.setTextColor(getResources().getColor(R.color.color_gray));
            }
            return view;
        }

        /**
         * notifyDataSetChanged redraws every cell, which clears the old highlight when a new cell
         * is chosen.
         */
        public void seleteOne(int position) {
            selectPosition = position;
            notifyDataSetChanged();
        }

        /**
         * HuaFeiBean is an inner, non-static class, so instances can only be created through a
         * HuaFeiAdapter. Here they are created only in that adapter's constructor.
         */
        class HuaFeiBean {
            public HuaFeiBean(double price, double sale) {
                this.price = price;
                priceSale = sale;
            }

            /**
             * price is the face value shown on the cell. priceSale is the amount shown as the sale
             * price and copied to the price label.
             */
            public double price;
            public double priceSale;
        }
    }

    /**
     * Data-size grid adapter. It holds six fixed Integer sizes, and its selection handling matches
     * HuaFeiAdapter.
     */
    private class LiuLiangAdapter extends BaseAdapter {
        private ArrayList<Integer> datas = new ArrayList<Integer>();
        private int selectPosition = -1;

        public LiuLiangAdapter() {
            datas.add(30);
            datas.add(70);
            datas.add(100);
            datas.add(500);
            datas.add(1000);
            datas.add(2000);
        }

        @Override
        public int getCount() {
            return datas.size();
        }

        @Override
        public Object getItem(int i) {
            return datas.get(i);
        }

        @Override
        public long getItemId(int i) {
            return 0;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_phone_liuliang, viewGroup, false);

            TextView price = (TextView) view.findViewById(R.id.price);
            View layout = view.findViewById(R.id.root_layout);
            // Each size is shown with an "M" suffix; for example, 30 is shown as "30M".
            price.setText(String.valueOf(datas.get(i)) + "M");
            if (i == selectPosition) {
                layout.setBackgroundResource(R.drawable.phone_recharge_press);
                price.setTextColor(getResources().getColor(R.color.orange));
            } else {
                layout.setBackgroundResource(R.drawable.phone_recharge_normal);
                price.setTextColor(getResources().getColor(R.color.color_gray_deep));
            }
            return view;
        }

        public void seleteOne(int position) {
            selectPosition = position;
            notifyDataSetChanged();
        }
    }
}
