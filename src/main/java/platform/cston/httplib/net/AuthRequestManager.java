/*
 * Sends the SDK's signed car and account queries and runs the authorization flow. Each query
 * method asks CarApi's singleton for a request, sends it through Cston.http(), and in the callback
 * gives the body string to an SdkHelper parser before calling one listener method. The
 * authorization methods instead branch on a server code of "0": they launch an H5 page or the auth
 * activity, or clear stored app info. The listener hears only a failure or a cancel outcome.
 * isAuthorized and getAuthorizationInfo read openId, token and car ids through SdkHelper with
 * Cston.app() and make no request. The URL helpers return CarApi's strings synchronously. init()
 * creates the single instance and hands it to Cston.Auth.
 */
package platform.cston.httplib.net;

import android.content.Context;

import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.util.ArrayList;

import platform.cston.httplib.Cston;
import platform.cston.httplib.bean.AuthInfo;
import platform.cston.httplib.bean.AuthorizationInfo;
import platform.cston.httplib.bean.CarBrandResult;
import platform.cston.httplib.bean.CarConDectionResult;
import platform.cston.httplib.bean.CarFaultResult;
import platform.cston.httplib.bean.CarListResult;
import platform.cston.httplib.bean.CarModelResult;
import platform.cston.httplib.bean.CarTypeResult;
import platform.cston.httplib.bean.DayReportResult;
import platform.cston.httplib.bean.DrivingBehaviorResult;
import platform.cston.httplib.bean.IllegalRecordResult;
import platform.cston.httplib.bean.MonthReportResult;
import platform.cston.httplib.bean.ObdInfoResult;
import platform.cston.httplib.bean.OpenUserResult;
import platform.cston.httplib.bean.TrajectoryDetailResult;
import platform.cston.httplib.bean.TrajectoryResult;
import platform.cston.httplib.bean.TravelStatisticsResult;
import platform.cston.httplib.bean.VehicleDynamicsResult;
import platform.cston.httplib.bean.YearReportResult;
import platform.cston.httplib.common.BaseRequest;
import platform.cston.httplib.common.util.CarApi;
import platform.cston.httplib.common.util.PlatformUtils;
import platform.cston.httplib.common.util.SdkHelper;
import platform.cston.httplib.ex.HttpException;
import platform.cston.httplib.search.OnResultListener;

/**
 * Registered into Cston.Auth by init(). Every request method follows the same contract. A parsed
 * body goes to the listener as (result, false, null). A transport failure or parse error goes to
 * it as (null, true, throwable). The listener is called from inside the callback with no null
 * check, so callers must pass a non-null one.
 */
public class AuthRequestManager extends RequestManager {
    /**
     * Instances come only from init().
     */
    private AuthRequestManager() {}

    /**
     * Stays null until the first init() call. Nothing in this class resets it afterwards.
     */
    private static AuthRequestManager instance = null;

    /**
     * Repeated calls reuse the first instance. Registration with Cston.Auth happens on every call,
     * not only when the instance is created.
     */
    public static void init() {
        // The unlocked check lets later init() calls skip locking. The second check inside the
        // lock stops two threads that both saw null from each creating an instance.
        if (instance == null) {
            synchronized (AuthRequestManager.class) {
                if (instance == null) instance = new AuthRequestManager();
            }
        }
        Cston.Auth.setRequestManager(instance);
    }

    /**
     * This method is the pattern for every query method below. Arguments go to CarApi's builder
     * without null or range checks, and exactly one of the three callback methods reports to the
     * listener.
     */
    @Override public final void getVehicleDynamics(Long start, String openCarId, final OnResultListener.OnGetVehicleDynamicsResultListener listener) {
        // The anonymous callback captures listener, which is why the parameter must be final. The
        // request is only started here, so the listener runs later, from whatever thread delivers
        // the callback.
        Cston.http().request(CarApi.getInstance().buildActiveRequest(start, openCarId), new BaseRequest.ResponseCallback() {
            @Override public final void onSuccess(Object result) {
                // onSuccess casts the raw result to String. Bodies that fail to parse upstream
                // arrive through onParseError instead.
                final VehicleDynamicsResult searchResult = SdkHelper.parseVehicleDynamics((String) result);
                // Whatever parseVehicleDynamics returns, null included, is reported with the error
                // flag false. A listener therefore can't rely on the flag alone to know the result
                // is usable.
                listener.onGetVehicleDynamicsResult(searchResult, false, null);
            }

            @Override public final void onFailure(Throwable t) {
                // The throwable is passed on unchanged, so listeners can tell transport errors
                // apart with instanceof. The authorize methods instead flatten failures to a
                // message string.
                listener.onGetVehicleDynamicsResult(null, true, t);
            }

            @Override public final void onParseError(BaseRequest.ParseException2 e2) {
                // A ParseException2 arrives in the same slot as transport throwables, with the
                // same true flag. Listeners tell the two apart only by the exception's type.
                listener.onGetVehicleDynamicsResult(null, true, e2);
            }
        });
    }

    /**
     * order and size are passed through unchanged, so any range checks are left to the request
     * builder.
     */
    @Override public final void getTrajectory(Long start, int order, int size, String openCarId, final OnResultListener.OnGetTrajectoryResultListener listener) {
        Cston.http().request(CarApi.getInstance().buildTraceListRequest(start, order, size, openCarId), new BaseRequest.ResponseCallback() {
            @Override public final void onSuccess(Object result) {
                final TrajectoryResult searchResult = SdkHelper.parseTrajectoryList((String) result);
                // Only the builder and the parser differ from getVehicleDynamics. The callback
                // wiring and the flag values are the same.
                listener.onGetTrajectoryResult(searchResult, false, null);
            }

            @Override public final void onFailure(Throwable t) {
                listener.onGetTrajectoryResult(null, true, t);
            }

            @Override public final void onParseError(BaseRequest.ParseException2 e2) {
                listener.onGetTrajectoryResult(null, true, e2);
            }
        });
    }

    @Override public final void getTrajectoryDetail(String openCarId, String traceId, final OnResultListener.OnGetTrajectoryDetailResultListener listener) {
        // openCarId and traceId reach buildTraceDetailRequest in the same order as in this
        // method's signature.
        Cston.http().request(CarApi.getInstance().buildTraceDetailRequest(openCarId, traceId), new BaseRequest.ResponseCallback() {
            @Override public final void onSuccess(Object result) {
                final TrajectoryDetailResult searchResult = SdkHelper.parseTrajectoryDetail((String) result);
                listener.onGetTrajectoryDetailResult(searchResult, false, null);
            }

            @Override public final void onFailure(Throwable t) {
                listener.onGetTrajectoryDetailResult(null, true, t);
            }

            @Override public final void onParseError(BaseRequest.ParseException2 e2) {
                listener.onGetTrajectoryDetailResult(null, true, e2);
            }
        });
    }

    @Override public final void getObdInfo(String openCarId, final OnResultListener.OnGetObdResultListener listener) {
        // openCarId is the only input. Both the request and its parse go through OBD-specific
        // helpers.
        Cston.http().request(CarApi.getInstance().buildObdQueryRequest(openCarId), new BaseRequest.ResponseCallback() {
            @Override public final void onSuccess(Object result) {
                final ObdInfoResult searchResult = SdkHelper.parseObdInfo((String) result);
                listener.onGetObdResult(searchResult, false, null);
            }

            @Override public final void onFailure(Throwable t) {
                listener.onGetObdResult(null, true, t);
            }

            @Override public final void onParseError(BaseRequest.ParseException2 e2) {
                listener.onGetObdResult(null, true, e2);
            }
        });
    }

    @Override public final void getCarList(final OnResultListener.OnGetCarListResultListener listener) {
        // buildCarsListRequest takes no caller arguments, so the request depends only on what
        // CarApi's builder supplies.
        Cston.http().request(CarApi.getInstance().buildCarsListRequest(), new BaseRequest.ResponseCallback() {
            @Override public final void onSuccess(Object result) {
                final CarListResult searchResult = SdkHelper.parseCarList((String) result);
                listener.onGetCarListResult(searchResult, false, null);
            }

            @Override public final void onFailure(Throwable t) {
                listener.onGetCarListResult(null, true, t);
            }

            @Override public final void onParseError(BaseRequest.ParseException2 e2) {
                listener.onGetCarListResult(null, true, e2);
            }
        });
    }

    /**
     * The listener hears only failures here. When the code is "0", the flow continues in a
     * launched page or activity and this listener is not called.
     */
    @Override public final void authorize(final Context context, final String phoneNum, final OnResultListener.OnAuthorizationListener listener) {
        // phoneNum is used twice: once to build the check-app request, and again in onSuccess to
        // choose where the flow continues. A null value therefore changes both.
        Cston.http().request(CarApi.getInstance().buildCheckAppRequest(phoneNum), new BaseRequest.ResponseCallback() {
            @Override public final void onSuccess(Object result) {
                // getCode() is dereferenced right away, and getData() is used in every "0" branch.
                // This needs parseAuthInfo to return an object with a non-null code, and non-null
                // data when the code is "0".
                final AuthInfo authInfo = SdkHelper.parseAuthInfo((String) result);
                // The code is compared as an exact string. For example, "00" or " 0" take the
                // failure branch and forward the server message.
                if (authInfo.getCode().equals("0")) {
                    // With no phoneNum, an H5 page opens when PlatformUtils reports
                    // "cn.cstonline.kartor3" as supported. Otherwise the auth activity starts.
                    if (phoneNum == null) {
                        if (PlatformUtils.isVersionSupported("cn.cstonline.kartor3")) {
                            // The same getData() value goes to either launch target. Only the
                            // launch mechanism differs between the H5 page and the activity.
                            SdkHelper.openH5Page(context, authInfo.getData());
                        } else {
                            SdkHelper.startAuthActivity(context, authInfo.getData());
                        }
                    } else {
                        // With a phoneNum, data starting with "P1" always goes to the auth
                        // activity, whatever the platform check says. Any other data follows the
                        // same H5-or-activity choice as the null-phoneNum case.
                        if (authInfo.getData().startsWith("P1")) {
                            SdkHelper.startAuthActivity(context, authInfo.getData());
                        } else {
                            // This repeats the platform check from the null-phoneNum branch, so
                            // both branches choose H5 or activity the same way for data that
                            // doesn't start with "P1".
                            if (PlatformUtils.isVersionSupported("cn.cstonline.kartor3")) {
                                SdkHelper.openH5Page(context, authInfo.getData());
                            } else {
                                SdkHelper.startAuthActivity(context, authInfo.getData());
                            }
                        }
                    }
                } else {
                    // The server's message is forwarded as-is for any code other than "0".
                    listener.onAuthorizationResult(false, authInfo.getMessage());
                }
            }

            @Override public final void onFailure(Throwable t) {
                // Every branch ends up with the throwable's own getMessage(), which may be null. A
                // fixed text is used only when the throwable itself is null.
                String message;
                if (t instanceof HttpException) {
                    message = ((HttpException) t).getMessage();
                } else if (t instanceof ConnectException) {
                    message = ((ConnectException) t).getMessage();
                } else if(t instanceof SocketTimeoutException) {
                    message = ((SocketTimeoutException) t).getMessage();
                } else {
                    // The fixed text is used only for a null throwable. Any non-null throwable,
                    // including the three types checked above, yields its getMessage(), which may
                    // itself be null.
                    message = t != null ? t.getMessage() : "请求出现异常";
                }
                // The flag is always false here. Listeners must accept a null message, because a
                // throwable with no detail message produces null.
                listener.onAuthorizationResult(false, message);
            }

            // The ParseException2 is dropped, and the listener receives only a fixed message.
            @Override public final void onParseError(BaseRequest.ParseException2 e) {
                listener.onAuthorizationResult(false, "授权中断");
            }
        });
    }

    /**
     * Sends the check-app request with a null phoneNum. Unlike authorize(context, null, ...), this
     * always starts the auth activity and never opens the H5 page.
     */
    @Override public final void authorizeDefault(final Context context, final OnResultListener.OnAuthorizationListener listener) {
        Cston.http().request(CarApi.getInstance().buildCheckAppRequest(null), new BaseRequest.ResponseCallback() {
            @Override public final void onSuccess(Object result) {
                // This has the same precondition as authorize: parseAuthInfo must give a non-null
                // code, and non-null data when the code is "0".
                final AuthInfo authInfo = SdkHelper.parseAuthInfo((String) result);
                if (authInfo.getCode().equals("0")) {
                    // The platform check and the "P1" test in authorize are skipped. Any "0"
                    // response goes straight to startAuthActivity.
                    SdkHelper.startAuthActivity(context, authInfo.getData());
                } else {
                    // Any non-"0" code forwards the server message, exactly as authorize does.
                    listener.onAuthorizationResult(false, authInfo.getMessage());
                }
            }

            @Override public final void onFailure(Throwable t) {
                // This matches the message mapping in authorize's onFailure. Keep the two in step
                // so both entry points report failures alike.
                String message;
                if (t instanceof HttpException) {
                    message = ((HttpException) t).getMessage();
                } else if (t instanceof ConnectException) {
                    message = ((ConnectException) t).getMessage();
                } else if(t instanceof SocketTimeoutException) {
                    message = ((SocketTimeoutException) t).getMessage();
                } else {
                    message = t != null ? t.getMessage() : "请求出现异常";
                }
                listener.onAuthorizationResult(false, message);
            }

            @Override public final void onParseError(BaseRequest.ParseException2 e) {
                // This is the same fixed text that authorize sends on a parse error, and the
                // exception is dropped here too.
                listener.onAuthorizationResult(false, "授权中断");
            }
        });
    }

    /**
     * Returns the URL produced by buildCarAuthUrl for the given URL.
     */
    @Override public final String sign(String url) {
        return CarApi.getInstance().buildCarAuthUrl(url);
    }

    @Override public final void cancelAuthorization(final OnResultListener.OnAuthorCancelListener listener) {
        // The request builder takes no arguments, so the caller cannot choose which authorization
        // is cancelled.
        Cston.http().request(CarApi.getInstance().buildCancelAuthRequest(), new BaseRequest.ResponseCallback() {
            @Override public final void onSuccess(Object result) {
                // parseAuthMessage is used here rather than the parseAuthInfo used by the
                // authorize methods. Only getCode() and getMessage() are read from its result.
                final AuthInfo authInfo = SdkHelper.parseAuthMessage((String) result);
                // Stored app info is cleared before the listener runs, so listener code already
                // sees the cleared state. Any non-"0" code leaves it untouched.
                if (authInfo.getCode().equals("0")) {
                    // clearAppInfo receives the same Cston.app() context that isAuthorized and
                    // getAuthorizationInfo use to read stored values.
                    SdkHelper.clearAppInfo(Cston.app());
                    // On success the listener gets a fixed text, not the server's message.
                    listener.onAuthorCancelResult(true, "取消授权操作成功");
                } else {
                    listener.onAuthorCancelResult(false, authInfo.getMessage());
                }
            }

            @Override public final void onFailure(Throwable t) {
                // Every transport failure maps to the same fixed message, and the throwable is not
                // passed on.
                listener.onAuthorCancelResult(false, "取消授权出现异常,请稍后重试");
            }

            @Override public final void onParseError(BaseRequest.ParseException2 e) {
                // Parse errors report failure with an empty message, not the exception.
                listener.onAuthorCancelResult(false, "");
            }
        });
    }

    /**
     * True only when both an openId and a token are stored locally. The server is not consulted.
     */
    @Override public final boolean isAuthorized() {
        // Only null counts as absent. An empty-string openId or token still makes this return
        // true, and no request is made.
        return SdkHelper.getOpenId(Cston.app()) != null && SdkHelper.getToken(Cston.app()) != null;
    }

    /**
     * Signing here goes through the year-report URL builder.
     */
    @Override
    public final String buildSignedUrl (String openCarId, String year) {
        // year is passed on as a String and is not parsed or validated here.
        return CarApi.getInstance().buildYearReportUrl(openCarId, year);
    }

    /**
     * Signing here goes through the month-report URL builder, which also takes the month.
     */
    @Override
    public final String buildSignedUrlWithKey (String openCarId,String year,String month){
        // The signed URL also covers month, which makes it the only difference from
        // buildSignedUrl.
        return CarApi.getInstance().buildMonthReportUrl(openCarId,year,month);
    }

    @Override public final void getCarBrands(final OnResultListener.CarBrandResultListener listener) {
        // This takes no arguments, like getCarList, and the body is parsed with parseCarBrands.
        Cston.http().request(CarApi.getInstance().buildBrandAllRequest(), new BaseRequest.ResponseCallback() {
            @Override public final void onSuccess(Object result) {
                final CarBrandResult carBrandsResult = SdkHelper.parseCarBrands((String) result);
                listener.onCarBrandResult(carBrandsResult, false, null);
            }

            @Override public final void onFailure(Throwable t) {
                listener.onCarBrandResult(null, true, t);
            }

            @Override public final void onParseError(BaseRequest.ParseException2 e2) {
                listener.onCarBrandResult(null, true, e2);
            }
        });
    }

    @Override public final void getCarTypes(String carBrandId, final OnResultListener.CarTypeResultListener listener) {
        // carBrandId goes unchanged to buildCarTypeQueryRequest, and the body is parsed with
        // parseCarTypes.
        Cston.http().request(CarApi.getInstance().buildCarTypeQueryRequest(carBrandId), new BaseRequest.ResponseCallback() {
            @Override public final void onSuccess(Object result) {
                final CarTypeResult carTypesResult = SdkHelper.parseCarTypes((String) result);
                listener.onCarTypeResult(carTypesResult, false, null);
            }

            @Override public final void onFailure(Throwable t) {
                listener.onCarTypeResult(null, true, t);
            }

            @Override public final void onParseError(BaseRequest.ParseException2 e2) {
                listener.onCarTypeResult(null, true, e2);
            }
        });
    }

    @Override
    public final void getCarModels(String carTypeId, final OnResultListener.CarModelResultListener listener) {
        // carTypeId is the only input to buildCarModelQueryRequest.
        Cston.http().request(CarApi.getInstance().buildCarModelQueryRequest(carTypeId), new BaseRequest.ResponseCallback() {
            @Override public final void onSuccess(Object result) {
                final CarModelResult carModelsResult = SdkHelper.parseCarModels((String) result);
                listener.onCarModelResult(carModelsResult, false, null);
            }

            @Override public final void onFailure(Throwable t) {
                listener.onCarModelResult(null, true, t);
            }

            @Override public final void onParseError(BaseRequest.ParseException2 e2) {
                listener.onCarModelResult(null, true, e2);
            }
        });
    }

    @Override
    public final void getCarFaults(String openCarId, String dtc, final OnResultListener.CarFaultResultListener listener) {
        // The argument order flips here: dtc goes first to buildTroubleDetailRequest, although
        // openCarId comes first in this method's signature. Keep this order if either signature
        // changes.
        Cston.http().request(CarApi.getInstance().buildTroubleDetailRequest(dtc, openCarId), new BaseRequest.ResponseCallback() {
            @Override public final void onSuccess(Object result) {
                final CarFaultResult carFaultResult = SdkHelper.parseCarFault((String) result);
                listener.onCarFaultResult(carFaultResult, false, null);
            }

            @Override public final void onFailure(Throwable t) {
                listener.onCarFaultResult(null, true, t);
            }

            @Override public final void onParseError(BaseRequest.ParseException2 e2) {
                listener.onCarFaultResult(null, true, e2);
            }
        });
    }

    @Override
    public final void getOpenUser(final OnResultListener.OpenUserResultListener listener) {
        // The profile request takes no arguments, and its body is parsed with parseOpenUser.
        Cston.http().request(CarApi.getInstance().buildProfileQueryRequest(), new BaseRequest.ResponseCallback() {
            @Override
            public final void onSuccess(Object result) {
                final OpenUserResult openUserResult = SdkHelper.parseOpenUser((String) result);
                listener.onOpenUserResult(openUserResult, false, null);
            }

            @Override
            public final void onFailure(Throwable t) {
                listener.onOpenUserResult(null, true, t);
            }

            @Override
            public final void onParseError(BaseRequest.ParseException2 e2) {
                listener.onOpenUserResult(null, true, e2);
            }
        });

    }

    @Override
    public final void getTravelStatistics(String openCarId,String date, final OnResultListener.TravelStatisticsResultListener listener) {
        // date is a caller-formatted String passed through unchanged. Any expected format is set
        // by buildTravelDayRequest.
        Cston.http().request(CarApi.getInstance().buildTravelDayRequest(openCarId,date), new BaseRequest.ResponseCallback() {
            @Override
            public final void onSuccess(Object result) {
                final TravelStatisticsResult travelStatisticsResult = SdkHelper.parseTravelStatistics((String) result);
                listener.onTravelStatisticsResult(travelStatisticsResult, false, null);
            }

            @Override
            public final void onFailure(Throwable t) {
                listener.onTravelStatisticsResult(null, true, t);
            }

            @Override
            public final void onParseError(BaseRequest.ParseException2 e2) {
                listener.onTravelStatisticsResult(null, true, e2);
            }
        });
    }

    @Override
    public final void getDrivingBehavior(String carId,String date, final OnResultListener.DrivingBehaviorResultListener listener) {
        // This takes carId rather than openCarId, as it stands, and passes it with date to
        // buildDrivingBehaviorRequest.
        Cston.http().request(CarApi.getInstance().buildDrivingBehaviorRequest(carId,date), new BaseRequest.ResponseCallback() {
            @Override
            public final void onSuccess(Object result) {
                final DrivingBehaviorResult drivingBehaviorResult = SdkHelper.parseDrivingBehavior((String) result);
                listener.onDrivingBehaviorResult(drivingBehaviorResult, false, null);
            }

            @Override
            public final void onFailure(Throwable t) {
                listener.onDrivingBehaviorResult(null, true, t);
            }

            @Override
            public final void onParseError(BaseRequest.ParseException2 e2) {
                listener.onDrivingBehaviorResult(null, true, e2);
            }
        });
    }

    @Override
    public final void getCarCondition(String carId, final OnResultListener.CarConDectionResultListener listener){
        // carId is the only input, and the parsed type is CarConDectionResult.
        Cston.http().request(CarApi.getInstance().buildDetectQueryRequest(carId), new BaseRequest.ResponseCallback() {
            @Override
            public final void onSuccess(Object result) {
                final CarConDectionResult carConDectionResult = SdkHelper.parseCarCondition((String) result);
                listener.onCarConDectionResult(carConDectionResult, false, null);
            }

            @Override
            public final void onFailure(Throwable t) {
                listener.onCarConDectionResult(null, true, t);
            }

            @Override
            public final void onParseError(BaseRequest.ParseException2 e2) {
                listener.onCarConDectionResult(null, true, e2);
            }
        });

    }

    /**
     * Exceptions are swallowed. The result is whatever was filled in before the failure, or null
     * if construction itself threw. openId stays unset when none is stored.
     */
    @Override
    public final AuthorizationInfo getAuthorizationInfo() {
        // Starting at null is what lets a constructor failure surface as a null return.
        AuthorizationInfo authInfo=null;
        try {
            authInfo =new AuthorizationInfo();
            // openId is read before the car ids. If getOpenId throws, the catch skips the car-id
            // step, and the returned object has neither field set.
            String openId = SdkHelper.getOpenId(Cston.app());
            if(openId!=null){
                authInfo.openId=openId;
            }
            // A null carId leaves the cars list unset. This differs from an empty string, which
            // produces one Cars with an empty id.
            String carId = SdkHelper.getCarId(Cston.app());
            if(carId!=null) {
                // Stored car ids are colon-separated. "c1:c2" gives two Cars, "c1::c2" gives three
                // including an empty id, and "" gives one Cars with an empty id.
                String[] carIds = carId.split(":");
                // Guards input such as ":", which splits to zero elements. In that case the cars
                // list is never set rather than set to an empty list.
                if (carIds.length>0){
                    ArrayList<AuthorizationInfo.Cars> arrayList=new ArrayList<>();
                    // A trailing colon adds nothing, because split drops trailing empty strings.
                    // For example, "c1:" yields one Cars and "c1:c2:" yields two.
                    for(int i=0;i<carIds.length;i++){
                        AuthorizationInfo.Cars cars=new AuthorizationInfo.Cars();
                        cars.openCarId=carIds[i];
                        arrayList.add(cars);
                    }
                    // A fresh list is built on every call, so the result does not share state
                    // between calls.
                    authInfo.setCarsArrayList(arrayList);
                }
            }
        }
        catch (Exception e)
        {

        }
        // Callers must handle a null return and also a partly filled object.
        return authInfo;
    }

    @Override
    public final void getIllegalRecords(String openCarId, final OnResultListener.CarIllegalRecordResultListener listener){
        // openCarId is the only input, and the body is parsed with parseIllegalRecords.
        Cston.http().request(CarApi.getInstance().buildViolationQueryRequest(openCarId), new BaseRequest.ResponseCallback() {
            @Override
            public final void onSuccess(Object result) {
                final IllegalRecordResult illegalRecordResult = SdkHelper.parseIllegalRecords((String) result);
                listener.onCarIllegalRecordResult(illegalRecordResult, false, null);
            }

            @Override
            public final void onFailure(Throwable t) {
                listener.onCarIllegalRecordResult(null, true, t);
            }

            @Override
            public final void onParseError(BaseRequest.ParseException2 e2) {
                listener.onCarIllegalRecordResult(null, true, e2);
            }
        });

    }

    @Override
    public final void getYearReport(String year, int period, int number, String openCarId, final OnResultListener.CarYearReportResultListener listener){
        // year, period, number and openCarId are passed in signature order. period and number are
        // ints used as given, with no range check here.
        Cston.http().request(CarApi.getInstance().buildYearReportDataRequest(year, period, number, openCarId), new BaseRequest.ResponseCallback() {
            @Override
            public final void onSuccess(Object result) {
                final YearReportResult yearReportResult = SdkHelper.parseYearReport((String) result);
                listener.onCarYearReportResult(yearReportResult, false, null);
            }

            @Override
            public final void onFailure(Throwable t) {
                listener.onCarYearReportResult(null, true, t);
            }

            @Override
            public final void onParseError(BaseRequest.ParseException2 e2) {
                listener.onCarYearReportResult(null, true, e2);
            }
        });

    }

    @Override
    public final void getMonthReport(String year, String month, int period, int number, String openCarId, final OnResultListener.CarMonthReportResultListener listener){
        // month is a String next to year. Both are passed unparsed, followed by period, number and
        // openCarId.
        Cston.http().request(CarApi.getInstance().buildMonthReportDataRequest(year, month, period, number, openCarId), new BaseRequest.ResponseCallback() {
            @Override
            public final void onSuccess(Object result) {
                final MonthReportResult monthReportResult = SdkHelper.parseMonthReport((String) result);
                listener.onCarMonthReportResult(monthReportResult, false, null);
            }

            @Override
            public final void onFailure(Throwable t) {
                listener.onCarMonthReportResult(null, true, t);
            }

            @Override
            public final void onParseError(BaseRequest.ParseException2 e2) {
                listener.onCarMonthReportResult(null, true, e2);
            }
        });

    }

    @Override
    public final void getDayReport(String day, int period, int number, String openCarId, final OnResultListener.CarDayReportResultListener listener){
        // day is a single String, with no separate year or month. period and number go through
        // unchecked, as in the year and month reports.
        Cston.http().request(CarApi.getInstance().buildDayReportDataRequest(day, period, number, openCarId), new BaseRequest.ResponseCallback() {
            @Override
            public final void onSuccess(Object result) {
                final DayReportResult dayReportResult = SdkHelper.parseDayReport((String) result);
                listener.onCarDayReportResult(dayReportResult, false, null);
            }

            @Override
            public final void onFailure(Throwable t) {
                listener.onCarDayReportResult(null, true, t);
            }

            @Override
            public final void onParseError(BaseRequest.ParseException2 e2) {
                listener.onCarDayReportResult(null, true, e2);
            }
        });

    }
}
