/*
 * Wraps one gift bean with a selection flag that starts false; because the class is Serializable,
 * writing an item out requires the held MobGiftBean to be serializable too, unless it is null.
 */
package com.mellavan.mssclient.modal;

import com.mellavan.mssclient.bean.MobGiftBean;

import java.io.Serializable;

public class GiftCartItem implements Serializable{

    private static final long serialVersionUID = 334241L;

    private MobGiftBean giftItem = null;
    private boolean isSelected = false;

    public GiftCartItem(MobGiftBean giftItem) {
        this.giftItem = giftItem;
    }

    public MobGiftBean getGiftItem() {
        return giftItem;
    }

    public void setGiftItem(MobGiftBean giftItem) {
        this.giftItem = giftItem;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setSelected(boolean isSelected) {
        this.isSelected = isSelected;
    }
}
