/*
 * Maps a car-model list response: status fields plus detail.dataList of CarStyleBean entries, each
 * an id and a name string. toString covers every level except the entries themselves.
 */
package com.mellavan.mssclient.carlife.bean;

import java.io.Serializable;
import java.util.List;

/**车型实体类
 */
public class CarLifeStyle {

    /**
     * cmd : center01_07
     * result : 1
     * resultNote : 获取汽车车型成功
     * totalRecordNum : 6
     * pages : 1
     * pageNo : 1
     * detail : {"dataList":[{"id":7,"name":"A4L"},{"id":11,"name":"A5"},{"id":30,"name":"A5CABRIOLET"},{"id":35,"name":"A5SPORTBACK"},{"id":39,"name":"A6"},{"id":42,"name":"A6ALLROAD"}]}
     */

    public String cmd;
    public int result;
    public String resultNote;
    public int totalRecordNum;
    public int pages;
    public int pageNo;
    public DetailEntity detail;

    @Override
    public String toString() {
        // Prints all status fields and detail, which in turn prints dataList through
        // DetailEntity.toString.
        return "CarLifeStyle [cmd=" + cmd + ", result=" + result + ", resultNote="
                + resultNote + ", totalRecordNum=" + totalRecordNum + ", pages=" + pages
                + ", pageNo=" + pageNo + ", detail=" + detail + "]";
    }


    public static class DetailEntity {
        /**
         * id : 7
         * name : A4L
         */

        public List<CarStyleBean> dataList;

        @Override
        public String toString() {
            return "DetailEntity [dataList=" + dataList + "]";
        }


        /**
         * Serializable model entry with no toString, so printing dataList shows the default
         * Object.toString output for each entry.
         */
        public static class CarStyleBean implements Serializable {
            public String id;
            public String name;
        }
    }
}
