/*
 * Response holding a list of messages, each with an object id, time, message type, related id and
 * text, all stored as strings.
 */
package com.mellavan.app.bean;

import com.mellavan.app.net.OFBaseBean;

import java.util.ArrayList;

public class MsgListPageBean extends OFBaseBean {

    public static class Detail {
        public ArrayList<MsgItem> msgList;
	}

    public static class MsgItem {
        public String objId;
        public String time;
        public String msgType;
        public String relationId;
        public String msg;
	}

	public Detail detail;


}
