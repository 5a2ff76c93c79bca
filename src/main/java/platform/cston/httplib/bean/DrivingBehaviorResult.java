/*
 * Holds a driving behaviour query: a status code, result text and one data entry of integer
 * counts. The counts are dccelerateTimes, accelerateTimes, sharpTurnTimes, overSpeedTimes,
 * hasDrived and hasDrivedFatigue.
 */
package platform.cston.httplib.bean;

/**
 * 驾驶行为分析结果
 */
public class DrivingBehaviorResult {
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
        public int dccelerateTimes;
        public int accelerateTimes;
        public int sharpTurnTimes;
        public int hasDrived;
        public int overSpeedTimes;
        public int hasDrivedFatigue;
    }
}
