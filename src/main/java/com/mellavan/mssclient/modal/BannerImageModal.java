/*
 * Plain mutable holder for one banner slide: an image URL and path, a sort value, and device size
 * and OS strings, each returned exactly as its setter last stored it.
 */
package com.mellavan.mssclient.modal;

/**
 * 描述：滑页Modal
 * <p/>
 */
public class BannerImageModal {

    private String imgUrl;
    /**
     * Boxed Integer, so the sort value stays null until set, and unboxing it into an int then
     * throws.
     */
    private Integer sorts;

    private String equipSize;
    private String equipOs;
    private String imgPath;


    public String getImgPath() {
        return imgPath;
    }

    public void setImgPath(String imgPath) {
        this.imgPath = imgPath;
    }


    public String getEquipSize() {
        return equipSize;
    }

    public void setEquipSize(String equipSize) {
        this.equipSize = equipSize;
    }

    public String getEquipOs() {
        return equipOs;
    }

    public void setEquipOs(String equipOs) {
        this.equipOs = equipOs;
    }


    public Integer getSorts() {
        return sorts;
    }

    public void setSorts(Integer sorts) {
        this.sorts = sorts;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }
}
