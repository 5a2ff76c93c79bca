/*
 * Read-only holder of a company's name, icon address and phone number; the values are filled when
 * the object is loaded.
 */
package com.mellavan.mssclient.carlife.bean;

/**
 * 保险公司或品牌售后的咨询电话：名称、图标地址和电话。
 */
public class InsuranceCompanyInfo {

    private String companyName;
    private String imgUrl;
    private String phoneNum;

    public String getCompanyName() {
        return companyName;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public String getPhoneNum() {
        return phoneNum;
    }
}
