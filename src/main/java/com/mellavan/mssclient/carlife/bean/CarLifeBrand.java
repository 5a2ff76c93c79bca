/*
 * Maps a car-brand list response: status fields plus detail.dataList of CarBrandBean entries, each
 * holding an id, a name and a sortTag string.
 */
package com.mellavan.mssclient.carlife.bean;

import com.mellavan.mssclient.utils.PinyinUtils;

import java.io.Serializable;
import java.util.List;

public class CarLifeBrand {

    /**
     * cmd : center01_04
     * result : 1
     * resultNote : 获取汽车品牌成功
     * totalRecordNum : 1
     * pages : 1070
     * pageNo : 1
     * detail : {"dataList":[{"id":2,"name":"奥迪品牌","imgUrl":null},{"id":5,"name":"克莱斯勒品牌","imgUrl":null},{"id":5,"name":"克莱斯勒品牌","imgUrl":null},{"id":6,"name":"别克品牌","imgUrl":null},{"id":7,"name":"保时捷品牌","imgUrl":null},{"id":8,"name":"比亚迪品牌","imgUrl":null},{"id":10,"name":"标致品牌","imgUrl":null}]}
     */

    public String cmd;
    public int result;
    public String resultNote;
    public int totalRecordNum;
    public int pages;
    public int pageNo;
    public DetailEntity detail;

    public static class DetailEntity {
        /**
         * id : 2
         * name : 奥迪品牌
         * imgUrl : null
         */

        public List<CarBrandBean> dataList;

        /**
         * Implements Serializable, and Comparable so that brand lists can be sorted by name.
         */
        public static class CarBrandBean implements Serializable, Comparable<CarBrandBean> {
            public String id;
            public String name;
            public String sortTag;

            @Override
            public int compareTo(CarBrandBean another) {
                return PinyinUtils.getPinyin(name).toUpperCase().compareTo(PinyinUtils.getPinyin(another.name).toUpperCase());
            }
        }
    }
}
