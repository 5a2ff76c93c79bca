// Stand-in for the Baidu navigation SDK's StringUtils, of which the callers use isEmpty only:
// true for a null or zero-length string.
package com.baidu.navisdk.util.common;

public class StringUtils {

    public static boolean isEmpty(String s) {
        return s == null || s.length() == 0;
    }
}
