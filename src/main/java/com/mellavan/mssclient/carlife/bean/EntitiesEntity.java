/*
 * One record holding ddId, ddName, phoneNum, ddUrl, an int ddPrice, imgName and imgUrl, with a
 * toString that prints all seven. The sample's cityName, startTime and endTime have no field here.
 */
package com.mellavan.mssclient.carlife.bean;

public class EntitiesEntity {

    /**
     * ddId : 4
     * ddName : 代驾中心
     * ddPrice : 2
     * cityName : 天津
     * startTime : 0:00:00
     * imgName : meishihao
     * endTime : 23:59:00
     */

    public int ddId;
    public String ddName;
    public String phoneNum;
    public String ddUrl;
    public int ddPrice;
    public String imgName;
    public String imgUrl;

    @Override
    public String toString() {
        return "EntitiesEntity [ddId=" + ddId + ", ddName=" + ddName + ", phoneNum="
                + phoneNum + ", ddUrl=" + ddUrl + ", ddPrice=" + ddPrice
                + ", imgName=" + imgName + ", imgUrl=" + imgUrl + "]";
    }


}
