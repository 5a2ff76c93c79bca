/*
 * Checks the address form in both its add and edit modes against the stub server. Adding starts
 * from the list's title-bar button, fills each field, picks the area from a province and city
 * popup and marks the address default. The list activity must then reload to three rows with the
 * new default on top. Editing is driven by an intent carrying operType edit and a bean that fills
 * the form, and the area's city code is kept in the saved record. Validation is checked field by
 * field, with nothing sent on failure.
 */
package com.mellavan.mssclient.mine.shippingaddress;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.google.gson.JsonObject;
import com.mellavan.mssclient.R;
import com.mellavan.mssclient.mine.shippingaddress.activity.ShippingAddressListAcitivty;
import com.mellavan.mssclient.mine.shippingaddress.activity.ShoppingAddressFormActivity;
import com.mellavan.mssclient.mine.shippingaddress.bean.ShippingAddressBean;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import stubserver.Store;
import testsupport.ServerRule;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static testsupport.Member.login;
import static testsupport.Screens.awaitFinish;
import static testsupport.Screens.row;
import static testsupport.Screens.text;
import static testsupport.Screens.type;

@RunWith(RobolectricTestRunner.class)
public class ShoppingAddressFormActivityTest {

    @Rule
    public ServerRule server = new ServerRule();

    @Test
    public void aNewDefaultAddressShowsFirstInTheList() throws Exception {
        login();
        ShippingAddressListAcitivty list = Robolectric.buildActivity(ShippingAddressListAcitivty.class).setup().get();
        ListView rows = ShippingAddressListAcitivtyTest.await(list, 2);
        list.findViewById(R.id.layout_titlebar_right).performClick();
        // The intent the list started is reused to build the form, so the form gets exactly the
        // extras the list sends for an add.
        Intent add = shadowOf(list).getNextStartedActivity();

        // No operType is set for an add, and the form shows its new-address title.
        ShoppingAddressFormActivity form = Robolectric.buildActivity(ShoppingAddressFormActivity.class, add).setup().get();
        assertEquals("新增收货地址", text(form, R.id.tv_titlebar_center));
        type(form, R.id.shoping_address_form_name_edittext, "张明");
        type(form, R.id.shoping_address_form_phone_edittext, "13800000009");
        form.findViewById(R.id.shoping_address_form_area_edittext).performClick();
        View picker = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        ((ListView) picker.findViewById(R.id.lv_province)).performItemClick(null, 18, 18);
        ((ListView) picker.findViewById(R.id.lv_city)).performItemClick(null, 1, 1);
        assertEquals("广东省深圳市", text(form, R.id.shoping_address_form_area_edittext));
        type(form, R.id.shoping_address_form_detailed_address_edittext, "深南大道1号");
        // Turning btn_isimmediate on makes the new address the default.
        form.findViewById(R.id.btn_isimmediate).performClick();
        form.findViewById(R.id.submit_btn).performClick();
        awaitFinish(form);

        // The list activity from before was never rebuilt, yet it reaches three rows, so a save
        // must make the open list reload.
        ShippingAddressListAcitivtyTest.await(list, 3);
        View first = row(rows, 0);
        assertEquals("广东省深圳市深南大道1号", ((TextView) first.findViewById(R.id.shipping_address_tv)).getText().toString());
        assertEquals(View.VISIBLE, first.findViewById(R.id.defaut_ly).getVisibility());
        // The former default, now at row 1, has lost its marker, so only one address is ever
        // marked default.
        assertEquals(View.GONE, row(rows, 1).findViewById(R.id.defaut_ly).getVisibility());
        JsonObject saved = server.store().find("billAddrs", Store.where("addr", "深南大道1号"));
        // memberId comes from the logged-in member, since the form never asks for it.
        assertEquals("100001", saved.get("memberId").getAsString());
        assertEquals("440300", saved.get("city").getAsString());
    }

    @Test
    public void anEditKeepsTheAreaAndChangesTheStoredAddress() throws Exception {
        login();
        ShippingAddressBean bean = new ShippingAddressBean();
        bean.setBillAddrId("1");
        bean.setMemberId("100001");
        bean.setShippingName("张明");
        bean.setShippingNumber("13800000000");
        bean.setShippingProvince("北京市");
        bean.setShippingCity("海淀区");
        bean.setShippingDetailAddress("中关村大街27号");
        // A defaut value of "1" turns the default toggle on when the form opens.
        bean.setDefaut("1");
        ShoppingAddressFormActivity form = Robolectric.buildActivity(ShoppingAddressFormActivity.class,
                new Intent().putExtra("ShippingAddressBean", bean).putExtra("operType", "edit")).setup().get();
        assertEquals("修改收货地址", text(form, R.id.tv_titlebar_center));
        assertTrue(((ToggleButton) form.findViewById(R.id.btn_isimmediate)).isChecked());
        assertEquals("北京市海淀区", text(form, R.id.shoping_address_form_area_edittext));
        type(form, R.id.shoping_address_form_detailed_address_edittext, "中关村大街28号");
        // In edit mode the save goes through the title-bar right button.
        form.findViewById(R.id.tv_titlebar_right).performClick();
        awaitFinish(form);
        JsonObject saved = server.store().find("billAddrs", Store.where("billAddrId", "1"));
        assertEquals("中关村大街28号", saved.get("addr").getAsString());
        // The area was never picked again, yet city code 110108 is saved. The form therefore turns
        // the filled province and district back into a code.
        assertEquals("110108", saved.get("city").getAsString());
        // The default flag is stored as 是 rather than as "1".
        assertEquals("是", saved.get("defaultAddr").getAsString());
    }

    @Test
    public void emptyOrWrongFieldsAreNotSent() {
        login();
        ShoppingAddressFormActivity form = Robolectric.buildActivity(ShoppingAddressFormActivity.class).setup().get();
        form.findViewById(R.id.submit_btn).performClick();
        // Validation stops at the first failing field and names only that one, here the name.
        assertEquals("收货姓名不能为空!", ShadowToast.getTextOfLatestToast());
        type(form, R.id.shoping_address_form_name_edittext, "张明");
        // Ten digits starting with 2 are rejected as a phone number, even though the other fields
        // are valid.
        type(form, R.id.shoping_address_form_phone_edittext, "2380000000");
        // setCurentCityAndCode fills the area directly, without going through the popup.
        form.setCurentCityAndCode("上海市", "徐汇区");
        type(form, R.id.shoping_address_form_detailed_address_edittext, "漕溪北路1号");
        form.findViewById(R.id.submit_btn).performClick();
        assertEquals("电话号码不正确!", ShadowToast.getTextOfLatestToast());
        assertFalse(form.isFinishing());
        // The store still holds only the two seeded addresses, so nothing was sent.
        assertEquals(2, server.store().all("billAddrs").size());
    }
}
