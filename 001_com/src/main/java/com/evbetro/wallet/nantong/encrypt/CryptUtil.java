package com.evbetro.wallet.nantong.encrypt;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Random;

public class CryptUtil {

    public final static String DQ_PUBLIC_KEY = "YOUR_RSA_PUBLIC_KEY";
    
    
    public final static String DQ_PRIVATE_KEY = "YOUR_RSA_PRIVATE_KEY";

	/**
	 * 检测sign
	 */
    public static boolean verify(String content, String sign) {
    	boolean result = false;
    	try {
			URLDecoder.decode(content, getCharset());
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
    	
    	if (Rsa.doCheck(content, sign, DQ_PUBLIC_KEY)) {
			result = true;
		}
    	
    	return result;
    }
	
	/**
	 * Builds an out-trade number from the current time and a random int.
	 * 
	 */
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
	 * sign the order info. 对订单信息进行签名
	 * 
	 * @param rawcontent
	 *            待签名订单信息
	 * @param signAlg
	 *            not used; the built-in private key is always applied
	 */
    public static String sign(String rawcontent, String signAlg) {
    	return Rsa.sign(rawcontent, DQ_PRIVATE_KEY);
	}

	/**
	 * get the sign type we use. 获取签名方式
	 * 
	 */
	public static String getSignType() {
		return "sign_type=\"RSA\"";
	}
	
	/**
	 * get the charset we use. 获取字符集
	 * 
	 */
	private static String getCharset() {
		return "UTF-8";
	}

}
