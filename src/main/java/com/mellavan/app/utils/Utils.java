/*
 * Reformats a date string by parsing it with one SimpleDateFormat pattern and printing it with
 * another.
 */
package com.mellavan.app.utils;

import android.annotation.SuppressLint;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class Utils {

	@SuppressLint("SimpleDateFormat")
	public static String translateDataFormat(String dateStr, String orgFormat, String expectFormat) {
		// Stays empty when parsing fails, so a ParseException yields "" rather than an exception;
		// e.g. "2012-01-01" from yyyy-MM-dd to yyyyMMdd gives "20120101".
		String temp = "";
		try {
			SimpleDateFormat sdfOriginal = new SimpleDateFormat(orgFormat);
			SimpleDateFormat sdfExpect = new SimpleDateFormat(expectFormat);
			Date date = sdfOriginal.parse(dateStr);
			temp = sdfExpect.format(date);
		} catch (ParseException e1) {
			e1.printStackTrace();
		}
		return temp;
	}

}
