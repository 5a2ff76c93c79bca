/*
 * Maps a paged account-history response: status fields, then detail with a total-cost string, a
 * page size and a list of CarAccountList records. Each record holds an id, cost as a string such
 * as 100.00, text fields, coordinates, a handleDate timestamp string, store info and an int type
 * code. CarAccountList is Comparable, so a list of records can be sorted newest date first, and
 * the comparison looks only at the calendar day.
 */
package com.mellavan.mssclient.carlife.bean;

import android.util.Log;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

/**
 * 我的车账
 */
public class CarAccountObject {

    /**
     * cmd : vehicleBS_01_01
     * result : 1
     * resultNote : 成功
     * totalRecordNum : 60
     * pages : 1
     * pageNo : 1
     * detail : {"onePageNum":20,"vehicleBusinessHisList":[{"recId":"e25f95d57b4e46679ed4a48baca7a4d8","cost":"100.00","content":"修车","longitude":116.711527,"handleDate":"2016-03-02 01:53:35","topic":"修车","storeId":"12986","storeName":"测试门店","type":"1","latitude":37.822177},{"recId":"e25f95d57b4e46679ed4a48baca7a4d8-12600","cost":"100.00","content":"加油","longitude":116.711527,"handleDate":"2016-03-02 01:53:35","topic":"加油","storeId":"12600","storeName":"测试门店","type":"11","latitude":37.822177}]}
     */

    private String cmd;
    public int result;
    public String resultNote;
    public int totalRecordNum;
    public int pages;
    public int pageNo;
    /**
     * Holds the page payload; toString prints detail through CarAccountBean.toString.
     */
    public CarAccountBean detail;

    @Override
    public String toString() {
        return "CarAccountDates{" +
                "cmd='" + cmd + '\'' +
                ", result=" + result +
                ", resultNote='" + resultNote + '\'' +
                ", totalRecordNum=" + totalRecordNum +
                ", pages=" + pages +
                ", pageNo=" + pageNo +
                ", detail=" + detail +
                '}';
    }


    public static class CarAccountBean {

        /**
         * onePageNum : 20
         * vehicleBusinessHisList : [
         * {"recId":"e25f95d57b4e46679ed4a48baca7a4d8","cost":"100.00","content":"修车",
         * "longitude":116.711527,"handleDate":"2016-03-02 01:53:35","topic":"修车","storeId":"12986",
         * "storeName":"测试门店","type":"1","latitude":37.822177}],{"recId":"e25f95d57b4e46679ed4a48baca7a4d8
         * -12600","cost":"100.00","content":"加油","longitude":116.711527,
         * "handleDate":"2016-03-02 01:53:35","topic":"加油","storeId":"12600","storeName":"测试门店",
         * "type":"11","latitude":37.822177},
         */
        public String totalCost;

        /**
         * Page size as reported, 20 in the sample.
         */
        public int onePageNum;
        /**
         * Records for this page; sorting them by natural order uses compareTo below.
         */
        public List<CarAccountList> vehicleBusinessHisList;


        @Override
        public String toString() {
            return "CarAccountBean{" +
                    "onePageNum=" + onePageNum +
                    ", vehicleBusinessHisList=" + vehicleBusinessHisList +
                    '}';
        }

        public static class CarAccountList implements Comparable<CarAccountList> {
            /**
             * recId : e25f95d57b4e46679ed4a48baca7a4d8
             * cost : 100.00
             * content : 修车
             * longitude : 116.711527
             * handleDate : 2016-03-02 01:53:35
             * topic : 修车
             * storeId : 12986
             * storeName : 测试门店
             * type : 1
             * latitude : 37.822177
             */
            public String recId;
            public String address;
            /**
             * Kept as text, e.g. 100.00, so callers must parse it before any arithmetic.
             */
            public String cost;
            public String content;
            public double longitude;
            /**
             * Sent as date plus time of day, as in the sample; compareTo reads only the leading
             * date part.
             */
            public String handleDate;
            public String topic;
            public String storeId;
            public String storeName;
            /**
             * Numeric type code, although the sample sends it as a quoted string such as "1".
             */
            public int type;
            public double latitude;

            @Override
            public String toString() {
                return "CarAccountList{" +
                        "recId='" + recId + '\'' +
                        ", address='" + address + '\'' +
                        ", cost='" + cost + '\'' +
                        ", content='" + content + '\'' +
                        ", longitude=" + longitude +
                        ", handleDate='" + handleDate + '\'' +
                        ", topic='" + topic + '\'' +
                        ", storeId='" + storeId + '\'' +
                        ", storeName='" + storeName + '\'' +
                        ", type='" + type + '\'' +
                        ", latitude=" + latitude +
                        '}';
            }

            /**
             * Orders records by the day of handleDate, newest first. Both dates are parsed with
             * the yyyy-MM-dd pattern, and DateFormat.parse stops after the date, so the time of
             * day is ignored and two records on the same day compare equal. Example: this record
             * on 2016-03-02 against one on 2016-03-01 returns -1, which places this one first.
             */
            @Override
            public int compareTo(CarAccountList t) {
                // Stays 0 if parsing throws, so a record whose date cannot be parsed ties with any
                // other.
                int time = 0;
                try {
                    // A fresh SimpleDateFormat on each call means no formatter instance is shared
                    // between comparisons.
                    SimpleDateFormat mFormat = new SimpleDateFormat("yyyy-MM-dd");
                    //把时间转换为时间戳
                    Date start = mFormat.parse(this.handleDate);
                    Date end = mFormat.parse(t.handleDate);
                    // This millisecond difference is only logged; the returned value comes from
                    // the Long.compare that follows.
                    time = (int) (start.getTime() - end.getTime());
                    Log.i("时间选择", time + "");
                    //按日期倒序排列
                    time = Long.compare(end.getTime(), start.getTime());
                } catch (ParseException e) {
                    // Prints the trace and falls through to return 0.
                    e.printStackTrace();
                }


                return time;
            }
        }
    }
}
