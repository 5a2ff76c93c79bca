// Stand-in for the old WeChat SDK's pay response: the answer to a pay request (type 5).
package com.tencent.mm.sdk.modelpay;

import com.tencent.mm.sdk.modelbase.BaseResp;

public class PayResp extends BaseResp {

    /** The kind of request a pay response answers. */
    public static final int TYPE_PAY = 5;

    @Override
    public int getType() {
        return TYPE_PAY;
    }
}
