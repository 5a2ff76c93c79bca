/*
 * Maps a list of trim options under dataList. Each Detial holds a style id, a style name, a
 * transmission type and a displacement, all as strings.
 */
package com.mellavan.mssclient.carlife.bean;

import java.util.List;

public class CarLifeStyleStyle {


    /**
     * dataList : [{"styleId":"2004784","styleName":"轿车2.0TFSI手自一体","transmissionType":"自动","displacement":"2.0T"},
     * {"styleId":"2015656","styleName":"轿车1.8TFSIQuattro双离合运动","transmissionType":"手动","displacement":"1.8T"},
     * {"styleId":"2004785","styleName":"轿车1.8TFSI技术型1","transmissionType":"手动","displacement":"1.8T"},
     * {"styleId":"2004786","styleName":"轿车1.8TFSI手自一体","transmissionType":"自动","displacement":"1.8T"},
     * {"styleId":"2004787","styleName":"轿车1.8TFSIQuattro技术型1","transmissionType":"手动","displacement":"1.8T"},
     * {"styleId":"2004788","styleName":"轿车1.8TFSIQuattro技术型2","transmissionType":"手动","displacement":"1.8T"}]
     */

    public List<Detial> dataList;

    /**
     * All four fields are strings, so the displacement keeps its unit suffix, e.g. 2.0T.
     */
    public static class Detial {
        public String styleId;
        public String styleName;
        public String transmissionType;
        public String displacement;
    }
}
