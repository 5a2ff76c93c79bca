package platform.cston.explain.bean;

/**
 * @Description: obd项目
 * @ClassName: ObdBean
 */

public class ObdBean {
    /**
     * Items count as supported unless cleared, since support defaults to true. current_value is
     * numeric, while normal_value is text.
     */
    public String kind_name;
    public double current_value;
    /**
     * 是否异常
     */
    public boolean abnormal;
    /**
     * 提示信息
     */
    public String tipString;
    /**
     * 参考值
     */
    public String normal_value;
    /**
     * 是否支持该项目
     */
    public boolean support = true;
}
