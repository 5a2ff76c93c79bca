/*
 * Process-wide cart created lazily by getInstance, the only synchronized method, holding
 * GiftCartItem entries that findItem matches by giftId. Quantities live in each entry's
 * MobGiftBean buyNumber and selection in the entry's flag. The count and point methods walk the
 * whole list on every call.
 */
package com.mellavan.mssclient.utils;

import com.mellavan.mssclient.bean.MobGiftBean;
import com.mellavan.mssclient.modal.GiftCartItem;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * 礼品车：应用内唯一的一份，礼品按giftId合并，数量存在礼品的buyNumber里
 */
public class GiftCartManager {

    private static GiftCartManager instance = null;

    private final List<GiftCartItem> shoppingCartList = new ArrayList<GiftCartItem>();

    private GiftCartManager() {
    }

    public static synchronized GiftCartManager getInstance() {
        if (instance == null) {
            instance = new GiftCartManager();
        }
        return instance;
    }

    /**
     * 礼品车里的全部礼品（列表本身，不是副本）
     */
    public List<GiftCartItem> getShoppingCartList() {
        return shoppingCartList;
    }

    /**
     * 取消所有礼品的选中
     */
    public void clearSelectedChoice() {
        for (GiftCartItem item : shoppingCartList) {
            item.setSelected(false);
        }
    }

    /**
     * 兑换成功后，把选中的礼品移出礼品车
     */
    public void clearSelectedGift() {
        // Removal goes through the iterator, because list.remove inside a for-each loop would
        // throw ConcurrentModificationException.
        Iterator<GiftCartItem> it = shoppingCartList.iterator();
        while (it.hasNext()) {
            if (it.next().isSelected()) {
                it.remove();
            }
        }
    }

    /**
     * 选中所有礼品
     */
    public void selecteAll() {
        for (GiftCartItem item : shoppingCartList) {
            item.setSelected(true);
        }
    }

    /**
     * 移除数量减到0的礼品
     */
    public void clearInvalidGift() {
        Iterator<GiftCartItem> it = shoppingCartList.iterator();
        while (it.hasNext()) {
            // Decrementing stops at 0 rather than removing an entry, so this pass is what takes
            // such entries out.
            if (it.next().getGiftItem().getBuyNumber() <= 0) {
                it.remove();
            }
        }
    }

    public void updateCartItemCount(MobGiftBean giftItem, boolean isAdd) {
        GiftCartItem item = findItem(giftItem);
        // Keeps the entry's current selection; a gift not yet in the cart is added unselected.
        updateCartItemCount(giftItem, isAdd, item != null && item.isSelected());
    }

    /**
     * 礼品数量加一或减一（不小于0）；礼品车里还没有这件礼品时，加一即放入一件
     */
    public void updateCartItemCount(MobGiftBean giftItem, boolean isAdd, boolean isSelected) {
        GiftCartItem item = findItem(giftItem);
        if (item == null) {
            if (isAdd) {
                // Resets the caller's bean to 1 before wrapping it, whatever count it held.
                giftItem.setBuyNumber(1);
                item = new GiftCartItem(giftItem);
                item.setSelected(isSelected);
                shoppingCartList.add(item);
            }
            // Decrementing a gift that is not in the cart does nothing.
            return;
        }
        MobGiftBean bean = item.getGiftItem();
        if (isAdd) {
            bean.setBuyNumber(bean.getBuyNumber() + 1);
        } else if (bean.getBuyNumber() > 0) {
            bean.setBuyNumber(bean.getBuyNumber() - 1);
        }
        item.setSelected(isSelected);
    }

    public void updataSelectedCartItem(boolean isSelected, GiftCartItem giftCartItem) {
        GiftCartItem item = findItem(giftCartItem.getGiftItem());
        if (item != null) {
            item.setSelected(isSelected);
        }
        // Also set on the passed item, which covers an item that is a different object from the
        // cart's entry or is not in the cart at all.
        giftCartItem.setSelected(isSelected);
    }

    /**
     * 礼品车里礼品的总件数
     */
    public int getAllGiftCount() {
        int count = 0;
        for (GiftCartItem item : shoppingCartList) {
            // Example: buyNumbers of 2 and 3 give 5; an entry left at 0 before clearInvalidGift
            // adds nothing.
            count += item.getGiftItem().getBuyNumber();
        }
        return count;
    }

    /**
     * 选中礼品的总件数
     */
    public int getSelectedGiftCount() {
        int count = 0;
        for (GiftCartItem item : shoppingCartList) {
            if (item.isSelected()) {
                count += item.getGiftItem().getBuyNumber();
            }
        }
        return count;
    }

    /**
     * 选中礼品所需的积分：每件礼品的现积分乘以数量
     */
    public int getmSelectedGiftPointSum() {
        int sum = 0;
        for (GiftCartItem item : shoppingCartList) {
            if (item.isSelected()) {
                MobGiftBean bean = item.getGiftItem();
                // Example: two of a gift whose points read " 30 " give 60; a null or non-numeric
                // value throws instead of being skipped.
                sum += Integer.parseInt(bean.getNowIntegral().trim()) * bean.getBuyNumber();
            }
        }
        return sum;
    }

    private GiftCartItem findItem(MobGiftBean giftItem) {
        for (GiftCartItem item : shoppingCartList) {
            // A null giftId on the argument just fails to match, but a null giftId on a cart entry
            // throws NullPointerException.
            if (item.getGiftItem().getGiftId().equals(giftItem.getGiftId())) {
                return item;
            }
        }
        return null;
    }
}
