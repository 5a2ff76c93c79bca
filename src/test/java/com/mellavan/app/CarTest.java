package com.mellavan.app;

import com.mellavan.app.bean.AvailableObjListBean;
import com.mellavan.app.manager.BDMapController;
import com.mellavan.app.net.OFNetHandler;
import com.mellavan.app.net.OFNetMessage;
import com.mellavan.app.net.OFNetWorkThread;
import com.mellavan.app.net.PackagePostData;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.util.concurrent.Callable;

import stubserver.Store;
import testsupport.Member;
import testsupport.ServerRule;

/**
 * Test support for the car module: the module's start as the app makes it (MyApplication.onCreate,
 * then the user's cars loaded as the home screen loads them).
 */
public class CarTest {

    /** Clears the module's static state left by an earlier test, as a new process would have it. */
    public static void fresh() throws Exception {
        for (String name : new String[] { "defaultCar", "carList", "mPref", "mInitPref" }) {
            Field field = MyApplication.class.getDeclaredField(name);
            field.setAccessible(true);
            field.set(null, null);
        }
        MyApplication.userId = "";
        MyApplication.messageCounts.clear();
        BDMapController.locationInfo = null;
        System.clearProperty("location.fix");
        MyApplication.onCreate(RuntimeEnvironment.getApplication());
    }

    /**
     * Loads the user's cars as the home screen does when the main app opens it with the user's id
     * (availableObjList, then MyApplication.parseMyCar) and waits until the reply was handled.
     */
    public static void home() throws Exception {
        fresh();
        MyApplication.userId = Member.USERID;
        final boolean[] done = new boolean[1];
        new OFNetWorkThread("availableObjList", new OFNetHandler() {
            @Override
            public void onSuccess(OFNetMessage msg) {
                MyApplication.parseMyCar((AvailableObjListBean) msg.responsebean);
            }

            @Override
            public void onFailure(OFNetMessage msg) {
            }

            @Override
            public void onFinish(OFNetMessage msg) {
                done[0] = true;
            }
        }).post(MyApplication.APP_URL, AvailableObjListBean.class, PackagePostData.availableObjList(), null);
        ServerRule.await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return done[0];
            }
        });
    }

    /** The same for a user whose cars are all gone from the server. */
    public static void homeWithoutCars(Store store) throws Exception {
        store.remove("vehicles", Store.where("userId", Member.USERID));
        home();
    }

    /** Makes the car with this id the default one, as the car switcher does. */
    public static void useCar(String objId) {
        for (com.mellavan.app.bean.CarInfo car : MyApplication.getCarList()) {
            if (car.objId.equals(objId)) {
                MyApplication.setDefaultCar(car);
            }
        }
    }

    /** Waits until the latest progress dialog (the request's HUD) has been closed. */
    public static void awaitHud() throws Exception {
        ServerRule.await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return ShadowDialog.getLatestDialog() == null || !ShadowDialog.getLatestDialog().isShowing();
            }
        });
    }
}
