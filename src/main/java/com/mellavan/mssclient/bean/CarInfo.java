/*
 * Maps a car-list response: a command name, a numeric result, a result note and a Detail holding
 * the car entries, with public fields filled directly by Gson.
 */
package com.mellavan.mssclient.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class CarInfo {

	public String cmd;
	public String resultNote;
	public Detail detail;
	public int result;
	

	public static class Detail {
		/**
		 * The JSON key private is a Java keyword, so the field is named privateX and this
		 * annotation maps it back.
		 */
		@SerializedName("private")
		public List<CarDetialInfo> privateX;
		
		public static class CarDetialInfo implements Serializable {
			/**
			 * 品牌id
			 */
			public String brandId;

			/**
			 * 品牌名称
			 */
			public String brandName;
			/**
			 * 燃料类型
			 */
			public String fuelType;
			public String isPrivObjId;
			/**
			 * 车牌号
			 */
			public String lpno;
			/**
			 * 对象ID
			 */
			public String objId;
			/**
			 * 图片地址
			 */
			public String picture;
			/**
			 * 产品id
			 */
			public String productId;
			/**
			 * 产品名称
			 */
			public String productName;
			/**
			 * 注册时间
			 */
			public String registTime;
			/**
			 * 型号代码
			 */
			public String styleId;
			/**
			 * 型号名称
			 */
			public String styleName;
		
		}
	}

}
