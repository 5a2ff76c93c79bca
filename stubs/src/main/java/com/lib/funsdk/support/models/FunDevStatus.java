// Stand-in for the XiongMai camera SDK's device status.
package com.lib.funsdk.support.models;

public enum FunDevStatus {
    STATUS_UNKNOWN,
    STATUS_ONLINE,
    STATUS_OFFLINE
}
