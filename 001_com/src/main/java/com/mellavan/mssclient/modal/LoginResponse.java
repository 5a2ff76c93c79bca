package com.mellavan.mssclient.modal;

public class LoginResponse {


    /**
     * code stays 0 and success null until their setters run.
     */
    private int code ;
    private MemDetail success ;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public MemDetail getSuccess() {
        return success;
    }

    public void setSuccess(MemDetail success) {
        this.success = success;
    }
}
