/*
 * Sign-in response whose detail carries the account profile: provider, contact, company,
 * department and operator ids, user identity and contact details, home region, position, default
 * and private vehicle data, social token expiry times and several feature switches, all as
 * strings.
 */
package com.mellavan.app.bean;

import com.mellavan.app.net.OFBaseBean;

public class SigninBean extends OFBaseBean {
    public static class Detail {
        public String vspId;

        public String authId;

        public String corpId;

        public String corpName;

        public String deptId;

        public String deptName;

        public String operatorCorpId;

        public String operatorDeptId;

        public String operatorDeptName;

        public String userId;

        public String userType;

        public String realName;

        public String userName;

        public String nickName;

        public String defaultPrivObjId;

        /**
         * A field separate from operatorDeptId; the two are filled and read independently and
         * never merged here.
         */
        public String operator_dept_id;

        public String email;

        public String mobile;

        public String provinceId;

        public String provinceName;

        public String cityId;

        public String cityName;

        public String privIdName;

        public String privLpno;

        public String birthday;

        public String longitude;//经度

        public String latitude;//纬度

        /**
         * Text here, unlike the int isBind in CarInfo, so compare with "1" rather than the number
         * 1.
         */
        public String isBind;//是否绑定1是0否

        public String sinaTokenExpireTime;

        public String qqTokenExpireTime;

        /**
         * These switch flags are strings like the rest of the detail, so any on/off test must
         * compare text values.
         */
        public String openResuceSet;//紧急联系人

        public String openSendDangerSet;//紧急情况短信

        public String openAccessorySet;//人车交互

        public String pinganNavi;//是否开启平安导航

    }
     public Detail detail;
}
