/*
 * Maps a pie-chart response made of status fields (cmd, result, resultNote, paging counts) and a
 * detail object. Its list holds one BingTuDate per spending category, each a type code string and
 * an integer cost, and PieChartAdapter reads only type and cost from those entries.
 */
package com.mellavan.mssclient.carlife.bean;

import java.util.List;

public class BingTuBean {

    /**
     * cmd : vehicleBusiness1_8
     * result : 1
     * resultNote : 成功
     * totalRecordNum : 20
     * pages : 1
     * pageNo : 1
     * detail : {"list":[{"type":"11","cost":1100},{"type":"9","cost":611},{"type":"8","cost":600},{"type":"2","cost":200},{"type":"12","cost":200},{"type":"1","cost":100},{"type":"3","cost":100},{"type":"13","cost":100},{"type":"7","cost":100},{"type":"14","cost":100},{"type":"15","cost":100},{"type":"16","cost":100}]}
     */

    public String cmd;
    public int result;
    public String resultNote;
    public int totalRecordNum;
    public int pages;
    public int pageNo;
    /**
     * Wrapper whose list carries the category entries; toString prints it through
     * BingTuList.toString.
     */
    public BingTuList detail;


    @Override
    public String toString() {
        return "BingTuBean{" +
                "cmd='" + cmd + '\'' +
                ", result=" + result +
                ", resultNote='" + resultNote + '\'' +
                ", totalRecordNum=" + totalRecordNum +
                ", pages=" + pages +
                ", pageNo=" + pageNo +
                ", detail=" + detail +
                '}';
    }

    public static class BingTuList {
        public List<BingTuDate> list;

        @Override
        public String toString() {
            return "BingTuList{" +
                    "list=" + list +
                    '}';
        }

        /**
         * One category slice; type matches the keys used in PieChartAdapter's maps.
         */
        public static class BingTuDate {
            /**
             * type : 11
             * cost : 1100
             */

            public String type;
            /**
             * Whole-unit amount that PieChartAdapter sums as ints, e.g. the sample's twelve costs
             * total 3411.
             */
            public int cost;

            @Override
            public String toString() {
                // Prints cost before type.
                return "BingTuDate{" +
                        "cost=" + cost +
                        ", type='" + type + '\'' +
                        '}';
            }
        }
    }
}
