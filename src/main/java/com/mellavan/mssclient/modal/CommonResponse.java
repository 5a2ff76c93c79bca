/*
 * Read-only holder of a status code and result text; code reads 0 when never filled.
 */
package com.mellavan.mssclient.modal;

/**
 * 接口的通用返回：code为0表示成功，success为结果
 */
public class CommonResponse {

    private int code;
    private String success;

    public int getCode() {
        return code;
    }

    public String getSuccess() {
        return success;
    }
}
