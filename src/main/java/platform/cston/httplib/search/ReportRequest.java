/*
 * Opens car year and month reports in ReportCarActivity. After PlatformUtils.checkAuth passes and
 * the car id and date are validated, it asks Cston.request() for a signed URL and starts the
 * activity with it. Each rejection goes to the listener as false plus a message, and a success
 * produces no callback here.
 */
package platform.cston.httplib.search;

import android.content.Context;
import android.content.Intent;

import platform.cston.httplib.Cston;
import platform.cston.httplib.activity.ReportCarActivity;
import platform.cston.httplib.bean.AuthMessage;
import platform.cston.httplib.common.util.PlatformUtils;

/**
 * H5报告生成
 */
public class ReportRequest {
  private static ReportRequest instance = null;

  /**
   * 获取单例
   */
  public static ReportRequest getInstance() {
    if (instance == null) {
      synchronized (ReportRequest.class) {
        if (instance == null) instance = new ReportRequest();
      }
    }
    return instance;
  }

  /**
   * 查看车辆年度报告
   */
  public void StarYearReport(Context context, String opencarid, int year, OnResultListener.OnStratReportListener l) {

    AuthMessage checkResult = PlatformUtils.checkAuth();
    if (!checkResult.AuthIsSuccess) {
      l.OnStratReportResult(false, checkResult.mMessage);
    } else {
      String Id = opencarid;
      if (Id == null || Id.equals("")) {
        l.OnStratReportResult(false,"请选择正确的车id");
      } else {
        // Years are accepted only from 2000 to 2016 inclusive, so for example 1999 or 2017 are
        // rejected with the year message.
        if (year >= 2000 && year <= 2016) {
          StartActivityWithUrl(context,
              Cston.request().buildSignedUrl(Id, Integer.toString(year)),
              0);
        } else {
          l.OnStratReportResult(false,"请选择正确的年份");
        }
      }
    }
  }

  /**
   * 查看车辆月度报告
   */
  public void StarMonthReport(Context context, String openCarId, int year, int month,
      OnResultListener.OnStratReportListener l) {

    AuthMessage checkResult = PlatformUtils.checkAuth();
    if (!checkResult.AuthIsSuccess) {
     l.OnStratReportResult(false,checkResult.mMessage);
    } else {
      String Id = openCarId;
      if (Id == null || Id.equals("")) {
        l.OnStratReportResult(false,"请输入正确的车id");
      } else {
        if (year >= 2000 && year <= 2016) {
          // The year is checked before the month, so year 2020 with month 13 reports only the year
          // error; month must be 1 to 12.
          if (month > 0 && month <= 12) {
            StartActivityWithUrl(context,
                Cston.request().buildSignedUrlWithKey(Id, Integer.toString(year), Integer.toString(month)),
                1);
          } else {
            l.OnStratReportResult(false,"请选择正确的月份");
          }
        } else {
          l.OnStratReportResult(false,"请选择正确的年份");
        }
      }
    }
  }

  /**
   * tag is put into the intent beside the URL: the year report passes 0 and the month report
   * passes 1.
   */
  private void StartActivityWithUrl(Context context, String url, int tag) {
    Intent i = new Intent(context, ReportCarActivity.class);
    i.putExtra("Intent_Open_WebUrl", url);
    i.putExtra("Intent_Open_WebUrl_Tag", tag);
    context.startActivity(i);
  }
}
