/*
 * Requests day, month and year car reports and illegal records for one car through
 * Cston.request(). Each method first runs PlatformUtils.checkAuth. On failure it builds the
 * matching result type, copies the check's code and message into it and calls the listener at once
 * with true and null, so no request is sent.
 */
package platform.cston.httplib.search;

import platform.cston.httplib.Cston;
import platform.cston.httplib.bean.AuthMessage;
import platform.cston.httplib.bean.DayReportResult;
import platform.cston.httplib.bean.IllegalRecordResult;
import platform.cston.httplib.bean.MonthReportResult;
import platform.cston.httplib.bean.YearReportResult;
import platform.cston.httplib.common.util.PlatformUtils;

/**
 * 车辆状况报告检索
 *
 */
public class CarReportSearch {

  public static CarReportSearch newInstance() {
    return new CarReportSearch();
  }

  public void GetCarDayReportResult(String day, int period, int number, String openCarId,
      OnResultListener.CarDayReportResultListener l) {
    AuthMessage checkResult = PlatformUtils.checkAuth();
    if (!checkResult.AuthIsSuccess) {
      DayReportResult res = new DayReportResult();
      res.setCode(checkResult.mcode);
      res.setResult(checkResult.mMessage);
      // The failure reaches the listener on the calling thread before the method returns, with the
      // same true and null arguments that each method here uses.
      l.onCarDayReportResult(res, true, null);

    } else {
      // day, period, number and openCarId are forwarded as given; no range or null checks happen
      // here.
      Cston.request().getDayReport(day, period, number, openCarId, l);
    }
  }

  public void GetCarMonthReportResult(String year, String month, int period, int number,
      String openCarId, OnResultListener.CarMonthReportResultListener l) {
    AuthMessage checkResult = PlatformUtils.checkAuth();
    if (!checkResult.AuthIsSuccess) {
      MonthReportResult res = new MonthReportResult();
      res.setCode(checkResult.mcode);
      res.setResult(checkResult.mMessage);
      l.onCarMonthReportResult(res, true, null);

    } else {
      // year and month stay strings here, unlike in ReportRequest, which takes them as ints.
      Cston.request().getMonthReport(year, month, period, number, openCarId, l);
    }
  }

  public void GetCarYearReportResult(String year, int period, int number, String openCarId,
      OnResultListener.CarYearReportResultListener l) {
    AuthMessage checkResult = PlatformUtils.checkAuth();
    if (!checkResult.AuthIsSuccess) {
      YearReportResult res = new YearReportResult();
      res.setCode(checkResult.mcode);
      res.setResult(checkResult.mMessage);
      l.onCarYearReportResult(res, true, null);

    } else {
      Cston.request().getYearReport(year, period, number, openCarId, l);
    }
  }

  public void GetCarIllegalRecordResult(String openCarId, OnResultListener.CarIllegalRecordResultListener l) {
    AuthMessage checkResult = PlatformUtils.checkAuth();
    if (!checkResult.AuthIsSuccess) {
      IllegalRecordResult res = new IllegalRecordResult();
      res.setCode(checkResult.mcode);
      res.setResult(checkResult.mMessage);
      l.onCarIllegalRecordResult(res, true, null);

    } else {
      Cston.request().getIllegalRecords(openCarId, l);
    }
  }
}
