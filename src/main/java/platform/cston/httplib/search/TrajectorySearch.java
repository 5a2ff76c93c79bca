/*
 * Requests a car's trajectory history, forwarding start, order and size unchanged to
 * Cston.request() after PlatformUtils.checkAuth passes. A failed check instead returns a
 * TrajectoryResult with the check's code and message to the listener at once, with true and null.
 */
package platform.cston.httplib.search;

import platform.cston.httplib.Cston;
import platform.cston.httplib.bean.AuthMessage;
import platform.cston.httplib.bean.TrajectoryResult;
import platform.cston.httplib.common.util.PlatformUtils;

/**
 * 历史轨迹检索
 *
 */
public class TrajectorySearch {
  public static TrajectorySearch newInstance() {
    return new TrajectorySearch();
  }

  public void GetHistoryTrajectoryResult(Long start, int order, int size, String openCarId,
      OnResultListener.OnGetTrajectoryResultListener l) {
    AuthMessage checkResult = PlatformUtils.checkAuth();
    if (!checkResult.AuthIsSuccess) {
      TrajectoryResult res = new TrajectoryResult();
      res.setCode(checkResult.mcode);
      res.setResult(checkResult.mMessage);
      l.onGetTrajectoryResult(res, true, null);

    } else {
      Cston.request().getTrajectory(start, order, size, openCarId, l);
    }
  }
}
