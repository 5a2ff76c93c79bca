/*
 * Vehicle record used both as a row of the ORMLite table CarInfo, keyed by objId, and as a
 * Serializable object. Only fields marked DatabaseField are stored in the table; unmarked ones
 * such as contractOverdue, styleId, the contract dates and policyNo exist only in memory and come
 * back empty after a database round trip. Two helpers derive display values from the stored
 * fields: the plate label and the bound flag.
 */
package com.mellavan.app.bean;

import android.os.Parcel;
import android.text.TextUtils;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;

@DatabaseTable(tableName = "CarInfo")
public class CarInfo implements Serializable {

    /**
     * Primary key of the table, so each row is identified by this value alone.
     */
    @DatabaseField(id = true)
    public String objId;

    /**
     * Fixed serialization version; changing it makes previously serialized instances unreadable.
     */
    private static final long serialVersionUID = 15465465L;

    @DatabaseField
    public String idName; //车辆管理后车牌

    /**
     * Not annotated, so it is never written to or read from the table.
     */
    public String contractOverdue;


    @DatabaseField
    public int isBind; 			//车辆是否已经绑定(0，没绑定；1，已绑定)

    @DatabaseField
    public String brandId;

    @DatabaseField
    public String brandName;

    @DatabaseField
    public String picture;


    @DatabaseField
    public String lpno;

    @DatabaseField
    public String productId;

    @DatabaseField
    public String productName;

    /**
     * Unlike styleName, this id is not annotated, so it does not survive a database round trip.
     */
    public String styleId;

    @DatabaseField
    public String styleName;


    @DatabaseField
    public String displacement;//排量
    @DatabaseField
    public String fuelType;//燃料类型
    @DatabaseField
    public String transmissionType;//变速箱类型




    /**
     * Returns idName when it is non-empty, otherwise lpno; for example, idName null or "" with
     * lpno set yields lpno, and null comes back when both are unset.
     */
    public String getLpnoName() {
        return TextUtils.isEmpty(idName) ? lpno : idName;
    }

    /**
     * Only the exact value 1 counts as bound; 0 or any other value returns false.
     */
    public boolean isBinded() {
        return isBind == 1;
    }


    @DatabaseField
    public int ispublic;

    @DatabaseField
    public int onlineStatus;                //在线状态（0：离线，1：在线）
    @DatabaseField
    public String offlineTime;              //离线时间
    @DatabaseField
    public int invisibleStatus;             //不可见状态（0: 可见，1：不可见）

    @DatabaseField
    public int hasExtStatus;                //存在扩展状态（0：不存在，1：存在）

    @DatabaseField
    public double longitude;                //经度（百度地图坐标系）
    @DatabaseField
    public double latitude;                 //纬度（百度地图坐标系）

    @DatabaseField
    public int direction;               //方向
    @DatabaseField
    public int speed;                   //速度
    @DatabaseField
    public String posTime;              //终端上报的时间

    /**
     * Held as text, so the numeric codes in the comment arrive as strings such as "1".
     */
    @DatabaseField
    public String posMethod;              //定位方式（0: 无，1: GPS，2: BD，3： LBS）


    @DatabaseField
    public String vspId;                //服务商ID

    @DatabaseField
    public String authId;               //联系人ID
    @DatabaseField
    public String vin;                  //vin号
    @DatabaseField
    public String engineNumber;         //发动机缸号
    @DatabaseField
    public String registTime;           //注册时间
    @DatabaseField
    public String color;                //颜色
    @DatabaseField
    public String dashboardMileage;     //仪表总里程（单位：千米）

    @DatabaseField
    public String displayDistance;      //显示数值

    @DatabaseField
    public String serviceTypeName;      //服务元名称
    @DatabaseField
    public String serviceTypeDesc;      //服务元描述

    @DatabaseField
    public String corpName;  // 公司名称

    @DatabaseField
    public String objType;  //车辆类型

    @DatabaseField
    public String existsContract;

    @DatabaseField
    public String isPrivObjId;

    @DatabaseField
    public String haveAuth;//是否开启应急服务

    @DatabaseField
    public String authName;//联系人名字

    @DatabaseField
    public String salePhone;  //销售电话

    @DatabaseField
    public String rescuePhone;  //救援电话

    @DatabaseField
    public String servicePhone;  //服务电话

    @DatabaseField
    public String insurancePhone;  //保险电话

    @DatabaseField
    public String consultPhone; //咨询电话

    @DatabaseField
    public String designateDriverPhone;//代驾热线

    @DatabaseField
    public String curUser; //当前驾驶人

    @DatabaseField
    public String curUserPhone; //驾驶人电话

    @DatabaseField
    public int isOwner; //表示当前登录人是否为车主：1.表示是 0.表示不是（表示联系人）

    /**
     * These contract fields and policyNo carry no DatabaseField, so they are not stored in the
     * table.
     */
    public String contractStartDate;

    public String contractEndDate;

    public String policyNo;

    /**
     * ORMLite needs a no-argument constructor to create rows before it fills in their fields.
     */
    public CarInfo(){

    }

    /**
     * Rebuilds only a subset of fields from a Parcel, in a fixed order: two strings, one int, then
     * eleven strings, fourteen values in all. Whatever wrote the Parcel must use exactly this
     * order and these types, or every later field is misread. Position, contact and status fields
     * are left at their defaults.
     */
    private CarInfo(Parcel in) {
        objId = in.readString();
        idName = in.readString();
        isBind = in.readInt();
        brandId = in.readString();
        brandName = in.readString();
        picture = in.readString();
        lpno = in.readString();
        productId = in.readString();
        productName = in.readString();
        styleId = in.readString();
        styleName = in.readString();
        displacement = in.readString();
        fuelType = in.readString();
        transmissionType = in.readString();
    }

}
