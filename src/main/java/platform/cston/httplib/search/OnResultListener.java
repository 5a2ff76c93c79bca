/*
 * Groups one nested callback interface per open-platform call, and each is taken as the last
 * argument of a RequestManager method. Data calls report a typed result bean, an isError flag and
 * a Throwable. OnAuthorizationListener, OnAuthorCancelListener and OnStratReportListener report
 * only a success flag and a string. An implementation must handle both the result and the error
 * path through the same single method.
 */
package platform.cston.httplib.search;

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

/**
 * 开放平台请求结果的回调，在主线程调用
 */
public interface OnResultListener {

    interface OnAuthorizationListener {
        /**
         * Shared by authorize and authorizeDefault, so one implementation can serve both ways of
         * authorizing.
         */
        void onAuthorizationResult(boolean isSuccess, String result);
    }

    interface OnAuthorCancelListener {
        /**
         * Receives the outcome of cancelAuthorization as a success flag and a string.
         */
        void onAuthorCancelResult(boolean isSuccess, String result);
    }

    interface OnGetCarListResultListener {
        void onGetCarListResult(CarListResult result, boolean isError, Throwable throwable);
    }

    interface OnGetObdResultListener {
        /**
         * Receives the ObdInfoResult produced by getObdInfo.
         */
        void onGetObdResult(ObdInfoResult result, boolean isError, Throwable throwable);
    }

    interface CarConDectionResultListener {
        /**
         * Its result is the CarConDectionResult that getCarCondition produces, the same class
         * whose nested OBD entry ObdInfoResult reuses.
         */
        void onCarConDectionResult(CarConDectionResult result, boolean isError, Throwable throwable);
    }

    interface CarDayReportResultListener {
        /**
         * The three report listeners match getDayReport, getMonthReport and getYearReport one to
         * one.
         */
        void onCarDayReportResult(DayReportResult result, boolean isError, Throwable throwable);
    }

    interface CarMonthReportResultListener {
        void onCarMonthReportResult(MonthReportResult result, boolean isError, Throwable throwable);
    }

    interface CarYearReportResultListener {
        void onCarYearReportResult(YearReportResult result, boolean isError, Throwable throwable);
    }

    interface CarIllegalRecordResultListener {
        void onCarIllegalRecordResult(IllegalRecordResult result, boolean isError, Throwable throwable);
    }

    interface OpenUserResultListener {
        void onOpenUserResult(OpenUserResult result, boolean isError, Throwable throwable);
    }

    interface TravelStatisticsResultListener {
        void onTravelStatisticsResult(TravelStatisticsResult result, boolean isError, Throwable throwable);
    }

    interface DrivingBehaviorResultListener {
        void onDrivingBehaviorResult(DrivingBehaviorResult result, boolean isError, Throwable throwable);
    }

    interface OnStratReportListener {
        /**
         * Its method name starts with a capital letter, unlike every other callback here, so
         * implementations must match that spelling exactly.
         */
        void OnStratReportResult(boolean isSuccess, String result);
    }

    interface OnGetTrajectoryResultListener {
        /**
         * Paired with getTrajectory, while the detail listener below serves getTrajectoryDetail.
         */
        void onGetTrajectoryResult(TrajectoryResult result, boolean isError, Throwable throwable);
    }

    interface OnGetTrajectoryDetailResultListener {
        void onGetTrajectoryDetailResult(TrajectoryDetailResult result, boolean isError, Throwable throwable);
    }

    interface OnGetVehicleDynamicsResultListener {
        void onGetVehicleDynamicsResult(VehicleDynamicsResult result, boolean isError, Throwable throwable);
    }

    interface CarFaultResultListener {
        /**
         * Receives the CarFaultResult for the dtc passed to getCarFaults.
         */
        void onCarFaultResult(CarFaultResult result, boolean isError, Throwable throwable);
    }

    interface CarBrandResultListener {
        /**
         * The brand, type and model listeners serve getCarBrands, getCarTypes with a brandId, and
         * getCarModels with a typeId.
         */
        void onCarBrandResult(CarBrandResult result, boolean isError, Throwable throwable);
    }

    interface CarTypeResultListener {
        void onCarTypeResult(CarTypeResult result, boolean isError, Throwable throwable);
    }

    interface CarModelResultListener {
        void onCarModelResult(CarModelResult result, boolean isError, Throwable throwable);
    }
}
