/*
 * Holds a login reply as a plain data object with an int code and a MobMemberInfo record, each
 * read and written only through its own getter and setter.
 */
package com.mellavan.mssclient.modal;

import com.mellavan.mssclient.bean.MobMemberInfo;

public class LoginResponse {


    /**
     * code stays 0 and success null until their setters run.
     */
    private int code ;
    private MobMemberInfo success ;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public MobMemberInfo getSuccess() {
        return success;
    }

    public void setSuccess(MobMemberInfo success) {
        this.success = success;
    }
}
