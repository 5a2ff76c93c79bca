/*
 * Response listing diagnostic trouble codes, each with message, code, comment and report and
 * disappear timestamps held as text. Two getters parse those timestamps into Date objects with one
 * shared minute-precision format.
 */
package com.mellavan.app.bean;

import com.mellavan.app.net.OFBaseBean;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class FaultListBean extends OFBaseBean {

	/**
	 * One instance shared by every Fault; SimpleDateFormat keeps mutable state, so parsing must
	 * happen on one thread at a time.
	 */
	private final static SimpleDateFormat FORMAT = new SimpleDateFormat("yyyy-MM-dd HH:mm");

    public static class Fault {
		public String tcMsg;
		public String tcCode;
		public String tcComment;
		public String tcReportTime;
		public String tcDisappearTime;

		/**
		 * Returns null when the text is missing or does not begin with the pattern; parse reads
		 * only the leading match, so trailing text such as seconds is ignored.
		 */
		public Date getTcReportTime() {
			try {
				if (tcReportTime != null)
					return FORMAT.parse(tcReportTime);
				else return null;
			} catch (ParseException e) {
				return null;
			}
		}

		/**
		 * Same parsing and null rules as the report time.
		 */
		public Date getTcDisappearTime() {
			try {
				if (tcDisappearTime != null)
					return FORMAT.parse(tcDisappearTime);
				else return null;
			} catch (ParseException e) {
				return null;
			}
		}
    }

	public static class Detail {
        public List<Fault> troubleCodeList;
    }

	public Detail detail;
}
