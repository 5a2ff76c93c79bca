/*
 * Holds a city's display name and code, set once by the constructor; there are no setters, so
 * neither value changes afterwards.
 */
package com.mellavan.mssclient.mine.shippingaddress.bean;

/**
 * 城市：名称和编码（assets/province_data.xml）
 */
public class CityModel {

    private String name;
    private String cityCode;

    public CityModel(String name, String cityCode) {
        this.name = name;
        this.cityCode = cityCode;
    }

    public String getName() {
        return name;
    }

    public String getCityCode() {
        return cityCode;
    }
}
