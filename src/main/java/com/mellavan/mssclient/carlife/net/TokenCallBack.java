/*
 * Single-method callback that hands a token string to the caller.
 */
package com.mellavan.mssclient.carlife.net;

public interface TokenCallBack {
    void onSuccess(String token);
}
