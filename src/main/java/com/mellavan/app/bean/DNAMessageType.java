package com.mellavan.app.bean;

import com.mellavan.carclient.R;

/**
 * Each constant carries a message type, a service id, a string resource and an icon. Enum
 * constants are single shared instances, so unread and switchflag set here are seen everywhere the
 * constant is used.
 */
public enum DNAMessageType {
    DIANHUO(17, 9006, R.string.car_ignition_msg, R.drawable.cxz_info_icon_fire, R.drawable.cxz_info_icon_fire_set),
    GUZHANG(1, 1000, R.string.car_trouble_msg, R.drawable.cxz_info_icon_fault, R.drawable.cxz_info_icon_fault_set),
    PENGZHANG(7, 5000, R.string.car_crash_msg, R.drawable.cxz_info_icon_collision, R.drawable.cxz_info_icon_collision_set),
    BAOYANG(2, 3000, R.string.car_service_msg, R.drawable.cxz_info_icon_maintain),
    CHAOSU(12, 9000, R.string.car_outspeed_msg, R.drawable.cxz_info_icon_hypervelocity, R.drawable.cxz_info_icon_hypervelocity_set),
    BEITUODIAO(10, 8000, R.string.car_ispull_msg, R.drawable.cxz_info_icon_trail_car, R.drawable.cxz_info_icon_trail_car_set),
    DIDIANYA(8, 6000, R.string.low_voltage_msg, R.drawable.cxz_info_icon_low_voltage, R.drawable.cxz_info_icon_low_voltage_set),
    DUANDIAN(9, 7000, R.string.offline_msg, R.drawable.cxz_info_icon_offline),
    BAOXIAN(16, 9003, R.string.car_insure_msg, R.drawable.cxz_info_icon_insurance),
    HUODONGZIXUN(18, 9005, R.string.news_msg, R.drawable.cxz_info_icon_activities_advisory),
    /**
     * For these two constants the service id equals the type.
     */
    WARMREMID(19, 19, R.string.warm_msg, R.drawable.szy_message_heart), //一键关怀
    PICKEDMEREMID(23, 23, R.string.pickedme_message, R.drawable.szy_message_pick_me); //接我提醒

    /**
     * Every constant starts with "0" until set.
     */
    private String switchflag = "0"; // 服务开关
    private int unread;
    private int type;
    private int stringId;
    private int serviceId;

    /**
     * Returns type codes in declaration order, the same order as values().
     */
    public static Integer[] getTypes() {
        DNAMessageType[] msgs = values();
        Integer[] types = new Integer[msgs.length];
        for (int i = 0; i < msgs.length; i++) {
            DNAMessageType msg = msgs[i];
            types[i] = msg.type;
        }

        return types;
    }

    /**
     * Returns the string of the first constant whose type matches. Falls back to messagealert when
     * none does.
     */
    public static int getTypeString(int _type) {
        int stringid = R.string.messagealert;
        DNAMessageType[] msgs = values();
        for (DNAMessageType msg : msgs) {
            if (msg.type == _type) {
                stringid = msg.stringId;
                break;
            }
        }

        return stringid;
    }

    /**
     * Argument order is type, service id, string, icon. For example, DIANHUO has type 17 and
     * service id 9006.
     */
    DNAMessageType(int _type, int _serviceId, int _stringID, int _drawID) {
        this(_type, _serviceId, _stringID, _drawID, _drawID);
    }

    /**
     * The fifth argument is the icon of the push-switch list; without it the list icon is used.
     */
    DNAMessageType(int _type, int _serviceId, int _stringID, int _drawID, int _drawSetID) {
        type = _type;
        serviceId = _serviceId;
        stringId = _stringID;
        drawId = _drawID;
        drawSetId = _drawSetID;
    }

    private int drawId;
    private int drawSetId;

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
