/*
 * SAX callback that turns province and city elements into ProvinceModel objects. Each province
 * start tag appends a new province; city start tags that follow append cities to it through the
 * shared currentProvince reference, which the province end tag clears. Read getDataList once
 * parsing has finished.
 */
package com.mellavan.mssclient.mine.shippingaddress.service;

import com.mellavan.mssclient.mine.shippingaddress.bean.CityModel;
import com.mellavan.mssclient.mine.shippingaddress.bean.ProvinceModel;

import org.xml.sax.Attributes;
import org.xml.sax.helpers.DefaultHandler;

import java.util.ArrayList;
import java.util.List;

/**
 * 解析省市数据：&lt;province name code&gt;&lt;city name code/&gt;...&lt;/province&gt;
 */
public class XmlParserHandler extends DefaultHandler {

    private List<ProvinceModel> provinceList = new ArrayList<ProvinceModel>();
    /**
     * Null outside a province element, so a city tag outside any province is dropped rather than
     * attached to the wrong one.
     */
    private ProvinceModel currentProvince;

    public List<ProvinceModel> getDataList() {
        return provinceList;
    }

    @Override
    public void startElement(String uri, String localName, String qName, Attributes attributes) {
        if ("province".equals(qName)) {
            currentProvince = new ProvinceModel(attributes.getValue("name"), attributes.getValue("code"));
            provinceList.add(currentProvince);
        } else if ("city".equals(qName) && currentProvince != null) {
            currentProvince.getCityList().add(new CityModel(attributes.getValue("name"), attributes.getValue("code")));
        }
    }

    @Override
    public void endElement(String uri, String localName, String qName) {
        if ("province".equals(qName)) {
            currentProvince = null;
        }
    }
}
