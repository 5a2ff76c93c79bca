/*
 * Decodes Base64 text to bytes and returns an empty array for null, empty or malformed input, so
 * callers get no exception but must check the length.
 */
package com.mellavan.mssclient.utils;

import android.text.TextUtils;
import android.util.Base64;

/**
 * 服务器以Base64文本返回的图片（如会员卡二维码）转成字节，供BitmapFactory解码
 */
public class BitmapHelper {

    public static byte[] toBitmap(String base64) {
        if (TextUtils.isEmpty(base64)) {
            return new byte[0];
        }
        try {
            return Base64.decode(base64, Base64.DEFAULT);
        } catch (IllegalArgumentException e) {
            return new byte[0];
        }
    }
}
