/*
 * Holds a title, a status text and an int image value.
 */
package platform.cston.explain.bean;

public class CarDetectionSubEntity {
    public String title;  //标题
    public String pType; //状态
    public int drawable; //图片
}
