/*
 * Holds one gift's id, name, image URL, code, previous and current points, and detail text, all as
 * strings, and is Serializable with a fixed version id.
 */
package com.mellavan.mssclient.modal;

import java.io.Serializable;

/**
 * 赠品信息单元对象
 */
public class GiftInfo implements Serializable {
    /**
     * Changing this id makes previously serialized instances fail to deserialize with
     * InvalidClassException.
     */
    private static final long serialVersionUID = 28933331L;
    private String giftId;// 礼品标识
    public String giftName;// 礼品名称
    public String imgUrl;// 礼品图片地址
    public String code;// 礼品代码
    /**
     * Points are strings, so any arithmetic or comparison needs parsing by the caller.
     */
    public String prevPoint;// 原积分
    public String currPoint;// 现积分
    public String giftDeatils;// 礼品详情
    /**
     * Parameter order differs from field order: imgUrl comes second and giftName third, so
     * swapping them at a call site compiles but mislabels the data.
     */
    public GiftInfo(String giftId, String imgUrl, String giftName, String code, String prevPoint, String currPoint, String giftDeatils) {
        this.giftId = giftId;
        this.imgUrl = imgUrl;
        this.giftName = giftName;
        this.code = code;
        this.prevPoint = prevPoint;
        this.currPoint = currPoint;
        this.giftDeatils = giftDeatils;
    }

    public String getGiftId() {
        return giftId;
    }

    public void setGiftId(String giftId) {
        this.giftId = giftId;
    }

    public String getGiftDeatils() {
        return giftDeatils;
    }

    public void setGiftDeatils(String giftDeatils) {
        this.giftDeatils = giftDeatils;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public String getGiftName() {
        return giftName;
    }

    public void setGiftName(String giftName) {
        this.giftName = giftName;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getPrevPoint() {
        return prevPoint;
    }

    public void setPrevPoint(String prevPoint) {
        this.prevPoint = prevPoint;
    }

    public String getCurrPoint() {
        return currPoint;
    }

    public void setCurrPoint(String currPoint) {
        this.currPoint = currPoint;
    }

}
