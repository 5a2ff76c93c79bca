/*
 * Checks the two agreement screens, the one in this package and the one in the activity package:
 * declining on either finishes it without starting another screen, the first through its cancel
 * button and the second through its title-bar back area.
 */
package com.mellavan.mssclient.mine;

import com.mellavan.mssclient.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class RegistrationAgreementActivityTest {

    @Test
    public void notAgreeingClosesBothVersions() {
        RegistrationAgreementActivity mine = Robolectric.buildActivity(RegistrationAgreementActivity.class).setup().get();
        mine.findViewById(R.id.cancle_btn).performClick();
        assertTrue(mine.isFinishing());
        // A null next intent shows nothing was launched on the way out.
        assertNull(shadowOf(mine).getNextStartedActivity());

        com.mellavan.mssclient.activity.RegistrationAgreementActivity other = Robolectric
                .buildActivity(com.mellavan.mssclient.activity.RegistrationAgreementActivity.class).setup().get();
        other.findViewById(R.id.layout_titlebar_left).performClick();
        assertTrue(other.isFinishing());
        assertNull(shadowOf(other).getNextStartedActivity());
    }
}
