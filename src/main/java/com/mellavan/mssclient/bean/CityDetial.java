/*
 * Maps a region response with a status, a message, a list of tagged region groups and one single
 * group. Only regions inside entities are Comparable.
 */
package com.mellavan.mssclient.bean;

import com.mellavan.mssclient.utils.PinyinUtils;

import java.util.List;

public class CityDetial {

	public List<EntitiesEntity> entities;
	public EntityEntity entity;
	public String message;
	public int status;

	public static class EntitiesEntity {

		public String tag;
		public List<RegionsEntity> regions;

		public static class RegionsEntity implements Comparable<RegionsEntity> {
			public int parentId;
			public String regionCode;
			public int regionId;
			public int regionLevel;
			public String regionName;
			public String regionNameEn;
			public String regionOrder;
			public String regionShortNameEn;

			// 按城市名拼音排序
			@Override
			public int compareTo(RegionsEntity another) {
				// Converts both names to pinyin on every comparison and upper-cases them, so "bei"
				// sorts before "Shang" as "BEI" < "SHANG", regardless of letter case.
				return PinyinUtils.getPinyin(this.regionName).toUpperCase()
						.compareTo(
								PinyinUtils.getPinyin(another.regionName)
										.toUpperCase());
			}
		}
	}

	public static class EntityEntity {

		public String tag;
		public List<RegionsEntity> regions;

		/**
		 * Same fields as the RegionsEntity above, but a separate type without Comparable, so it
		 * needs an explicit Comparator to sort.
		 */
		public static class RegionsEntity {

			public int parentId;
			public String regionCode;
			public int regionId;
			public int regionLevel;
			public String regionName;
			public String regionNameEn;
			public String regionOrder;
			public String regionShortNameEn;
		}
	}
}
