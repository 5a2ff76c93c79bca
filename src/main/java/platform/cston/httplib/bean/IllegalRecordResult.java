/*
 * Holds a violation query: a status code, result text and one data entry. That entry holds integer
 * totals violateMoney, violateSum and violateScore and a list of individual records set through
 * setLists.
 */
package platform.cston.httplib.bean;

import java.util.ArrayList;

/**
 * 违章查询结果
 */
public class IllegalRecordResult {
    private String code;
    private String result;
    private DataEntity data;

    public void setCode(String code) {
        this.code = code;
    }

    public void setResult(String result) {
        this.result = result;
    }

    public void setData(DataEntity data) {
        this.data = data;
    }

    public static class DataEntity {
        public int violateMoney;
        public int violateSum;
        public int violateScore;

        private ArrayList<ListsEntity> lists;

        public void setLists(ArrayList<ListsEntity> lists) {
            this.lists = lists;
        }

        /**
         * Each record keeps area, money, fen, act, date and handled as strings, while its
         * coordinates are doubles. The totals above, in contrast, are ints.
         */
        public static class ListsEntity {
            public String area;
            public String money;
            public String fen;
            public String act;
            public String date;
            public String handled;
            public double latitude;
            public double longitude;
        }
    }
}
