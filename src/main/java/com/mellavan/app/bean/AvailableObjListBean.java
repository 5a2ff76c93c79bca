/*
 * Response body whose detail holds integer access flags (granted, enterprise, public, private) and
 * the list of private vehicles as CarInfo records.
 */
package com.mellavan.app.bean;

import com.google.gson.annotations.SerializedName;
import com.mellavan.app.net.OFBaseBean;

import java.util.ArrayList;

public class AvailableObjListBean extends OFBaseBean {
	public static class Detail {
		public int hasGranted;
		public int hasEnterprice;
		public int hasPublic;
		public int hasPrivate;
		/**
		 * The JSON key is the Java keyword private, so Gson maps it onto privateList instead.
		 */
		@SerializedName("private")
		public ArrayList<CarInfo> privateList;
	}

	public Detail detail;
}
