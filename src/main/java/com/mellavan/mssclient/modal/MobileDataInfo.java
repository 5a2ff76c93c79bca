/*
 * Request holder: serviceCode can only be set here, while data can be set and read back.
 */
package com.mellavan.mssclient.modal;

/**
 * 接口请求体：服务编码和业务数据（JSON字符串）
 */
public class MobileDataInfo {

    private String serviceCode;
    private String data;

    public void setServiceCode(String serviceCode) {
        this.serviceCode = serviceCode;
    }

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }
}
