/*
 * Checks that the message-type screen, once its data has loaded, shows the message-alert title and
 * one list row per DNAMessageType constant. It also checks that the switch flags were written onto
 * the enum. The test waits until the first row's toggle is visible. It then compares the adapter
 * count with the enum size and reads the flags of GUZHANG ("1") and CHAOSU ("0").
 */
package com.mellavan.app.ui.activity;

import android.view.View;
import android.widget.ListView;

import com.mellavan.app.CarTest;
import com.mellavan.app.ui.message.DNAMessageType;
import com.mellavan.carclient.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.Callable;

import testsupport.ServerRule;

import static org.junit.Assert.assertEquals;
import static testsupport.Screens.text;

@RunWith(RobolectricTestRunner.class)
public class MessageTypeActivityTest {

    @Rule
    public ServerRule server = new ServerRule();

    @Test
    public void showsTheSwitchesOfEveryType() throws Exception {
        CarTest.home();
        final MessageTypeActivity types = Robolectric.buildActivity(MessageTypeActivity.class).setup().get();
        final ListView list = (ListView) types.findViewById(R.id.listView1);
        ServerRule.await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return list.getChildAt(0).findViewById(R.id.my_toogle).getVisibility() == View.VISIBLE;
            }
        });
        assertEquals(types.getString(R.string.messagealert), text(types, R.id.actionbar_title));
        assertEquals(DNAMessageType.values().length, list.getAdapter().getCount());
        // The flags are read from the enum constants rather than the toggles, so this asserts that
        // loading updated that shared state.
        assertEquals("1", DNAMessageType.GUZHANG.getSwitchflag());
        assertEquals("0", DNAMessageType.CHAOSU.getSwitchflag());
    }
}
