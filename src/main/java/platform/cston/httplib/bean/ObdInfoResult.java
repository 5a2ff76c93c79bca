/*
 * Holds an OBD query's status code, result text and an info entry. The entry's type is the
 * ObdDataEntry nested in CarConDectionResult, so OBD values have the same shape in both results.
 */
package platform.cston.httplib.bean;

/**
 * OBD查询结果；数据项与车况检测的 OBD 数据相同
 */
public class ObdInfoResult {
    private String code;
    private String result;
    private CarConDectionResult.DataEntity.ObdDataEntity info;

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

    public CarConDectionResult.DataEntity.ObdDataEntity getInfo() {
        return info;
    }

    public void setInfo(CarConDectionResult.DataEntity.ObdDataEntity info) {
        this.info = info;
    }
}
