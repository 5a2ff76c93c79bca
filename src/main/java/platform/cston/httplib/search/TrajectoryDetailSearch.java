/*
 * Requests one trajectory's details by openCarId and traceId through Cston.request() once
 * PlatformUtils.checkAuth passes. When the check fails, a TrajectoryDetailResult holding the
 * check's code and message goes straight to the listener with true and null, and no request is
 * made.
 */
package platform.cston.httplib.search;

import platform.cston.httplib.Cston;
import platform.cston.httplib.bean.AuthMessage;
import platform.cston.httplib.bean.TrajectoryDetailResult;
import platform.cston.httplib.common.util.PlatformUtils;

/**
 * 轨迹详情
 *
 */
public class TrajectoryDetailSearch {
  public static TrajectoryDetailSearch newInstance() {
    return new TrajectoryDetailSearch();
  }

  public void GetHistoryTrajectoryDetailResult(String openCarId, String traceId,
      OnResultListener.OnGetTrajectoryDetailResultListener l) {
    AuthMessage checkResult = PlatformUtils.checkAuth();
    if (!checkResult.AuthIsSuccess) {
      TrajectoryDetailResult res = new TrajectoryDetailResult();
      res.setCode(checkResult.mcode);
      res.setResult(checkResult.mMessage);
      l.onGetTrajectoryDetailResult(res, true, null);

    } else {
      Cston.request().getTrajectoryDetail(openCarId, traceId, l);
    }
  }
}
