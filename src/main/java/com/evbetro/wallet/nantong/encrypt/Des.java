/*
 * Encrypts and decrypts strings with DES, using a key made from the key string's bytes. Encryption
 * turns UTF-8 text into Base64 ciphertext, and decryption Base64-decodes first and then deciphers.
 * Both public calls go through doFinal, which uses the mode to choose the direction.
 */
package com.evbetro.wallet.nantong.encrypt;

import android.util.Log;

import java.security.Key;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public class Des {

	public static String encrypt(String content, String key){
		return doFinal(Cipher.ENCRYPT_MODE, content, key);
	}
	
	public static String decrypt(String content, String key){
		return doFinal(Cipher.DECRYPT_MODE, content, key);
	}
	
	public static String doFinal(int mode, String content, String key){
		String Ciphertext = null;
        try
        {
            Key deskey = new SecretKeySpec(key.getBytes(), "DES");
            Cipher cipher = Cipher.getInstance("DES");
            cipher.init(mode, deskey);
            byte[] result = null;
            if(mode == Cipher.DECRYPT_MODE)
            	result = Base64.decode(content);
            else
            	result = content.getBytes("UTF-8");
            byte[] cipherByte = cipher.doFinal(result);
            if(mode == Cipher.DECRYPT_MODE)
            	Ciphertext = new String(cipherByte);   
            else
            	Ciphertext = Base64.encode(cipherByte);
            return Ciphertext;
        }
        catch (Exception e)
        {
        	// Any failure in key setup, decoding or the cipher is only logged, so the caller gets
        	// null and must check for it.
        	Log.i("DES", e.toString());
        }
        return null;
	}

}
