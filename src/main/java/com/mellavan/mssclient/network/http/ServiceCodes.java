package com.mellavan.mssclient.network.http;

import com.mellavan.mssclient.app.MSSIConstant;

/**
 * 接口公共参数
 */
public class ServiceCodes {

    /**
     * 租户id
     */
    public static String tenalId = MSSIConstant.TENANT_ID;
}
