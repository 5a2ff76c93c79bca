// Stand-in for the XiongMai camera SDK's FunSupport: a plain camera account with one camera,
// reached through the cloud. A login is accepted and reported on the main looper, after which the
// device list holds that camera; a status request finds it online and reports it to the device
// listeners on the main looper.
package com.lib.funsdk.support;

import android.app.Application;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.lib.funsdk.support.models.FunDevStatus;
import com.lib.funsdk.support.models.FunDevice;
import com.lib.funsdk.support.models.FunLoginType;

import java.util.ArrayList;
import java.util.List;

public class FunSupport {

    /** The one camera of the account. */
    private static final int DEVICE_ID = 1;
    private static final String DEVICE_SN = "0000000000000001";

    private static FunSupport instance;

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final List<OnFunLoginListener> loginListeners = new ArrayList<OnFunLoginListener>();
    private final List<OnFunDeviceListener> deviceListeners = new ArrayList<OnFunDeviceListener>();
    private final List<FunDevice> deviceList = new ArrayList<FunDevice>();
    private Context context;

    private FunSupport() {
    }

    public static synchronized FunSupport getInstance() {
        if (instance == null) {
            instance = new FunSupport();
        }
        return instance;
    }

    public void init(Application application) {
        context = application;
    }

    public void setLoginType(FunLoginType loginType) {
    }

    public void registerOnFunLoginListener(OnFunLoginListener listener) {
        if (listener != null && !loginListeners.contains(listener)) {
            loginListeners.add(listener);
        }
    }

    public void registerOnFunDeviceListener(OnFunDeviceListener listener) {
        if (listener != null && !deviceListeners.contains(listener)) {
            deviceListeners.add(listener);
        }
    }

    public void removeOnFunLoginListener(OnFunLoginListener listener) {
        loginListeners.remove(listener);
    }

    public void removeOnFunDeviceListener(OnFunDeviceListener listener) {
        deviceListeners.remove(listener);
    }

    /** Starts a login; the result goes to the login listeners. */
    public boolean login(String userName, String password) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (findDeviceById(DEVICE_ID) == null) {
                    deviceList.add(new FunDevice(DEVICE_ID, DEVICE_SN, true));
                }
                for (OnFunLoginListener listener : new ArrayList<OnFunLoginListener>(loginListeners)) {
                    listener.onLoginSuccess();
                }
            }
        });
        return true;
    }

    public List<FunDevice> getDeviceList() {
        return deviceList;
    }

    public FunDevice findDeviceById(int id) {
        for (FunDevice device : deviceList) {
            if (device.getId() == id) {
                return device;
            }
        }
        return null;
    }

    /** Asks every device for its status; each answer goes to the device listeners. */
    public void requestAllDeviceStatus() {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                for (FunDevice device : new ArrayList<FunDevice>(deviceList)) {
                    device.devStatus = FunDevStatus.STATUS_ONLINE;
                    for (OnFunDeviceListener listener : new ArrayList<OnFunDeviceListener>(deviceListeners)) {
                        listener.onDeviceStatusChanged(device);
                    }
                }
            }
        });
    }

    public FunDevWifiManager getDeviceWifiManager() {
        return new FunDevWifiManager(context);
    }
}
