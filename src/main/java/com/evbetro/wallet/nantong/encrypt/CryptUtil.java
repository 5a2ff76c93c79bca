package com.evbetro.wallet.nantong.encrypt;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Random;

public class CryptUtil {
	
	public static final String DQ_PUBLIC_KEY = "MIIBIjANBgkqhkiG9w0BAQEFAAOCAQ8AMIIBCgKCAQEAtMJNd/oPO6yjQxdHogt9JYR8iaIvOuYUgDPJfTk6kDCUYGGtEiZqamUvy/rmwGUBaOXHy+NAZHhccCpVbk6YV3M/pF/0xtojBbyStNzRtIqJAZexBddgnHPJbjBr8n2i9Jkw0hF6hJEZUsR4dfYbH4Rrk6ePaWTZzkE1od3f16GHndhNA3pN062FqjDCTfledfnPq1O+bE1ZPX5FBDzSJfohaOU+/DUitk028RE3rEgPJWvK8g1cLWKNKBiTew0oCMIlc114ZcwrraE67p2/1wgLWxA8djX21XyCNSBHcE3HkFECwqyYeYwoz3oQfnMGQS41veFlWL9iPvzTERNecQIDAQAB";
	public static final String DQ_PRIVATE_KEY = "YOUR_RSA_PRIVATE_KEY";

	public static boolean verify(String content, String sign){
		String verifycontent = null;
		try {
			verifycontent = URLDecoder.decode(content, getCharset());
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		// The server's public key: the setting wallet.public_key where it is given.
		boolean isOk = Rsa.doCheck(content, sign, System.getProperty("wallet.public_key", DQ_PUBLIC_KEY));
		return isOk;
	}
	

	private static String getOutTradeNo() {
		SimpleDateFormat format = new SimpleDateFormat("MMddHHmmss", Locale.getDefault());
		Date date = new Date();
		String key = format.format(date);
		
		Random r = new Random();
		key = key + r.nextInt();
		key = key.substring(0, 15);
		return key;
	}

	/**
	 * sign the content with the private key. 对内容进行签名
	 * 
	 * @param rawcontent
	 *            待签名内容
	 */
	public static String sign(String rawcontent, String signAlg) {
		// The app's private key (PKCS#8): the setting wallet.private_key where it is given.
		return Rsa.sign(rawcontent, System.getProperty("wallet.private_key", DQ_PRIVATE_KEY));
	}

	/**
	 * get the sign type we use. 获取签名方式
	 * 
	 */
	public static String getSignType() {
		return "sign_type=\"RSA\"";
	}

	/**
	 * get the characset we use. 
	 */
	private static String getCharset() {
		return "UTF-8";
	}
}
