/*
 * Public-field holder for one fault record: its name, type, content, reminder, advice, harm, cause
 * and time of occurrence, all kept as strings with no parsing.
 */
package platform.cston.explain.bean;

public class CarExceptionBean {
    /**
     * 故障名称
     */
    public String kind_name;
    /**
     * 故障类型
     */
    public String exception_type;
    /**
     * 故障内容
     */
    public String excaption_content;
    /**
     * 提醒
     */
    public String exception_reminder;
    /**
     * 处理办法
     */
    public String exception_advice;
    /**
     * 危害
     */
    public String exception_effect ;
    /**
     * 故障原因
     */
    public String exception_cause;
    /**
     * 事件发生时间
     */
    public String happen_time;

}
