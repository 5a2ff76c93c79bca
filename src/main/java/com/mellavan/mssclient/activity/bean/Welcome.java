/*
 * A plain data holder that pairs an operating system value with a welcome image path.
 */
package com.mellavan.mssclient.activity.bean;

/**
 * 欢迎页图片，每个系统一张
 */
public class Welcome {

    private String equipOs;
    private String imgPath;

    public String getEquipOs() {
        return equipOs;
    }

    public String getImgPath() {
        return imgPath;
    }
}
