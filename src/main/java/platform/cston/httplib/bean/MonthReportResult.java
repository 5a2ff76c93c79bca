/*
 * Holds a monthly report query: a status code, result text and a list of month entries. Each entry
 * keeps duration, cost, fuels, miles, driveNum, maxMonth, year and month as strings, plus a
 * message list set through setMessageList.
 */
package platform.cston.httplib.bean;

import java.util.ArrayList;

/**
 * 月报数据结果
 */
public class MonthReportResult {
    private String code;
    private String result;
    private ArrayList<DataEntity> data;

    public void setCode(String code) {
        this.code = code;
    }

    public void setResult(String result) {
        this.result = result;
    }

    public void setData(ArrayList<DataEntity> data) {
        this.data = data;
    }

    public static class DataEntity {
        public String duration;
        public String cost;
        public String fuels;
        public String miles;
        public String driveNum;
        public String maxMonth;
        public String year;
        public String month;

        private ArrayList<MessageEntity> messageList;

        public void setMessageList(ArrayList<MessageEntity> messageList) {
            this.messageList = messageList;
        }

        /**
         * Each message has a category, a time and two string parameters, firstParam and
         * secondParam; nothing here fixes their format.
         */
        public static class MessageEntity {
            public String category;
            public String time;
            public String firstParam;
            public String secondParam;
        }
    }
}
