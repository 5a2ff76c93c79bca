// Stand-in for the XiongMai camera SDK's camera device: its id, serial number, status, whether it
// is reached through the cloud (remote) or on the local network, and its current channel.
package com.lib.funsdk.support.models;

public class FunDevice {

    public FunDevStatus devStatus = FunDevStatus.STATUS_UNKNOWN;
    public boolean isRemote;
    public int CurrChannel;

    private final int id;
    private final String devSn;

    public FunDevice(int id, String devSn, boolean isRemote) {
        this.id = id;
        this.devSn = devSn;
        this.isRemote = isRemote;
    }

    public int getId() {
        return id;
    }

    public String getDevSn() {
        return devSn;
    }
}
