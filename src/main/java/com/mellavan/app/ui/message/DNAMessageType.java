/*
 * Enumerates the vehicle notification kinds, each pairing a type code and a service number with
 * title and icon resource IDs. Each kind also carries two mutable values: an unread count and an
 * on/off switch flag. Each constant exists once per process, so a value set through setUnread or
 * setSwitchflag is seen by every caller, including the list adapter that renders it. The static
 * helpers go through the constants in declaration order.
 */
package com.mellavan.app.ui.message;

import com.mellavan.carclient.R;

public enum DNAMessageType {
	DIANHUO(17, 9006, R.string.car_ignition_msg,R.drawable.cxz_info_icon_fire,R.drawable.cxz_info_icon_fire_set) // 点火通知
	,GUZHANG(1, 1000, R.string.car_trouble_msg,R.drawable.cxz_info_icon_fault,R.drawable.cxz_info_icon_fault_set) // 故障通知
	,PENGZHANG(7, 5000, R.string.car_crash_msg,R.drawable.cxz_info_icon_collision,R.drawable.cxz_info_icon_collision_set) // 碰撞通知
	,CHAOSU(12, 9000, R.string.car_outspeed_msg,R.drawable.cxz_info_icon_hypervelocity,R.drawable.cxz_info_icon_hypervelocity_set) // 超速通知
	,BEITUODIAO(10, 8000, R.string.car_ispull_msg,R.drawable.cxz_info_icon_trail_car,R.drawable.cxz_info_icon_trail_car_set ) // 被拖吊通知
	,DIDIANYA(8, 6000, R.string.low_voltage_msg,  R.drawable.cxz_info_icon_low_voltage, R.drawable.cxz_info_icon_low_voltage_set) // obd低电压
	,HEZI(9, 7000, R.string.obd_problem,  R.drawable.cxz_info_icon_obd_problem, R.drawable.cxz_info_icon_obd_problem_set) // 盒子故障通知
	;
	private int	type;			// 通知类型
	private int	serviceId;	// 服务类型编号
	private int	stringId;	// 标题ID
	private int	drawId;		// 图标ID
	private int drawSetId;  // 开关图标ID
	private int	unread;		// 未读条数
	/**
	 * Holds "1" when the notification is switched on; the list adapter reads anything else as off,
	 * including the default "0".
	 */
	private String switchflag = "0";
	
	/**
	 * Returns the type codes boxed and in declaration order, here 17, 1, 7, 12, 10, 8, 9.
	 */
	public static Integer[] getTypes() {
		DNAMessageType[] msgs = DNAMessageType.values();
		Integer types[] = new Integer[msgs.length];
		for (int i = 0; i < msgs.length; i++) {
			DNAMessageType msg = msgs[i];
			types[i] = msg.type;
		}
		return types;
	}

	/**
	 * Returns the title of the first constant whose type matches, else R.string.messagealert; for
	 * example 7 yields car_crash_msg, and 2 yields the fallback.
	 */
	public static int getTypeString(int _type){
		int stringid = R.string.messagealert;
		DNAMessageType[] msgs = DNAMessageType.values();
		for (DNAMessageType _msgtype:msgs){
			if(_msgtype.type == _type){
				stringid = _msgtype.stringId;
				break;
			}
		}
		return stringid;
	}
	
	
	DNAMessageType(int _type, int _serviceId, int _stringID, int _drawID, int _drawSetID) {
		this.type = _type;
		this.serviceId = _serviceId;
		stringId = _stringID;
		drawId = _drawID;
		drawSetId = _drawSetID;
	}

	public int getType() {
		return type;
	}

	public int getServiceId() {
		return serviceId;
	}

	public int getStringId() {
		return stringId;
	}

	public int getDrawId() {
		return drawId;
	}
	
	public int getDrawSetId() {
		return drawSetId;
	}

	public int getUnread() {
		return unread;
	}

	public void setUnread(int unread) {
		this.unread = unread;
	}

	public String getSwitchflag() {
		return switchflag;
	}

	public void setSwitchflag(String switchflag) {
		this.switchflag = switchflag;
	}

}
