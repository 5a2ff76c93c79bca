package testsupport;

import com.google.gson.Gson;
import com.mellavan.mssclient.business.MSSIApplication;
import com.mellavan.mssclient.mine.shippingaddress.bean.UserInfo;

import stubserver.Store;

/**
 * A member logged in, as the login screen leaves him in MSSIApplication.userInfo; by default the
 * seeded demo member (张明), whom the seed gives points, cars, addresses and orders.
 */
public final class Member {

    public static final String USERID = "100001";
    public static final String MOBILE = "13800000000";

    private Member() {
    }

    /** The demo member, by his id and mobile. */
    public static void login() {
        loginAs(USERID, MOBILE);
    }

    public static void loginAs(String userid, String mobile) {
        UserInfo user = new UserInfo();
        user.setUserid(userid);
        user.setMobile(mobile);
        MSSIApplication.userInfo = user;
    }

    /** The demo member with his whole profile, as the login reply's member is parsed. */
    public static UserInfo login(Store store) {
        UserInfo user = new Gson().fromJson(store.find("users", Store.where("mobile", MOBILE)), UserInfo.class);
        MSSIApplication.userInfo = user;
        return user;
    }
}
