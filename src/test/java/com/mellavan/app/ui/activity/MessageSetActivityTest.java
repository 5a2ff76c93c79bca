/*
 * Drives the message-switch settings screen against the stub store held by the ServerRule. open()
 * calls CarTest.home(), builds MessageSetActivity through setup, and waits until the DIANHUO
 * type's switch flag reads "1" before a test uses the screen. toggle() finds a row's ToggleButton
 * by the enum ordinal. One test turns PENGZHANG on, backs out and checks the stored switch record.
 * The other backs out with nothing changed and expects the activity to be finishing straight away.
 */
package com.mellavan.app.ui.activity;

import android.widget.ListView;
import android.widget.ToggleButton;

import com.google.gson.JsonObject;
import com.mellavan.app.CarTest;
import com.mellavan.app.bean.DNAMessageType;
import com.mellavan.carclient.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.Callable;

import stubserver.Store;
import testsupport.ServerRule;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static testsupport.Screens.awaitFinish;

@RunWith(RobolectricTestRunner.class)
public class MessageSetActivityTest {

    @Rule
    public ServerRule server = new ServerRule();

    private MessageSetActivity open() throws Exception {
        CarTest.home();
        final MessageSetActivity set = Robolectric.buildActivity(MessageSetActivity.class).setup().get();
        ServerRule.await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The condition reads the flag from the shared enum constant, not from a view, so
                // the wait ends once the loaded switches have been copied onto DNAMessageType.
                return "1".equals(DNAMessageType.DIANHUO.getSwitchflag());
            }
        });
        return set;
    }

    private ToggleButton toggle(MessageSetActivity set, DNAMessageType type) {
        ListView list = (ListView) set.findViewById(R.id.lv_msg);
        // The row index is type.ordinal(), so this finds the right toggle only while the list
        // shows the types in enum order. getChildAt returns null for a row that is not laid out,
        // and that null would throw on findViewById.
        return (ToggleButton) list.getChildAt(type.ordinal()).findViewById(R.id.my_toogle);
    }

    @Test
    public void savesAChangedSwitchOnLeaving() throws Exception {
        final MessageSetActivity set = open();
        assertTrue(toggle(set, DNAMessageType.DIANHUO).isChecked());
        assertFalse(toggle(set, DNAMessageType.PENGZHANG).isChecked());

        // setChecked changes the toggle directly, so the activity must treat this as a change when
        // it compares states on leaving.
        toggle(set, DNAMessageType.PENGZHANG).setChecked(true);
        set.onBackPressed();
        awaitFinish(set);
        // The saved record is looked up by serviceId "5000". The test takes that record as
        // PENGZHANG's and expects attributeValue "1", the checked state.
        JsonObject saved = server.store().find("msgSwitches", Store.where("serviceId", "5000"));
        assertEquals("1", saved.get("attributeValue").getAsString());
    }

    @Test
    public void leavesAtOnceWhenNothingChanged() throws Exception {
        MessageSetActivity set = open();
        set.onBackPressed();
        // isFinishing is read right after onBackPressed with no awaitFinish, so an unchanged
        // screen must finish synchronously.
        assertTrue(set.isFinishing());
    }
}
