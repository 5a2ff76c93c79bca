/*
 * Requests a car's dynamics from start through Cston.request() once PlatformUtils.checkAuth
 * passes. Otherwise it reports a VehicleDynamicsResult carrying the check's code and message to
 * the listener at once, with true and null, and sends nothing.
 */
package platform.cston.httplib.search;

import platform.cston.httplib.Cston;
import platform.cston.httplib.bean.AuthMessage;
import platform.cston.httplib.bean.VehicleDynamicsResult;
import platform.cston.httplib.common.util.PlatformUtils;

/**
 * 车辆动态
 */
public class VehicleDynamics {
  public static VehicleDynamics newInstance() {
    return new VehicleDynamics();
  }
  public void GetVehicleDynamicsResult(Long start, String openCarId, OnResultListener.OnGetVehicleDynamicsResultListener l){
    AuthMessage checkResult = PlatformUtils.checkAuth();
    if (!checkResult.AuthIsSuccess) {
      VehicleDynamicsResult res = new VehicleDynamicsResult();
      res.setCode(checkResult.mcode);
      res.setResult(checkResult.mMessage);
      l.onGetVehicleDynamicsResult(res, true, null);

    } else {
      Cston.request().getVehicleDynamics(start,openCarId,l);
    }
  }
}
