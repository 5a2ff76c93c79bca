package com.mellavan.app.net;

/**
 * 一次请求的结果：请求名、原始返回、解析后的数据对象和出错信息
 */
public class OFNetMessage {
	/** netPost 时给的请求名 */
	public String threadName;
	/** 服务端返回的原始文本 */
	public String results;
	/** 按请求给的类型解析的返回；没给类型时为null */
	public OFBaseBean responsebean;
	/** 没给类型时按基类解析的返回 */
	public OFBaseBean rjson;
	/** 请求失败的原因 */
	public String errors;
	/** netPost 时附带的对象 */
	public Object object;
}
