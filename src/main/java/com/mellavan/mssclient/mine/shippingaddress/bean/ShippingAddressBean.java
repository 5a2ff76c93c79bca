/*
 * Serializable holder for one shipping address: who receives it and their number, the province and
 * city, the rest of the address, the owning member and the address id, plus a default flag kept as
 * text. Every setter stores its value unchanged, and no field is validated.
 */
package com.mellavan.mssclient.mine.shippingaddress.bean;

import java.io.Serializable;

/** 收货地址 */
public class ShippingAddressBean implements Serializable {

    private String billAddrId;
    private String memberId;
    private String shippingName;
    private String shippingNumber;
    private String shippingProvince;
    private String shippingCity;
    private String shippingDetailAddress;
    /**
     * "1" 为默认地址
     */
    private String defaut = "0";

    public String getBillAddrId() {
        return billAddrId;
    }

    public void setBillAddrId(String billAddrId) {
        this.billAddrId = billAddrId;
    }

    public String getMemberId() {
        return memberId;
    }

    public void setMemberId(String memberId) {
        this.memberId = memberId;
    }

    public String getShippingName() {
        return shippingName;
    }

    public void setShippingName(String shippingName) {
        this.shippingName = shippingName;
    }

    public String getShippingNumber() {
        return shippingNumber;
    }

    public void setShippingNumber(String shippingNumber) {
        this.shippingNumber = shippingNumber;
    }

    public String getShippingProvince() {
        return shippingProvince;
    }

    public void setShippingProvince(String shippingProvince) {
        this.shippingProvince = shippingProvince;
    }

    public String getShippingCity() {
        return shippingCity;
    }

    public void setShippingCity(String shippingCity) {
        this.shippingCity = shippingCity;
    }

    public String getShippingDetailAddress() {
        return shippingDetailAddress;
    }

    public void setShippingDetailAddress(String shippingDetailAddress) {
        this.shippingDetailAddress = shippingDetailAddress;
    }

    /**
     * 地址（省市之后的部分）
     */
    public String getShippingAddress() {
        // Returns the same field as getShippingDetailAddress; setShippingDetailAddress is the only
        // way to change either value.
        return shippingDetailAddress;
    }

    /**
     * Returns the String flag despite the is- prefix. A new bean holds "0" until setDefaut changes
     * it, so test it with "1".equals(...) rather than reading it as a boolean.
     */
    public String isDefaut() {
        return defaut;
    }

    public void setDefaut(String defaut) {
        this.defaut = defaut;
    }
}
