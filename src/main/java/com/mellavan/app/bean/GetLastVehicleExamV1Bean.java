/*
 * Response for the most recent vehicle examination: result type, maintenance and note texts, time,
 * carbon emission, trouble-code count and score, all as strings.
 */
package com.mellavan.app.bean;

import com.mellavan.app.net.OFBaseBean;

public class GetLastVehicleExamV1Bean extends OFBaseBean{
    public static class Detail {
        public String examResultType;
        public String maintain;
        public String note;
        public String examTime;
        public String carbonEmission;
        public String tCodeNum;
        public String examScore;

    }
    public Detail detail;

}
