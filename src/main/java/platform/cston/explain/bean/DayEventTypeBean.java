package platform.cston.explain.bean;

/**
 * @Description: 日报数据
 * @ClassName: DayEventTypeBean
 */

public class DayEventTypeBean{
    /**
     * 类别
     */
    public String type;
    /**
     * 时间
     */
    public String time;
    /**
     * 地点
     */
    public String place;
}
