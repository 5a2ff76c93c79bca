/*
 * Holds a gift list and a gift-type list, both created empty, so a fresh instance never returns
 * null.
 */
package com.mellavan.mssclient.bean;

import java.util.ArrayList;

/**
 * 封装礼品信息实体对象
 */
public class LocGiftInfoBean {

	private ArrayList<MobGiftBean> giftBeanList = new ArrayList<MobGiftBean>();

	private ArrayList<MobGiftTypeBean> giftTypeBeanList = new ArrayList<MobGiftTypeBean>();

	public ArrayList<MobGiftBean> getGiftBeanList() {
		return giftBeanList;
	}

	/**
	 * Setters keep the passed list itself and getters return it, so callers share it; passing null
	 * makes the getter return null.
	 */
	public void setGiftBeanList(ArrayList<MobGiftBean> giftBeanList) {
		this.giftBeanList = giftBeanList;
	}

	public ArrayList<MobGiftTypeBean> getGiftTypeBeanList() {
		return giftTypeBeanList;
	}

	public void setGiftTypeBeanList(ArrayList<MobGiftTypeBean> giftTypeBeanList) {
		this.giftTypeBeanList = giftTypeBeanList;
	}

}
