/*
 * Holds one menu entry: an image resource ID, a title, an image URL and an integer tag. Each is
 * set through one of three constructors and read or changed through getters and setters; MenuView
 * reads the ID and URL to pick an icon source.
 */
package com.mellavan.mssclient.widget.menu;

public class Menu {

	/**
	 * 图片资源ID
	 */
	private int resId;

	/**
	 * 标题
	 */
	private String title;
	/**
	 * 图片地址
	 */
	private String menuUrl;
	/**
	 * 标记
	 */
	private int tag;

	public Menu(int resId, String title, String menuUrl, int tag) {
		super();
		this.resId = resId;
		this.title = title;
		this.menuUrl = menuUrl;
		this.tag = tag;
	}

	/**
	 * Leaves resId at 0, which MenuView treats as having no drawable, so the icon is loaded from
	 * menuUrl instead.
	 */
	public Menu(String title, String menuUrl, int tag) {
		super();
		this.title = title;
		this.menuUrl = menuUrl;
		this.tag = tag;
	}

	/**
	 * Leaves tag at 0.
	 */
	public Menu(int resId, String title, String menuUrl) {
		super();
		this.resId = resId;
		this.title = title;
		this.menuUrl = menuUrl;
	}

	public void setResId(int resId) {
		this.resId = resId;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public int getResId() {
		return resId;
	}

	public String getTitle() {
		return title;
	}

	public String getMenuUrl() {
		return menuUrl;
	}

	public void setMenuUrl(String menuUrl) {
		this.menuUrl = menuUrl;
	}

	public int getTag() {
		return tag;
	}

	public void setTag(int tag) {
		this.tag = tag;
	}
}
