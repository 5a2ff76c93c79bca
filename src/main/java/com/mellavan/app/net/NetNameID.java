/*
 * Holds the command-name strings that network calls pass to NetWorkHelp.netPost, as UMPushManager
 * does with syncPushId together with a PackagePostData payload and a reply class. Every field is a
 * public static final String, and each value spells its field name except the three chat entries.
 */
package com.mellavan.app.net;

/**
 * The values are compile-time constants, so Java copies them into each class that uses them; after
 * changing one, every class that uses it must be recompiled to pick up the new value.
 */
public class NetNameID {
	
	//公共接口
	
	public static final String netgroupId ="netgroupId";//获取网络信息
	public static final String gjqueryMultiSet ="gjqueryMultiSet";//国two协议
	public static final String saveFile ="saveFile";//文件上传
	public static final String getSecondhandVehicleList ="getSecondhandVehicleList";//获取二手车列表
	
	public static final String getSecondhandVehicleDetail ="getSecondhandVehicleDetail";//获取二手车详情
	public static final String register ="register";//注册
	public static final String passChange ="passChange";//密码修改V2
	public static final String passReset ="passReset";//密码重置V2
	public static final String signin ="signin";//登录V2
	/**
	 * UMPushManager.registerToServier sends this name, paired with PackagePostData.syncPushId, to
	 * report the push token.
	 */
	public static final String syncPushId ="syncPushId";//同步推送id

	public static final String addVehicle ="addVehicle";//添加车辆V2
	public static final String netSerialimage ="netSerialimage";//车系图片在线获取
	public static final String vehicleProductPic ="vehicleProductPic";//车型图片在线获取
	public static final String availableObjList ="availableObjList";//可选服务对象
	public static final String setDefaultServiceObj ="setDefaultServiceObj";//设置默认服务对象
	
	public static final String searchVehicle ="searchVehicle";//车辆开始V2
	public static final String transformVehiclePublicState ="transformVehiclePublicState";//车辆公开V2
	public static final String transformVehicleInvisibleState ="transformVehicleInvisibleState";//车辆隐藏V2
	public static final String getLastVehicleExamV1 ="getLastVehicleExamV1";//获取车辆最新车检结果V1 
	
	public static final String bindDeviceVehicle ="bindDeviceVehicle";//绑定车机
	public static final String unBindDeviceVehicle ="unBindDeviceVehicle";//解绑车机
	
	public static final String vehicleProperty ="vehicleProperty";//获取车辆静态数据
	public static final String modVehicleProperty ="modVehicleProperty";//修改车辆静态数据
	public static final String modSalesProperty ="modSalesProperty";//车商属性修改V2
	public static final String modInsurProperty ="modInsurProperty";//保险属性修改V2
	public static final String vehicleSummary ="vehicleSummary";//车辆概况

	public static final String findVehicleList ="findVehicleList";//查询其他用户公开车辆信息列表V2
	/**
	 * A separate string from searchVehicle, so the two cannot stand in for each other.
	 */
	public static final String searchVehicle4xfinder4personal ="searchVehicle4xfinder4personal";//查询其他用户公开车辆信息列表
	public static final String grantToMeVehicleList ="grantToMeVehicleList";//分页查询授予用户的车辆信息V2 
	public static final String getGrantedVehicleList ="getGrantedVehicleList";//分页查询用户授予其他用户的车辆信息V2

	public static final String appSubmitOrderPayment ="appSubmitOrderPayment";//提交生成待付款订单
	
	public static final String appUpdateOrderPayment ="appUpdateOrderPayment";//微信支付/银联提交订单成功后，修改原始订单的支付状态
	
	public static final String getOrderPaymentInfo ="getOrderPaymentInfo";
	public static final String getOrderPaymentList ="getOrderPaymentList";
	public static final String getOrderPaymentPackageList ="getOrderPaymentPackageList";
	
	public static final String paidInFull = "paidInFull"; //全款支付
	
	public static final String startOrderPayment = "startOrderPayment"; //发起订单支付请求(即发起支付宝支付请求)
	
	public static final String startVehicleNavigateTask = "startVehicleNavigateTask";//发起救援请求V2
	
	public static final String resuceDynamicInfo = "resuceDynamicInfo";//个人人伤动态信息
	/**
	 * Spelled the same way as resuceDynamicInfo; correcting the spelling would change the command
	 * name that is sent.
	 */
	public static final String resuceOrgList = "resuceOrgList";

	public static final String msgListPage = "msgListPage";//个人信息分页列表
	public static final String marqueeInfo = "marqueeInfo";
	
	
	public static final String getMsgRemind = "getMsgRemind";//获取用户业务信息提示开关

	public static final String switchMsgRemind = "switchMsgRemind";//用户业务信息提示开关设置
	
	public static final String serviceObjsRealTrack="serviceObjsRealTrack";// 车辆实时轨迹(可选多车)
	public static final String fuelStatistics="fuelStatistics";// 耗油量统计
	public static final String carFeed="carFeed";// 车晒晒发布
	public static final String foursFeed="foursFeed";// 4s店晒晒发布

	public static final String vehicleProductInfoV3="vehicleProductInfoV3";// 获取车型参数配置信息
	/**
	 * The version suffix is part of the string, so vehicleProductInfoV2 and vehicleProductInfoV3
	 * are two distinct names.
	 */
	public static final String vehicleProductInfoV2="vehicleProductInfoV2";// 获取车型详细信息
	public static final String vehicleBrandInfoV3="vehicleBrandInfoV3";// 获取车辆品牌信息
	/**
	 * Distinct from vehicleBrandInfoV3 above, which carries its suffix in the value.
	 */
	public static final String vehicleBrandInfo="vehicleBrandInfo";// 获取车辆品牌
	public static final String getVehicleBrandList="getVehicleBrandList";// 车辆品牌下所有车系通过车型接口获取
	public static final String getBrandInfoV2="getBrandInfoV2";// 车系下所有车型信息获取
	public static final String vehicleStyleInfoV3="vehicleStyleInfoV3";// 获取车型信息
	public static final String vehicleStyleDetail="vehicleStyleDetail";

	public static final String getVehicleStyleList="getVehicleStyleList";//获取车型列表
	public static final String getVehicleProductList="getVehicleProductList";//获取车款列表
	public static final String getVehicleInfo="getVehicleInfo";//通过车款id获取车型信息

	public static final String vehicleStyleNewList="vehicleStyleNewList"; // 车辆型号获取列表
	public static final String getStatisticChart="getStatisticChart";//统计
	/**
	 * Distinct from vehicleStyleInfoV3; only the suffix in the value separates them.
	 */
	public static final String vehicleStyleInfoV1="vehicleStyleInfoV1"; // 车辆型号获取详情
	
	public static final String modifyWifiInfo="modifyWifiInfo"; // 修改WIFI信息
	public static final String resetWifiInfo="resetWifiInfo"; // 重置车联网WIFI
	public static final String openWifiFreePassword="openWifiFreePassword"; // 开放车网WIFI免密密码
	public static final String haveWifiAuth="haveWifiAuth";
	public static final String getMaintainGuide="getMaintainGuide"; // 获取保养指南
	
	public static final String getWifiInfo="getWifiInfo"; // 通过终端ID查询WI-FI信息
	public static final String getMaintainInfo="getMaintainInfo"; // 分页查询车辆保养
	public static final String getDrivingRecordSwitch="getDrivingRecordSwitch"; // 获取用户行车记录开关
	public static final String getVehicleExamEvent="getVehicleExamEvent";//获取车辆最新车检事件列表

	public static final String getActivityInfoList = "getActivityInfoList";// 商业广告信息
	public static final String renewalCalculation = "renewalCalculation";// 教练查套餐信息
	public static final String participateActivities = "participateActivities";// 填写活动的相关信息
	/**
	 * sosDeptList further down is a different string, so the two cannot replace each other.
	 */
	public static final String getSOSDeptList = "getSOSDeptList";// 获取SOS功能车商列表
	public static final String queryPeccOperRecord="queryPeccOperRecord";// 查询手机车证绑定信息
	public static final String peccquery="peccquery";// 根据用户手机号查询车证信息
	/**
	 * The value keeps the underscore and suffix exactly as in the field name.
	 */
	public static final String peccquery_up="peccquery_up";// 根据用户手机号上传风险告知书信息
	public static final String savePeccOperRecord="savePeccOperRecord";// 保存手机车证绑定信息
	
	public static final String getLastVehiclePriceAssess="getLastVehiclePriceAssess";// 查询评估报告二手车价格评估
	public static final String coordinateChange="coordinateChange";// 根据当前坐标集合换算成百度经纬度坐标系列
	public static final String navigateVehicle = "navigateVehicle"; // 大盘导航车辆信息
	
	public static final String getAlarmVideoUrl = "getAlarmVideoUrl"; //获取视频回放url

	public static final String feedBack = "feedBack";  //意见反馈

	public static final String validatePayAddServiceContract = "validatePayAddServiceContract"; 
	public static final String getCurrentServicePeriod = "getCurrentServicePeriod"; 

	// 	地图导航服务类
	public static final String hxcNavigateTaskPosition = "hxcNavigateTaskPosition";	//推送Android GPS	
	/**
	 * The value keeps the leading capitals; it is used exactly as written.
	 */
	public static final String POISearchDistance = "POISearchDistance";	//查询距离10、20、10公里内车辆
	public static final String pickMeUp = "pickMeUp";	//一健上传定位
	public static final String echoPickMeUp = "echoPickMeUp";	//点击后回显上传的信息
	public static final String cleanPickMeUp = "cleanPickMeUp";	//清除点击后回显的信息
	public static final String pickMeUpList = "pickMeUpList";	//历史救援

	public static final String pickMeUpDetail = "pickMeUpDetail";	//历史救援详情
	public static final String closeNavigateTask = "closeNavigateTask";	//关闭任务
	public static final String navigateDetail = "navigateDetail";	//导航详情
	
	public static final String cxzPoiDetailDistance = "cxzPoiDetailDistance";
	
	//地图导航车主067养车类
	public static final String cxzPoiDetail = "cxzPoiDetail";	//获取车享网poi详细信息
	
	//文言说
	public static final String getCityStore = "getCityStore";	//文言说	根据城市和服务id配置获取门店列表
	public static final String clickStatistics = "clickStatistics";	//车享网,点击信息统计

	public static final String updateUserOwnStore = "updateUserOwnStore";
	public static final String gjauthAdvisers = "gjauthAdvisers";	//车享网,独家金牌服务顾问
	public static final String departmentDetail = "departmentDetail";

	//业务类型
	public static final String vehicleServiceTypeList = "vehicleServiceTypeList"; //车享网,服务介绍

	public static final String cityChange = "cityChange";	//车享网,主页城市切换
	public static final String getPosition = "getPosition";	//车享网,第一页 获取 城市参数
	public static final String firstPageData = "firstPageData";	//车享网,第一页 获取 数据
	public static final String vehicleDynamicInfo = "vehicleDynamicInfo";	//车享网,第七页 获取 详细数据
	public static final String driveBehavior = "driveBehavior";	//车享网,第七页 获取 驾驶行为
	public static final String vehicleDisplacementList = "vehicleDisplacementList";	//车享网,第七页 获取 位移列表
	public static final String getWeatherAndWashIndex = "getWeatherAndWashIndex";	//车享网,第三页 获取 数据 tianqiandche

	//weibo_B&S
	public static final String cmsAppAdvertList = "cmsAppAdvertList";	//weibo_B&S
	public static final String cmsHomePage4zt = "cmsHomePage4zt";	//weibo_B&S
	public static final String cmsInfo4zt = "cmsInfo4zt";	//weibo_B&S
	public static final String initVehicleServiceDef = "initVehicleServiceDef";	//车享网微站唤起
	public static final String isSerContactOutOfDate = "isSerContactOutOfDate";	//车享网微站业务是否过期
	public static final String reportRescue = "reportRescue";	//车享网微站报告救援事件

	//救援
	public static final String vehicleRescueDetail = "vehicleRescueDetail";	//救援详情

	public static final String getVehicleRest = "getVehicleRest";	//获取车辆是否在保
	public static final String fuelStat = "fuelStat";	//历史油量统计查询（周、月、季度、年）
	public static final String vehicleFuelAna4day = "vehicleFuelAna4day";	//按日统计指定车辆车耗信息
	public static final String vehicleRentList = "vehicleRentList";	//车品城租车列表
	public static final String vehicleRentDetail = "vehicleRentDetail";	//车品城租车详情

	public static final String realTimeDetect = "realTimeDetect";	//车检300-车况检测
	public static final String vehicleTroubleCodeHis = "vehicleTroubleCodeHis";	//车检300-车况故障码历史查询
	public static final String onlineBooking = "onlineBooking";	//车检300-在线预约-提交预约申请
	public static final String onlineBookingHist = "onlineBookingHist";	//车检300-在线预约-历史预约清单，历史检测清单合并查询
	public static final String serviceDeptDetail = "serviceDeptDetail";	//车检300-车检功能维修单位列表

	public static final String validateDevice = "validateDevice";	//校验盒子的所有者信息

	public static final String searchUserOrVeh = "searchUserOrVeh";	//通过用户姓名匹配或车牌号匹配用户
	public static final String addVehicleBusinessHis = "addVehicleBusinessHis";	//保存通讯录数据
	public static final String vehicleBusinessHisList = "vehicleBusinessHisList";


	/***********************************  IOT使用 ************************************************/

		//地图导航终端类
	public static final String respondNavigateTaskStart = "respondNavigateTaskStart";	//救援可以开始
	public static final String segTrackData = "segTrackData";	//分段上传轨迹信息
	public static final String segTrackPressData = "segTrackPressData";	//地图导航点压线上传车辆行驶轨迹(分段)
	public static final String shareTrack = "shareTrack";	//上传轨迹
	/**
	 * Like POISearchDistance, the value starts with a capital letter and keeps that case.
	 */
	public static final String TrackSegmentListWithTime = "TrackSegmentListWithTime";


	public static final String cmsDeptScope = "cmsDeptScope";	//web微站获取车品城修理厂列表数据


	public static final String getHotBrandInfo = "getHotBrandInfo";
	//根据当前坐标集合换算成百度经纬度列表
	//获取精准模式
	public static final String coordinateChangeEnhance = "coordinateChangeEnhance";
	//焕新配-精准模式
	public static final String accessoryCorpList = "accessoryCorpList";
	/**
	 * insureCorpList and insuranceCorpList below are two different strings.
	 */
	public static final String insureCorpList = "insureCorpList";
	public static final String vehicleReportDanger = "vehicleReportDanger";
	//保险
	public static final String appInsuranceCompanyList="appInsuranceCompanyList";
	public static final String insuranceCorpList="insuranceCorpList";
	public static final String vehicleFourEmerSummary="vehicleFourEmerSummary";
	public static final String vehicleDangerDetail="vehicleDangerDetail";
	public static final String carBind="carBind";
	public static final String findBusinessList="findBusinessList";
	public static final String addBookTestdrive="addBookTestdrive";
	public static final String  vehicleBehaviorDetail="vehicleBehaviorDetail";
	//保司问题
	public static final String  delVehicleBusinessHis="delVehicleBusinessHis";
	public static final String  saleSecondhandVehicle="saleSecondhandVehicle";
	public static final String  carAddBind="carAddBind";
	public static final String  carRemoveBind="carRemoveBind";
	public static final String  carDelete="carDelete";

	//其他
	public static final String sosDeptList="sosDeptList";
	public static final String corpCityList="corpCityList";
	/**
	 * These three values differ from their field names: they add a chat_ prefix with an
	 * underscore, so trace them by their value, not by the field name.
	 */
	public static final String chatUserMapNearby="chat_userMapNearby";
	public static final String chatUserSearch="chat_userSearch";
	public static final String chatUserNearby="chat_userNearby";

	//4XFinder
	public static final String init="init";
	public static final String cityList="cityList";
	public static final String carrierPoiTypeList="carrierPoiTypeList";
	public static final String phoneChange="phoneChange";
	public static final String birthdayChange="birthdayChange";
	public static final String findVehicleListByPoint="findVehicleListByPoint";
	public static final String revokeViewPrivacy="revokeViewPrivacy";
	public static final String weiboSend="weiboSend";
	
	/**
	 * A separate command string from paidInFull, although the names share a prefix.
	 */
	public static final String paidInLoan="paidInLoan";

}
