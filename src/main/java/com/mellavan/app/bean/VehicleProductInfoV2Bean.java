/*
 * Holds a list of vehicle series entries, each with id, name, brand name, level, displacement
 * list, price range, image and logo paths, and gallery count, all as Strings.
 */
package com.mellavan.app.bean;

import com.mellavan.app.net.OFBaseBean;

import java.util.ArrayList;

/**
 * 新车款列表
 */
public class VehicleProductInfoV2Bean extends OFBaseBean {
	public Detail detail;

	public static class SeriesInfo {
		public String id; // 车型ID
		public String name; // 车型名称
		public String parentName; // 品牌名称
		public String level; // 车型级别
		public String displacementList; // 排量（多个）
		public String priceRange; // MSRP价格区间
		public String imageUrl; // 图片URL
		public String galleryCount; // 图集数量
		public String logopath; // logo地址
	}

	public static class Detail {
		public ArrayList<SeriesInfo> dataList; // 车型信息列表
	}

}
