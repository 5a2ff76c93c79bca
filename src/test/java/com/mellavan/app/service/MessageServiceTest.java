/*
 * Checks that one MessageService poll, made after CarTest.home has loaded the user's cars,
 * broadcasts MyApplication.MSG_RECIVIER and fills the unread counts per message type and in
 * MyApplication.messageCounts. A second poll after the count under key "17" is set to zero adds
 * nothing. poll() starts the service once and waits for a new broadcast.
 */
package com.mellavan.app.service;

import android.content.Intent;

import com.mellavan.app.CarTest;
import com.mellavan.app.MyApplication;
import com.mellavan.app.bean.DNAMessageType;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;
import java.util.concurrent.Callable;

import testsupport.ServerRule;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MessageServiceTest {

    @Rule
    public ServerRule server = new ServerRule();

    private void poll() throws Exception {
        // The number of broadcasts so far; the wait below ends once at least one more has arrived,
        // which marks this poll as handled.
        final int broadcasts = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().size();
        // startCommand with no flags and start id 1.
        Robolectric.buildService(MessageService.class).create().startCommand(0, 1);
        ServerRule.await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().size() > broadcasts;
            }
        });
    }

    @Test
    public void countsNewMessagesOnceAndSignalsThem() throws Exception {
        CarTest.home();
        poll();
        List<Intent> sent = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
        assertEquals(MyApplication.MSG_RECIVIER, sent.get(sent.size() - 1).getAction());
        // Expected counts from the stub server's messages: 2 of DIANHUO, 1 of PICKEDMEREMID, and 1
        // under messageCounts key "1".
        assertEquals(2, DNAMessageType.DIANHUO.getUnread());
        assertEquals(1, DNAMessageType.PICKEDMEREMID.getUnread());
        assertEquals(Integer.valueOf(1), MyApplication.messageCounts.get("1"));

        // read the ignition messages, then poll again: nothing new arrived
        MyApplication.messageCounts.put("17", 0);
        poll();
        // After key "17" is zeroed, DIANHUO drops to 0 while key "1" stays at 1, so messages
        // already seen are not counted a second time.
        assertEquals(0, DNAMessageType.DIANHUO.getUnread());
        assertEquals(Integer.valueOf(1), MyApplication.messageCounts.get("1"));
    }
}
