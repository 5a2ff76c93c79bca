/*
 * Starts CarListActivity with a parcelable list of two cars under the extra "carList", and checks
 * the rows and the result that a tapped row returns. It also checks that, without that extra, the
 * screen closes at once with a toast.
 */
package platform.cston.explain.activity;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;

import cston.cstonlibray.R;
import platform.cston.CstonFixture;
import platform.cston.httplib.bean.CarListResult;
import testsupport.ServerRule;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The car list as HomeActivity starts it (for a result, with the loaded cars).
 */
@RunWith(RobolectricTestRunner.class)
public class CarListActivityTest {

    @Rule
    public ServerRule server = new ServerRule();

    @Test
    public void listsTheCarsAndReturnsTheChosenOne() {
        // Initialises the SDK as the Application does, before any of its screens is built.
        CstonFixture.start();
        ArrayList<CarListResult.CarInfo> cars = new ArrayList<>();
        // The model text carries an HTML non-breaking-space entity; the row is expected to show it
        // as a plain space.
        cars.add(car("car2001", "京A12345", "大众 朗逸&nbsp;2015款"));
        cars.add(car("car2002", "京B67890", "丰田 卡罗拉&nbsp;2014款"));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CarListActivity.class);
        intent.putParcelableArrayListExtra("carList", cars);
        CarListActivity activity = Robolectric.buildActivity(CarListActivity.class, intent).setup().get();

        ListView list = (ListView) activity.findViewById(R.id.listview);
        assertEquals(2, list.getAdapter().getCount());
        TextView detail = (TextView) list.getAdapter().getView(0, null, list).findViewById(R.id.car_detial);
        assertEquals("大众 朗逸 2015款", detail.getText().toString());

        // Position 1 picks the second car. The screen must finish with RESULT_OK and return that
        // car's openCarId as mOpenCarId and its plate as mCarPlate.
        list.performItemClick(list.getAdapter().getView(1, null, list), 1, 1);
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertEquals("car2002", shadowOf(activity).getResultIntent().getStringExtra("mOpenCarId"));
        assertEquals("京B67890", shadowOf(activity).getResultIntent().getStringExtra("mCarPlate"));
    }

    @Test
    public void withoutTheCarsItCloses() {
        // The intent has no carList extra, which is the case the close-with-toast path covers.
        CarListActivity activity = Robolectric.buildActivity(CarListActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), CarListActivity.class)).setup().get();
        assertTrue(activity.isFinishing());
        assertEquals("车列表获取失败", ShadowToast.getTextOfLatestToast());
    }

    /**
     * Fills only openCarId, plate and model; any other field of CarInfo keeps its default.
     */
    private static CarListResult.CarInfo car(String openCarId, String plate, String model) {
        CarListResult.CarInfo car = new CarListResult.CarInfo();
        car.openCarId = openCarId;
        car.plate = plate;
        car.model = model;
        return car;
    }
}
