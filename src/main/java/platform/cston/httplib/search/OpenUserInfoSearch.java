/*
 * Exposes user-info, travel-statistics and driving-behavior queries through a lazily created
 * singleton. Each query runs PlatformUtils.checkAuth first. If authorization fails, it fills the
 * listener's result type with the check's code and message and calls back at once with true and
 * null. Otherwise it hands its arguments unchanged to the matching Cston.request() call, together
 * with the same listener.
 */
package platform.cston.httplib.search;

import platform.cston.httplib.Cston;
import platform.cston.httplib.bean.AuthMessage;
import platform.cston.httplib.bean.DrivingBehaviorResult;
import platform.cston.httplib.bean.OpenUserResult;
import platform.cston.httplib.bean.TravelStatisticsResult;
import platform.cston.httplib.common.util.PlatformUtils;

/**
 * 用户信息检索
 *
 */
public class OpenUserInfoSearch {

  private static OpenUserInfoSearch instance = null;

  /**
   * 获取单例
   */
  public static OpenUserInfoSearch getInstance() {
    // The lock stays off the path once the instance exists, and the inner check stops a thread
    // that waited on the lock from creating a second one.
    if (instance == null) {
      synchronized (OpenUserInfoSearch.class) {
        if (instance == null)
          instance = new OpenUserInfoSearch();
      }
    }
    return instance;
  }

  /**
   * 获取用户信息
   */
  public void GetUserInfoResult(OnResultListener.OpenUserResultListener l) {
    AuthMessage checkResult = PlatformUtils.checkAuth();
    if (!checkResult.AuthIsSuccess) {
      OpenUserResult res = new OpenUserResult();
      res.setCode(checkResult.mcode);
      res.setResult(checkResult.mMessage);
      l.onOpenUserResult(res, true, null);

    } else {
      Cston.request().getOpenUser(l);
    }
  }

  /**
   * 行程统计查询
   */
  public void GetTravelStatisticsResult(String openCarId, String date,
      OnResultListener.TravelStatisticsResultListener l) {
    AuthMessage checkResult = PlatformUtils.checkAuth();
    if (!checkResult.AuthIsSuccess) {
      TravelStatisticsResult res = new TravelStatisticsResult();
      res.setCode(checkResult.mcode);
      res.setResult(checkResult.mMessage);
      l.onTravelStatisticsResult(res, true, null);

    } else {
      // openCarId and date are passed through as plain strings with no format check here.
      Cston.request().getTravelStatistics(openCarId, date, l);
    }
  }

  /**
   * 驾驶行为分析查询
   */
  public void GetDrivingBehaviorResult(String openCarId, String date,
      OnResultListener.DrivingBehaviorResultListener l) {
    AuthMessage checkResult = PlatformUtils.checkAuth();
    if (!checkResult.AuthIsSuccess) {
      DrivingBehaviorResult res = new DrivingBehaviorResult();
      res.setCode(checkResult.mcode);
      res.setResult(checkResult.mMessage);
      l.onDrivingBehaviorResult(res, true, null);

    } else {
      Cston.request().getDrivingBehavior(openCarId, date, l);
    }
  }
}
