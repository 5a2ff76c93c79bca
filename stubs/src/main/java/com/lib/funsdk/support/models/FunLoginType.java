// Stand-in for the XiongMai camera SDK's login types.
package com.lib.funsdk.support.models;

public enum FunLoginType {
    LOGIN_BY_INTENTT
}
