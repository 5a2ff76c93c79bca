// Stand-in for the XiongMai camera SDK's error texts: the text of each error code that callers
// act on, and a general text with the code for the others.
package com.lib.funsdk.support;

import java.util.HashMap;
import java.util.Map;

public class FunError {

    private static final Map<Integer, String> ERRORS = new HashMap<Integer, String>();

    static {
        ERRORS.put(-210008, "主码流数据到达设备上限");
        ERRORS.put(-210009, "主码流数据到达设备上限");
    }

    private FunError() {
    }

    public static String getErrorStr(Integer errCode) {
        String text = ERRORS.get(errCode);
        return text != null ? text : "错误码: " + errCode;
    }
}
