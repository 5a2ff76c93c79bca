// Stand-in for the XiongMai camera SDK's video stream types: the main stream and the smaller
// secondary one.
package com.lib.funsdk.support.models;

public enum FunStreamType {
    STREAM_MAIN,
    STREAM_SECONDARY
}
