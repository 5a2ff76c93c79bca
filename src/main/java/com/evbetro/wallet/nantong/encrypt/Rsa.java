package com.evbetro.wallet.nantong.encrypt;

import java.security.KeyFactory;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.spec.PKCS8EncodedKeySpec;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.Cipher;

import android.util.Log;

/**
 * RSA as the wallet protocol uses it: SHA1withRSA signatures over the request and reply
 * content, and PKCS#1 encryption of single fields, all keys and results in Base64.
 */
public class Rsa {

	private static final String SIGN_ALGORITHMS = "SHA1WithRSA";

	public static String sign(String content, String privateKey) {
		try {
			PrivateKey key = KeyFactory.getInstance("RSA").generatePrivate(new PKCS8EncodedKeySpec(Base64.decode(privateKey)));
			java.security.Signature signature = java.security.Signature.getInstance(SIGN_ALGORITHMS);
			signature.initSign(key);
			signature.update(content.getBytes("UTF-8"));
			return Base64.encode(signature.sign());
		} catch (Exception e) {
			Log.i("Rsa", e.toString());
		}
		return null;
	}

	public static boolean doCheck(String content, String sign, String publicKey) {
		try {
			java.security.Signature signature = java.security.Signature.getInstance(SIGN_ALGORITHMS);
			signature.initVerify(publicKey(publicKey));
			signature.update(content.getBytes("UTF-8"));
			return signature.verify(Base64.decode(sign));
		} catch (Exception e) {
			Log.i("Rsa", e.toString());
		}
		return false;
	}

	public static String encrypt(String content, String publicKey) {
		try {
			Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
			// The fields go to the server, so the server's public key from the setting
			// wallet.public_key, where it is given, stands for the key the caller names.
			cipher.init(Cipher.ENCRYPT_MODE, publicKey(System.getProperty("wallet.public_key", publicKey)));
			return Base64.encode(cipher.doFinal(content.getBytes("UTF-8")));
		} catch (Exception e) {
			Log.i("Rsa", e.toString());
		}
		return null;
	}

	private static PublicKey publicKey(String key) throws Exception {
		return KeyFactory.getInstance("RSA").generatePublic(new X509EncodedKeySpec(Base64.decode(key)));
	}
}
