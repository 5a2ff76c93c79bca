package platform.cston.explain.bean;

/**
 * One report entry. It starts unselected because selected defaults to false.
 */
public class YMReportBean {

    //发生日期，yyyy-MM-dd哪一天
    public String happenTime;
    public double oilMass;
    //油费, 取整, 单位元
    public double expenses;
    //单位百公里, 保留两位小数
    public double mileage;
    //行驶时长, 保留一位小数, 单位小时
    public double driveTime;
    public int driveDay;
    public String maxMileageMonth;
    //异常数量
    public int num;
    //提示
    public String reminder;
    //是否被选中
    public boolean selected = false;
}
