/*
 * Holds the app's custom push-message permission name as a constant in a nested permission class.
 */
package com.mellavan.mssclient;

/**
 * 追加permission:  com.mellavan.mssclient.permission.JPUSH_MESSAGE
 */
public final class Manifest {
    public static final class permission {
        public static final String JPUSH_MESSAGE = "com.mellavan.mssclient.permission.JPUSH_MESSAGE";
    }
}
