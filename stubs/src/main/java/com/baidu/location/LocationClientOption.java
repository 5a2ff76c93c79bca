// Stand-in for the Baidu location SDK's LocationClientOption: the settings of a LocationClient.
// Only the scan span changes what the stand-in does (a fix every scanSpan ms while started, if it
// is at least 1000; else one fix per start); the rest is taken and not used. The coordinate type
// is not applied: the fix from the setting is returned as it is, whatever type is asked for.
package com.baidu.location;

public class LocationClientOption {

    int scanSpan;

    public void setOpenGps(boolean openGps) {
    }

    public void setAddrType(String addrType) {
    }

    public void setCoorType(String coorType) {
    }

    public void setScanSpan(int scanSpan) {
        this.scanSpan = scanSpan;
    }

    public void disableCache(boolean disableCache) {
    }

    public void setIsNeedAddress(boolean isNeedAddress) {
    }

    public void setNeedDeviceDirect(boolean needDeviceDirect) {
    }

    public void setIgnoreKillProcess(boolean ignoreKillProcess) {
    }

    public void setLocationMode(LocationMode locationMode) {
    }

    public enum LocationMode {
        Hight_Accuracy
    }
}
