/*
 * Response listing service attributes as id, name and value text, plus a contract-existence value
 * kept as a string.
 */
package com.mellavan.app.bean;

import com.mellavan.app.net.OFBaseBean;

import java.util.ArrayList;

public class GetMsgRemindBean extends OFBaseBean {
	public static class Detail {
		public ArrayList<ServiceAttr> serviceAttrList;
		public String existsContract;
	}

	public static class ServiceAttr {
		public String serviceId;
		public String attributeValue;
		public String attributeName;
	}

	public Detail detail;
}
