/*
 * Request payload whose fields are set one by one through setters and are never read back in this
 * class. Any field left unset stays null. Each setter only stores its argument, so a later call
 * overwrites an earlier value.
 */
package com.mellavan.mssclient.bean;

import java.util.List;

/**
 * 接口请求的业务数据，按接口只填用到的字段（未填的不出现在JSON里）
 */
public class InputObject {

    /**
     * Spelling differs between fields (userid, vipCardNo, VIPName); keep each name exactly as it
     * is if the keys are taken from field names.
     */
    private String userid;
    private String tenantid;
    private String tenaorgtypecode;
    private String vipCardNo;
    private String mobile;
    private String bgnDate;
    private String endDate;
    /**
     * start and limit are strings, so paging numbers must be turned into text before they are set.
     */
    private String start;
    private String limit;
    private String billAddrId;
    /**
     * The field keeps its upper-case form; if the payload is serialised by field name, the key is
     * VIPName as written.
     */
    private String VIPName;
    private String postCode;
    private String address;
    private String sinopecCardNo;
    private String prjCode;
    private String orgCode;
    private String lrUserCode;
    private String remark;
    private String province;
    private String city;
    /**
     * setGiftList keeps the caller's list itself, not a copy, so items added to that list later
     * are still part of this object.
     */
    private List<Gift> giftList;

    public void setUserid(String userid) {
        this.userid = userid;
    }

    public void setTenantid(String tenantid) {
        this.tenantid = tenantid;
    }

    public void setTenaorgtypecode(String tenaorgtypecode) {
        this.tenaorgtypecode = tenaorgtypecode;
    }

    public void setVipCardNo(String vipCardNo) {
        this.vipCardNo = vipCardNo;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public void setBgnDate(String bgnDate) {
        this.bgnDate = bgnDate;
    }

    public void setEndDate(String endDate) {
        this.endDate = endDate;
    }

    public void setStart(String start) {
        this.start = start;
    }

    public void setLimit(String limit) {
        this.limit = limit;
    }

    public void setBillAddrId(String billAddrId) {
        this.billAddrId = billAddrId;
    }

    public void setVIPName(String VIPName) {
        this.VIPName = VIPName;
    }

    public void setPostCode(String postCode) {
        this.postCode = postCode;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setSinopecCardNo(String sinopecCardNo) {
        this.sinopecCardNo = sinopecCardNo;
    }

    public void setPrjCode(String prjCode) {
        this.prjCode = prjCode;
    }

    public void setOrgCode(String orgCode) {
        this.orgCode = orgCode;
    }

    public void setLrUserCode(String lrUserCode) {
        this.lrUserCode = lrUserCode;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public void setGiftList(List<Gift> giftList) {
        this.giftList = giftList;
    }
}
