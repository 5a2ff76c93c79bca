package platform.cston.httplib.bean;

import java.util.ArrayList;

/**
 * 车型查询结果
 */
public class CarModelResult {
    private String code;
    private String result;
    private ArrayList<DataEntity> data;
    public int amount;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getResult() {
        return result;
    }

    public void setResult(String result) {
        this.result = result;
    }

    public ArrayList<DataEntity> getData() {
        return data;
    }

    public void setData(ArrayList<DataEntity> data) {
        this.data = data;
    }

    public static class DataEntity {
        public String modelId;
        public String modelName;
        public String picturePath;
    }
}
