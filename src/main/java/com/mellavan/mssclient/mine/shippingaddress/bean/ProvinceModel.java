/*
 * Holds a province's name and code plus a city list that is never null; getCityList returns that
 * live list, and XmlParserHandler appends cities to it while parsing.
 */
package com.mellavan.mssclient.mine.shippingaddress.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * 省份：名称、编码和下属城市（assets/province_data.xml）
 */
public class ProvinceModel {

    private String name;
    private String provinceCode;
    private List<CityModel> cityList = new ArrayList<CityModel>();

    public ProvinceModel(String name, String provinceCode) {
        this.name = name;
        this.provinceCode = provinceCode;
    }

    public String getName() {
        return name;
    }

    public String getProvinceCode() {
        return provinceCode;
    }

    public List<CityModel> getCityList() {
        return cityList;
    }
}
