/*
 * Maps a reply with a numeric status, a message, an untyped entity and a list of EntitiesEntity
 * records. toString prints all four, the list through each record's toString.
 */
package com.mellavan.mssclient.carlife.bean;

import java.util.List;

public class DiverInfo {

    /**
     * status : 1
     * message : 通讯成功
     * entity : null
     * entities : [{"ddId":4,"ddName":"代驾中心","ddPrice":2,"cityName":"天津","startTime":"0:00:00","imgName":"meishihao","endTime":"23:59:00"}]
     */

    public int status;
    public String message;
    public Object entity;
    public List<EntitiesEntity> entities;

    @Override
    public String toString() {
        return "DiverInfo [status=" + status + ", message=" + message + ", entity="
                + entity + ", entities=" + entities + "]";
    }

}
