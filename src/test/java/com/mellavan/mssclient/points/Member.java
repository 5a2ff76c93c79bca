package com.mellavan.mssclient.points;

import com.google.gson.Gson;
import com.mellavan.mssclient.business.MSSIApplication;
import com.mellavan.mssclient.mine.shippingaddress.bean.UserInfo;

import stubserver.Store;

/** Logs the seeded demo member in, as the login reply's member would be parsed. */
final class Member {

    static final String MOBILE = "13800000000";
    static final String USERID = "100001";

    private Member() {
    }

    static UserInfo login(Store store) {
        UserInfo user = new Gson().fromJson(store.find("users", Store.where("mobile", MOBILE)).toString(),
                UserInfo.class);
        MSSIApplication.userInfo = user;
        return user;
    }

    static long points(Store store) {
        return store.find("users", Store.where("userid", USERID)).get("points").getAsLong();
    }
}
