/*
 * Loads province and city data from the "province_data.xml" asset once, in the constructor, and
 * then translates between names, codes and list positions. Parsing is done by a SAX parser driven
 * by XmlParserHandler, whose result list is stored in provinceList. Every lookup walks
 * provinceList from the start. When the list was never filled, each lookup returns "", 0 or null.
 * Codes are held as strings and turned into ints with Integer.parseInt only for comparison.
 */
package com.mellavan.mssclient.mine.shippingaddress.utils;

import android.content.Context;
import android.content.res.AssetManager;
import android.widget.Toast;

import com.mellavan.mssclient.mine.shippingaddress.bean.CityModel;
import com.mellavan.mssclient.mine.shippingaddress.bean.ProvinceModel;
import com.mellavan.mssclient.mine.shippingaddress.service.XmlParserHandler;

import java.io.InputStream;
import java.util.List;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

public class AddressUtil {
    private List<ProvinceModel> provinceList;

    public AddressUtil(Context context) {
        initProvinceDatas(context);
    }

    /**
     * On any Throwable the stack trace is printed and provinceList keeps its previous value, which
     * is null on the first call.
     */
    public void initProvinceDatas(Context context) {
        AssetManager asset = context.getApplicationContext().getAssets();
        try {
            InputStream input = asset.open("province_data.xml");
            // 创建一个解析xml的工厂对象
            SAXParserFactory spf = SAXParserFactory.newInstance();
            // 解析xml
            SAXParser parser = spf.newSAXParser();
            XmlParserHandler handler = new XmlParserHandler();
            parser.parse(input, handler);
            input.close();
            // 获取解析出来的数据
            provinceList = handler.getDataList();
        } catch (Throwable e) {
            e.printStackTrace();
        } finally {
            // Because this check sits in finally, the long toast appears both after a caught
            // failure and after a parse that yields an empty list.
            if (provinceList == null || provinceList.size() == 0) {
                Toast.makeText(context.getApplicationContext(), "初始化地址失败", Toast.LENGTH_LONG).show();
            }
        }
    }

    public List<ProvinceModel> getProvinceList() {
        return provinceList;
    }

    /**
     * Returns the name of the first province whose code parses to provinceCode, or "" when none
     * matches; a non-numeric stored code makes parseInt throw NumberFormatException.
     */
    public String getProvinceName(int provinceCode) {
        if (provinceList != null && provinceList.size() != 0) {
            String province = "";
            for (ProvinceModel provinceModel : provinceList) {
                if (provinceCode == Integer.parseInt(provinceModel.getProvinceCode())) {
                    province = provinceModel.getName();
                    break;
                }
            }
            return province;
        }
        return "";
    }

    // 未找到时返回省份数量
    public int getProvinceIndex(String provinceName) {
        // When the list is not loaded, this returns 0, the same value as a match on the first
        // province; a null provinceName throws NullPointerException once the list has entries.
        if (provinceList != null && provinceList.size() != 0) {
            int index = 0;
            for (ProvinceModel provinceModel : provinceList) {
                if (provinceName.equals(provinceModel.getName())) {
                    provinceModel.getName();
                    return index;
                }
                index++;
            }
            return index;
        }
        return 0;
    }

    /**
     * Only the first province with a matching code is searched; if its cities hold no matching
     * code, the result stays "" even if another province has one.
     */
    public String getCityName(int provinceCode, int cityCode) {
        if (provinceList != null && provinceList.size() != 0) {
            String city = "";
            for (ProvinceModel provinceModel : provinceList) {
                if (provinceCode == Integer.parseInt(provinceModel.getProvinceCode())) {
                    for (CityModel cityMode : provinceModel.getCityList()) {
                        if (cityCode == Integer.parseInt(cityMode.getCityCode())) {
                            city = cityMode.getName();
                            break;
                        }
                    }
                    break;
                }
            }
            return city;
        }
        return "";
    }

    /**
     * Returns null when the list is not loaded, otherwise a two-slot array of province code and
     * city code. Either slot stays null when not found, so a known province with an unknown city
     * gives {provinceCode, null}.
     */
    public String[] getProvinceAndCityCodes(String provinceName, String cityName) {
        String[] codes = null;
        if (provinceList != null && provinceList.size() != 0) {
            codes = new String[2];
            for (ProvinceModel provinceModel : provinceList) {
                if (provinceName.equals(provinceModel.getName())) {
                    codes[0] = provinceModel.getProvinceCode();
                    for (CityModel cityMode : provinceModel.getCityList()) {
                        if (cityName.equals(cityMode.getName())) {
                            codes[1] = cityMode.getCityCode();
                            break;
                        }
                    }
                    break;
                }
            }
        }
        return codes;
    }
}
