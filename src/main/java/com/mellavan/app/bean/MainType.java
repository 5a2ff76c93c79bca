/*
 * Lists the main-menu entries; each constant ties a string resource for its label, a drawable for
 * its icon and the Activity class to open. The getters only expose these three stored values.
 * Declaration order is the order values() returns, so moving a constant changes any list built
 * from it.
 */
package com.mellavan.app.bean;

import android.app.Activity;

import com.mellavan.app.ui.activity.CarMapActivity;
import com.mellavan.app.ui.activity.DriveBehivorActivity;
import com.mellavan.app.ui.activity.FuelDataActivity;
import com.mellavan.app.ui.activity.NavigationActivity;
import com.mellavan.app.ui.activity.TrackActivity;
import com.mellavan.app.ui.activity.VehicleConditionActivity;
import com.mellavan.app.ui.activity.VehicleMessageActivity;
import com.mellavan.carclient.R;

public enum MainType {
    DINGWEI(R.string.vehicle_location, R.drawable.main_location, CarMapActivity.class),
    CHEKUANG(R.string.vehicle_condition, R.drawable.main_vehicle_exam, VehicleConditionActivity.class),
    DAOHANG(R.string.navigation, R.drawable.main_navi, NavigationActivity.class),
    XINGCHENG(R.string.route, R.drawable.main_track, TrackActivity.class),
    YOUHAO(R.string.fuel_consumption, R.drawable.main_fuel, FuelDataActivity.class),
    JIANKONG(R.string.vehicle_monitoring, R.drawable.main_vehicle_monitor, VehicleMessageActivity.class),
    JIASHI(R.string.driving_behavior, R.drawable.main_drive_behavior, DriveBehivorActivity.class);

    /**
     * Raw resource ids from R; they must be resolved through a Context or Resources, e.g.
     * getString(stringId), to get the text or image.
     */
    private int stringId;
    private int drawId;
    /**
     * Bounded to Activity subclasses, so only screens can be targets and the class can be handed
     * straight to an Intent.
     */
    private Class<? extends Activity> clzId;

    public Class<? extends Activity> getTargetClz() {
        return clzId;
    }

    /**
     * Enum constructors are implicitly private; each new entry must supply a label, an icon and a
     * target screen.
     */
    MainType(int _stringID, int _drawID, Class<? extends Activity> _clz) {
        stringId = _stringID;
        drawId = _drawID;
        clzId = _clz;
    }

    public int getStringId() {
        return stringId;
    }

    public int getDrawId() {
        return drawId;
    }
}
