/*
 * Declares every open-platform call as an abstract method. Cston.request() returns whichever
 * implementation was registered with Cston.Auth.setRequestManager. Of the 25 methods, 20 report
 * asynchronously through an OnResultListener sub-interface passed as the last argument. The other
 * five, sign, isAuthorized, buildSignedUrl, buildSignedUrlWithKey and getAuthorizationInfo, return
 * their answer directly.
 */
package platform.cston.httplib.net;

import android.content.Context;

import platform.cston.httplib.bean.AuthorizationInfo;
import platform.cston.httplib.search.OnResultListener;

/**
 * 开放平台的请求，由 Cston.Auth.setRequestManager 注册的实现完成
 */
public abstract class RequestManager {

    /**
     * start is a boxed Long rather than a primitive, so callers can pass null; how null is handled
     * is left to the implementation.
     */
    public abstract void getVehicleDynamics(Long start, String openCarId, OnResultListener.OnGetVehicleDynamicsResultListener listener);

    public abstract void getTrajectory(Long start, int order, int size, String openCarId, OnResultListener.OnGetTrajectoryResultListener listener);

    /**
     * The traceId picks one trajectory, and the answer arrives as a TrajectoryDetailResult.
     */
    public abstract void getTrajectoryDetail(String openCarId, String traceId, OnResultListener.OnGetTrajectoryDetailResultListener listener);

    /**
     * The answer arrives as an ObdInfoResult, whose info entry has the same type as the OBD data
     * in getCarCondition's result.
     */
    public abstract void getObdInfo(String openCarId, OnResultListener.OnGetObdResultListener listener);

    public abstract void getCarList(OnResultListener.OnGetCarListResultListener listener);

    /**
     * Takes a phone number, while authorizeDefault takes none; both report through
     * OnAuthorizationListener as a success flag and a string.
     */
    public abstract void authorize(Context context, String phoneNum, OnResultListener.OnAuthorizationListener listener);

    public abstract void authorizeDefault(Context context, OnResultListener.OnAuthorizationListener listener);

    /**
     * Returns its answer synchronously, like the other four non-void methods.
     */
    public abstract String sign(String echostr);

    public abstract void cancelAuthorization(OnResultListener.OnAuthorCancelListener listener);

    public abstract boolean isAuthorized();

    public abstract String buildSignedUrl(String openCarId, String year);

    /**
     * Differs from buildSignedUrl only by the added month argument.
     */
    public abstract String buildSignedUrlWithKey(String openCarId, String year, String month);

    public abstract void getCarBrands(OnResultListener.CarBrandResultListener listener);

    public abstract void getCarTypes(String brandId, OnResultListener.CarTypeResultListener listener);

    /**
     * Takes a typeId, just as getCarTypes takes a brandId.
     */
    public abstract void getCarModels(String typeId, OnResultListener.CarModelResultListener listener);

    /**
     * Takes a dtc string together with the car id, and the answer arrives as a CarFaultResult.
     */
    public abstract void getCarFaults(String openCarId, String dtc, OnResultListener.CarFaultResultListener listener);

    public abstract void getOpenUser(OnResultListener.OpenUserResultListener listener);

    public abstract void getTravelStatistics(String openCarId, String date, OnResultListener.TravelStatisticsResultListener listener);

    public abstract void getDrivingBehavior(String openCarId, String date, OnResultListener.DrivingBehaviorResultListener listener);

    public abstract void getCarCondition(String openCarId, OnResultListener.CarConDectionResultListener listener);

    public abstract AuthorizationInfo getAuthorizationInfo();

    public abstract void getIllegalRecords(String openCarId, OnResultListener.CarIllegalRecordResultListener listener);

    /**
     * The report methods get the day, the month or the year as strings and share the int period
     * and number arguments.
     */
    public abstract void getYearReport(String year, int period, int number, String openCarId, OnResultListener.CarYearReportResultListener listener);

    public abstract void getMonthReport(String year, String month, int period, int number, String openCarId, OnResultListener.CarMonthReportResultListener listener);

    public abstract void getDayReport(String day, int period, int number, String openCarId, OnResultListener.CarDayReportResultListener listener);
}
