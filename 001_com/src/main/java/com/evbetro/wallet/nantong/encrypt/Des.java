/*
 * Encrypts and decrypts strings with DES: both public entry points call doFinal, which encrypts
 * UTF-8 text into a Base64 string or Base64-decodes input and decrypts it back to text.
 */
package com.evbetro.wallet.nantong.encrypt;

import android.util.Log;

import java.security.Key;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public class Des{

	public static String decrypt(String content, String decryptKey) {
		return doFinal(Cipher.DECRYPT_MODE, content, decryptKey);
	}

	public static String encrypt(String content, String decryptKey) {
		return doFinal(Cipher.ENCRYPT_MODE, content, decryptKey);
	}

	public static String doFinal(int opmode,String content,String decryptKey) {
		String transformation = "DES";
        Key key;
		try {
			// The key comes from the key string's bytes in the platform default charset; fewer
			// than 8 bytes makes init throw.
			key = new SecretKeySpec(decryptKey.getBytes(), transformation);
			Cipher keyCipher = Cipher.getInstance(transformation);
	        keyCipher.init(opmode, key);
	        byte[] result = null;
	        if (opmode == Cipher.DECRYPT_MODE) {
				result = Base64.decode(content);
			}else{
				result = content.getBytes("UTF-8");
			}
	        result = keyCipher.doFinal(result);
	        if (opmode == Cipher.DECRYPT_MODE) {
	        	// The decrypted bytes become text through the platform default charset.
	        	return new String(result);
			}else{
				return Base64.encode(result);
			}
		} catch (Exception e) {
			// Any failure, such as a short key, bad Base64 or padding, is logged and yields null,
			// so callers must check for null.
			Log.i("DES", e.toString());
			return null;
		}
	}

	
}
