/*
 * Holds a daily report query: a status code, result text and a list of day entries. Each entry
 * keeps the date and that day's duration, cost, fuels, miles, speed and kilometers as strings,
 * plus a list of events set through setEvent.
 */
package platform.cston.httplib.bean;

import java.util.ArrayList;

/**
 * 日报数据结果
 */
public class DayReportResult {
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
        public String date;
        public String duration;
        public String cost;
        public String fuels;
        public String miles;
        public String speed;
        public String kilometers;

        private ArrayList<EventEntity> event;

        public void setEvent(ArrayList<EventEntity> event) {
            this.event = event;
        }

        /**
         * Each event keeps its category, time, type and position as strings. Unlike
         * IllegalRecordResult, latitude and longitude here are not parsed into numbers.
         */
        public static class EventEntity {
            public String category;
            public String time;
            public String type;
            public String altitude;
            public String latitude;
            public String longitude;
        }
    }
}
