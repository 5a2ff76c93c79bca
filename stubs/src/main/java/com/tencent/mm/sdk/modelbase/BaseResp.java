// Stand-in for the old WeChat SDK's response base class: the answer's error code (0 is success)
// and the kind of request it answers.
package com.tencent.mm.sdk.modelbase;

public abstract class BaseResp {

    public int errCode;

    public abstract int getType();
}
