/*
 * Fetches a car's OBD history and its condition-detection result through Cston.request(), each
 * guarded by PlatformUtils.checkAuth. A failed check is answered at once with a result object
 * holding the check's code and message, and true and null are passed to the listener.
 */
package platform.cston.httplib.search;

import platform.cston.httplib.Cston;
import platform.cston.httplib.bean.AuthMessage;
import platform.cston.httplib.bean.CarConDectionResult;
import platform.cston.httplib.bean.ObdInfoResult;
import platform.cston.httplib.common.util.PlatformUtils;

public class ObdResultSearch {
  public static ObdResultSearch newInstance() {
    return new ObdResultSearch();
  }

  public void GetHistoryObdResult(String openCarId, OnResultListener.OnGetObdResultListener l) {

    AuthMessage checkResult = PlatformUtils.checkAuth();
    if (!checkResult.AuthIsSuccess) {
      ObdInfoResult res = new ObdInfoResult();
      res.setCode(checkResult.mcode);
      res.setResult(checkResult.mMessage);
      l.onGetObdResult(res, true, null);

    } else {
      // Reached only after a successful check; openCarId is forwarded without validation.
      Cston.request().getObdInfo(openCarId, l);
    }

  }

  public void GetCarConDetectionResult(String openCarId, OnResultListener.CarConDectionResultListener l) {
    AuthMessage checkResult = PlatformUtils.checkAuth();
    if (!checkResult.AuthIsSuccess) {
      CarConDectionResult res = new CarConDectionResult();
      res.setCode(checkResult.mcode);
      res.setResult(checkResult.mMessage);
      l.onCarConDectionResult(res, true, null);

    } else {
      Cston.request().getCarCondition(openCarId,l);
    }
  }
}
