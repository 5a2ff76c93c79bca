/*
 * Holds a car model query's status code, result text and list of models, each with a modelId,
 * modelName and picturePath string. The public amount field has no setter and is assigned
 * directly.
 */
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
        public String modelId;
        public String modelName;
        public String picturePath;
    }
}
