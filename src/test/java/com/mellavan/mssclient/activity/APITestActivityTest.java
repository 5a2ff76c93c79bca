package com.mellavan.mssclient.activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertFalse;

/**
 * The API test screen opens on its (gift category row) layout.
 */
@RunWith(RobolectricTestRunner.class)
public class APITestActivityTest {

    @Test
    public void opens() {
        APITestActivity activity = Robolectric.buildActivity(APITestActivity.class).setup().get();
        assertFalse(activity.isFinishing());
    }
}
