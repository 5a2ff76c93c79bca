/*
 * Tells whether a string is exactly eleven digits starting with 1; null yields false.
 */
package com.mellavan.mssclient.utils;

import java.util.regex.Pattern;

public class MatcherUtil {

    private static final Pattern MOBILE = Pattern.compile("^1\\d{10}$");

    /**
     * 是否为11位手机号
     */
    public static boolean isMobile(String mobile) {
        return mobile != null && MOBILE.matcher(mobile).matches();
    }
}
