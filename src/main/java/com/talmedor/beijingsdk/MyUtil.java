package com.talmedor.beijingsdk;

import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * The orders requests' signature: Sign = tosha1(toMD5(getSign(fields))).
 */
public class MyUtil {

	/**
	 * The fields as "name=value" joined by "&", names in ascending order; fields without a value
	 * are left out. {UID=7, PageID=1} gives "PageID=1&UID=7".
	 */
	public static String getSign(Map<String, Object> map) {
		List<String> names = new ArrayList<String>(map.keySet());
		Collections.sort(names);
		StringBuilder sb = new StringBuilder();
		for (String name : names) {
			Object value = map.get(name);
			if (value == null || value.toString().length() == 0) {
				continue;
			}
			if (sb.length() > 0) {
				sb.append('&');
			}
			sb.append(name).append('=').append(value);
		}
		return sb.toString();
	}

	/** MD5 of the UTF-8 text, 32 lower-case hex digits. */
	public static String toMD5(String text) {
		return digest("MD5", text);
	}

	/** SHA-1 of the UTF-8 text, 40 lower-case hex digits. */
	public static String tosha1(String text) {
		return digest("SHA-1", text);
	}

	private static String digest(String algorithm, String text) {
		try {
			byte[] bytes = MessageDigest.getInstance(algorithm).digest(text.getBytes("UTF-8"));
			StringBuilder sb = new StringBuilder();
			for (byte b : bytes) {
				sb.append(String.format("%02x", b & 0xff));
			}
			return sb.toString();
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}
}
