/*
 * Response for a pick-up request: start and destination coordinates as text, the request status,
 * and the user who received the request.
 */
package com.mellavan.app.bean;

import com.mellavan.app.net.OFBaseBean;

public class PickMeUpDetailBean extends OFBaseBean {
    public static class Detail {
        public String fromLon;//GPS坐标系的经度。
        public String fromLat;//GPS坐标系的纬度。
        public String toLon;
        public String toLat;
        /**
         * Held as a string, so compare with "0", "1" or "2" rather than with numbers.
         */
        public String status;//0：接我请求等待中，1：接我请求已接，2：接我请求拒绝
        public String receivedUsre;//接我请求对象
    }

    public Detail detail;
}
