/*
 * Encrypts text with Triple DES in ECB mode with PKCS5 padding and returns Base64 without line
 * breaks. The key is read from a system property on every call.
 */
package com.mellavan.mssclient.carlife.utils;

import android.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESedeKeySpec;

/**
 * 3DES加密，用于带用户信息的网页链接。密钥（24个字符）取自设置 des3.key，
 * 服务端用同一密钥解开。
 */
public class DES3 {

    public static String encode(String plainText) throws Exception {
        // A missing property throws IllegalStateException. A key shorter than 24 bytes in UTF-8
        // makes DESedeKeySpec throw.
        String key = System.getProperty("des3.key");
        if (key == null) {
            throw new IllegalStateException("des3.key is not set");
        }
        Cipher cipher = Cipher.getInstance("DESede/ECB/PKCS5Padding");
        cipher.init(Cipher.ENCRYPT_MODE,
                SecretKeyFactory.getInstance("DESede").generateSecret(new DESedeKeySpec(key.getBytes("UTF-8"))));
        return Base64.encodeToString(cipher.doFinal(plainText.getBytes("UTF-8")), Base64.NO_WRAP);
    }
}
