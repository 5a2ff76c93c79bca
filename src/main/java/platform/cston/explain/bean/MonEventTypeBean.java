/*
 * Public-field holder for one event: a type title and time, plus start and end label/value pairs,
 * all strings.
 */
package platform.cston.explain.bean;

public class MonEventTypeBean {
    /**
     * 事件类型
     */
    public String title;
    /**
     * 发生时间
     */
    public String happenTime;
    /**
     * 开始标题字段
     */
    public String startTitle;
    /**
     * 开始标题值
     */
    public String startValue;
    /**
     * 结束标题字段
     */
    public String endTitle;
    /**
     * 结束标题值
     */
    public String endValue;
}
