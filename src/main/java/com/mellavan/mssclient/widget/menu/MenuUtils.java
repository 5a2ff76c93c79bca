/*
 * Defines integer tags for the menu actions and builds the default menu list, pairing each tag
 * with a drawable and a title.
 */
package com.mellavan.mssclient.widget.menu;

import com.mellavan.mssclient.R;

import java.util.ArrayList;

public class MenuUtils {
	/*付款码*/
	public static final int WUKA_JIAYOU = 1;
	/*油卡充值*/
	public static final int YOUKA_CHONGZHI = 2;
	/*会员中心*/
	public static final int HUIYUAN_ZHONGXIN = 3;
	/*优惠券*/
	public static final int YOUHUIQUAN = 4;
	/*签到有礼*/
	public static final int QIANDAO_YOULI = 5;
	/*手机充值*/
	public static final int SHOUJI_CHOGNZHI = 6;
	/*实时路况*/
	public static final int SHISHI_LUKUANG = 7;
	/*精彩活动*/
	public static final int JINGCAI_HUODONG = 8;
	/*我的盒子*/
	public static final int WODE_HEZI = 9;
	/*道路救援*/
	public static final int DAOLU_JIUYUAN = 10;
	/*到店洗车*/
	public static final int WASH_CAR = 11;

	/**
	 * 生成默认菜单列表
	 */
	public static ArrayList<Menu> getMenus() {
		// The default list has eight entries, so MenuLayout puts them on a single page and
		// MenuView lays them out as two rows of four.
		ArrayList<Menu> menus = new ArrayList<>();
		// URLs are null because each entry has a drawable, which MenuView prefers whenever the
		// resource ID is nonzero.
		menus.add(new Menu(R.drawable.ykcz, "油卡充值", null, YOUKA_CHONGZHI));
		menus.add(new Menu(R.drawable.hyzx, "会员中心", null, HUIYUAN_ZHONGXIN));
		menus.add(new Menu(R.drawable.yhq, "优惠券", null, YOUHUIQUAN));
		menus.add(new Menu(R.drawable.qdyl, "签到有礼", null, QIANDAO_YOULI));
		menus.add(new Menu(R.drawable.ddxc, "到店洗车", null, WASH_CAR));
		menus.add(new Menu(R.drawable.sslk, "找站加油", null, SHISHI_LUKUANG));
		menus.add(new Menu(R.drawable.jchd, "精彩活动", null, JINGCAI_HUODONG));
		menus.add(new Menu(R.drawable.dljy, "道路救援", null, DAOLU_JIUYUAN));
		return menus;
	}
}
