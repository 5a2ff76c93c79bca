/*
 * Queries the car list and car fault codes through Cston.request(). The car-list query first runs
 * PlatformUtils.checkAuth; if the check fails, it answers at once with a CarListResult carrying
 * the check's code and message instead of sending a request. The fault-code query skips that
 * check.
 */
package platform.cston.httplib.search;

import platform.cston.httplib.Cston;
import platform.cston.httplib.bean.AuthMessage;
import platform.cston.httplib.bean.CarListResult;
import platform.cston.httplib.common.util.PlatformUtils;

public class CarInfoSearch {
  public static CarInfoSearch newInstance() {
    return new CarInfoSearch();
  }

  public void GetCarInfoResult(OnResultListener.OnGetCarListResultListener l) {
    AuthMessage checkResult = PlatformUtils.checkAuth();
    if (!checkResult.AuthIsSuccess) {
      CarListResult res = new CarListResult();
      res.setCode(checkResult.mcode);
      res.setResult(checkResult.mMessage);
      l.onGetCarListResult(res, true, null);

    } else {
      Cston.request().getCarList(l);
    }
  }

  public void GetCarFaultCodeResult(String openCarId, String faultcode, OnResultListener.CarFaultResultListener l) {
    Cston.request().getCarFaults(openCarId, faultcode, l);
  }
}
